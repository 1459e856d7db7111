/*
 * 替身(stand-in)：代替阿里云短信服务(dysmsapi SendSms)。
 * 仅供开发/测试：不发短信，只把每条短信记到文件(stubs.sms.log)和日志，并按阿里云的格式应答。
 */
package com.valvovex.stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 阿里云短信替身
 */
@Component
public class AliyunSmsStub {

    //同一JVM中的多个Spring上下文共用一个服务：端口 -> 服务、使用者数
    private static final Map<Integer, HttpServer> SERVERS = new HashMap<>();
    private static final Map<Integer, Integer> USERS = new HashMap<>();

    private final Logger logger = LoggerFactory.getLogger(getClass());

    //服务端口，与aliyun.sms.endpoint一致
    @Value("${stubs.sms.port:18090}")
    private int port;
    //短信记录文件
    @Value("${stubs.sms.log:target/stubs/sms.log}")
    private String log;

    private boolean using;

    @PostConstruct
    public void start() {
        synchronized (SERVERS) {
            if (SERVERS.containsKey(port)) {
                USERS.merge(port, 1, Integer::sum);
                using = true;
                logger.info("短信替身 端口{}已由本JVM中另一个上下文提供，共用", port);
                return;
            }
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
                server.createContext("/", this::handle);
                server.start();
                SERVERS.put(port, server);
                USERS.put(port, 1);
                using = true;
                logger.info("短信替身 已启动 http://127.0.0.1:{}/ 记录文件:{}", port, new File(log).getAbsolutePath());
            } catch (IOException e) {
                logger.warn("短信替身 端口{}无法监听(已被占用?)，不启动:{}", port, e.toString());
            }
        }
    }

    @PreDestroy
    public void stop() {
        synchronized (SERVERS) {
            if (!using) {
                return;
            }
            using = false;
            if (USERS.merge(port, -1, Integer::sum) <= 0) {
                USERS.remove(port);
                SERVERS.remove(port).stop(0);
                logger.info("短信替身 已停止 端口{}", port);
            }
        }
    }

    /**
     * SDK发POST，参数都在查询串里(表单体为空)；表单体里有参数也一并读取
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parse(body, params);
                }
            }
            Map<String, String> answer = new LinkedHashMap<>();
            int status = 200;
            String action = params.get("Action");
            // Only presence is checked here; the real Aliyun service also rejects phone numbers,
            // sign names or template codes it does not accept.
            String missing = firstMissing(params, "PhoneNumbers", "SignName", "TemplateCode");
            // A request with no Action is treated as SendSms, and no AccessKey or Signature is
            // checked, whereas Aliyun's service rejects requests without a valid signature.
            if (action != null && !"SendSms".equals(action)) {
                status = 404;
                answer.put("Code", "InvalidAction.NotFound");
                answer.put("Message", "Specified api is not found, please check your url and method.");
            } else if (missing != null) {
                status = 400;
                answer.put("Code", "Missing" + missing);
                answer.put("Message", missing + " is mandatory for this action.");
            } else {
                // No message is sent in this stub. The BizId is random and the send is only
                // written to the log file, unlike Aliyun's service, which delivers the SMS.
                String bizId = ThreadLocalRandom.current().nextLong(100000000000000000L, 999999999999999999L) + "^0";
                record(params, bizId);
                answer.put("Message", "OK");
                answer.put("BizId", bizId);
                answer.put("Code", "OK");
            }
            answer.put("RequestId", UUID.randomUUID().toString().toUpperCase());
            byte[] bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            logger.error("短信替身 处理请求失败", e);
            if (exchange.getResponseCode() < 0) {
                exchange.sendResponseHeaders(500, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * 记一条短信：追加到记录文件并写日志
     */
    private void record(Map<String, String> params, String bizId) throws IOException {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + "\tPhoneNumbers=" + params.get("PhoneNumbers")
                + "\tSignName=" + params.get("SignName")
                + "\tTemplateCode=" + params.get("TemplateCode")
                + "\tTemplateParam=" + params.getOrDefault("TemplateParam", "")
                + "\tBizId=" + bizId;
        logger.info("短信替身 收到短信 {}", line);
        File file = new File(log).getAbsoluteFile();
        file.getParentFile().mkdirs();
        synchronized (SERVERS) {
            Files.write(file.toPath(), (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private static String firstMissing(Map<String, String> params, String... names) {
        for (String name : names) {
            if (params.get(name) == null || params.get(name).isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
