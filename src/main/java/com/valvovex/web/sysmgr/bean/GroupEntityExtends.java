/*
 * Extends a push group with the ids of its roles and member accounts, plus the role records
 * themselves.
 */
package com.valvovex.web.sysmgr.bean;

import com.valvovex.web.sysmgr.entity.GroupEntity;
import com.valvovex.web.sysmgr.entity.RoleEntity;

import java.util.List;

/**
 * 推送组扩展：角色与成员
 */
public class GroupEntityExtends extends GroupEntity {

    private String[] roleIds;// 角色id
    private String[] accountIds;// 成员账户id
    /**
     * Full role objects alongside the bare roleIds; the class does not keep the list and the ids
     * in agreement.
     */
    private List<RoleEntity> roles;// 角色

    public String[] getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String[] roleIds) {
        this.roleIds = roleIds;
    }

    public String[] getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(String[] accountIds) {
        this.accountIds = accountIds;
    }

    public List<RoleEntity> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleEntity> roles) {
        this.roles = roles;
    }
}
