/*
 * Registers an Aliyun SMS sender bean only when the property sms.type.aliyun equals true, filling
 * its access key id, secret and sign name from the aliyun.sms properties.
 */
package com.valvovex.web.common.config;

import com.valvovex.core.extend.sms.impl.AliyunSmsSenderImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SmsConfig {

    /**
     * 创建一个注入在spring中的bean
     */
    @ConditionalOnProperty(value = "sms.type.aliyun",havingValue = "true",matchIfMissing = false)
    @Bean
    public AliyunSmsSenderImpl aliyunSmsSender(@Value("${aliyun.sms.accessKeyId}")String accessKeyId,
                                               @Value("${aliyun.sms.accessKeySecret}")String accessKeySecret,@Value("${aliyun.sms.signName}")String signName){
        // Since matchIfMissing is false, leaving sms.type.aliyun unset means no sender bean is
        // created at all.
        AliyunSmsSenderImpl aliyunSms = new AliyunSmsSenderImpl();
        aliyunSms.setAccessKeyId(accessKeyId);
        aliyunSms.setAccessKeySecret(accessKeySecret);
        aliyunSms.setSignName(signName);
        return aliyunSms;
    }
}
