/*
 * Butter Knife binding for Vl0SetSafePwdActivity. The constructor finds each annotated view by id
 * in source, assigns it to the matching field of the activity, and routes the clickable views to
 * onViewClicked. The clickable views are also kept in private fields so that unbind can detach
 * their listeners. unbind clears the activity's fields and can succeed only once per binding.
 */
package com.brivaro.doorbell.ui.activity.vl0;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.PwdEditText;

public class Vl0SetSafePwdActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as already released.
   */
  private Vl0SetSafePwdActivity target;

  /**
   * Clickable views are held only so that unbind can remove their listeners; the activity fields
   * alone would miss the two views that have no field.
   */
  private View viewPasswordYz;

  private View viewFingerYz;

  private View viewSee;

  private View viewSafePwdYz;

  private View viewForgetSafePwd;

  private View viewSafePwdChange;

  private View viewOutside;

  @UiThread
  public Vl0SetSafePwdActivity_ViewBinding(final Vl0SetSafePwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    target.tvMainLeftTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    target.imgSafePwdSwitch = Utils.findRequiredViewAsType(source, R.id.img_safe_pwd_switch, "field 'imgSafePwdSwitch'", ImageView.class);
    target.linSafePwdSet = Utils.findRequiredViewAsType(source, R.id.lin_safe_pwd_set, "field 'linSafePwdSet'", LinearLayout.class);
    target.relYzOldSafePwd = Utils.findRequiredViewAsType(source, R.id.rel_yz_old_safe_pwd, "field 'relYzOldSafePwd'", RelativeLayout.class);
    target.relLoginSafePwd = Utils.findRequiredViewAsType(source, R.id.rel_login_safe_pwd, "field 'relLoginSafePwd'", RelativeLayout.class);
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.pwdEditText, "field 'pwdEditText'", PwdEditText.class);
    target.linParent = Utils.findRequiredViewAsType(source, R.id.lin_parent, "field 'linParent'", LinearLayout.class);
    target.tvStepHint1 = Utils.findRequiredViewAsType(source, R.id.tv_step_hint1, "field 'tvStepHint1'", TextView.class);
    target.tvStepHint2 = Utils.findRequiredViewAsType(source, R.id.tv_step_hint2, "field 'tvStepHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_safe_pwd, "field 'tv_forget_safe_pwd' and method 'onViewClicked'");
    target.tv_forget_safe_pwd = Utils.castView(view, R.id.tv_forget_safe_pwd, "field 'tv_forget_safe_pwd'", TextView.class);
    viewForgetSafePwd = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_see, "field 'imgSee' and method 'onViewClicked'");
    target.imgSee = Utils.castView(view, R.id.img_see, "field 'imgSee'", ImageView.class);
    viewSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text fields are bound without a click listener; their input is read through the activity's
    // text watchers and button handler.
    target.edt_old_pwd = Utils.findRequiredViewAsType(source, R.id.edt_old_pwd, "field 'edt_old_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lin_outside, "field 'linOutSide' and method 'onViewClicked'");
    target.linOutSide = Utils.castView(view, R.id.lin_outside, "field 'linOutSide'", RelativeLayout.class);
    viewOutside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pedPwdPop = Utils.findRequiredViewAsType(source, R.id.ped_pwd_pop, "field 'pedPwdPop'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rel_safe_pwd_change, "field 'relSafePwdChange' and method 'onViewClicked'");
    target.relSafePwdChange = Utils.castView(view, R.id.rel_safe_pwd_change, "field 'relSafePwdChange'", RelativeLayout.class);
    viewSafePwdChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_finger_yz, "field 'relFingerYz' and method 'onViewClicked'");
    target.relFingerYz = Utils.castView(view, R.id.rel_finger_yz, "field 'relFingerYz'", RelativeLayout.class);
    viewFingerYz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgFingerSwitch = Utils.findRequiredViewAsType(source, R.id.img_finger_switch, "field 'imgFingerSwitch'", ImageView.class);
    target.tvBiosmetricHint = Utils.findRequiredViewAsType(source, R.id.tv_biometric_hint, "field 'tvBiosmetricHint'", TextView.class);
    // btn_password_yz and rel_safe_pwd_yz get only a click listener, because the activity has no
    // field for them.
    view = Utils.findRequiredView(source, R.id.btn_password_yz, "method 'onViewClicked'");
    viewPasswordYz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_safe_pwd_yz, "method 'onViewClicked'");
    viewSafePwdYz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Breaks the links between the activity and its views; it must run at most once per binding.
   */
  @Override
  public void unbind() {
    Vl0SetSafePwdActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so that the activity no longer holds its views after unbinding.
    target.tvMainTitleHint = null;
    target.tvMainLeftTopHint = null;
    target.imgSafePwdSwitch = null;
    target.linSafePwdSet = null;
    target.relYzOldSafePwd = null;
    target.relLoginSafePwd = null;
    target.pwdEditText = null;
    target.linParent = null;
    target.tvStepHint1 = null;
    target.tvStepHint2 = null;
    target.tv_forget_safe_pwd = null;
    target.imgSee = null;
    target.edt_old_pwd = null;
    target.linOutSide = null;
    target.pedPwdPop = null;
    target.relSafePwdChange = null;
    target.relFingerYz = null;
    target.imgFingerSwitch = null;
    target.tvBiosmetricHint = null;

    // Each listener is removed before its view reference is dropped, because the listeners capture
    // target and would otherwise keep the activity reachable from the views.
    viewForgetSafePwd.setOnClickListener(null);
    viewForgetSafePwd = null;
    viewSee.setOnClickListener(null);
    viewSee = null;
    viewOutside.setOnClickListener(null);
    viewOutside = null;
    viewSafePwdChange.setOnClickListener(null);
    viewSafePwdChange = null;
    viewFingerYz.setOnClickListener(null);
    viewFingerYz = null;
    viewPasswordYz.setOnClickListener(null);
    viewPasswordYz = null;
    viewSafePwdYz.setOnClickListener(null);
    viewSafePwdYz = null;
  }
}
