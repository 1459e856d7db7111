/*
 * Shiro username/password token that also carries an enterprise code. CustomerRealm accepts only
 * this token type and passes the code, account and password to its user lookup.
 */
package com.valvovex.authority.shiro.realm;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * 带企业编码的登录令牌
 */
public class CustomToken extends UsernamePasswordToken {

    private static final long serialVersionUID = 1L;

    private final String entCode;

    public CustomToken(String entCode, String account, String password) {
        super(account, password);
        this.entCode = entCode;
    }

    public String getEntCode() {
        return entCode;
    }
}
