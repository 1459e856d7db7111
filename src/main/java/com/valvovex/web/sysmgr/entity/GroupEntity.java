/*
 * Holds one push group row: its id, the enterprise it belongs to, its name and a description, each
 * a plain string with a getter and setter.
 */
package com.valvovex.web.sysmgr.entity;

/**
 * 推送组表
 */
public class GroupEntity {

    private String groupId;// 组id
    /**
     * No checks are made here, so a group's enterprise id is whatever the caller sets, null
     * included.
     */
    private String entId;// 企业id
    private String groupName;// 组名称
    private String description;// 描述

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
