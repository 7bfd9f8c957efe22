/*
 * Signs a teacher in by password or by SMS code, chosen with a two-tab indicator whose position is
 * kept in indicatorPos for the login button. A login validates the fields of that tab, posts them,
 * stores the account and any returned token, then fetches the teacher's details; only when these
 * parse is the user kept in Global.mUser and preferences, home opened and this screen finished.
 * The get-code button sends an SMS request and starts a 60-second resend countdown on a Timer that
 * onDestroy cancels, along with releasing the view bindings. Links open registration, password
 * reset and two protocol pages.
 */
package com.welbeza.education.login.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.HomeActivity;
import com.welbeza.education.login.findPwd.FindPassWordActivity;
import com.welbeza.education.login.register.RegisterActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.model.TeacherModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.ClickUtil;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.ViewHelper;
import com.welbeza.education.utils.android.SystemUtils;
import com.welbeza.education.utils.android.ToastUtils;
import com.welbeza.education.view.SimpleIndicator;
import com.welbeza.education.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Views are bound by ButterKnife.bind in initData and released through unbinder in onDestroy;
     * etNumCode is read for code login and etNumPwd for password login.
     */
    @BindView(R.id.indicator)
    public SimpleIndicator indicator;
    @BindView(R.id.et_phone_num)
    public EditText etNumCode;
    @BindView(R.id.et_code)
    public EditText etCodeCode;
    @BindView(R.id.iv_clear)
    public ImageView ivClearNumCode;
    @BindView(R.id.ll_code_login)
    public LinearLayout llCodeLogin;
    @BindView(R.id.et_num_pwd)
    public EditText etNumPwd;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.ll_pwd_login)
    public LinearLayout llPwdLogin;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_register)
    public TextView tvRegister;
    @BindView(R.id.tv_reset_pwd)
    public TextView tvResetPwd;
    @BindView(R.id.tv_userProtocol)
    public TextView tvUserProtocol;
    @BindView(R.id.tv_privacyProtocol)
    public TextView tvPrivacyProtocol;
    private Context mContext;
    private Unbinder unbinder;

    /**
     * Copied from the fields by isCanLogin and the get-code click; they start empty rather than
     * null.
     */
    private String phoneNum = "";
    private String validateCode = "";
    private String pwd = "";
    /**
     * Stays 0 until a tab is clicked, so a login before any tab change takes the password path.
     */
    private int indicatorPos = 0;

    /**
     * Resend countdown state: seconds left, one Timer for the activity's lifetime, and the task
     * now scheduled.
     */
    private int time = 60;
    private Timer timer = new Timer();
    private TimerTask timerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        setOnEvent();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        mContext = this;
        // Binding needs the views that setContentView inflated, so initData must run after it; the
        // returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        indicator.setVisibleTabCount(2);
        // titles is an instance field set before onCreate runs, even though it is declared further
        // down; the tab width is 300 dp converted to pixels.
        indicator.setTabItemTitles(titles, ViewHelper.dip2pxInt(mContext, 300.0F));
        tvUserProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The account saved by the last successful login call is prefilled into the password tab's
        // phone field.
        String account = PreferceManager.getInsance().getValueBYkey("account");
        if (!TextUtils.isEmpty(account)) {
            etNumPwd.setText(account);
        }
    }

    private void setOnEvent() {

        indicator.setClickListener(new SimpleIndicator.ClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 shows the password panel and hides the code panel; any other position
                // does the reverse.
                indicatorPos = position;
                if (position == 0) {
                    llPwdLogin.setVisibility(View.VISIBLE);
                    llCodeLogin.setVisibility(View.GONE);
                } else {
                    llCodeLogin.setVisibility(View.VISIBLE);
                    llPwdLogin.setVisibility(View.GONE);
                }
            }
        });

        // login reads indicatorPos at click time, so the request follows whichever tab was chosen
        // last.
        ClickUtil.clicks(btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(indicatorPos);
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etNumCode.getText().toString();
                // Only the length is checked: exactly 11 characters sends a code request, anything
                // else shows a toast.
                if (phoneNum.length() != 11) {
                    ToastUtils.showShort("您输入的手机号不是11位");
                } else {
                    sendSms();
                }
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RegisterActivity.class));
            }
        });

        tvResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FindPassWordActivity.class));
            }
        });

        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The title and URL travel as Intent extras under these two keys; the privacy link
                // below uses the same keys.
                intent.putExtra("extral_title_webview_normal", "用户协议");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.user_protocol);
                startActivity(intent);
            }
        });
        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extral_title_webview_normal", "隐私政策");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.privacy_protocol);
                startActivity(intent);
            }
        });


    }

    private void sendSms() {
        // Success shows a toast and starts the countdown; an error response or a network failure
        // only shows a toast and leaves the button enabled.
        String url = Global.baseUrl + GlobalMethord.login_send_sms;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("code", "888888");
        params.put("type", "1");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("发送成功");
                // A destroyed screen has cancelled its timer, which can schedule nothing more.
                if (!isDestroyed()) {
                    countDown();
                }
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });

    }


    private boolean isCanLogin(int pos) {
        // Both the code and password fields are read whatever the tab, but only the chosen tab's
        // fields are checked; the first failing check shows its toast and returns false.
        validateCode = etCodeCode.getText().toString();
        pwd = etPwd.getText().toString();
        // Code login checks, in order, an empty phone, an empty code, then a length other than 11;
        // for example a 10-digit number with an empty code reports the empty code first.
        if (pos == 1) {
            phoneNum = etNumCode.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showShort("手机号码不能为空");
                return false;
            }

            if (TextUtils.isEmpty(validateCode)) {
                ToastUtils.showShort("验证码不能为空");
                return false;
            }

            if (phoneNum.length() != 11) {
                ToastUtils.showShort("您输入的手机号不是11位");
                return false;
            }

        } else {
            // Password login checks only that phone and password are non-empty; the phone's length
            // is not checked.
            phoneNum = etNumPwd.getText().toString();

            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showShort("手机号码不能为空");
                return false;
            }

            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("密码不能为空");
                return false;
            }

        }

        return true;
    }

    /**
     * 登陆
     */
    private void login(int pos) {
        // Validation also fills phoneNum, validateCode and pwd, which the request below reads.
        if (!isCanLogin(pos)) {
            return;
        }
        String url = Global.baseUrl + GlobalMethord.teacher_login;
        String deviceId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("account", phoneNum);
        params.put("code", "888888");
        params.put("client", "4");
        params.put("clientid", deviceId);
        // Exactly one credential is sent: scode when pos is 1, password for any other value.
        if (pos == 1) {
            params.put("scode", validateCode);
        } else {
            params.put("password", pwd);
        }

        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // The account is saved as soon as the login call succeeds, before the teacher
                // fetch, so it is prefilled next time even if that fetch fails.
                PreferceManager.getInsance().saveValueBYkey("account", phoneNum);
                String data = JsonUtils.pareseData(response);
                String token = JsonUtils.getStringValue(data, "token");
                // An empty or missing token leaves any earlier stored token in place, and
                // getTeacherInfo runs either way.
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);
                }
                // 获取老师详情
                getTeacherInfo();

            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * 获取老师信息
     */
    private void getTeacherInfo() {
        String url = Global.baseUrl + GlobalMethord.teacher_info;
        // A GET with no parameters; on success the data object of the response is mapped to
        // TeacherModel.
        StringRequest.getAsyn(url, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                TeacherModel teacherModel = JsonUtils.fromJson(data, TeacherModel.class);
                // Login completes only when the teacher data parses. Then the user is kept
                // globally and persisted, home opens, and finish removes this screen from the back
                // stack. A parse failure, error code or failed request clears the stored token.
                if (teacherModel != null) {
                    Global.mUser = teacherModel;
                    PreferceManager.getInsance().saveObjectByKey("TeacherModel", teacherModel);
                    ToastUtils.showShort("登录成功");
                    startActivity(new Intent(mContext, HomeActivity.class));
                    finish();
                } else {
                    ToastUtils.showShort("登录失败");
                    PreferceManager.getInsance().saveValueBYkey("userToken", "");
                }
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
                PreferceManager.getInsance().saveValueBYkey("userToken", "");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("登录失败");
                PreferceManager.getInsance().saveValueBYkey("userToken", "");
            }
        });
    }


    /**
     * Tab labels in indicator order: index 0 is password login and index 1 is phone login,
     * matching indicatorPos.
     */
    private String[] titles = {"密码登录", "手机登录"};


    /**
     * Sixty one-second ticks show 59s down to 0s with the button disabled, then one more tick
     * restores the button and cancels the task.
     */
    private void countDown() {
        time = 60;
        // A countdown still running from an earlier send stops, so only one task ticks.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the Timer's background thread, so every view change is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time > 0) {
                            time = time - 1;
                            tvGetCode.setText(time + "s");
                            tvGetCode.setTextColor(Color.GRAY);
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));

                            // Cancelling stops later ticks, and purge removes cancelled tasks from
                            // the timer's queue.
                            timerTask.cancel();
                            timer.purge();

                        }

                    }
                });


            }
        };
        timer.schedule(timerTask, 0, 1000);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before unbind nulls the views, so no further tick is scheduled
        // against tvGetCode.
        timer.cancel();
        unbinder.unbind();
    }

}
