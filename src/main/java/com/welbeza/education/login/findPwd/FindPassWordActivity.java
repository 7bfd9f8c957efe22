/*
 * Resets a forgotten password in three network steps. The get-code button checks that the phone
 * entry is 11 characters long and posts it to request an SMS code. Submit validates the code and
 * both password fields, posts phone and code to obtain an fptoken, and resetPwd posts that token
 * with the new password, opening the login screen on success. The fields phoneNum, validateCode
 * and pwd carry input between these steps; phoneNum is captured only by the get-code click, so
 * submission sends the number as it was when the code was requested. A successful send starts a
 * 60-second countdown on the get-code button, run by one Timer that onDestroy cancels.
 */
package com.welbeza.education.login.findPwd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.login.login.LoginActivity;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.ViewHelper;
import com.welbeza.education.utils.android.SystemUtils;
import com.welbeza.education.utils.android.ToastUtils;
import com.welbeza.education.view.CommonHeaderView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 重置密码的界面
 */
public class FindPassWordActivity extends BaseActivity {
    /**
     * Each view below is assigned by FindPassWordActivity_ViewBinding from the id in its
     * annotation, which is why the fields are public.
     */
    @BindView(R.id.header_view)
    public CommonHeaderView headerView;
    @BindView(R.id.et_phone_num)
    public EditText etNum;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.et_confirm_pwd)
    public EditText etConfirmPwd;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.iv_clear_pwd)
    public ImageView ivPwdClear;
    @BindView(R.id.iv_clear_confirm_pwd)
    public ImageView ivConfirmPwdClear;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.btn_register)
    public TextView btnRegister;

    /**
     * Set to this in initData; used for the version lookup, the device id and the Intent that
     * opens the login screen.
     */
    private Context mContext;
    /**
     * Captured when the get-code button is clicked and reused by getToken and resetPwd; it is null
     * until that click.
     */
    private String phoneNum;
    /**
     * validateCode and pwd are rewritten by every isCanReset call, so getToken and resetPwd send
     * the values that just passed validation.
     */
    private String validateCode;
    private String pwd;

    /**
     * Seconds left on the resend countdown; countDown resets it to 60 and each tick lowers it by
     * one until it reaches 0.
     */
    private int time = 60;
    /**
     * A Timer runs its tasks on one background thread; this one lives as long as the activity and
     * is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * The countdown task currently scheduled, kept so a new send can cancel it and so the task can
     * cancel itself at zero.
     */
    private TimerTask timerTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration layout is reused, and initData relabels its title, password hint and
        // submit button for resetting.
        setContentView(R.layout.activity_register);
        initData();
        setOnEvent();
    }

    private void initData() {
        mContext = this;
        tvVersion.setText("版本号：" + ViewHelper.getVersionName(mContext));
        headerView.setTitle("重置密码");

        etPwd.setHint("请输入新密码");

        btnRegister.setText("确定");

    }


    private void setOnEvent() {
        headerView.setOnClickBackListener(new CommonHeaderView.ClickBackListener() {
            @Override
            public void onClickBack() {
                finish();
            }
        });


        // Only the length is checked here: an entry of exactly 11 characters requests a code,
        // anything else shows a toast and sends nothing.
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etNum.getText().toString();
                if (phoneNum.length() != 11) {
                    ToastUtils.showShort("您输入的手机号不是11位");
                } else {
                    getCode();
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanReset also stores the code and password that getToken and resetPwd read, so
                // it must run before them.
                if (isCanReset()) {
                    getToken();

                }
            }
        });


    }


    /**
     * 发送验证码
     */
    private void getCode() {
        // On success the toast shows and the countdown starts; an error response shows the
        // server's parsed message and a network failure a fixed toast, and in both cases the
        // button stays enabled.
        String url = Global.baseUrl + GlobalMethord.find_pwd_send_sms;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("code", "88888888");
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


    /**
     * 是否可以提交
     */
    private boolean isCanReset() {
        // Checks run in order and the first failure shows its toast and returns false: empty code,
        // empty new password, empty confirmation, then a mismatch; the phone number is not checked
        // here.
        validateCode = etCode.getText().toString();
        pwd = etPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();


        if (TextUtils.isEmpty(validateCode)) {
            ToastUtils.showShort("验证码不能为空");
            return false;
        }


        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("新密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showShort("确认密码不能为空");
            return false;
        }

        // String.equals compares exactly, so two entries differing only in case or a trailing
        // space are rejected.
        if (!pwd.equals(confirmPwd)) {
            ToastUtils.showShort("两次密码输入不一致");
            return false;
        }

        return true;
    }

    /**
     * 校验验证码并获取重置令牌
     */
    private void getToken() {
        // Second of the three steps: on success the response's data object is parsed and its
        // fptoken is handed straight to resetPwd.
        String url = Global.baseUrl + GlobalMethord.find_pwd;
        // The same device id is sent as clientid with both the token request and the reset
        // request.
        String deviceId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("scode", validateCode);
        params.put("type", "1");
        params.put("client", "4");
        params.put("clientid", deviceId);

        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                String token = JsonUtils.getStringValue(data, "fptoken");
                resetPwd(token);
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
     * 设置新密码
     */
    private void resetPwd(String fptoken) {
        // Final step: sends the new password with the token from getToken. Success opens the login
        // screen while this screen stays open beneath it; errors only show a toast.
        String url = Global.baseUrl + GlobalMethord.rest_pwd;
        String deviceId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("fptoken", fptoken);
        params.put("newpasswrod", pwd);
        params.put("type", "1");
        params.put("client", "4");
        params.put("clientid", deviceId);

        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("重置密码成功");
                startActivity(new Intent(mContext, LoginActivity.class));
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
     * Ticks start at once and repeat every second: the first sets time to 59 and shows 59s, the
     * sixtieth, about 59 s later, shows 0s, and the next finds time at 0, re-enables the button,
     * restores its label and color and cancels the task.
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
                // Timer ticks arrive on the timer's background thread, so every view change is
                // posted to the UI thread.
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

                            // Cancelling the task stops later ticks, and purge drops cancelled
                            // tasks from the timer's queue.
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
        // Stops any running countdown and ends the timer's thread; a cancelled Timer accepts no
        // further tasks.
        timer.cancel();
    }

}
