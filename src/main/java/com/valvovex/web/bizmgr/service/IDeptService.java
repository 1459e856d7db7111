/*
 * Declares department operations: a tree for the current user, a delete that returns a failure
 * message, insert, JSON lookups by id or parent id, a uniqueness count and update.
 */
package com.valvovex.web.bizmgr.service;

import com.valvovex.web.bizmgr.bean.DeptTree;
import com.valvovex.web.bizmgr.entity.DeptEntity;

import java.util.List;

public interface IDeptService {
    List<DeptTree> findDeptTree();

    String deleteByPrimaryKey(String key);

    int insertSelective(DeptEntity record);

    String selectByPrimaryKey(String deptId);

    String selectByDeptPid(String deptPid);


    int deptisUnique(DeptEntity dept);

    int updateByPrimaryKeySelective(DeptEntity record);
}
