/*
 * Wires PrivacyMaskActivity to its layout for ButterKnife. The constructor looks up the four view
 * fields, each of which must exist with the stated type, and attaches debounced click listeners
 * that forward both rows to onViewClicked. unbind reverses this and refuses to run twice.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrivacyMaskActivity_ViewBinding implements Unbinder {
  private PrivacyMaskActivity target;

  /**
   * Both row views are kept so that unbind can detach their listeners.
   */
  private View privacyMaskSwitchView;

  private View privacyMaskSettingView;

  @UiThread
  public PrivacyMaskActivity_ViewBinding(final PrivacyMaskActivity target, View source) {
    this.target = target;

    View view;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change surfaces here rather than as a later null.
    target.navBar = Utils.findRequiredViewAsType(source, R.id.head_layout_parent, "field 'navBar'", Navbar.class);
    target.iv_privacy_mask_switch = Utils.findRequiredViewAsType(source, R.id.iv_privacy_mask_switch, "field 'iv_privacy_mask_switch'", ImageView.class);
    target.iv_privacy_mask = Utils.findRequiredViewAsType(source, R.id.iv_privacy_mask, "field 'iv_privacy_mask'", ImageView.class);
    target.tv_privacy_mask_title = Utils.findRequiredViewAsType(source, R.id.tv_privacy_mask_title, "field 'tv_privacy_mask_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_privacy_mask_switch, "method 'onViewClicked'");
    privacyMaskSwitchView = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself after
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_mask_setting, "method 'onViewClicked'");
    privacyMaskSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyMaskActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.iv_privacy_mask_switch = null;
    target.iv_privacy_mask = null;
    target.tv_privacy_mask_title = null;

    privacyMaskSwitchView.setOnClickListener(null);
    privacyMaskSwitchView = null;
    privacyMaskSettingView.setOnClickListener(null);
    privacyMaskSettingView = null;
  }
}
