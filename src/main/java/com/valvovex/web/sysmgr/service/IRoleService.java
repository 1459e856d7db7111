/*
 * Declares role operations: creating and updating a role with the resource ids it grants, deleting
 * by id, checking uniqueness, returning roles as JSON strings, and listing resources as MenuTree
 * nodes.
 */
package com.valvovex.web.sysmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.bean.MenuTree;
import com.valvovex.web.sysmgr.entity.RoleEntity;

import java.util.List;

public interface IRoleService {

    public int deleteByPrimaryKey(String roleId);

    public int insertSelective(String[] resourceIds, RoleEntity record);

    public String selectByPrimaryKey(String roleId);

    public int updateByPrimaryKeySelective(String[] resourceIds,RoleEntity record);
    
    public String find(RoleEntity record,PageQuery pageQuery);
    
    public int uniqueRole(RoleEntity record);
    
    public String findRoleArr();
    
    public List<MenuTree> findResources();
}
