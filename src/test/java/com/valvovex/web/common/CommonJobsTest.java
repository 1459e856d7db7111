/*
 * Covers shared endpoints: file upload and download, app login by phone, app package versions with
 * QR codes, dictionaries, Redis cache rebuilding and the websocket address for the front end. Each
 * test logs in on its own, and app endpoints use fresh sessions. Version numbers are checked as
 * they grow by 0.1 with each package added for the same package type.
 */
package com.valvovex.web.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.valvovex.web.JobTestSupport;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 文件上传下载、APP登录与版本检查、字典、缓存重建、前端配置
 */
class CommonJobsTest extends JobTestSupport {

    private String upload(MockHttpSession session, String name, byte[] content) throws Exception {
        // Sent as multipart field "file" with no content type; the reply is a JSON array whose
        // first element is the stored path.
        JsonNode files = call(session, multipart("/uploadFiles").file(new MockMultipartFile("file", name, null, content)));
        return files.get(0).asText();
    }

    @Test
    void uploadedFileIsDownloadedThroughDownloadApk() throws Exception {
        MockHttpSession session = loginAdmin();
        String path = upload(session, "notes.txt", "hello fleet".getBytes());
        assertThat(path).startsWith("upload/");
        // Requested without a session, so the download needs no login; the body must match the
        // uploaded bytes.
        byte[] body = mvc.perform(get("/downloadAPK").param("fileName", path)).andReturn().getResponse().getContentAsByteArray();
        assertThat(new String(body)).isEqualTo("hello fleet");
        // A path outside the upload folder gets a 404.
        assertThat(mvc.perform(get("/downloadAPK").param("fileName", "pom.xml")).andReturn().getResponse().getStatus())
                .isEqualTo(404);
    }

    @Test
    void appLoginByPhoneNeedsAppPermission() throws Exception {
        MockHttpSession app = new MockHttpSession();
        // App login uses phone and password with no captcha; the session then reaches app
        // endpoints such as the car tree.
        JsonNode ok = call(app, post("/app/auth/login").param("phone", "13800000000").param("password", "admin123"));
        assertThat(ok.get("success").asBoolean()).isTrue();
        assertThat(call(app, get("/app/lbs/car/findCarTree")).has("online")).isTrue();

        // allowMobile N creates an account without app permission.
        addAccount(loginAdmin(), "webonly", "webonly1", "N");
        // The phone is read from the database because addAccount derives it from the account name.
        String phone = jdbc.queryForObject("select phone from sys_account where account = 'webonly'", String.class);
        JsonNode refused = call(new MockHttpSession(), post("/app/auth/login").param("phone", phone).param("password", "webonly1"));
        assertThat(refused.get("errorMsg").asText()).isEqualTo("禁止APP登录！");
    }

