/*
 * MyBatis mapper for department records: lookup by id or parent id, tree listing, a uniqueness
 * check, and per-department checks that can be run before a delete. Each method name must match a
 * mapped statement id.
 */
package com.valvovex.web.bizmgr.dao;

import com.valvovex.web.bizmgr.bean.DeptEntityExtend;
import com.valvovex.web.bizmgr.bean.DeptTree;
import com.valvovex.web.bizmgr.entity.DeptEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IDeptDao {

	public String findDeptPidByDeptId(String deptId);

    int deleteByPrimaryKey(String deptId);

    int hasUser(String deptId);
    
    List<Integer> booleanDel(String deptId);

    int hasDriver(String deptId);

    int hasCar(String deptId);

    int insertSelective(DeptEntity record);

    List<DeptTree> findDeptTree(DeptEntityExtend record);

    List<String> findAllAccountId(@Param("entId") String entId, @Param("deptId") String deptId);

    DeptEntity selectByPrimaryKey(String deptId);

    List<DeptEntity> selectByDeptPid(String deptPid);
    
    int deptisUnique(DeptEntity record);

    int updateByPrimaryKeySelective(DeptEntity record);

    int updateByPrimaryKey(DeptEntity record);
}
