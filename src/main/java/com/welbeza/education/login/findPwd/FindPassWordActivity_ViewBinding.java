/*
 * Connects FindPassWordActivity's public view fields to the inflated layout. The constructors look
 * each view up by id under a root view and assign it, and unbind forgets the activity and sets
 * every field back to null. The one-argument constructor uses the activity's window decor view as
 * that root, so the content view must already be set.
 */
package com.welbeza.education.login.findPwd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeza.education.R;
import com.welbeza.education.view.CommonHeaderView;

/**
 * Each instance binds one activity, and unbind may be called only once per instance.
 */
public class FindPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to detect a repeated call.
   */
  private FindPassWordActivity target;

  @UiThread
  public FindPassWordActivity_ViewBinding(FindPassWordActivity target) {
    // The decor view is the root of the whole window, so views inflated by setContentView are
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassWordActivity_ViewBinding(FindPassWordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent under source or the view is not of the requested class.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", CommonHeaderView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNum'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.ivPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_clear_pwd, "field 'ivPwdClear'", ImageView.class);
    target.ivConfirmPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_clear_confirm_pwd, "field 'ivConfirmPwdClear'", ImageView.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPassWordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped first, then each view field is nulled, so code touching
    // these views after unbind sees null.
    this.target = null;

    target.headerView = null;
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
