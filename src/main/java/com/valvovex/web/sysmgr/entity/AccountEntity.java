/*
 * Holds one user account row as plain fields: its enterprise and department, login name and
 * password, and contact details. It also keeps yes/no flags for status, mobile login and super
 * administrator, and records who created and last changed the account and when.
 */
package com.valvovex.web.sysmgr.entity;

import java.util.Date;

/**
 * 用户表
 */
public class AccountEntity {

    private String accountId;// 账户id
    private String entId;// 企业id
    private String deptId;// 部门id
    private String account;// 账号
    /**
     * Stored and returned as given; nothing in this class transforms it, so whatever a caller sets
     * is what the getter returns.
     */
    private String password;// 密码
    private String accountNick;// 昵称
    private String phone;// 手机号
    private String email;// 邮箱
    private String contacts;// 联系人
    /**
     * This flag, like allowMobile and isSuper, is the string Y or N, not a boolean. Checks must
     * use equals on the text, and null means the flag was never set.
     */
    private String status;// 状态 Y可用 N停用
    private String allowMobile;// 允许APP登录 Y/N
    private String isSuper;// 超级管理员 Y/N
    /**
     * createUser and modifyUser hold the acting user as text; this class never fills them itself,
     * it keeps only what the setters receive.
     */
    private String createUser;// 创建人
    /**
     * The getters for both time fields return the stored Date itself, so changing a returned Date
     * changes this account.
     */
    private Date createTime;// 创建时间
    private String modifyUser;// 修改人
    private Date modifyTime;// 修改时间

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountNick() {
        return accountNick;
    }

    public void setAccountNick(String accountNick) {
        this.accountNick = accountNick;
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

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAllowMobile() {
        return allowMobile;
    }

    public void setAllowMobile(String allowMobile) {
        this.allowMobile = allowMobile;
    }

    public String getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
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
