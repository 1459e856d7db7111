/*
 * Sends a password recovery code by email through Spring's JavaMailSender. Spring builds the
 * singleton bean through the constructor, which copies the sender and the mail.from address into
 * static fields. The static sendEail therefore works only after that bean exists; a call before
 * then finds mailSender null and fails with NullPointerException.
 */
package com.valvovex.web.sysmgr.utils;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

/**
 * 邮件发送，SMTP服务器取自spring.mail.*配置
 */
@Component
public class EmailManager {

    private static JavaMailSender mailSender;
    private static String from;

    public EmailManager(JavaMailSender mailSender, @Value("${mail.from}") String from) {
        EmailManager.mailSender = mailSender;
        EmailManager.from = from;
    }

    /**
     * 发送找回密码验证码
     * @param to 收件地址
     * @param nick 收件人昵称
     * @param code 验证码
     */
    public static void sendEail(String to, String nick, String code) throws MessagingException {
        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
        helper.setFrom(from);
        helper.setTo(to);
        helper.setSubject("找回密码验证码");
        // A null nick drops the greeting, so the body starts straight with the code text;
        // otherwise the nick and a Chinese comma come first.
        helper.setText((nick == null ? "" : nick + "，") + "您的验证码是：" + code);
        // 正文不做base64编码，邮件服务器日志中可直接看到验证码
        message.setHeader("Content-Transfer-Encoding", "8bit");
        mailSender.send(message);
    }
}
