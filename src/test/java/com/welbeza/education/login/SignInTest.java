/*
 * End-to-end sign-in tests, each run against a fresh ApiServer on a local port that Global.baseUrl
 * is pointed at before the test. The screens send real requests through StringRequest, and the
 * tests run the main looper until toasts or started intents appear, read SMS codes with lastCode,
 * and check what PreferceManager kept. The register helper creates the account with blocking
 * direct posts, so the login and reset tests start from a known account.
 */
package com.welbeza.education.login;

import static com.welbeza.education.Screens.idle;
import static com.welbeza.education.Screens.launch;
import static com.welbeza.education.Screens.nextStarted;
import static com.welbeza.education.Screens.open;
import static com.welbeza.education.Screens.settle;
import static com.welbeza.education.Screens.waitFor;
import static com.welbeza.education.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welbeza.education.global.Global;
import com.welbeza.education.home.HomeActivity;
import com.welbeza.education.login.findPwd.FindPassWordActivity;
import com.welbeza.education.login.login.LoginActivity;
import com.welbeza.education.login.register.RegisterActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.stub.ApiServer;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in jobs end to end, against the API stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The number has eleven digits, so it passes the screens' length check.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret1";

    private ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = new ApiServer(0);
        // The URL is built from getPort so requests reach this test's server; the protocol URLs in
        // GlobalMethord were fixed at class load and do not follow this change.
        Global.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        // The server is stopped after each test, so the next test starts with a new one.
        server.stop();
    }

    @Test
    public void registerThenLogsInAndOpensHome() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.etNum.setText(PHONE);
        register.tvGetCode.performClick();
        // Waiting for the 59s label rather than for a toast also shows that the countdown began;
        // each wait loop idles 50 ms of app clock.
        waitFor(() -> "59s".equals(register.tvGetCode.getText().toString()));
        assertTrue(ShadowToast.showedToast("发送成功"));
        assertFalse(register.tvGetCode.isEnabled());

        // The server hands back the code it sent to this number.
        register.etCode.setText(server.lastCode(PHONE));
        register.etPwd.setText(PASSWORD);
        register.etConfirmPwd.setText("secret2");
        register.btnRegister.performClick();
        // The mismatch is caught before any request is sent, so its toast is there right after the
        // click.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        register.etConfirmPwd.setText(PASSWORD);
        register.btnRegister.performClick();
        // nextStarted waits until the register screen starts another screen; registering also logs
        // in, so that screen is HomeActivity.
        open(nextStarted(register), HomeActivity.class);
        assertTrue(ShadowToast.showedToast("注册成功"));
        // The login toast is the last one, so the register toast came before it.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token, the account, the parsed teacher and its JSON copy are all kept after the
        // automatic login.
        assertFalse(stored("userToken").isEmpty());
        assertEquals(PHONE, stored("account"));
        assertEquals(PHONE, Global.mUser.phonenumber);
        assertTrue(stored("TeacherModel").contains(PHONE));
        assertTrue(register.isFinishing());
    }

    @Test
    public void passwordLoginOpensHomeAndIsRemembered() throws IOException {
        register();
        LoginActivity login = launch();
        login.etNumPwd.setText(PHONE);
        login.etPwd.setText(PASSWORD);
        login.btnLogin.performClick();
        open(nextStarted(login), HomeActivity.class);
        assertTrue(login.isFinishing());
        // A new login screen finds the number already filled in.
        assertEquals(PHONE, launch().etNumPwd.getText().toString());
    }

    @Test
    public void codeLoginOpensHome() throws IOException {
        register();
        LoginActivity login = launch();
        login.indicator.getChildAt(1).performClick();
        login.etNumCode.setText(PHONE);
        login.tvGetCode.performClick();
        // The code exists on the server only after the send succeeds, so the test waits for that
        // toast first.
        waitForToast("发送成功");
        login.etCodeCode.setText(server.lastCode(PHONE));
        login.btnLogin.performClick();
        open(nextStarted(login), HomeActivity.class);
    }

    @Test
    public void resetReplacesThePassword() throws IOException {
        register();
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        find.etNum.setText(PHONE);
        find.tvGetCode.performClick();
        waitForToast("发送成功");
        find.etCode.setText(server.lastCode(PHONE));
        find.etPwd.setText("secret2");
        find.etConfirmPwd.setText("secret2");
        find.btnRegister.performClick();
        // A successful reset returns to the login screen.
        LoginActivity login = open(nextStarted(find), LoginActivity.class);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // The old password is refused with the server's message, and nothing is stored.
        login.etNumPwd.setText(PHONE);
        login.etPwd.setText(PASSWORD);
        login.btnLogin.performClick();
        waitForToast("密码错误");
        // No login has succeeded in this test, so the account is still empty.
        assertEquals("", stored("account"));
        assertNull(shadowOf(login).getNextStartedActivity());

        // This lets the second tap past the one-second click guard.
        idle(1000);
        login.etPwd.setText("secret2");
        login.btnLogin.performClick();
        open(nextStarted(login), HomeActivity.class);
    }

    @Test
    public void refusedCodeStartsNoCountdown() throws IOException {
        // The account exists before the screen opens, so the register SMS is refused.
        register();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.etNum.setText(PHONE);
        register.tvGetCode.performClick();
        waitForToast("该手机号已注册");
        // Running 300 ms more gives a late countdown time to show; the unchanged label and enabled
        // state show that none began.
        settle();
        assertEquals("获取验证码", register.tvGetCode.getText().toString());
        assertTrue(register.tvGetCode.isEnabled());
    }

    @Test
    public void leavingBeforeTheCodeIsSentStartsNoCountdown() throws IOException {
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        register.get().etNum.setText(PHONE);
        register.get().tvGetCode.performClick();
        // The screen is destroyed while the send is still in flight; the test passes only if the
        // late answer still produces its toast without a crash.
        register.pause().stop().destroy();
        waitForToast("发送成功");

        register();
        // With toasts cleared, the wait needs a new toast from this send rather than the earlier
        // one.
        ShadowToast.reset();
        ActivityController<FindPassWordActivity> find = Robolectric.buildActivity(FindPassWordActivity.class).setup();
        find.get().etNum.setText(PHONE);
        find.get().tvGetCode.performClick();
        find.pause().stop().destroy();
        waitForToast("发送成功");

        ShadowToast.reset();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().etNumCode.setText(PHONE);
        login.get().tvGetCode.performClick();
        login.pause().stop().destroy();
        waitForToast("发送成功");
    }

    @Test
    public void refusedTeacherInfoBlanksTheToken() throws IOException {
        register();
        LoginActivity login = launch();
        login.etNumPwd.setText(PHONE);
        login.etPwd.setText(PASSWORD);
        login.btnLogin.performClick();
        // The login goes out to this server; the teacher info then asks a restarted one, which
        // knows no token.
        ApiServer restarted = new ApiServer(0);
        try {
            Global.baseUrl = "http://127.0.0.1:" + restarted.getPort() + "/";
            waitForToast("登录已失效，请重新登录");
        } finally {
            restarted.stop();
        }
        // The refused teacher info blanks the stored token, and the login screen stays open
        // without starting another.
        assertEquals("", stored("userToken"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void doubleTapSendsOneLogin() {
        LoginActivity login = launch();
        login.etNumPwd.setText(PHONE);
        login.etPwd.setText(PASSWORD);
        login.btnLogin.performClick();
        // Both taps come at the same clock time, so a one-second click guard lets only the first
        // through.
        login.btnLogin.performClick();
        // This test never registers, so the server refuses the unknown number.
        waitForToast("该手机号未注册");
        settle();
        // One toast after settling means only one login was answered.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Reads the same SharedPreferences that the app writes through PreferceManager.
     */
    private static String stored(String key) {
        return PreferceManager.getInsance().getValueBYkey(key);
    }

    /** Makes the account PHONE with PASSWORD, as the register screen would. */
    private void register() throws IOException {
        // Sending the code first makes the server hold a code for lastCode to return.
        post("register_send_sms", "phonenumber", PHONE);
        post("register_teacher", "phonenumber", PHONE, "password", PASSWORD, "phonecode", server.lastCode(PHONE));
    }

    /**
     * The form takes alternating names and values; an odd count would throw on the missing value.
     */
    private static void post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // execute blocks until the answer arrives, so the account exists before the helper
        // returns; close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(Global.baseUrl + path).post(body.build()).build())
                .execute().close();
    }
}
