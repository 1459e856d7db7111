package com.valvovex.web.sysmgr;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.valvovex.web.JobTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.mock.web.MockHttpSession;

/**
 * 用户、角色、推送组、组织机构管理
 */
@ExtendWith(OutputCaptureExtension.class)
class SysmgrJobsTest extends JobTestSupport {

    private boolean success(JsonNode node) {
        return node.get("success").asBoolean();
    }

    @Test
    void accountIsManagedAndChangesItsOwnPasswordAndSettings(CapturedOutput output) throws Exception {
        MockHttpSession admin = loginAdmin();
        // true means the name is still free. After the account is added it flips to false.
        assertThat(success(call(admin, get("/sysmgr/account/uniqueAct").param("account", "zhang")))).isTrue();
        String id = addAccount(admin, "zhang", "zhang1", "Y");
        // The operation log goes to standard output, which OutputCaptureExtension captures.
        assertThat(output.getOut()).contains("user=admin operate=新增用户信息 type=ADD");
        assertThat(success(call(admin, get("/sysmgr/account/uniqueAct").param("account", "zhang")))).isFalse();
        String phone = jdbc.queryForObject("select phone from sys_account where account_id = ?", String.class, id);
        // The new account's phone is now taken, so the phone check fails too.
        assertThat(success(call(admin, get("/sysmgr/account/uniquePhone").param("phone", phone)))).isFalse();

        JsonNode list = call(admin, post("/sysmgr/account/findActList").param("account", "zhang"));
        assertThat(list.get("rows").get(0).get("deptName").asText()).isEqualTo("示例运输公司");
        // List rows never carry the password field.
        assertThat(list.get("rows").get(0).has("password")).isFalse();
        assertThat(success(call(admin, post("/sysmgr/account/modifyAct").param("accountId", id).param("accountNick", "张三")))).isTrue();
        call(admin, post("/sysmgr/account/roleManage").param("roleIds[]", "role001").param("accountId", id));
        JsonNode info = call(admin, get("/sysmgr/account/findActInfo").param("accountId", id));
        assertThat(info.get("accountNick").asText()).isEqualTo("张三");
        assertThat(info.get("roleNames").get(0).asText()).isEqualTo("系统管理员");
        // After roleManage the account holds role001 only.
        assertThat(call(admin, get("/sysmgr/account/findRolesByActId").param("accountId", id)).findValuesAsText("roleId"))
                .containsExactly("role001");

        MockHttpSession zhang = login("etiot", "zhang", "zhang1");
        // A wrong old password is refused and nothing changes.
        assertThat(success(call(zhang, post("/sysmgr/account/modifyPassword").param("oldpassword", "bad").param("password", "x")))).isFalse();
        assertThat(success(call(zhang, post("/sysmgr/account/modifyPassword").param("oldpassword", "zhang1").param("password", "zhang2")))).isTrue();
        // The new password works, and the existing zhang session stays usable for the calls below.
        login("etiot", "zhang", "zhang2");
        // 10 is the default before editConfig. The edited values are read back through the same
        // session.
        assertThat(call(zhang, get("/sysmgr/account/findConfig")).get("gpsInterval").asInt()).isEqualTo(10);
        call(zhang, post("/sysmgr/account/editConfig").param("gpsInterval", "20").param("maxMonitor", "9"));
        JsonNode config = call(zhang, get("/sysmgr/account/findConfig"));
        assertThat(config.get("gpsInterval").asInt()).isEqualTo(20);
        assertThat(config.get("maxMonitor").asInt()).isEqualTo(9);

        assertThat(success(call(admin, post("/sysmgr/account/deleteAct").param("accountId", id)))).isTrue();
        // A deleted account no longer counts in the list total.
        assertThat(call(admin, post("/sysmgr/account/findActList").param("account", "zhang")).get("total").asInt()).isZero();
    }

    @Test
    void pagedListGivesTheRequestedPageAndTheTotal() throws Exception {
        MockHttpSession admin = loginAdmin();
        for (int i = 1; i <= 3; i++) {
            addAccount(admin, "pager" + i, "pw", "N");
        }
        // pageNo starts at 1: three matches at two per page leave one row on page 2, while total
        // still counts all three.
        JsonNode page = call(admin, post("/sysmgr/account/findActList").param("account", "pager")
                .param("pageNo", "2").param("pageSize", "2"));
        assertThat(page.get("total").asInt()).isEqualTo(3);
        assertThat(page.get("rows")).hasSize(1);
    }

    @Test
    void roleIsManagedAndRefusedOnDeleteWhileInUse() throws Exception {
        MockHttpSession admin = loginAdmin();
        assertThat(success(call(admin, post("/sysmgr/role/uniqueRole").param("roleName", "调度员")))).isTrue();
        String roleId = addRole(admin, "调度员", "m31", "m32");
        assertThat(success(call(admin, post("/sysmgr/role/uniqueRole").param("roleName", "调度员")))).isFalse();
        // The name filter matches part of a name, so 调度 finds 调度员.
        assertThat(call(admin, get("/sysmgr/role/findRoleList").param("roleName", "调度")).get("total").asInt()).isEqualTo(1);
        call(admin, post("/sysmgr/role/ModifyRole").param("roleId", roleId).param("roleDesc", "监控").param("menuIds[]", "m31"));
        JsonNode info = call(admin, get("/sysmgr/role/findRoleInfo").param("roleId", roleId));
        assertThat(info.get("roleDesc").asText()).isEqualTo("监控");
        assertThat(info.get("menuIds").get(0).asText()).isEqualTo("m31");
        assertThat(call(admin, get("/sysmgr/role/roleArr")).findValuesAsText("roleName")).contains("调度员", "系统管理员");
        assertThat(call(admin, get("/sysmgr/role/findResources")).findValuesAsText("menuName")).contains("监控中心", "实时监控");

        String userId = addAccount(admin, "dispatcher", "pw", "N", roleId);
        // Deleting is refused while an account holds the role and allowed once that account is
        // gone.
        assertThat(success(call(admin, post("/sysmgr/role/deleteRole").param("roleId", roleId)))).isFalse();
        call(admin, post("/sysmgr/account/deleteAct").param("accountId", userId));
        assertThat(success(call(admin, post("/sysmgr/role/deleteRole").param("roleId", roleId)))).isTrue();
    }

