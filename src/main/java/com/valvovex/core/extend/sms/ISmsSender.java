package com.valvovex.core.extend.sms;

/**
 * 短信发送
 */
public interface ISmsSender {

    /**
     * 发送模板短信
     * @param phone 手机号
     * @param templateCode 模板编号
     * @param signName 签名
     * @param paramJson 模板参数(JSON)
     */
    void send(String phone, String templateCode, String signName, String paramJson) throws Exception;
}
