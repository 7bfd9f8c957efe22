/*
 * Robolectric tests of the sign-in screens that need no server: the login tabs, the register,
 * reset and protocol screens opened from login, and the input checks that toast before any request
 * is sent. Each test clicks views through their fields, then reads the started intent or the
 * latest toast from Robolectric's shadows.
 */
package com.welbeza.education.login;

import static com.welbeza.education.Screens.idle;
import static com.welbeza.education.Screens.launch;
import static com.welbeza.education.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbeza.education.R;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.login.findPwd.FindPassWordActivity;
import com.welbeza.education.login.login.LoginActivity;
import com.welbeza.education.login.register.RegisterActivity;
import com.welbeza.education.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherOpensLoginAndTabsSwapTheForms() {
        // launch fails unless the launcher intent names LoginActivity.
        LoginActivity login = launch();
        assertEquals("密码登录", ((TextView) login.indicator.getChildAt(0)).getText().toString());
        assertEquals("手机登录", ((TextView) login.indicator.getChildAt(1)).getText().toString());
        // The password form shows first, which matches tab 0 being selected.
        assertEquals(View.VISIBLE, login.llPwdLogin.getVisibility());
        assertEquals(View.GONE, login.llCodeLogin.getVisibility());

        login.indicator.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, login.llCodeLogin.getVisibility());
        assertEquals(View.GONE, login.llPwdLogin.getVisibility());

        login.indicator.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, login.llPwdLogin.getVisibility());
        assertEquals(View.GONE, login.llCodeLogin.getVisibility());
    }

    @Test
    public void registerShowsVersionAndBackFinishes() {
        LoginActivity login = launch();
        login.tvRegister.performClick();
        // getNextStartedActivity takes the intent that the click started; open checks that it
        // names the expected screen and then creates that screen from it.
        RegisterActivity register = open(shadowOf(login).getNextStartedActivity(), RegisterActivity.class);
        assertEquals("版本号：1.0.0", register.tvVersion.getText().toString());
        register.ivBack.performClick();
        // Back finishes the screen at once, so isFinishing is already true.
        assertTrue(register.isFinishing());
    }

    @Test
    public void resetRelabelsTheRegisterLayoutAndBackFinishes() {
        LoginActivity login = launch();
        login.tvResetPwd.performClick();
        FindPassWordActivity find = open(shadowOf(login).getNextStartedActivity(), FindPassWordActivity.class);
        // The reset screen shares the register screen's views, so these checks cover its changed
        // title, hint and button text.
        assertEquals("重置密码", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请输入新密码", find.etPwd.getHint().toString());
        assertEquals("确定", find.btnRegister.getText().toString());
        find.findViewById(R.id.iv_back).performClick();
        assertTrue(find.isFinishing());
    }

    @Test
    public void protocolsOpenTheirPages() {
        LoginActivity login = launch();
        login.tvUserProtocol.performClick();
        WebViewActivity page = open(shadowOf(login).getNextStartedActivity(), WebViewActivity.class);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The shadow records the URL passed to loadUrl, which is compared with the constant built
        // from baseUrl when GlobalMethord was loaded.
        assertEquals(GlobalMethord.user_protocol, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        login.tvPrivacyProtocol.performClick();
        // The privacy page is checked through its intent extras only, without opening it.
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("extral_title_webview_normal"));
        assertEquals(GlobalMethord.privacy_protocol, privacy.getStringExtra("extral_url_webview_normal"));
    }

    @Test
    public void loginChecksItsInput() {
        LoginActivity login = launch();
        // Empty fields are refused in order, phone before password, and each has its own toast.
        clickAndExpect(login.btnLogin, "手机号码不能为空");
        login.etNumPwd.setText("13800000001");
        clickAndExpect(login.btnLogin, "密码不能为空");

        login.indicator.getChildAt(1).performClick();
        login.etNumCode.setText("13800000001");
        clickAndExpect(login.btnLogin, "验证码不能为空");
        // This number has ten digits and a code is filled in, so only the length check can fail.
        login.etNumCode.setText("1380000000");
        login.etCodeCode.setText("123456");
        clickAndExpect(login.btnLogin, "您输入的手机号不是11位");
        // The get-code link applies the same 11-digit check.
        clickAndExpect(login.tvGetCode, "您输入的手机号不是11位");
    }

    @Test
    public void resetChecksItsInput() {
        // The screen is built directly from its class rather than opened from login.
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        clickAndExpect(find.btnRegister, "验证码不能为空");
        find.etCode.setText("123456");
        clickAndExpect(find.btnRegister, "新密码不能为空");
        find.etPwd.setText("secret1");
        clickAndExpect(find.btnRegister, "确认密码不能为空");
        find.etConfirmPwd.setText("secret2");
        clickAndExpect(find.btnRegister, "两次密码输入不一致");
    }

    /** Clicks, once the last click is old enough to count, and expects the message. */
    private static void clickAndExpect(View view, String message) {
        // This advances SystemClock by a full second, which is enough for a one-second click guard
        // such as ClickUtil's (now minus lastClick at least 1000) to let the click through.
        idle(1000);
        // Clearing earlier toasts means the assertion sees only the toast from this click;
        // performClick runs the listener at once, so no waiting is needed.
        ShadowToast.reset();
        view.performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
