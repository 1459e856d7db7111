/*
 * Extends the stored department entity with one extra field, a set of department id strings,
 * behind a plain getter and setter.
 */
package com.valvovex.web.bizmgr.bean;

import com.valvovex.web.bizmgr.entity.DeptEntity;

import java.util.Set;

public class DeptEntityExtend extends DeptEntity {

    private Set<String> deptChildrenSet;    //子部门集合

    public Set<String> getDeptChildrenSet() {
        return deptChildrenSet;
    }

    public void setDeptChildrenSet(Set<String> deptChildrenSet) {
        this.deptChildrenSet = deptChildrenSet;
    }
}
