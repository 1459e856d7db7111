package com.valvovex.web.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.valvovex.web.JobTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class LoginJobTest extends JobTestSupport {

    @Test
    void adminLogsInAndGetsMenusAndPermissions() throws Exception {
        MockHttpSession session = loginAdmin();
        JsonNode menus = call(session, get("/findMenuPerms"));
        assertThat(menus.get("menus").findValuesAsText("menuName")).contains("系统管理", "用户管理", "里程报表");
        assertThat(menus.get("perms").findValuesAsText("frontRouting")).contains("/sysmgr/account");
    }
}
