/*
 * Extends the driver entity with values used for queries and listing: enterprise id, binding
 * status as text and as a Boolean, department name, and a set of department ids, each behind a
 * plain getter and setter.
 */
package com.valvovex.web.bizmgr.bean;

import com.valvovex.web.bizmgr.entity.DriverEntity;

import java.util.Set;

public class DriverEntityExtend extends DriverEntity {

    private String entId;   //企业Id
    /**
     * bind and deptName are listed by name among the driver export fields in the driver
     * controller.
     */
    private String bind; //驾驶员绑定状态(绑定/未绑定)
    private Boolean isbind; //是否被绑定
    private String  deptName; //部门名称
    private Set<String> deptChildrenSet; //子部门集合

    public Set<String> getDeptChildrenSet() {
        return deptChildrenSet;
    }

    public void setDeptChildrenSet(Set<String> deptChildrenSet) {
        this.deptChildrenSet = deptChildrenSet;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public Boolean getIsbind() {
        return isbind;
    }

    public void setIsbind(Boolean isbind) {
        this.isbind = isbind;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
