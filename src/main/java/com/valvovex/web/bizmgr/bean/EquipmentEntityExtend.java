/*
 * Extends the equipment entity with values for listing and querying. It adds a set of department
 * ids, binding status as text and Boolean, department, model and protocol names, a user
 * department, and an id field for the front-end table. Each field sits behind a plain getter and
 * setter with no logic.
 */
package com.valvovex.web.bizmgr.bean;

import com.valvovex.web.bizmgr.entity.EquipmentEntity;

import java.util.Set;

public class EquipmentEntityExtend extends EquipmentEntity {

    private Set<String> deptChildrenSet;    //子部门集合
    /**
     * Binding status is kept twice, as display text here and as a Boolean in isbind; nothing in
     * this class keeps the two in step.
     */
    private String bind; //绑定状态(绑定/未绑定)
    private Boolean isbind; //是否被绑定
    private String deptName;    //部门名称
    private String protocolType;    //协议类型
    /**
     * This id is held only in this class and is set only through setId.
     */
    private String id; //前台表格所需ID字段
    private String userDept; //用户部门
    private String modelName;   //型号名称

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public Set<String> getDeptChildrenSet() {
        return deptChildrenSet;
    }

    public void setDeptChildrenSet(Set<String> deptChildrenSet) {
        this.deptChildrenSet = deptChildrenSet;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getUserDept() {
        return userDept;
    }

    public void setUserDept(String userDept) {
        this.userDept = userDept;
    }

    public Boolean getIsbind() {
        return isbind;
    }

    public void setIsbind(Boolean isbind) {
        this.isbind = isbind;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
