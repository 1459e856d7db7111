package com.valvovex.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 经由程序自身的登录(验证码+企业编码/账号/密码)访问接口，数据库etiot_test每次启动重建
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class JobTestSupport {

    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected StringRedisTemplate redis;

    /** 以浏览器方式登录：取验证码图片，再提交登录表单 */
    protected MockHttpSession login(String entCode, String account, String password) throws Exception {
        MockHttpSession session = new MockHttpSession();
        JsonNode result = loginWith(session, entCode, account, password);
        assertThat(result.get("success").asBoolean()).as(result.toString()).isTrue();
        return session;
    }

    protected MockHttpSession loginAdmin() throws Exception {
        return login("etiot", "admin", "admin123");
    }

    protected JsonNode loginWith(MockHttpSession session, String entCode, String account, String password)
            throws Exception {
        mvc.perform(get("/identifyCode").session(session));
        String code = (String) session.getAttribute("code");
        return call(session, post("/login").param("entCode", entCode).param("account", account)
                .param("password", password).param("code", code));
    }

    /** 执行请求并把应答解析为JSON */
    protected JsonNode call(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
        String body = mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return body.isEmpty() ? JSON.nullNode() : JSON.readTree(body);
    }
}
