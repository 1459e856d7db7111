/*
 * Sends one SMS per call through the Alibaba Cloud SMS API. The credentials and a default sign
 * name arrive through setters. Endpoint and protocol are field-injected Spring properties with
 * defaults, which are filled in only when Spring manages the instance. A response code other than
 * OK becomes a ClientException.
 */
package com.valvovex.core.extend.sms.impl;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.profile.DefaultProfile;
import com.valvovex.core.extend.sms.ISmsSender;

import org.springframework.beans.factory.annotation.Value;

/**
 * 阿里云短信发送，服务地址由aliyun.sms.endpoint / aliyun.sms.protocol设置
 */
public class AliyunSmsSenderImpl implements ISmsSender {

    private String accessKeyId;
    private String accessKeySecret;
    private String signName;// 默认签名

    @Value("${aliyun.sms.endpoint:dysmsapi.aliyuncs.com}")
    private String endpoint;
    /**
     * Spring converts the property text, such as HTTPS, to the matching ProtocolType constant.
     */
    @Value("${aliyun.sms.protocol:HTTPS}")
    private ProtocolType protocol;

    @Override
    public void send(String phone, String templateCode, String signName, String paramJson) throws ClientException {
        // A new client is built from the current keys on each call, so keys changed through the
        // setters apply from the next send.
        IAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret));
        SendSmsRequest request = new SendSmsRequest();
        request.setSysEndpoint(endpoint);
        request.setSysProtocol(protocol);
        request.setPhoneNumbers(phone);
        // A null sign name falls back to the default; an empty string is sent as given.
        request.setSignName(signName != null ? signName : this.signName);
        request.setTemplateCode(templateCode);
        request.setTemplateParam(paramJson);
        SendSmsResponse response = client.getAcsResponse(request);
        // The service reports failure in the response code rather than by throwing. Any code other
        // than "OK" is rethrown with the service's own code and message.
        if (!"OK".equals(response.getCode())) {
            throw new ClientException(response.getCode(), response.getMessage());
        }
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }
}
