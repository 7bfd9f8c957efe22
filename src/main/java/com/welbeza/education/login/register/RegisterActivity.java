/*
 * Runs the registration screen: it requests an SMS verification code, runs a 60-second countdown
 * on the get-code label, and on a valid form registers and then signs straight in. The click
 * handlers copy the phone, code and password into fields that getCode, register and login read
 * later, so each request sends what was read just before it. After registration the chain goes on
 * to login, then getTeacherInfo, which stores the token and profile and opens HomeActivity; a
 * failure shows a toast and ends the chain. countDown and onDestroy share the Timer and its
 * current task.
 */
package com.welbeza.education.login.register;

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
import com.welbeza.education.home.HomeActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.model.TeacherModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.ViewHelper;
import com.welbeza.education.utils.android.SystemUtils;
import com.welbeza.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class RegisterActivity extends BaseActivity {

    //返回
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    //手机号码
    @BindView(R.id.et_phone_num)
    public EditText etNum;

    //验证码
    @BindView(R.id.et_code)
    public EditText etCode;

    //设置密码
    @BindView(R.id.et_pwd)
    public EditText etPwd;

    //确认密码
    @BindView(R.id.et_confirm_pwd)
    public EditText etConfirmPwd;

    //清除手机号码
    @BindView(R.id.iv_clear)
    public ImageView ivClear;

    //清除密码
    @BindView(R.id.iv_clear_pwd)
    public ImageView ivPwdClear;

    //清除确认密码
    @BindView(R.id.iv_clear_confirm_pwd)
    public ImageView ivConfirmPwdClear;

    //获取验证码
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;

    //版本号
    @BindView(R.id.tv_version)
    public TextView tvVersion;

    //注册按钮
    @BindView(R.id.btn_register)
    public TextView btnRegister;

    /**
     * Filled by the get-code click and by isCanRegist, then read by getCode, register and the
     * login callback; validateCode and pwd are set only by isCanRegist.
     */
    private String phoneNum;
    private String validateCode;
    private String pwd;
    /**
     * Seconds left on the countdown; countDown resets it to 60, and only code posted to the UI
     * thread changes it.
     */
    private int time = 60;
    /**
     * One timer serves the whole life of the screen; onDestroy cancels it, after which scheduling
     * on it throws IllegalStateException.
     */
    private Timer timer = new Timer();

    /**
     * The countdown task now scheduled, if any; countDown cancels it before replacing it.
     */
    private TimerTask timerTask;
    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and setOnEvent use the bound views, so they run after the layout is set.
        setContentView(R.layout.activity_register);
        initData();
        setOnEvent();
    }

    private void initData() {
        mContext = this;
        tvVersion.setText("版本号：" + ViewHelper.getVersionName(mContext));
    }

    private void setOnEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: "0123456789" has 10 characters and gets the toast
                // instead of a request.
                phoneNum = etNum.getText().toString();
                if (phoneNum.length() == 11) {
                    getCode();
                } else {
                    ToastUtils.showShort("您输入的手机号不是11位");
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanRegist()){
                    register();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The request carries the phone number and a fixed code value; the countdown starts only
        // on a successful response, so a failed send leaves the label clickable.
        String url = Global.baseUrl + GlobalMethord.register_send_sms;
        Map<String, String> params = new HashMap<String, String>();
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
            public void onResponseCodeErro(String message) {
                // The server's error body is turned into a message by JsonUtils.parseMessage
                // before it is shown.
                ToastUtils.showShort(JsonUtils.parseMessage(message));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * 是否可以注册
     */
    private boolean isCanRegist() {
        // The inputs are read fresh here, so register() and login() send the values that were just
        // checked. The code and password must be non-empty, and the confirmation must match.
        phoneNum = etNum.getText().toString();
        validateCode = etCode.getText().toString();
        pwd = etPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        // Checks run in order and stop at the first failure, so an empty code with mismatched
        // passwords shows only the code message.
        if (TextUtils.isEmpty(validateCode)) {
            ToastUtils.showShort("验证码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("密码不能为空");
            return false;
        }
        // The match is exact and case-sensitive: "abc" and "Abc" are rejected.
        if (!pwd.equals(confirmPwd)) {
            ToastUtils.showShort("两次密码输入不一致");
            return false;
        }
        return true;
    }

    /**
     * 注册接口
     */
    private void register() {

        // Sends the phone number, the password, the SMS code the user typed and a fixed code
        // value.
        String url = Global.baseUrl + GlobalMethord.register_teacher;
        Map<String, String> params = new HashMap<String, String>();
        params.put("phonenumber", phoneNum);
        params.put("password", pwd);
        params.put("code", "88888888");
        params.put("phonecode", validateCode);
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("注册成功");
                // Signs in with the same phoneNum and pwd just registered, so a successful
                // registration ends on the home screen if login and the profile fetch also
                // succeed.
                login();
            }

            @Override
            public void onResponseCodeErro(String message) {
                ToastUtils.showShort(JsonUtils.parseMessage(message));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * 登录接口
     */
    private void login() {

        String url = Global.baseUrl + GlobalMethord.teacher_login;
        // The device serial from SystemUtils goes out as clientid, next to a fixed client type.
        String deviceId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", phoneNum);
        params.put("code", "888888");
        params.put("client", "4");
        params.put("clientid", deviceId);
        params.put("password", pwd);
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // The account is saved on any successful response, but the token only when the
                // parsed data holds a non-empty one; the profile fetch runs in either case.
                PreferceManager.getInsance().saveValueBYkey("account", phoneNum);
                String data = JsonUtils.pareseData(response);
                String token = JsonUtils.getStringValue(data, "token");
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);
                }
                getTeacherInfo();
            }

            @Override
            public void onResponseCodeErro(String message) {
                ToastUtils.showShort(JsonUtils.parseMessage(message));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });

    }

    private void getTeacherInfo(){

        String url = Global.baseUrl + GlobalMethord.teacher_info;

        StringRequest.getAsyn(url, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                TeacherModel teacherModel = JsonUtils.fromJson(data, TeacherModel.class);
                // A null model means the data could not be turned into a TeacherModel; like the
                // two error callbacks below, this path overwrites the saved userToken.
                if(null != teacherModel){
                    Global.mUser = teacherModel;
                    PreferceManager.getInsance().saveObjectByKey("TeacherModel",teacherModel);
                    ToastUtils.showShort("登录成功");
                    // Finishing after starting HomeActivity drops the registration screen from the
                    // back stack.
                    startActivity(new Intent(mContext, HomeActivity.class));
                    finish();
                }else{
                    ToastUtils.showShort("登录失败");
                    PreferceManager.getInsance().saveValueBYkey("userToken","");
                }
            }

            @Override
            public void onResponseCodeErro(String message) {
                ToastUtils.showShort(JsonUtils.parseMessage(message));
                PreferceManager.getInsance().saveValueBYkey("userToken","");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("登录失败");
                PreferceManager.getInsance().saveValueBYkey("userToken","");
            }
        });
    }

    private void countDown() {
        // Each successful send restarts the full 60 seconds.
        time = 60;
        // A countdown still running from an earlier send stops, so only one task ticks.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread; the label changes and every read
                // or write of time are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick comes at once and shows 59s; tick 60 shows 0s;
                        // tick 61, about 60 seconds after the send, re-enables the label and ends
                        // the task.
                        if (time > 0) {
                            time--;
                            tvGetCode.setText(time + "s");
                            tvGetCode.setTextColor(Color.GRAY);
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));
                            // Cancelling the task stops further ticks and purge drops it from the
                            // timer's queue, while the timer itself stays usable for the next
                            // send.
                            timerTask.cancel();
                            timer.purge();
                        }

                    }
                });
            }
        };
        // No initial delay, then one tick every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread and drops any scheduled tick, so the countdown does not outlive
        // the screen.
        timer.cancel();
    }
}
