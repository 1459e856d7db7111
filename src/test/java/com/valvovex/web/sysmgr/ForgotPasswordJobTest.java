/*
 * Runs the forgotten-password flow over HTTP: a lookup by account or email sends a code, the code
 * is checked for a token, and the token resets the password. Each flow keeps one MockHttpSession
 * across the three calls, because the code and token are checked against that session. SMS codes
 * are read back from the SMS log file and email codes from the session attribute msgcode. The new
 * password is proven by logging in with it, and the refusals cover an unknown account, a wrong
 * code, a wrong token and a disabled account.
 */
package com.valvovex.web.sysmgr;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.valvovex.web.JobTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 忘记密码：短信或邮件验证码、验证、重置
 */
class ForgotPasswordJobTest extends JobTestSupport {

    /**
     * Fixes entCode to etiot and status to Y. The session passed in is the one later used for
     * validateCode and resetPassword.
     */
    private JsonNode validateAccount(MockHttpSession session, String account, String type) throws Exception {
        return call(session, post("/sysmgr/account/validateAccount").param("account", account).param("entCode", "etiot")
                .param("validateType", type).param("status", "Y"));
    }

    /** 验证码取自短信替身的记录 */
    private String smsCodeSentTo(String phone) throws Exception {
        // Reads target/stubs/sms.log as UTF-8 lines.
        List<String> lines = Files.readAllLines(new File("target/stubs/sms.log").toPath(), StandardCharsets.UTF_8);
        // The trailing tab keeps a longer number sharing this prefix from matching, reduce keeps
        // the last match so the newest code wins, and orElseThrow fails if none was sent.
        String line = lines.stream().filter(l -> l.contains("PhoneNumbers=" + phone + "\t")).reduce((a, b) -> b).orElseThrow();
        // 14 is the length of "TemplateParam="; the JSON between it and the tab before BizId holds
        // the code.
        return JSON.readTree(line.substring(line.indexOf("TemplateParam=") + 14, line.indexOf("\tBizId"))).get("code").asText();
    }

    private JsonNode reset(MockHttpSession session, String account, String password, String token) throws Exception {
        return call(session, post("/sysmgr/account/resetPassword").param("entCode", "etiot").param("account", account)
                .param("password", password).param("token", token));
    }

    @Test
    void passwordIsResetWithACodeSentBySmsOrEmail() throws Exception {
        addAccount(loginAdmin(), "forgetful", "old-pw", "N");
        // The phone is read back from sys_account, since this test never sets it.
        String phone = jdbc.queryForObject("select phone from sys_account where account = 'forgetful'", String.class);

        MockHttpSession bySms = new MockHttpSession();
        assertThat(validateAccount(bySms, "forgetful", "sms").get("contact").asText()).isEqualTo(phone);
        JsonNode checked = call(bySms, post("/sysmgr/account/validateCode").param("code", smsCodeSentTo(phone))
                .param("validateType", "sms"));
        assertThat(reset(bySms, "forgetful", "sms-pw", checked.get("token").asText()).get("success").asBoolean()).isTrue();
        // Logging in with the new password is the proof that the reset took effect.
        login("etiot", "forgetful", "sms-pw");

        MockHttpSession byMail = new MockHttpSession();
        // This lookup is by email address, and the address is echoed back as the contact.
        assertThat(validateAccount(byMail, "forgetful@etiot.local", "email").get("contact").asText())
                .isEqualTo("forgetful@etiot.local");
        // The code is read from the attribute msgcode, where validateAccount is expected to leave
        // it in this session.
        String code = (String) byMail.getAttribute("msgcode");
        checked = call(byMail, post("/sysmgr/account/validateCode").param("code", code).param("validateType", "email"));
        assertThat(reset(byMail, "forgetful", "mail-pw", checked.get("token").asText()).get("success").asBoolean()).isTrue();
        login("etiot", "forgetful", "mail-pw");
    }

    @Test
    void unknownOrDisabledAccountWrongCodeAndWrongTokenAreRefused() throws Exception {
        MockHttpSession admin = loginAdmin();
        String id = addAccount(admin, "careful", "keep-pw", "N");
        assertThat(validateAccount(new MockHttpSession(), "nobody", "sms").get("errorMsg").asText()).isEqualTo("账号不存在");

        MockHttpSession session = new MockHttpSession();
        validateAccount(session, "careful", "sms");
        // Because 0000 is sent before the real code, the real code is refused on this same session
        // below.
        JsonNode wrong = call(session, post("/sysmgr/account/validateCode").param("code", "0000").param("validateType", "sms"));
        assertThat(wrong.get("errorMsg").asText()).isEqualTo("验证码不正确!");
        String phone = jdbc.queryForObject("select phone from sys_account where account = 'careful'", String.class);
        JsonNode afterGuess = call(session, post("/sysmgr/account/validateCode").param("code", smsCodeSentTo(phone))
                .param("validateType", "sms"));
        assertThat(afterGuess.get("success").asBoolean()).as("验证码只可校验一次").isFalse();
        assertThat(reset(session, "careful", "stolen", "not-the-token").get("success").asBoolean()).isFalse();
        // The old password still works after the refused attempts.
        login("etiot", "careful", "keep-pw");

        // Setting status N disables the account, and a new lookup then answers "账号不可用" instead of
        // sending a code.
        call(admin, post("/sysmgr/account/modifyAct").param("accountId", id).param("status", "N"));
        assertThat(validateAccount(new MockHttpSession(), "careful", "sms").get("errorMsg").asText()).isEqualTo("账号不可用");
    }
}
