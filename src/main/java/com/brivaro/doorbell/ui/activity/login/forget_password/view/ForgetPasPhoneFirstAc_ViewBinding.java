/*
 * Connects a ForgetPasPhoneFirstAc instance to the views in its layout. The constructor looks up
 * each required view by id, casts it and stores it in the activity's fields. It sends clicks on
 * the next button, the send-auth-code text and the email-retrieve text to the one onViewClicked
 * method. unbind undoes this and may run only once.
 */
package com.brivaro.doorbell.ui.activity.login.forget_password.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPasPhoneFirstAc_ViewBinding implements Unbinder {
  private ForgetPasPhoneFirstAc target;

  /**
   * Kept only so unbind can detach the click listener; the same view is also stored in
   * target.btnNext.
   */
  private View btnNextView;

  private View tvSendAuthCodeView;

  private View tvEmailRetrieveView;

  @UiThread
  public ForgetPasPhoneFirstAc_ViewBinding(ForgetPasPhoneFirstAc target, View source) {
    this.target = target;

    target.etPhoneAccount = Utils.findRequiredViewAsType(source, R.id.et_phone_account, "field 'etPhoneAccount'", EditText.class);
    target.etPhoneCaptcha = Utils.findRequiredViewAsType(source, R.id.et_phone_captcha, "field 'etPhoneCaptcha'", EditText.class);
    target.tvPhoneNumErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_phone_num_error_hint, "field 'tvPhoneNumErrorHint'", TextView.class);
    target.tvAuthcodeErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_authcode_error_hint, "field 'tvAuthcodeErrorHint'", TextView.class);
    View view;
    // Utils.findRequiredView throws when the id is absent from the layout, and the quoted
    // description names the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // All three views share one handler, so onViewClicked must tell them apart by view id. The
    // debouncing listener drops repeat clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sendAuthCode, "field 'tvSendAuthCode' and method 'onViewClicked'");
    target.tvSendAuthCode = Utils.castView(view, R.id.tv_sendAuthCode, "field 'tvSendAuthCode'", TextView.class);
    tvSendAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_retrieve_pas, "field 'tvEmailRetrievePas' and method 'onViewClicked'");
    target.tvEmailRetrievePas = Utils.castView(view, R.id.tv_email_retrieve_pas, "field 'tvEmailRetrievePas'", TextView.class);
    tvEmailRetrieveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitlePwd = Utils.findRequiredViewAsType(source, R.id.tv_title_pwd, "field 'tvTitlePwd'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPasPhoneFirstAc target = this.target;
    // Because target is cleared just below, a second unbind fails loudly here instead of clearing
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneAccount = null;
    target.etPhoneCaptcha = null;
    target.tvPhoneNumErrorHint = null;
    target.tvAuthcodeErrorHint = null;
    target.btnNext = null;
    target.tvSendAuthCode = null;
    target.tvEmailRetrievePas = null;
    target.tvTitlePwd = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvSendAuthCodeView.setOnClickListener(null);
    tvSendAuthCodeView = null;
    tvEmailRetrieveView.setOnClickListener(null);
    tvEmailRetrieveView = null;
  }
}
