/*
 * Drives the web login flow through MockMvc and checks the JSON answers. Each test builds its own
 * MockHttpSession, logs in through the JobTestSupport helpers, and then calls protected URLs on
 * that same session. The tests cover the captcha, wrong passwords, expired or stopped enterprises,
 * and the admin's menu tree. They also check that a URL needs its permission and that a role
 * granted to an already logged-in session takes effect at once.
 */
package com.valvovex.web.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.valvovex.web.JobTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 网页登录、验证码、菜单权限与接口授权
 */
class LoginJobTest extends JobTestSupport {

    @Test
    void adminLogsInAndGetsMenusAndPermissions() throws Exception {
        MockHttpSession session = loginAdmin();
        JsonNode menus = call(session, get("/findMenuPerms"));
        // findValuesAsText searches the whole subtree, so menu names nested as children match as
        // well as top-level ones.
        assertThat(menus.get("menus").findValuesAsText("menuName")).contains("系统管理", "用户管理", "里程报表");
        assertThat(menus.get("perms").findValuesAsText("frontRouting")).contains("/sysmgr/account");
    }

    @Test
    void wrongCaptchaOrPasswordIsRefused() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The captcha is requested on this session first, so the login below is checked against a
        // code held in it; the test expects "!!!!" not to match that code.
        mvc.perform(get("/identifyCode").session(session));
        JsonNode wrongCode = call(session, post("/login").param("entCode", "etiot").param("account", "admin")
                .param("password", "admin123").param("code", "!!!!"));
        assertThat(wrongCode.get("errorMsg").asText()).isEqualTo("验证码不正确");
        assertThat(loginWith(new MockHttpSession(), "etiot", "admin", "wrong").get("success").asBoolean()).isFalse();
        // The refused login leaves the session without a user, so the menu call answers "未登录"
        // instead of menus.
        assertThat(call(session, get("/findMenuPerms")).get("errorMsg").asText()).isEqualTo("未登录");
    }

    @Test
    void expiredOrStoppedEnterpriseIsRefusedWithItsMessage() throws Exception {
        // Values are given by column position, so this insert depends on the column order of
        // sys_enterprise: the first row has a past date and flag 1, the second a future date and
        // flag 0.
        jdbc.update("insert into sys_enterprise values ('entOld', 'old', '过期企业', '2020-01-01', 1), "
                + "('entStop', 'stop', '停用企业', '2099-01-01', 0)");
        // Both accounts are named boss, so only the entCode sent at login decides which enterprise
        // is checked.
        jdbc.update("insert into sys_account (account_id, ent_id, dept_id, account, password, status) values "
                + "('accOld', 'entOld', null, 'boss', md5('bosspw'), 'Y'), ('accStop', 'entStop', null, 'boss', md5('bosspw'), 'Y')");
        assertThat(loginWith(new MockHttpSession(), "old", "boss", "pw").get("errorMsg").asText()).isEqualTo("企业账号已到期！");
        assertThat(loginWith(new MockHttpSession(), "stop", "boss", "pw").get("errorMsg").asText()).isEqualTo("企业账号已停用！");
    }

    @Test
    void urlNeedsItsPermissionAndGrantedRolesApplyAtOnce() throws Exception {
        MockHttpSession admin = loginAdmin();
        String mileageOnly = addRole(admin, "里程查看", "m41");
        String accountId = addAccount(admin, "viewer", "viewer1", "N", mileageOnly);
        MockHttpSession viewer = login("etiot", "viewer", "viewer1");

        assertThat(mvc.perform(post("/report/mileage/findMileageLine").session(viewer)).andReturn().getResponse()
                .getStatus()).isEqualTo(200);
        JsonNode refused = call(viewer, get("/sysmgr/role/roleArr"));
        assertThat(refused.get("errorMsg").asText()).isEqualTo("没有权限");

        // roleIds[] carries both roles. The viewer's existing session is then reused without
        // logging in again, so the new grant has to apply to its very next request.
        call(admin, post("/sysmgr/account/roleManage").param("roleIds[]", mileageOnly, "role001").param("accountId", accountId));
        assertThat(call(viewer, get("/sysmgr/role/roleArr")).isArray()).isTrue();
    }
}
