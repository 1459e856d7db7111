/*
 * Writes a 300 by 300 PNG QR code for the given text under a directory and returns its relative
 * path.
 */
package com.valvovex.web.common.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvovex.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.stereotype.Component;

/**
 * 二维码生成
 */
@Component
public class QrcodeUtil {

    /**
     * 生成二维码图片
     * @param text 二维码内容
     * @param dir 保存目录(相对工作目录)
     * @return 图片相对路径
     */
    public String getQrcodeUrl(String text, String dir) {
        // A fresh UUID name per call means every call writes a new file, such as qr/<uuid>.png for
        // dir qr.
        String path = dir + "/" + StringUtil.getUUID() + ".png";
        try {
            new File(dir).mkdirs();
            MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300),
                    "png", new File(path).toPath());
        } catch (WriterException e) {
            // Text the encoder cannot encode becomes an IllegalArgumentException, and write
            // failures become UncheckedIOException.
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }
}
