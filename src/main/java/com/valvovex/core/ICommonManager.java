package com.valvovex.core;

import com.valvovex.core.bean.User;

/**
 * 公共管理接口：当前登录用户及其授权
 */
public interface ICommonManager {

    /** 当前登录用户 */
    User getUser();

    /** 当前登录账号 */
    String getCurrentAccount();

    /**
     * 重新加载用户授权
     * @param accounts 账户id，为空时重新加载当前用户
     */
    void reloadUserAuthorization(String... accounts);
}
