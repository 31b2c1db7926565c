/*
 * Binds the views of the ForgetPasEmailSecondAc screen to its fields with ButterKnife and later
 * releases them. The constructor looks up each required view by id in the source view and assigns
 * it to a target field. The send-code text and the submit button also get debounced click
 * listeners that forward to the target's onViewClicked. unbind is meant to run once after
 * construction: it clears every bound field and detaches both listeners.
 */
package com.brivaro.doorbell.ui.activity.login.forget_password.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPasEmailSecondAc_ViewBinding implements Unbinder {
  private ForgetPasEmailSecondAc target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View viewSendAuthCode;

  private View viewSubmit;

  @UiThread
  public ForgetPasEmailSecondAc_ViewBinding(final ForgetPasEmailSecondAc target, View source) {
    this.target = target;

    View view;
    target.navBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_userInfo, "field 'tvUserInfo'", TextView.class);
    target.etAuthInfo = Utils.findRequiredViewAsType(source, R.id.et_authInfo, "field 'etAuthInfo'", EditText.class);
    // Looked up untyped first, so the same view can fill the typed field and also receive a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_sendAuthCode, "field 'tvSendAuthCode' and method 'onViewClicked'");
    target.tvSendAuthCode = Utils.castView(view, R.id.tv_sendAuthCode, "field 'tvSendAuthCode'", TextView.class);
    viewSendAuthCode = view;
    // Both listeners call the same onViewClicked, so the target has to tell the two views apart by
    // their id; the debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.etSettingPasswd = Utils.findRequiredViewAsType(source, R.id.et_setting_passwd, "field 'etSettingPasswd'", EditText.class);
    target.etSettingPasswdAgain = Utils.findRequiredViewAsType(source, R.id.et_setting_passwd_again, "field 'etSettingPasswdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_email_update_pas_submit, "field 'btnEmailUpdatePasSubmit' and method 'onViewClicked'");
    target.btnEmailUpdatePasSubmit = Utils.castView(view, R.id.btn_email_update_pas_submit, "field 'btnEmailUpdatePasSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.scrollHide = Utils.findRequiredViewAsType(source, R.id.scroll_hide, "field 'scrollHide'", ScrollView.class);
    target.tvAuthcodeErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_authcode_error_hint, "field 'tvAuthcodeErrorHint'", TextView.class);
    target.tvPasErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_pas_error_hint, "field 'tvPasErrorHint'", TextView.class);
    target.tvAgainPasErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_again_pas_error_hint, "field 'tvAgainPasErrorHint'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPasEmailSecondAc target = this.target;
    // Makes unbind single-use: target is nulled before anything else, so a second call fails here
    // instead of on the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBarView = null;
    target.tvUserInfo = null;
    target.etAuthInfo = null;
    target.tvSendAuthCode = null;
    target.etSettingPasswd = null;
    target.etSettingPasswdAgain = null;
    target.btnEmailUpdatePasSubmit = null;
    target.scrollHide = null;
    target.tvAuthcodeErrorHint = null;
    target.tvPasErrorHint = null;
    target.tvAgainPasErrorHint = null;

    // Removing the listeners drops their captured reference to the target.
    viewSendAuthCode.setOnClickListener(null);
    viewSendAuthCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
