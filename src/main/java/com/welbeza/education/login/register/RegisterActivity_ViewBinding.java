/*
 * Wires the registration screen's views into the fields of a RegisterActivity, and unbind clears
 * them again. Each field is looked up by resource id under a source view and cast to its declared
 * type. A missing id or a view of another type makes Utils.findRequiredViewAsType throw, so
 * construction either fills every field or fails. unbind nulls the same fields and the target, and
 * throws if called twice.
 */
package com.welbeza.education.login.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeza.education.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, which holds the views only after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNum'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.ivPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_clear_pwd, "field 'ivPwdClear'", ImageView.class);
    target.ivConfirmPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_clear_confirm_pwd, "field 'ivConfirmPwdClear'", ImageView.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // btnRegister is typed and cast as TextView, so the layout view only needs to be a TextView or
    // a subclass such as Button.
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first lets a second unbind fail the check above instead of clearing the
    // fields again.
    this.target = null;

    target.ivBack = null;
    target.etNum = null;
    target.etCode = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.ivClear = null;
    target.ivPwdClear = null;
    target.ivConfirmPwdClear = null;
    target.tvGetCode = null;
    target.tvVersion = null;
    target.btnRegister = null;
  }
}
