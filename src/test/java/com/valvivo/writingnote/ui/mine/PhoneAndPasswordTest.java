/*
 * Tests the two-step phone change and the password change against a fresh StubServer, logged in as
 * 13800000000. The server field is kept so the tests can read the SMS codes its backend generated.
 * The phone test sends a wrong code first, then confirms the old number and binds the new one with
 * its own code. The password test walks through local checks that refuse input before any request,
 * then a wrong old password that the server rejects, and finally a change that the next login
 * accepts.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.params;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.activity.ModifyAccountActivity;
import com.valvivo.writingnote.ui.mine.activity.ModifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordTest {
    private StubServer server;

    @Before
    public void setUp() {
        // freshServer returns the running server, which codeFor needs to read generated codes.
        server = freshServer();
        login("13800000000", "123456");
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code on the screen and waits for the server to send it. */
    private String codeFor(ModifyAccountActivity screen, String phone) {
        tap(screen.findViewById(R.id.tv_code));
        // The code is generated only after the request reaches the server, so the test polls until
        // a code exists for that phone.
        waitFor(() -> server.backend().smsCode(phone) != null);
        return server.backend().smsCode(phone);
    }

    @Test
    public void phoneChangesInTwoStepsEachWithItsCode() {
        ModifyAccountActivity change = launch(ModifyAccountActivity.class);
        assertEquals("13800000000", text(change, R.id.et_phone));
        String oldCode = codeFor(change, "13800000000");
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(change, R.id.et_code, oldCode.equals("000000") ? "111111" : "000000");
        tap(change.findViewById(R.id.button));
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.et_code, oldCode);
        tap(change.findViewById(R.id.button));
        // A successful first step clears the phone field, which marks the switch to entering the
        // new number.
        waitFor(() -> text(change, R.id.et_phone).isEmpty());
        type(change, R.id.et_phone, "13900000001");
        type(change, R.id.et_code, codeFor(change, "13900000001"));
        tap(change.findViewById(R.id.button));
        waitFor(change::isFinishing);
        // The account now answers to the new number with the unchanged password.
        assertNotNull(login("13900000001", "123456").getToken());
    }

    @Test
    public void passwordRefusesEmptyMismatchedAndWeakInputThenAWrongOldOne() {
        ModifyPasswordActivity change = launch(ModifyPasswordActivity.class);
        // Each row holds old, new and confirm values and the expected toast. Every row fills one
        // more field or breaks one more rule than the previous row, so each message comes from the
        // first check that fails. "abcdef" is refused because it has no digit.
        String[][] refusals = {{"", "", "", "请输入原密码!"}, {"123456", "", "", "请输入新密码!"},
                {"123456", "abc123", "", "请输入确认密码!"}, {"123456", "abc123", "abc124", "两次密码输入不一致!"},
                {"123456", "abcdef", "abcdef", "密码请输入6~16位字母与数字组合"}};
        for (String[] refusal : refusals) {
            type(change, R.id.et_password_old, refusal[0]);
            type(change, R.id.et_password_new, refusal[1]);
            type(change, R.id.et_password_confirm, refusal[2]);
            tap(change.findViewById(R.id.button));
            // These refusals happen before any request, so the toast is read at once without
            // waiting.
            assertEquals(refusal[3], ShadowToast.getTextOfLatestToast());
        }
        type(change, R.id.et_password_old, "654321");
        type(change, R.id.et_password_new, "abc123");
        type(change, R.id.et_password_confirm, "abc123");
        tap(change.findViewById(R.id.button));
        // A mismatched old password passes every local check and is refused by the server.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old field changes; new and confirm still hold "abc123".
        type(change, R.id.et_password_old, "123456");
        tap(change.findViewById(R.id.button));
        waitFor(change::isFinishing);
        // blockingFirst waits for the login response. Code 0 means the server accepted the new
        // password.
        assertTrue(service().login(params("account", "13800000000", "password", "abc123")).blockingFirst().getCode() == 0);
    }
}
