/*
 * Binds VoiceServiceActivity's view fields to views in its layout and wires four of them to the
 * activity's onViewClicked, implementing ButterKnife's Unbinder so these links can be cut later.
 * The constructor looks up every view by id and assigns it to the matching field on target, and
 * keeps the clickable ones in this object's own fields. unbind reverses that: it clears target,
 * nulls every activity field and removes the four listeners. The object must be built on the UI
 * thread, and unbind may run only once.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private VoiceServiceActivity target;

  /**
   * The four clickable views are held here only so unbind can detach their listeners.
   */
  private View bottomParentView;

  private View showMorePlanView;

  private View renewView;

  private View bindPhoneView;

  @UiThread
  public VoiceServiceActivity_ViewBinding(final VoiceServiceActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error message.
    target.rvUsageScenarioContent = Utils.findRequiredViewAsType(view, R.id.rv_usage_scenario_content, "field 'rvUsageScenarioContent'", RecyclerView.class);
    target.rvPlanContent = Utils.findRequiredViewAsType(view, R.id.rv_plan_content, "field 'rvPlanContent'", RecyclerView.class);
    target.tvSelectPlanDescribe = Utils.findRequiredViewAsType(view, R.id.tv_select_plan_describe, "field 'tvSelectPlanDescribe'", TextView.class);
    target.tvSellPlanDescribe = Utils.findRequiredViewAsType(view, R.id.tv_sell_plan_describe, "field 'tvSellPlanDescribe'", TextView.class);
    target.tvImmediatelyOpenHint = Utils.findRequiredViewAsType(view, R.id.tv_immediately_open_hint, "field 'tvImmediatelyOpenHint'", TextView.class);
    target.tvExpirationDateHint = Utils.findRequiredViewAsType(view, R.id.tv_expiration_date_hint, "field 'tvExpirationDateHint'", TextView.class);
    // Views that also carry a click handler are fetched untyped first and then cast, so the same
    // View is both assigned to the field and given a listener.
    View view2 = Utils.findRequiredView(view, R.id.ll_service_bottom_parent, "field 'llServiceBottomParent' and method 'onViewClicked'");
    target.llServiceBottomParent = Utils.castView(view2, R.id.ll_service_bottom_parent, "field 'llServiceBottomParent'", LinearLayout.class);
    bottomParentView = view2;
    // DebouncingOnClickListener drops repeat taps that arrive before the main thread re-enables
    // clicks, so a double tap does not call onViewClicked twice.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        // All four clickable views call the same onViewClicked, so the activity has to tell them
        // apart by the view it receives.
        target.onViewClicked(p);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.tv_show_more_plan, "field 'tvShowMorePlan' and method 'onViewClicked'");
    target.tvShowMorePlan = Utils.castView(view3, R.id.tv_show_more_plan, "field 'tvShowMorePlan'", TextView.class);
    showMorePlanView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    target.rlShowMorePlan = Utils.findRequiredViewAsType(view, R.id.rl_show_more_plan, "field 'rlShowMorePlan'", RelativeLayout.class);
    target.includeUsageScenario = Utils.findRequiredViewAsType(view, R.id.include_usage_scenario, "field 'includeUsageScenario'", RelativeLayout.class);
    target.includePlan = Utils.findRequiredViewAsType(view, R.id.include_plan, "field 'includePlan'", RelativeLayout.class);
    target.rlVoiceOtherStatus = Utils.findRequiredViewAsType(view, R.id.rl_voice_other_status, "field 'rlVoiceOtherStatus'", RelativeLayout.class);
    target.tvVoiceStatusHint = Utils.findRequiredViewAsType(view, R.id.tv_voice_status_hint, "field 'tvVoiceStatusHint'", TextView.class);
    View view4 = Utils.findRequiredView(view, R.id.tv_voice_renew, "field 'tvVoiceRenew' and method 'onViewClicked'");
    target.tvVoiceRenew = Utils.castView(view4, R.id.tv_voice_renew, "field 'tvVoiceRenew'", TextView.class);
    renewView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    target.includeVoiceOpenedParent = Utils.findRequiredViewAsType(view, R.id.include_voice_opened_parent, "field 'includeVoiceOpenedParent'", RelativeLayout.class);
    View view5 = Utils.findRequiredView(view, R.id.tv_bind_voice_phone_num, "field 'tvBindVoicePhoneNum' and method 'onViewClicked'");
    target.tvBindVoicePhoneNum = Utils.castView(view5, R.id.tv_bind_voice_phone_num, "field 'tvBindVoicePhoneNum'", TextView.class);
    bindPhoneView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    target.tvVoicePlanDetails = Utils.findRequiredViewAsType(view, R.id.tv_voice_plan_details, "field 'tvVoicePlanDetails'", TextView.class);
    target.tvVoicePhoneHint = Utils.findRequiredViewAsType(view, R.id.tv_voice_phone_hint, "field 'tvVoicePhoneHint'", TextView.class);
    target.rvOpenedVoiceContent = Utils.findRequiredViewAsType(view, R.id.rv_opened_voice_content, "field 'rvOpenedVoiceContent'", RecyclerView.class);
    target.clParent = Utils.findRequiredViewAsType(view, R.id.cl_parent, "field 'clParent'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps target usable below while the field is already null.
    VoiceServiceActivity target = this.target;
    // A second unbind throws here instead of running on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the released views be collected while the activity object lives
    // on.
    target.rvUsageScenarioContent = null;
    target.rvPlanContent = null;
    target.tvSelectPlanDescribe = null;
    target.tvSellPlanDescribe = null;
    target.tvImmediatelyOpenHint = null;
    target.tvExpirationDateHint = null;
    target.llServiceBottomParent = null;
    target.tvShowMorePlan = null;
    target.rlShowMorePlan = null;
    target.includeUsageScenario = null;
    target.includePlan = null;
    target.rlVoiceOtherStatus = null;
    target.tvVoiceStatusHint = null;
    target.tvVoiceRenew = null;
    target.includeVoiceOpenedParent = null;
    target.tvBindVoicePhoneNum = null;
    target.tvVoicePlanDetails = null;
    target.tvVoicePhoneHint = null;
    target.rvOpenedVoiceContent = null;
    target.clParent = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable.
    bottomParentView.setOnClickListener(null);
    bottomParentView = null;
    showMorePlanView.setOnClickListener(null);
    showMorePlanView = null;
    renewView.setOnClickListener(null);
    renewView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
  }
}
