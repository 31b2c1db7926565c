/*
 * Connects a ForgetPasPhoneSecondAc instance to its layout. The constructor finds each required
 * view by id, casts it into the activity's field and sends sign-up button clicks to onViewClicked.
 * The activity's TextWatchers and touch listener rely on these fields, so they can be attached
 * only after this constructor has run. unbind clears the fields and the listener and may be called
 * only once.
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPasPhoneSecondAc_ViewBinding implements Unbinder {
  private ForgetPasPhoneSecondAc target;

  /**
   * Kept only so unbind can detach the click listener; the same view is also stored in
   * target.btnSignUp.
   */
  private View btnSignUpView;

  @UiThread
  public ForgetPasPhoneSecondAc_ViewBinding(ForgetPasPhoneSecondAc target, View source) {
    this.target = target;

    target.scrollHide = Utils.findRequiredViewAsType(source, R.id.scroll_hide, "field 'scrollHide'", ScrollView.class);
    target.tvPhoneNumHint = Utils.findRequiredViewAsType(source, R.id.tv_phone_num_hint, "field 'tvPhoneNumHint'", TextView.class);
    target.etPhoneNumRegisPas = Utils.findRequiredViewAsType(source, R.id.et_phoneNum_regis_pas, "field 'etPhoneNumRegisPas'", EditText.class);
    target.tvPasErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_pas_error_hint, "field 'tvPasErrorHint'", TextView.class);
    target.etPhoneNumRegisPasAgain = Utils.findRequiredViewAsType(source, R.id.et_phoneNum_regis_pas_again, "field 'etPhoneNumRegisPasAgain'", EditText.class);
    target.tvAgainPasErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_again_pas_error_hint, "field 'tvAgainPasErrorHint'", TextView.class);
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description names
    // the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'onViewClicked'");
    target.btnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    // The debouncing listener drops repeat taps that come in quick succession, which helps keep
    // one press from starting more than one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasPhoneSecondAc target = this.target;
    // target is nulled just below, so a second call fails here instead of clearing already-null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollHide = null;
    target.tvPhoneNumHint = null;
    target.etPhoneNumRegisPas = null;
    target.tvPasErrorHint = null;
    target.etPhoneNumRegisPasAgain = null;
    target.tvAgainPasErrorHint = null;
    target.btnSignUp = null;

    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}
