/*
 * Creates directory paths on an FTP server configured by ftp.* properties, opening a new
 * connection, logging in and disconnecting on each call.
 */
package com.valvovex.web.common.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.net.ftp.FTPClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * FTP工具，服务器取自ftp.*配置
 */
@Component
public class FtpClientUtil {

    @Value("${ftp.ip}")
    private String ftpIp;
    @Value("${ftp.port}")
    private int ftpPort;
    @Value("${ftp.user}")
    private String ftpUser;
    @Value("${ftp.password}")
    private String ftpPassword;

    /** 在FTP服务器上逐级创建目录 */
    public void makeDirectory(String dir) {
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(ftpIp, ftpPort);
            // A rejected login becomes an IOException carrying the server's reply, which is
            // rethrown unchecked below.
            if (!ftp.login(ftpUser, ftpPassword)) {
                throw new IOException("FTP登录失败: " + ftp.getReplyString());
            }
            StringBuilder path = new StringBuilder();
            // Each level is created in turn and empty parts are skipped: a/b and /a//b/ both
            // create /a then /a/b. makeDirectory's result is ignored, so levels that already exist
            // don't stop the loop.
            for (String part : dir.split("/")) {
                if (!part.isEmpty()) {
                    path.append('/').append(part);
                    ftp.makeDirectory(path.toString());
                }
            }
            ftp.logout();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            try {
                // Runs on success and failure; errors from disconnect are swallowed so they don't
                // hide the original exception.
                if (ftp.isConnected()) {
                    ftp.disconnect();
                }
            } catch (IOException e) {
                // 连接已断开
            }
        }
    }
}
