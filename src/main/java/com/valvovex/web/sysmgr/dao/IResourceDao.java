package com.valvovex.web.sysmgr.dao;

import com.valvovex.web.sysmgr.bean.MenuTree;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @Description: 资源Dao层
 */
public interface IResourceDao {
    /**
     * 查询所有资源
     */
    List<Map<String, String>> findAllResource();


    /**
     * 假如有一个资源不在这里，则其访问默认需要token
     *
     * @return
     */
    List<Map<String, String>> findAuthWhite();

    /**
     * 查询mobile的所有资源
     */
    List<Map<String, String>> findAllMenuResource();

    /**
     * 根据角色Id查询资源
     *
     * @param roleId
     * @return
     */
    List<String> findMenuByRoleId(@Param("roleId") String roleId);

    /*
    *方法描述：mobile 根据账户Id 查询菜单资源列表
    *param ：accountId str 账户主键
    *@return java.util.List<com.valvovex.web.sysmgr.bean.MenuTree>
    */
    List<MenuTree> findResources(@Param("accountId") String accountId);

    /**
     * 查询平台一级菜单列表
     */
    List<MenuTree> findByAdmin(
            @Param("entId") String entId
    );
}
