/*
 * Shiro realm that hands the credential check to IAuthorityService.findLoginUser and keeps the
 * returned User as the principal. Authorization reads that User back, asks the service for
 * permission strings and copies the User's role names. The resulting info is cached per accountId,
 * and the public clear method lets callers evict that entry.
 */
package com.valvovex.authority.shiro.realm;

import com.valvovex.authority.shiro.IAuthorityService;
import com.valvovex.core.bean.User;
import com.valvovex.core.exception.CustomRuntimeException;

import java.util.Collection;
import java.util.HashSet;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

/**
 * 账号认证与授权，主体为User，授权缓存以accountId为键
 */
public class CustomerRealm extends AuthorizingRealm {

    private final IAuthorityService authorityService;

    public CustomerRealm(IAuthorityService authorityService) {
        this.authorityService = authorityService;
        // Limits supports() to CustomToken, so the cast below never sees another token type. This
        // realm passes over any other token type.
        setAuthenticationTokenClass(CustomToken.class);
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authToken) {
        CustomToken token = (CustomToken) authToken;
        String password = new String(token.getPassword());
        User user;
        try {
            // The enterprise code, account and plain submitted password all go to the service,
            // which decides whether they match.
            user = authorityService.findLoginUser(token.getEntCode(), token.getUsername(), password);
        } catch (CustomRuntimeException e) {
            // Business errors keep their message, so Shiro's login caller sees it.
            throw new AuthenticationException(e.getMessage(), e);
        }
        if (user == null) {
            throw new UnknownAccountException("企业编码、账号或密码不正确");
        }
        // The submitted password is stored as the credentials, so rejection of a login comes only
        // from the lookup above.
        return new SimpleAuthenticationInfo(user, password, getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        User user = (User) principals.getPrimaryPrincipal();
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        info.setStringPermissions(new HashSet<>(authorityService.findUserAuthorities(user.getEntCode(),
                user.getAccount(), "Y".equals(user.getIsSuper()))));
        if (user.getRoles() != null) {
            info.setRoles(new HashSet<>(user.getRoles()));
        }
        return info;
    }

    @Override
    protected Object getAuthorizationCacheKey(PrincipalCollection principals) {
        // Cache entries are keyed by accountId rather than by the whole principal collection.
        return ((User) principals.getPrimaryPrincipal()).getAccountId();
    }

    @Override
    public void clearCachedAuthorizationInfo(PrincipalCollection principals) {
        // Re-declared public (the parent method is protected), so code outside the realm can evict
        // a user's cached authorization.
        super.clearCachedAuthorizationInfo(principals);
    }

    /** 当前用户的权限标识 */
    public Collection<String> getStringPermissions() {
        // Reads the subject bound to the current thread, so it expects a logged-in subject. It
        // reuses the cached info when there is one.
        return getAuthorizationInfo(SecurityUtils.getSubject().getPrincipals()).getStringPermissions();
    }
}
