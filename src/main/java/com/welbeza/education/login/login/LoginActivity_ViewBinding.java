/*
 * Wires the login screen's views into the fields of a LoginActivity, and unbind clears them again.
 * The constructor looks up each view by resource id under a source view and casts it to the
 * field's type. Utils.findRequiredViewAsType throws when an id is missing or the view has another
 * type, so every field is non-null once construction returns. unbind nulls all the same fields and
 * the stored target, and a second call throws.
 */
package com.welbeza.education.login.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeza.education.R;
import com.welbeza.education.view.SimpleIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value afterwards marks the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so it finds the views only after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", SimpleIndicator.class);
    target.llCodeLogin = Utils.findRequiredViewAsType(source, R.id.ll_code_login, "field 'llCodeLogin'", LinearLayout.class);
    // The phone field of the code login is bound from et_phone_num, not from an id that follows
    // the field's name.
    target.etNumCode = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNumCode'", EditText.class);
    target.ivClearNumCode = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClearNumCode'", ImageView.class);
    target.etCodeCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCodeCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.llPwdLogin = Utils.findRequiredViewAsType(source, R.id.ll_pwd_login, "field 'llPwdLogin'", LinearLayout.class);
    target.etNumPwd = Utils.findRequiredViewAsType(source, R.id.et_num_pwd, "field 'etNumPwd'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvResetPwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'tvResetPwd'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_userProtocol, "field 'tvUserProtocol'", TextView.class);
    target.tvPrivacyProtocol = Utils.findRequiredViewAsType(source, R.id.tv_privacyProtocol, "field 'tvPrivacyProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind hit the check above.
    this.target = null;

    target.indicator = null;
    target.llCodeLogin = null;
    target.etNumCode = null;
    target.ivClearNumCode = null;
    target.etCodeCode = null;
    target.tvGetCode = null;
    target.llPwdLogin = null;
    target.etNumPwd = null;
    target.etPwd = null;
    target.tvResetPwd = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.tvUserProtocol = null;
    target.tvPrivacyProtocol = null;
  }
}
