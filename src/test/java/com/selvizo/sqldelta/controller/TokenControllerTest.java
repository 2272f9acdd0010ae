/*
 * Checks the token login API and the form login against a user row written before each test. A
 * token from /api/authenticate is checked through /api/validateToken, sent in the X-Auth-Token
 * header. An altered token, an unreadable token and a wrong password must each be refused.
 */
package com.selvizo.sqldelta.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.ApiTestBase;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;

class TokenControllerTest extends ApiTestBase {

    @Autowired
    private PasswordEncoder passwordEncoder;

    @BeforeEach
    void user() {
        // The password is stored encoded through the injected PasswordEncoder, while the tests
        // send the plain value "pw".
        jdbcTemplate.update("replace into user (username, password) values (?, ?)", "tester", passwordEncoder.encode("pw"));
    }

    private JSONObject validate(String token) throws Exception {
        return JSON.parseObject(new String(send("GET", "/api/validateToken", "application/json", new byte[0],
            "X-Auth-Token", token).body(), StandardCharsets.UTF_8));
    }

    @Test
    void authenticateAnswersATokenThatValidates() throws Exception {
        JSONObject user = post("/api/authenticate", new JSONObject().fluentPut("username", "tester").fluentPut("password", "pw"))
            .getJSONObject("resultData");
        // The login answer must not echo the password.
        assertNull(user.getString("password"));
        assertEquals("tester", validate(user.getString("token")).getJSONObject("resultData").getString("username"));

        String token = user.getString("token");
        // Replaces only the last character; the check on "A" makes sure that character really
        // changes, so the token differs in exactly one place.
        String altered = token.substring(0, token.length() - 1) + (token.endsWith("A") ? "B" : "A");
        assertEquals("-1", validate(altered).getString("code"));
        assertEquals("-1", validate("unreadable").getString("code"));
        // A wrong password is answered with "Unauthorized" in msg.
        assertEquals("Unauthorized", post("/api/authenticate",
            new JSONObject().fluentPut("username", "tester").fluentPut("password", "wrong")).getString("msg"));
    }

    @Test
    void formLoginAnswers200Or401() throws Exception {
        byte[] right = "username=tester&password=pw".getBytes(StandardCharsets.UTF_8);
        byte[] wrong = "username=tester&password=no".getBytes(StandardCharsets.UTF_8);
        // Form login answers only with a status: 200 for the right password, 401 for a wrong one.
        assertEquals(200, send("POST", "/login", "application/x-www-form-urlencoded", right).statusCode());
        assertEquals(401, send("POST", "/login", "application/x-www-form-urlencoded", wrong).statusCode());
    }
}
