/*
 * Holds one role row: its id, owning enterprise, name and description, plus who created and last
 * changed it and when.
 */
package com.valvovex.web.sysmgr.entity;

import java.util.Date;

/**
 * 角色表
 */
public class RoleEntity {

    /**
     * Kept as a String like every id in these entities, so ids are matched with equals, not ==.
     */
    private String roleId;// 角色id
    private String entId;// 企业id
    private String roleName;// 角色名称
    private String roleDesc;// 角色描述
    /**
     * Audit fields kept as text and Date; nothing in this class sets them automatically, so they
     * hold only what callers pass to the setters.
     */
    private String createUser;// 创建人
    /**
     * Both Date getters return the stored object itself, so changing a returned Date alters this
     * role.
     */
    private Date createTime;// 创建时间
    private String modifyUser;// 修改人
    private Date modifyTime;// 修改时间

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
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
