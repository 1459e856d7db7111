/*
 * Exposes REST endpoints for captcha, login, the current user's menus and permissions, and
 * uploads, each handed straight to ICommonService. Only downloadAPK does its own work, serving a
 * file from the upload directory under the working directory.
 */
package com.valvovex.web.common.controller;

import com.valvovex.web.common.service.ICommonService;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 登录、验证码、菜单权限、文件上传下载接口
 */
@RestController
public class CommonController {

    @Autowired
    private ICommonService commonService;

    /** 验证码图片 */
    @RequestMapping(value = "/identifyCode", method = RequestMethod.GET)
    public void identifyCode(HttpServletResponse response) {
        commonService.identifyCode(response);
    }

    /**
     * Spring binds the four arguments from request parameters of the same names, and the returned
     * String is written as the response body.
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public String login(String entCode, String account, String password, String code) {
        return commonService.login(entCode, account, password, code);
    }

    /** 当前用户的菜单与权限 */
    @RequestMapping(value = "/findMenuPerms", method = RequestMethod.GET)
    public Object findMenuPerms() {
        return commonService.findMenuPerms();
    }

    /** 上传文件到upload目录，返回文件相对路径 */
    @RequestMapping(value = "/uploadFiles", method = RequestMethod.POST)
    public List<String> uploadFiles(@RequestParam("file") MultipartFile[] file, String type) {
        return commonService.uploadFiles(file, type);
    }

    /** 下载upload目录下的文件 */
    @RequestMapping(value = "/downloadAPK", method = RequestMethod.GET)
    public void downloadAPK(String fileName, HttpServletResponse response) throws IOException {
        // Both paths are made canonical, which resolves .. segments and symbolic links before the
        // containment check.
        File upload = new File("upload").getCanonicalFile();
        // fileName is resolved against the working directory, so a caller passes upload/app.apk,
        // not just app.apk; null becomes the working directory itself, which is not a file.
        File file = new File(fileName == null ? "" : fileName).getCanonicalFile();
        // Path.startsWith compares whole name elements, so upload2/x does not count as inside
        // upload, and upload/../x fails once made canonical.
        if (!file.isFile() || !file.toPath().startsWith(upload.toPath())) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType("application/octet-stream");
        // URL-encoding keeps non-ASCII names intact in the header; URLEncoder turns spaces into +.
        response.setHeader("Content-Disposition", "attachment;filename="
                + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8));
        Files.copy(file.toPath(), response.getOutputStream());
    }
}
