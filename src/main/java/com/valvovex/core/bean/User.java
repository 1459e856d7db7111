/*
 * Account data for the logged-in user, returned by the authority service at login and kept as the
 * Shiro principal. CustomerRealm reads entCode, account, isSuper and roles for authorization, and
 * uses accountId as the authorization cache key. LogRecordAspect reads account for the operation
 * log.
 */
package com.valvovex.core.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 登录用户
 */
public class User implements Serializable {

    /**
     * A fixed serialization version, so serialized instances keep deserializing as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Used as the authorization cache key, so two users sharing an id would share cached
     * permissions.
     */
    private String accountId;// 账户id
    private String account;// 账号
    private String password;// 密码(md5)
    private String entId;// 企业id
    private String entCode;// 企业编码
    private String deptId;// 部门id
    /**
     * Compared with "Y" exactly; any other value, null included, means not super.
     */
    private String isSuper;// 是否超级管理员 Y/N
    /**
     * A primitive like entStatus and valid, so it is false until set.
     */
    private boolean allowMobile;// 是否允许APP登录
    /**
     * Copied into the realm's role set; null gives no roles.
     */
    private List<String> roles;// 角色名称
    private Date entExpiryDate;// 企业到期时间
    private boolean entStatus;// 企业是否启用
    private boolean valid;// 账号是否启用

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
    }

    public boolean isAllowMobile() {
        return allowMobile;
    }

    public void setAllowMobile(boolean allowMobile) {
        this.allowMobile = allowMobile;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public Date getEntExpiryDate() {
        return entExpiryDate;
    }

    public void setEntExpiryDate(Date entExpiryDate) {
        this.entExpiryDate = entExpiryDate;
    }

    public boolean isEntStatus() {
        return entStatus;
    }

    public void setEntStatus(boolean entStatus) {
        this.entStatus = entStatus;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
