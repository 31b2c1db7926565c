/*
 * Binds the views of an InterceptDialogActivity layout to that activity's fields and sends clicks
 * on ten views to its single onViewClicked(View) method, which has to tell them apart by the view
 * it receives. The constructor finds every view with a required lookup, so a layout missing any of
 * these ids throws while binding, and the message names the field or method involved. Views that
 * only carry a click listener are kept in private fields so that unbind can detach their listeners
 * later. unbind may run only once per binding.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.commons.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InterceptDialogActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; setting it to null there also marks the binding as already
   * cleared.
   */
  private InterceptDialogActivity target;

  /**
   * Each View field below holds a clicked view only so that unbind can remove its listener; this
   * class reads none of them anywhere else.
   */
  private View viewAgain;

  private View viewKnow;

  private View viewKnowClose;

  private View viewAgreeUpdate;

  private View viewNoAgreeUpdate;

  private View viewCancle;

  private View viewGoogleOk;

  private View viewGoogleCancle;

  private View viewPhoto;

  private View viewCamera;

  /**
   * Must run on the UI thread; every id is searched for under source, and each listener captures
   * the final target parameter.
   */
  @UiThread
  public InterceptDialogActivity_ViewBinding(final InterceptDialogActivity target, View source) {
    this.target = target;

    // view is a scratch variable reused for each click-bound lookup in turn.
    View view;
    target.tvWarningHint = Utils.findRequiredViewAsType(source,
        R.id.tv_warning_hint, "field 'tvWarningHint'", TextView.class);
    target.tvGeneralContent = Utils.findRequiredViewAsType(source,
        R.id.tv_general_content, "field 'tvGeneralContent'", TextView.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // same view is needed both as a typed field and as a plain View for the listener; the
    // description names both bindings, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btn_no_agree_update, "field 'btnNoAgreeUpdate' and method 'onViewClicked'");
    target.btnNoAgreeUpdate = Utils.castView(view,
        R.id.btn_no_agree_update, "field 'btnNoAgreeUpdate'", TextView.class);
    viewNoAgreeUpdate = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables clicks
    // after the previous one; that flag is shared by every instance, so a fast double tap across
    // any two of these buttons reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree_update, "field 'btnAgreeUpdate' and method 'onViewClicked'");
    target.btnAgreeUpdate = Utils.castView(view, R.id.btn_agree_update, "field 'btnAgreeUpdate'", TextView.class);
    viewAgreeUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These containers are bound as fields only, with no click handling, so unbind just sets them
    // to null.
    target.linSureBottom = Utils.findRequiredViewAsType(source,
        R.id.lin_sure_bottom, "field 'linSureBottom'", LinearLayout.class);
    target.rlVm0Update = Utils.findRequiredViewAsType(source,
        R.id.rl_vm0_update, "field 'rlVm0Update'", RelativeLayout.class);
    target.rlPermission = Utils.findRequiredViewAsType(source,
        R.id.rl_permission, "field 'rlPermission'", RelativeLayout.class);
    target.rel_add_device = Utils.findRequiredViewAsType(source,
        R.id.rel_add_device, "field 'rel_add_device'", RelativeLayout.class);
    target.relPaper = Utils.findRequiredViewAsType(source,
        R.id.rel_paper, "field 'relPaper'", RelativeLayout.class);
    target.rel_other_user_login = Utils.findRequiredViewAsType(source,
        R.id.rel_other_user_login, "field 'rel_other_user_login'", RelativeLayout.class);
    // From here on, each view is bound only for its click, so there is no target field and the
    // description mentions only the method.
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onViewClicked'");
    viewAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'onViewClicked'");
    viewKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onViewClicked'");
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onViewClicked'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    viewCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_google_cancle, "method 'onViewClicked'");
    viewGoogleCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_google_ok, "method 'onViewClicked'");
    viewGoogleOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_know_close, "method 'onViewClicked'");
    viewKnowClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Checks and clears target before anything else, so a second call throws instead of
   * dereferencing null fields.
   */
  @Override
  public void unbind() {
    InterceptDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWarningHint = null;
    target.tvGeneralContent = null;
    target.btnNoAgreeUpdate = null;
    target.btnAgreeUpdate = null;
    target.linSureBottom = null;
    target.rlVm0Update = null;
    target.rlPermission = null;
    target.rel_add_device = null;
    target.relPaper = null;
    target.rel_other_user_login = null;

    // Removing the listeners drops the anonymous listeners that capture the activity. Each view
    // field is non-null here because the constructor's required lookups throw rather than leave
    // one unset.
    viewNoAgreeUpdate.setOnClickListener(null);
    viewNoAgreeUpdate = null;
    viewAgreeUpdate.setOnClickListener(null);
    viewAgreeUpdate = null;
    viewAgain.setOnClickListener(null);
    viewAgain = null;
    viewKnow.setOnClickListener(null);
    viewKnow = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewCancle.setOnClickListener(null);
    viewCancle = null;
    viewGoogleCancle.setOnClickListener(null);
    viewGoogleCancle = null;
    viewGoogleOk.setOnClickListener(null);
    viewGoogleOk = null;
    viewKnowClose.setOnClickListener(null);
    viewKnowClose = null;
  }
}
