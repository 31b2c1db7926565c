/*
 * Wires the views of the second phone registration screen into the fields of a
 * PhoneRegisterSecondActivity and sends sign-up button clicks to its onViewClicked method. The
 * constructor looks up each view by id in the source view and fails if one is absent or has the
 * wrong type. unbind later clears those fields and the click listener, and may run only once for
 * each binding object.
 */
package com.brivaro.doorbell.ui.activity.login.register.view;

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

public class PhoneRegisterSecondActivity_ViewBinding implements Unbinder {
  private PhoneRegisterSecondActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's btnSignUp
   * field has been set to null.
   */
  private View viewSignUp;

  @UiThread
  public PhoneRegisterSecondActivity_ViewBinding(final PhoneRegisterSecondActivity target,
                                                 View source) {
    this.target = target;

    View view;
    target.scrollHide = (ScrollView) Utils.findRequiredViewAsType(source, R.id.scroll_hide, "field 'scrollHide'", ScrollView.class);
    target.tvPhoneNumHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_phone_num_hint, "field 'tvPhoneNumHint'", TextView.class);
    target.etPhoneNumRegisPas = (EditText) Utils.findRequiredViewAsType(source, R.id.et_phoneNum_regis_pas, "field 'etPhoneNumRegisPas'", EditText.class);
    target.tvPasErrorHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_pas_error_hint, "field 'tvPasErrorHint'", TextView.class);
    target.etPhoneNumRegisPasAgain = (EditText) Utils.findRequiredViewAsType(source, R.id.et_phoneNum_regis_pas_again, "field 'etPhoneNumRegisPasAgain'", EditText.class);
    target.tvAgainPasErrorHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_again_pas_error_hint, "field 'tvAgainPasErrorHint'", TextView.class);
    // The description names both the field and the click method, so an error for a missing button
    // names everything that depends on it.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'onViewClicked'");
    target.btnSignUp = (Button) Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    viewSignUp = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick, so one quick double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneRegisterSecondActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollHide = null;
    target.tvPhoneNumHint = null;
    target.etPhoneNumRegisPas = null;
    target.tvPasErrorHint = null;
    target.etPhoneNumRegisPasAgain = null;
    target.tvAgainPasErrorHint = null;
    target.btnSignUp = null;

    // Removing the listener also drops the anonymous listener's reference to the activity, which
    // it captured through the final target parameter.
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
  }
}
