/*
 * Department record scoped to an enterprise by entId. deptPid links it to a parent department,
 * which builds the hierarchy. It also holds contact details, a description, and creation and
 * modification metadata, all as nullable reference types with plain getters and setters.
 */
package com.valvovex.web.bizmgr.entity;

import java.util.Date;

/**
 * 部门表
 */
public class DeptEntity {

    private String deptId;// 部门id
    /**
     * Roots are found by comparing with the string "-1", not with null.
     */
    private String deptPid;// 上级部门id，顶级为-1
    private String entId;// 企业id
    private String deptName;// 部门名称
    private String contacts;// 联系人
    private String phone;// 电话
    private String email;// 邮箱
    private String description;// 描述
    /**
     * createTime and modifyTime are java.util.Date values holding both date and time.
     */
    private Date createTime;// 创建时间
    private String modifyUser;// 修改人
    private Date modifyTime;// 修改时间

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptPid() {
        return deptPid;
    }

    public void setDeptPid(String deptPid) {
        this.deptPid = deptPid;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