    @Test
    void appVersionIsAddedWithQrCodeCheckedByAppAndDeleted() throws Exception {
        MockHttpSession admin = loginAdmin();
        String apk = upload(admin, "fleet.apk", new byte[]{1, 2, 3});
        // The first ios package gets version 1.0 and a QR code image written to disk.
        call(admin, post("/sysmgr/appVersion/add").param("packageType", "ios").param("packageUrl", apk).param("remark", "首版"));
        JsonNode list = call(admin, get("/sysmgr/appVersion/findVersionList").param("packageType", "ios"));
        assertThat(list.get("total").asInt()).isEqualTo(1);
        JsonNode version = list.get("rows").get(0);
        assertThat(version.get("version").asText()).isEqualTo("1.0");
        assertThat(new File(version.get("qrcodeUrl").asText())).exists();

        JsonNode check = call(new MockHttpSession(), post("/app/checkVersion").param("currentVersion", "0.9").param("packageType", "ios"));
        // An older client gets a download URL ending with the uploaded path.
        assertThat(check.get("downloadUrl").asText()).endsWith("/downloadAPK?fileName=" + apk);
        // A client already on the newest version gets success=false.
        assertThat(call(new MockHttpSession(), post("/app/checkVersion").param("currentVersion", "1.0")
                .param("packageType", "ios")).get("success").asBoolean()).isFalse();
        // A second package raises the version to 1.1; the two in the loop below give 1.2 and 1.3,
        // so a 1.3 client finds nothing newer.
        call(admin, post("/sysmgr/appVersion/add").param("packageType", "ios").param("packageUrl", upload(admin, "fleet.apk", new byte[]{4})));
        assertThat(call(new MockHttpSession(), post("/app/checkVersion").param("currentVersion", "1.0")
                .param("packageType", "ios")).get("version").asText()).isEqualTo("1.1");
        assertThat(call(new MockHttpSession(), post("/app/checkVersion").param("currentVersion", "1.1")
                .param("packageType", "ios")).get("success").asBoolean()).isFalse();
        for (int i = 0; i < 2; i++) {
            call(admin, post("/sysmgr/appVersion/add").param("packageType", "ios").param("packageUrl", upload(admin, "fleet.apk", new byte[]{5})));
        }
        assertThat(call(new MockHttpSession(), post("/app/checkVersion").param("currentVersion", "1.3")
                .param("packageType", "ios")).get("success").asBoolean()).as("1.3是最新版本").isFalse();

        // Deleting the first version removes both its package file and its QR code image.
        JsonNode deleted = call(admin, post("/sysmgr/appVersion/delete").param("appId", version.get("appId").asText()));
        assertThat(deleted.get("success").asBoolean()).isTrue();
        assertThat(new File(apk)).doesNotExist();
        assertThat(new File(version.get("qrcodeUrl").asText())).doesNotExist();
    }

    @Test
    void dictionariesAreSynchronizedAndRead() throws Exception {
        MockHttpSession session = loginAdmin();
        assertThat(call(session, get("/dict/synchronization")).get("success").asBoolean()).isTrue();
        assertThat(call(session, get("/dict/findDictsByCode").param("categoryCode", "car_color")).findValuesAsText("dictName"))
                .contains("白色", "黑色");
        // The reply is keyed by category code; fuel_type has three entries.
        JsonNode batch = call(session, get("/dict/findBatchDictsByCode").param("categoryCodes[]", "fuel_type", "vw"));
        assertThat(batch.get("vw").findValuesAsText("dictName")).contains("帕萨特");
        assertThat(batch.get("fuel_type")).hasSize(3);
    }

    @Test
    void redisCacheIsRebuiltByRefreshType() throws Exception {
        MockHttpSession session = loginAdmin();
        call(session, post("/sysmgr/depart/addDepart").param("deptPid", "dept001").param("deptName", "缓存重建车队"));
        String deptId = jdbc.queryForObject("select dept_id from sys_dept where dept_name = '缓存重建车队'", String.class);
        // The department's Redis sets are deleted so that only the rebuild can restore them.
        redis.delete("etiot:dept:child:dept001");
        redis.delete("etiot:dept:admin:dept001");
        redis.delete("etiot:dept:admin:" + deptId);

        // refreshType 2 rebuilds the child-department sets, so the new department appears under
        // its parent again.
        assertThat(call(session, get("/sysmgr/redis/synchronization").param("refreshType", "2")).get("success").asBoolean()).isTrue();
        assertThat(redis.opsForSet().members("etiot:dept:child:dept001")).contains(deptId);
        // refreshType 3 rebuilds the admin sets, restoring admin001 for both the parent and the
        // new department.
        call(session, get("/sysmgr/redis/synchronization").param("refreshType", "3"));
        assertThat(redis.opsForSet().members("etiot:dept:admin:dept001")).contains("admin001");
        assertThat(redis.opsForSet().members("etiot:dept:admin:" + deptId)).contains("admin001");
    }

    @Test
    void frontEndGetsWebsocketAddress() throws Exception {
        JsonNode address = call(loginAdmin(), get("/config/findwebsocket"));
        // The host and port come from the test profile's configuration.
        assertThat(address.get("ip").asText()).isEqualTo("127.0.0.1");
        assertThat(address.get("port").asText()).isEqualTo("8081");
    }
}
