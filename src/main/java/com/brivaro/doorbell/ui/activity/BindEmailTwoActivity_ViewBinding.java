/*
 * Connects BindEmailTwoActivity's annotated fields to views in the inflated layout and routes
 * clicks on the send link and the submit button to onViewClicked. unbind reverses this and may
 * only be called once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindEmailTwoActivity_ViewBinding implements Unbinder {
  private BindEmailTwoActivity target;

  private View sendAuthCodeView;

  private View submitView;

  @UiThread
  public BindEmailTwoActivity_ViewBinding(final BindEmailTwoActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_userInfo, "field 'tvUserInfo'", TextView.class);
    target.etAuthInfo = Utils.findRequiredViewAsType(source, R.id.et_authInfo, "field 'etAuthInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sendAuthCode, "field 'tvSendAuthCode' and method 'onViewClicked'");
    target.tvSendAuthCode = Utils.castView(view, R.id.tv_sendAuthCode, "field 'tvSendAuthCode'", TextView.class);
    sendAuthCodeView = view;
    // DebouncingOnClickListener ignores a second click that arrives during the same debounce
    // window, which limits duplicate requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_update_pas_submit, "field 'btnEmailUpdatePasSubmit' and method 'onViewClicked'");
    target.btnEmailUpdatePasSubmit = Utils.castView(view, R.id.btn_email_update_pas_submit, "field 'btnEmailUpdatePasSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollHide = Utils.findRequiredViewAsType(source, R.id.scroll_hide, "field 'scrollHide'", ScrollView.class);
    target.tvAuthcodeErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_authcode_error_hint, "field 'tvAuthcodeErrorHint'", TextView.class);
  }

  @Override
  public void unbind() {
    BindEmailTwoActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserInfo = null;
    target.etAuthInfo = null;
    target.tvSendAuthCode = null;
    target.btnEmailUpdatePasSubmit = null;
    target.scrollHide = null;
    target.tvAuthcodeErrorHint = null;

    // Listeners are removed so the views no longer hold a reference to the activity through the
    // anonymous click classes.
    sendAuthCodeView.setOnClickListener(null);
    sendAuthCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
