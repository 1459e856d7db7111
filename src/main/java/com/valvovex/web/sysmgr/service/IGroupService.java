/*
 * Declares role group operations: creating and updating a group together with its role ids,
 * deleting by id, checking uniqueness, returning groups as JSON strings, and setting which
 * accounts belong to a group.
 */
package com.valvovex.web.sysmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.entity.GroupEntity;

public interface IGroupService {

    public int deleteByPrimaryKey(String groupId);

    public int insertSelective(String[] roleIds,GroupEntity record);

    public String selectByPrimaryKey(String groupId);

    public int updateByPrimaryKeySelective(String[] roleIds,GroupEntity record);
    
    public int uniqueGroup(GroupEntity record);
    
    public String find(GroupEntity record,PageQuery pageQuery);
    
    public int updateManage(String[] accountIds,String groupId);
    
    public String findGrouped(String groupId);
    
    public String findUngrouped(String groupId);
}
