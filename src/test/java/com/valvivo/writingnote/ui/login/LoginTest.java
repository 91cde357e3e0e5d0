/*
 * Tests the login screens end to end under Robolectric against a stub server: SMS-code login,
 * password login, registration with its validation toasts, password reset, and WeChat and QQ login
 * switched on by system properties. Each test starts from a fresh server with consent already
 * stored in CacheUtil. Helpers type into fields, tap views, and wait for toasts, started
 * activities or SMS codes held by the server. Started activities are popped from the application
 * shadow's queue, so each started() call consumes exactly one intent.
 */
package com.valvivo.writingnote.ui.login;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixbetix.lib_base.base.CacheUtil;
import com.valvivo.writingnote.MainActivity;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.login.activity.AccountForgetActivity;
import com.valvivo.writingnote.ui.login.activity.AccountLoginActivity;
import com.valvivo.writingnote.ui.login.activity.AccountRegisterActivity;
import com.valvivo.writingnote.ui.login.activity.SelectGradeActivity;
import com.valvivo.writingnote.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = freshServer();
        // the consent was given at the first start
        CacheUtil.getInstance().setAgreement("1");
    }

    @After
    public void tearDown() {
        // The third-party test sets these properties. Clearing them puts later tests in the same
        // JVM back in the state where the WeChat tap is refused, as at the start of that test.
        System.clearProperty("wechat.account");
        System.clearProperty("qq.account");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits until some activity start is queued, then pops it. Expected starts must therefore be
     * consumed in the order they happen.
     */
    private static Intent started() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps and expects the toast, the app's own or the server's refusal. */
    private static void refused(Activity screen, int id, String message) {
        tap(screen.findViewById(id));
        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // instead of throwing. startsWith lets a server message carry more text after the expected
        // prefix.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(message));
    }

    /**
     * Taps the send-code view and waits until the backend has stored a code for that phone. It
     * returns that generated code, not a fixed value.
     */
    private String smsCode(Activity screen, String phone) {
        tap(screen.findViewById(R.id.tv_code_verification));
        waitFor(() -> server.backend().smsCode(phone) != null);
        return server.backend().smsCode(phone);
    }

    @Test
    public void passwordAndSmsCodeLoginsWithTheirRefusals() {
        // The refusals appear in the order the screen checks its input: consent, then phone, then
        // code. Each one is seen before the next field is filled.
        AccountLoginActivity login = launch(AccountLoginActivity.class);
        refused(login, R.id.button, "请先同意");
        ((CheckBox) login.findViewById(R.id.cb_agreement_login)).setChecked(true);
        refused(login, R.id.button, "请输入手机号");
        type(login, R.id.et_login_phone, "13800000000");
        refused(login, R.id.button, "请输入验证码");
        type(login, R.id.et_login_code, smsCode(login, "13800000000"));
        tap(login.findViewById(R.id.button));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        AccountLoginActivity byPassword = launch(AccountLoginActivity.class);
        ((CheckBox) byPassword.findViewById(R.id.cb_agreement_login)).setChecked(true);
        // Toggles the login mode so the password field is the one checked. The wrong password gets
        // past the local checks and comes back as the server's refusal.
        tap(byPassword.findViewById(R.id.tv_login_change_status));
        type(byPassword, R.id.et_login_phone, "13800000000");
        refused(byPassword, R.id.button, "请输入密码");
        type(byPassword, R.id.et_login_password, "000000");
        refused(byPassword, R.id.button, "密码错误");
        type(byPassword, R.id.et_login_password, "123456");
        tap(byPassword.findViewById(R.id.button));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("小明", CacheUtil.getInstance().getUserInfo().getName());
    }

    @Test
    public void registerReturnsThePhoneAndForgottenPasswordIsReplaced() {
        AccountLoginActivity login = launch(AccountLoginActivity.class);
        // The register screen is started for a result. The captured intent is used both to launch
        // it and, later, to hand its result back to the login screen.
        tap(login.findViewById(R.id.tv_login_register));
        Intent opened = started();
        AccountRegisterActivity register = launch(AccountRegisterActivity.class, opened);
        // A seven-digit number is refused at the send-code tap, before any code is requested.
        type(register, R.id.et_register_phone, "1390000");
        refused(register, R.id.tv_code_verification, "请输入正确的手机号");
        type(register, R.id.et_register_phone, "13900000002");
        String code = smsCode(register, "13900000002");
        refused(register, R.id.button, "请输入验证码");
        type(register, R.id.et_register_code, code);
        refused(register, R.id.button, "请输入密码");
        type(register, R.id.et_register_password, "abc123");
        refused(register, R.id.button, "请输入确认密码");
        type(register, R.id.et_register_password_confirm, "abc124");
        refused(register, R.id.button, "确认密码与密码不一致");
        type(register, R.id.et_register_password_confirm, "abc123");
        tap(register.findViewById(R.id.button));
        waitFor(register::isFinishing);
        // Feeds the register screen's result code and intent to the login screen as the answer to
        // its request. The login screen then fills in the registered phone.
        shadowOf(login).receiveResult(opened, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000002", text(login, R.id.et_login_phone));

        tap(login.findViewById(R.id.tv_login_forget));
        AccountForgetActivity forget = launch(AccountForgetActivity.class, started());
        type(forget, R.id.et_register_phone, "13900000002");
        type(forget, R.id.et_register_code, smsCode(forget, "13900000002"));
        type(forget, R.id.et_register_password, "xyz789");
        type(forget, R.id.et_register_password_confirm, "xyz780");
        refused(forget, R.id.button, "确认密码与密码不一致");
        type(forget, R.id.et_register_password_confirm, "xyz789");
        tap(forget.findViewById(R.id.button));
        waitFor(forget::isFinishing);
        // Logging in directly with the new password and getting a token shows that the reset
        // reached the server.
        assertNotNull(login("13900000002", "xyz789").getToken());
    }

    @Test
    public void weChatAndQqLoginsCreateTheUserThroughTheirStandIns() {
        AccountLoginActivity login = launch(AccountLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_agreement_login)).setChecked(true);
        // With no wechat.account property, the WeChat tap is refused with an install prompt.
        refused(login, R.id.tv_login_weixin, "请先安装微信APP");

        System.setProperty("wechat.account", "xiaohua");
        tap(login.findViewById(R.id.tv_login_weixin));
        // With the property set, the tap starts WXEntryActivity. Building that activity from the
        // answer intent completes the login and opens grade selection for the new user.
        Intent answer = started();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals(SelectGradeActivity.class.getName(), started().getComponent().getClassName());
        // Kept so the QQ login below can be shown to yield a different token.
        String weChatToken = CacheUtil.getInstance().getToken();

        System.setProperty("qq.account", "10001");
        // The QQ tap alone leads to grade selection, with no entry activity to build.
        tap(login.findViewById(R.id.tv_login_qq));
        assertEquals(SelectGradeActivity.class.getName(), started().getComponent().getClassName());
        assertNotNull(CacheUtil.getInstance().getToken());
        assertEquals(false, weChatToken.equals(CacheUtil.getInstance().getToken()));
    }
}
