/*
 * Contract for sending terminal query commands and reading back the cached parameter and property
 * replies.
 */
package com.valvovex.web.monitor.service;

import java.util.Map;

public interface ITerminalParamService {

    /**
     * 发送请求指令
     */
    boolean sendRequestOrder(Map<String, String> mapParam);
    
    /**
     * 请求参数和属性
     */
    Map<String, String> requestParam(String equId);

}
