/*
 * Wires Shiro for the web app: a realm backed by IAuthorityService, a security manager with an
 * in-memory cache and no remember-me, and a filter whose URL rules come from the same service. The
 * rules are built once, when the filter instance is created, in a fixed order: whitelist urls
 * first, then the resource table, then a catch-all that needs login. Denied requests get a JSON
 * body from JsonPermissionsFilter instead of a page.
 */
package com.valvovex.web.common.config;

import com.valvovex.authority.shiro.IAuthorityService;
import com.valvovex.authority.shiro.realm.CustomerRealm;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.filter.authz.PermissionsAuthorizationFilter;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.apache.shiro.web.util.WebUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Shiro配置：白名单资源无需登录，资源表中的url需要对应权限，其余url需要登录；
 * 会话使用servlet容器的会话
 */
@Configuration
public class ShiroConfig {

    @Bean
    public CustomerRealm customerRealm(@Lazy IAuthorityService authorityService) {
        return new CustomerRealm(authorityService);
    }

    @Bean
    public DefaultWebSecurityManager securityManager(CustomerRealm customerRealm) {
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(customerRealm);
        securityManager.setCacheManager(new MemoryConstrainedCacheManager());
        // Without remember-me, only an actual login makes a subject authenticated, which is the
        // test JsonPermissionsFilter applies.
        securityManager.setRememberMeManager(null);
        // Also installed as the static fallback, so SecurityUtils works on threads where no
        // manager is bound.
        SecurityUtils.setSecurityManager(securityManager);
        return securityManager;
    }

    @Bean
    public ShiroFilterFactoryBean shiroFilter(DefaultWebSecurityManager securityManager,
                                              @Lazy IAuthorityService authorityService) {
        ShiroFilterFactoryBean factory = new ShiroFilterFactoryBean() {
            @Override
            protected AbstractShiroFilter createInstance() throws Exception {
                // Shiro tries entries in insertion order and stops at the first match, so the
                // catch-all must be added last.
                Map<String, String> chain = new LinkedHashMap<>();
                authorityService.findAuthWhite().keySet().forEach(url -> chain.put(url, "anon"));
                // putIfAbsent keeps whitelist entries: a url present in both lists stays anon
                // instead of getting a perms rule.
                authorityService.findAllResource().forEach((url, perm) -> chain.putIfAbsent(url, "perms[" + perm + "]"));
                // No permission list is given here, so the parent permission check passes and only
                // the authentication test applies.
                chain.put("/**", "perms");
                setFilterChainDefinitionMap(chain);
                return super.createInstance();
            }
        };
        factory.setSecurityManager(securityManager);
        // Registering under the name perms replaces Shiro's built-in filter of that name, so every
        // perms entry above uses the JSON variant.
        factory.getFilters().put("perms", new JsonPermissionsFilter());
        return factory;
    }

    /**
     * 需要登录并具有给出的权限；拒绝时返回JSON
     */
    public static class JsonPermissionsFilter extends PermissionsAuthorizationFilter {

        @Override
        public boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue)
                throws IOException {
            // Authentication is tested first, so for a guest the permission check is never
            // reached.
            return getSubject(request, response).isAuthenticated() && super.isAccessAllowed(request, response, mappedValue);
        }

        @Override
        protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws IOException {
            boolean login = getSubject(request, response).isAuthenticated();
            HttpServletResponse resp = WebUtils.toHttp(response);
            // 401 when not logged in, 403 when logged in but lacking the permission; returning
            // false ends the filter chain for this request.
            resp.setStatus(login ? HttpServletResponse.SC_FORBIDDEN : HttpServletResponse.SC_UNAUTHORIZED);
            resp.setContentType("application/json;charset=UTF-8");
            resp.getWriter().write("{\"success\":false,\"errorMsg\":\"" + (login ? "没有权限" : "未登录") + "\"}");
            return false;
        }
    }
}
