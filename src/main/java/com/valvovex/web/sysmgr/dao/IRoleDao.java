package com.valvovex.web.sysmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.bean.RoleEntityExtends;
import com.valvovex.web.sysmgr.entity.RoleEntity;

import java.util.List;

/**
 * @Description:角色模块Dao类
 */
public interface IRoleDao {
    /**
     * 根据登录账号查询该用户的所有角色
     *
     * @return
     */
    List<String> selectByUseAccount(String account);

    /**
     * 根据主键删除
     *
     * @param roleId
     * @return
     */
    int deleteByPrimaryKey(String roleId);

    /**
     * 添加角色
     *
     * @param roleEntity
     * @return
     */
    int insertSelective(RoleEntity roleEntity);

    /**
     * 添加角色与菜单的关系
     *
     * @param roleEntityExtends
     * @return
     */
    int insertRoleAndMenu(RoleEntityExtends roleEntityExtends);

    /**
     * 根据主键查询
     *
     * @param roleId
     * @return
     */
    RoleEntityExtends selectByPrimaryKey(String roleId);

    /**
     * 根据主键更改
     *
     * @param roleEntity
     * @return
     */
    int updateByPrimaryKeySelective(RoleEntity roleEntity);

    /**
     * 分页展示角色
     *
     * @param recr
     * @param pageQuery
     * @return
     */
    PageList<RoleEntity> find(RoleEntity recr, PageQuery pageQuery);

    /**
     * 查角色名称是否存在
     *
     * @param roleEntity
     * @return
     */
    int uniqueRole(RoleEntity roleEntity);

    /**
     * 根据角色id，判断该角色有没有被用
     *
     * @param roleId
     * @return
     */
    int selectIsUse(String roleId);

    /**
     * 根据角色id，判断该角色有没有被推送组用
     *
     * @param roleId
     * @return
     */
    int selectGroupIsUse(String roleId);

    /**
     * 根据角色Id删除角色与资源的关系
     *
     * @param roleId
     * @return
     */
    int deleteRoleAndMenu(String roleId);

    /**
     * 查询角色数组
     *
     * @param pid
     * @return
     */
    List<RoleEntity> findRoleArr(String pid);
    /**
     * 查询角色绑定的资源数量
     * @param roleId
     * @return
     */
    Integer findMuCount(String roleId);
}
