/*
 * Extends an account with the ids and names of its roles and the name of its department, so one
 * object carries a user together with these related values.
 */
package com.valvovex.web.sysmgr.bean;

import com.valvovex.web.sysmgr.entity.AccountEntity;

/**
 * 用户扩展：角色与部门名称
 */
public class AccountEntityExtends extends AccountEntity {

    /**
     * Nothing here ties these positions to roleNames; matching indexes hold only if whoever filled
     * both kept them in order.
     */
    private String[] roleIds;// 角色id
    private String[] roleNames;// 角色名称
    private String deptName;// 部门名称

    public String[] getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String[] roleIds) {
        this.roleIds = roleIds;
    }

    public String[] getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String[] roleNames) {
        this.roleNames = roleNames;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
