/*
 * Base class for integration tests that start the whole Spring Boot application under the test
 * profile and drive it through MockMvc. A MockHttpSession carries login state across requests. The
 * helpers create accounts, roles, equipment and vehicles through the application's own endpoints,
 * then read each generated id from the database by its unique name, IMEI or plate. call is the
 * common path: it sends a request and parses the JSON reply. Redis is flushed once per run,
 * commandQueue and receivedCommands capture commands sent to terminals, and setOnline writes the
 * state hash a terminal gateway would.
 */
package com.valvovex.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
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

    /**
     * One shared mapper, used by call and by subclasses to parse nested message bodies.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected StringRedisTemplate redis;
    @Autowired
    protected AmqpAdmin amqpAdmin;
    @Autowired
    protected RabbitTemplate rabbitTemplate;

    /**
     * Static because JUnit creates a new instance for each test method; an instance field would
     * flush before every test.
     */
    private static boolean redisFlushed;

    /** 测试用的redis库在每次运行开始时清空 */
    @BeforeEach
    void flushRedisOnce() {
        if (!redisFlushed) {
            // flushDb clears only the database selected by this connection.
            redis.getConnectionFactory().getConnection().flushDb();
            redisFlushed = true;
        }
    }

    /** 以浏览器方式登录：取验证码图片，再提交登录表单 */
    protected MockHttpSession login(String entCode, String account, String password) throws Exception {
        MockHttpSession session = new MockHttpSession();
        // A fresh session per login keeps users from sharing login state.
        JsonNode result = loginWith(session, entCode, account, password);
        // The whole reply is put in the failure message, so a refused login shows its errorMsg.
        assertThat(result.get("success").asBoolean()).as(result.toString()).isTrue();
        return session;
    }

    protected MockHttpSession loginAdmin() throws Exception {
        return login("etiot", "admin", "admin123");
    }

    protected JsonNode loginWith(MockHttpSession session, String entCode, String account, String password)
            throws Exception {
        // The /identifyCode request stores the expected captcha in the session attribute "code";
        // reading it back lets the form below pass the captcha check, so it has to run right
        // before each login post.
        mvc.perform(get("/identifyCode").session(session));
        String code = (String) session.getAttribute("code");
        // Returns the raw reply so tests can also check refused logins.
        return call(session, post("/login").param("entCode", entCode).param("account", account)
                .param("password", password).param("code", code));
    }

    /** 新建账户(经用户管理接口)，返回账户id */
    protected String addAccount(MockHttpSession admin, String account, String password, String allowMobile,
                                String... roleIds) throws Exception {
        // The phone is "1" plus the absolute value of the account's hashCode modulo 1,000,000,000,
        // so it is 1 followed by at most nine digits and is the same every time for a given
        // account name.
        JsonNode added = call(admin, post("/sysmgr/account/addAct").param("account", account).param("password", password)
                .param("accountNick", account).param("phone", "1" + Math.abs(account.hashCode() % 1000000000L))
                .param("email", account + "@etiot.local").param("deptId", "dept001").param("status", "Y")
                .param("allowMobile", allowMobile));
        assertThat(added.get("success").asBoolean()).isTrue();
        // The id is read by the unique account name; queryForObject throws if no row or several
        // rows match.
        String accountId = jdbc.queryForObject("select account_id from sys_account where account = ?", String.class, account);
        // Role assignment is a second request and is made only when role ids are given.
        if (roleIds.length > 0) {
            call(admin, post("/sysmgr/account/roleManage").param("roleIds[]", roleIds).param("accountId", accountId));
        }
        return accountId;
    }

    /** 新建角色(经角色管理接口)，返回角色id */
    protected String addRole(MockHttpSession admin, String roleName, String... menuIds) throws Exception {
        // Success is not checked here; the lookup by role name throws if the role was not created.
        call(admin, post("/sysmgr/role/addRole").param("roleName", roleName).param("menuIds[]", menuIds));
        return jdbc.queryForObject("select role_id from sys_role where role_name = ?", String.class, roleName);
    }

    /** 新建设备(经设备管理接口)，返回设备id */
    protected String addEquipment(MockHttpSession admin, String imei) throws Exception {
        // The equipment phone is "0" plus the IMEI, which the equipment uniqueness tests depend
        // on.
        assertThat(call(admin, post("/bizmgr/equ/addEqu").param("equImei", imei).param("phone", "0" + imei)
                .param("modelId", "model001").param("superVideo", "N").param("deptId", "dept001"))
                .get("success").asBoolean()).isTrue();
        return jdbc.queryForObject("select equ_id from biz_equipment where equ_imei = ?", String.class, imei);
    }

    /** 新建车辆(经车辆管理接口)，返回车辆id */
    protected String addCar(MockHttpSession admin, String carNum) throws Exception {
        assertThat(call(admin, post("/bizmgr/car/addCar").param("carNum", carNum).param("deptId", "dept001")
                .param("carBrand", "vw").param("carModel", "vw_passat").param("carColor", "1").param("powerType", "2")
                .param("useType", "2").param("carPlateColor", "2")).get("success").asBoolean()).isTrue();
        return jdbc.queryForObject("select car_id from biz_vehicle where car_num = ?", String.class, carNum);
    }

    protected void bindEquipment(MockHttpSession admin, String carId, String equId) throws Exception {
        call(admin, post("/bizmgr/car/bindUnbindEqu").param("carId", carId).param("equId", equId).param("status", "Y"));
    }

    /** 绑定到指令交换机carDownCommand(jt808)的临时队列(独占，随测试的连接关闭而删除)，用于观察下发的指令 */
    protected String commandQueue() {
        // Arguments are durable=false, exclusive=true, autoDelete=false.
        Queue queue = new Queue("etiot.test.carDownCommand", false, true, false);
        // Deleted first so messages left from an earlier test are dropped.
        amqpAdmin.deleteQueue(queue.getName());
        amqpAdmin.declareQueue(queue);
        // Only messages published to carDownCommand with routing key jt808 reach this queue.
        amqpAdmin.declareBinding(BindingBuilder.bind(queue).to(new DirectExchange("carDownCommand")).with("jt808"));
        return queue.getName();
    }

    /** 队列中已收到的指令名(cmd) */
    protected List<String> receivedCommands(String queue) {
        List<String> commands = new ArrayList<>();
        Message message;
        // Each receive waits up to 1000 ms, so the loop drains the queue in arrival order and
        // returns about a second after the last message.
        while ((message = rabbitTemplate.receive(queue, 1000)) != null) {
            // The command name travels in the "cmd" message header, not in the body.
            commands.add((String) message.getMessageProperties().getHeaders().get("cmd"));
        }
        return commands;
    }

    /** 终端网关写入的设备在线状态 */
    protected void setOnline(String equId) {
        // Marks the equipment online by writing "1" to the "online" field of its state hash.
        redis.opsForHash().put("etiot:equ:state:" + equId, "online", "1");
    }

    /** 执行请求并把应答解析为JSON */
    protected JsonNode call(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
        String body = mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // An empty body becomes a NullNode instead of a parse error.
        return body.isEmpty() ? JSON.nullNode() : JSON.readTree(body);
    }
}
