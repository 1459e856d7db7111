package com.valvovex.authority.shiro;

import com.valvovex.core.bean.User;
import com.valvovex.core.exception.CustomRuntimeException;

import java.util.List;
import java.util.Map;

/**
 * 认证授权数据服务
 */
public interface IAuthorityService {

    /** 登录用户，账号或密码不对时返回null */
    User findLoginUser(String entCode, String account, String password) throws CustomRuntimeException;

    /** 用户的权限标识 */
    List<String> findUserAuthorities(String entCode, String account, boolean superadmin);

    /** 需授权的资源 url -> 权限标识 */
    Map<String, String> findAllResource();

    /** 无需登录的资源 url -> 权限标识 */
    Map<String, String> findAuthWhite();
}