    @Test
    void groupIsManagedWithItsRolesAndMembers() throws Exception {
        MockHttpSession admin = loginAdmin();
        String reportRole = addRole(admin, "报表员", "m41", "m42");
        String memberId = addAccount(admin, "member", "member1", "N");
        MockHttpSession member = login("etiot", "member", "member1");
        // Without a role, the member is refused the trip report.
        assertThat(call(member, get("/report/trip/findTripReport")).get("errorMsg").asText()).isEqualTo("没有权限");

        assertThat(success(call(admin, post("/sysmgr/group/uniqueGroup").param("groupName", "报表组")))).isTrue();
        call(admin, post("/sysmgr/group/addGroup").param("groupName", "报表组").param("description", "看报表").param("roleIds[]", reportRole));
        String groupId = jdbc.queryForObject("select group_id from sys_group where group_name = '报表组'", String.class);
        assertThat(call(admin, get("/sysmgr/group/findGroupList")).findValuesAsText("groupName")).contains("报表组");
        call(admin, post("/sysmgr/group/modifyGroup").param("groupId", groupId).param("description", "报表查看").param("roleIds[]", reportRole));
        JsonNode info = call(admin, get("/sysmgr/group/findGroupInfo").param("groupId", groupId));
        assertThat(info.get("description").asText()).isEqualTo("报表查看");
        assertThat(info.get("roles").findValuesAsText("roleName")).containsExactly("报表员");

        // findUngrouped lists accounts outside the group, the new member among them.
        assertThat(call(admin, get("/sysmgr/group/findUngrouped").param("groupId", groupId)).findValuesAsText("accountId")).contains(memberId);
        assertThat(success(call(admin, post("/sysmgr/group/groupManage").param("groupId", groupId).param("accountIds[]", memberId)))).isTrue();
        assertThat(call(admin, get("/sysmgr/group/findGrouped").param("groupId", groupId)).findValuesAsText("account")).containsExactly("member");
        // Once the member is in a group that holds the report role, the same request passes.
        assertThat(mvc.perform(post("/report/trip/findTripReport").session(member)).andReturn().getResponse().getStatus()).isEqualTo(200);

        // Deleting is refused while the group has members. groupManage with no accountIds empties
        // the group, so the next delete succeeds.
        assertThat(success(call(admin, post("/sysmgr/group/deleteGroup").param("groupId", groupId)))).isFalse();
        call(admin, post("/sysmgr/group/groupManage").param("groupId", groupId));
        assertThat(success(call(admin, post("/sysmgr/group/deleteGroup").param("groupId", groupId)))).isTrue();
    }

    @Test
    void departmentIsManagedAndRefusedOnDeleteWhileItHoldsUsers() throws Exception {
        MockHttpSession admin = loginAdmin();
        assertThat(success(call(admin, post("/sysmgr/depart/uniqueDepart").param("deptName", "一车队")))).isTrue();
        call(admin, post("/sysmgr/depart/addDepart").param("deptPid", "dept001").param("deptName", "一车队").param("contacts", "李四"));
        String deptId = jdbc.queryForObject("select dept_id from sys_dept where dept_name = '一车队'", String.class);
        assertThat(success(call(admin, post("/sysmgr/depart/uniqueDepart").param("deptName", "一车队")))).isFalse();
        assertThat(call(admin, get("/sysmgr/depart/departTree")).get(0).get("children").findValuesAsText("deptName")).contains("一车队");
        call(admin, post("/sysmgr/depart/modifyDepart").param("deptId", deptId).param("phone", "010-1234"));
        assertThat(call(admin, get("/sysmgr/depart/findCurDepart").param("deptId", deptId)).get("phone").asText()).isEqualTo("010-1234");
        assertThat(call(admin, get("/sysmgr/depart/findSubDepart").param("deptPid", "dept001")).findValuesAsText("deptName")).contains("一车队");
        // Creating the department adds admin001 to its admin set in Redis.
        assertThat(redis.opsForSet().isMember("etiot:dept:admin:" + deptId, "admin001")).isTrue();

        String userId = addAccount(admin, "fleet1", "pw", "N");
        call(admin, post("/sysmgr/account/modifyAct").param("accountId", userId).param("deptId", deptId));
        JsonNode refused = call(admin, post("/sysmgr/depart/deleteDepart").param("deptId", deptId));
        assertThat(success(refused)).isFalse();
        // Deleting is refused while a user belongs to the department, and the message starts with
        // this text.
        assertThat(refused.get("errorMsg").asText()).startsWith("删除失败，该部门下存在用户");
        call(admin, post("/sysmgr/account/deleteAct").param("accountId", userId));
        assertThat(success(call(admin, post("/sysmgr/depart/deleteDepart").param("deptId", deptId)))).isTrue();
        // Deleting also removes the id from the parent's child set.
        assertThat(redis.opsForSet().isMember("etiot:dept:child:dept001", deptId)).isFalse();
    }
}
