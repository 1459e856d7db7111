/*
 * Service contract for shared web actions: writing a captcha image, logging in with enterprise
 * code, account, password and captcha, building the current user's menu and permission data, and
 * storing uploaded files.
 */
package com.valvovex.web.common.service;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface ICommonService {
	
	String login(String entCode,String account,String password,String code);
    /** 验证码 */
    void identifyCode(HttpServletResponse response);

    Object findMenuPerms();
    /**
     * 文件上传
     * @param multipartFile
     * @param type
     * @return
     */
    List<String> uploadFiles(MultipartFile[] multipartFile, String type);
}
