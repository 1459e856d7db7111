package com.valvovex.web.sysmgr.dao;

import java.util.List;
import java.util.Map;

/**
 * Cache data. Every relation query returns one map per row, keyed by column name. getRuleInfo is
 * the only one that keeps Object values.
 */
public interface IRedisDao {
    /*
     *方法描述：查出所有设备的和车的绑定关系
     */
    List<Map<String, String>> getCarEquRelation();


    /*
     *方法描述：查出所有的司机和车的绑定关系
     */
    List<Map<String, String>> getCarDriverRelation();


    /**
     * 查出所有规则名称
     * @return
     */
    List<Map<String,Object>> getRuleInfo();
    /*
     *方法描述：查出所有规则配置
     */
    List<Map<String, String>> getRuleParam();


    /*
     *方法描述：所有设备编号
     */
    List<String> getEquIds();


    /*
     *方法描述：查询当前规则绑定的设备
     */
    List<Map<String, String>> getRuleEquMap();


    /**
     * Returns only the id column, with no other department fields.
     */
    List<String> getDeptIds();

    /**
     * @return
     * @方法名: getDeptInfo
     * @方法描述: 查询redis 缓存的组织信息;
     */
    List<Map<String, String>> getDeptInfo();

    /**
     * @return
     * @方法名: getAccount
     * @方法描述: 查询redis 缓存的用户信息;
     */
    List<Map<String, String>> getAccount();
}
