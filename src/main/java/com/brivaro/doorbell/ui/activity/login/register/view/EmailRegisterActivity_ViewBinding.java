/*
 * Binds the email registration screen's views from a layout root into an EmailRegisterActivity's
 * fields, and sends clicks on the captcha view and the register button to the activity's
 * onViewClicked. The constructor looks up each view by id and fails if one is missing or has the
 * wrong type. unbind later clears those fields and detaches both listeners. unbind may run only
 * once, and a second call throws.
 */
package com.brivaro.doorbell.ui.activity.login.register.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class EmailRegisterActivity_ViewBinding implements Unbinder {
  private EmailRegisterActivity target;

  /**
   * Keeps the captcha view here so unbind can still remove its listener after the target's field
   * has been nulled.
   */
  private View ivCaptchaView;

  private View btnRegisterView;

  @UiThread
  public EmailRegisterActivity_ViewBinding(final EmailRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'etUserName'", EditText.class);
    target.tvUserNameMsg = Utils.findRequiredViewAsType(source, R.id.tv_userName_msg, "field 'tvUserNameMsg'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvEmailMsg = Utils.findRequiredViewAsType(source, R.id.tv_email_msg, "field 'tvEmailMsg'", TextView.class);
    target.etPassWord = Utils.findRequiredViewAsType(source, R.id.et_passWord, "field 'etPassWord'", EditText.class);
    target.tvPasswordMsg = Utils.findRequiredViewAsType(source, R.id.tv_password_msg, "field 'tvPasswordMsg'", TextView.class);
    target.etRePassword = Utils.findRequiredViewAsType(source, R.id.et_rePassword, "field 'etRePassword'", EditText.class);
    target.tvRePasswordMsg = Utils.findRequiredViewAsType(source, R.id.tv_rePassword_msg, "field 'tvRePasswordMsg'", TextView.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    target.progressAuthCode = Utils.findRequiredViewAsType(source, R.id.progress_authCode, "field 'progressAuthCode'", ProgressBar.class);
    // Uses findRequiredView and then castView rather than findRequiredViewAsType, because the
    // plain view is also needed for the listener. The description names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'ivCaptcha' and method 'onViewClicked'");
    target.ivCaptcha = Utils.castView(view, R.id.iv_captcha, "field 'ivCaptcha'", RelativeLayout.class);
    ivCaptchaView = view;
    // The debouncing listener keeps rapid repeat taps from reaching the activity more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    // Both listeners call the same onViewClicked, so the activity has to tell the views apart by
    // the view it is passed, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollHide = Utils.findRequiredViewAsType(source, R.id.scroll_hide, "field 'scrollHide'", ScrollView.class);
  }

  @Override
  public void unbind() {
    EmailRegisterActivity target = this.target;
    // Because this.target is nulled first, a second unbind fails here with a clear message instead
    // of a null dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.tvUserNameMsg = null;
    target.etEmail = null;
    target.tvEmailMsg = null;
    target.etPassWord = null;
    target.tvPasswordMsg = null;
    target.etRePassword = null;
    target.tvRePasswordMsg = null;
    target.etCaptcha = null;
    target.progressAuthCode = null;
    target.ivCaptcha = null;
    target.btnRegister = null;
    target.scrollHide = null;

    // Removing the listeners drops the anonymous classes' hold on target, so these views no longer
    // keep the activity reachable.
    ivCaptchaView.setOnClickListener(null);
    ivCaptchaView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
