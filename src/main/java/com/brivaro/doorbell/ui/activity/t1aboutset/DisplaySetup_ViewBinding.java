/*
 * Binds DisplaySetup's view fields to views found under a given root and routes clicks on its five
 * setting rows to DisplaySetup.onViewClicked. The constructor looks up each view, checks its type
 * and stores it in the target field. It also keeps each clickable row in its own field so unbind
 * can detach the listener later. unbind clears the target reference first, so a second call
 * throws, then nulls every bound field and removes the row listeners. Ids here come from the
 * settings module's R class.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DisplaySetup_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the binding was already released.
   */
  private DisplaySetup target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View picResolutionClickView;
  private View screenTimeoutClickView;
  private View luminanceClickView;
  private View nightClickView;

  private View backlightClickView;

  @UiThread
  public DisplaySetup_ViewBinding(DisplaySetup target, View source) {
    this.target = target;

    // Fails with the quoted description if the view is absent or is not a TextView, so a layout
    // lacking any of these ids fails at bind time.
    target.tvPicResolutionRatio = Utils.findRequiredViewAsType(source, R.id.tv_pic_resolution_ratio, "field 'tvPicResolutionRatio'", TextView.class);
    // Looked up once as a plain View for the listener, then cast for the field, so the field and
    // the listener share one view.
    View picResolutionClickView = Utils.findRequiredView(source, R.id.linear_pic_resolution_parent, "field 'linearPicResolutionParent' and method 'onViewClicked'");
    target.linearPicResolutionParent = Utils.castView(picResolutionClickView, R.id.linear_pic_resolution_parent, "field 'linearPicResolutionParent'", LinearLayout.class);
    this.picResolutionClickView = picResolutionClickView;
    // The debouncing listener ignores a repeat click made before the previous click's re-enable
    // has run on the main thread, so a quick double tap starts only one screen.
    picResolutionClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScreenTimeoutTime = Utils.findRequiredViewAsType(source, R.id.tv_screen_timeout_time, "field 'tvScreenTimeoutTime'", TextView.class);
    View linearScreenTimeoutParentClickView = Utils.findRequiredView(source, R.id.linear_screen_timeout_parent, "field 'linearScreenTimeoutParent' and method 'onViewClicked'");
    target.linearScreenTimeoutParent = Utils.castView(linearScreenTimeoutParentClickView, R.id.linear_screen_timeout_parent, "field 'linearScreenTimeoutParent'", LinearLayout.class);
    this.screenTimeoutClickView = linearScreenTimeoutParentClickView;
    linearScreenTimeoutParentClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The luminance row has no text field bound here, only its clickable layout.
    View luminanceClickView = Utils.findRequiredView(source, R.id.linear_screen_luminance_parent, "field 'linearScreenLuminanceParent' and method 'onViewClicked'");
    target.linearScreenLuminanceParent = Utils.castView(luminanceClickView, R.id.linear_screen_luminance_parent, "field 'linearScreenLuminanceParent'", LinearLayout.class);
    this.luminanceClickView = luminanceClickView;
    luminanceClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNightMode = Utils.findRequiredViewAsType(source, R.id.tv_night_mode, "field 'tvNightMode'", TextView.class);
    View nightClickView = Utils.findRequiredView(source, R.id.ll_night_parent, "field 'llNightParent' and method 'onViewClicked'");
    target.llNightParent = Utils.castView(nightClickView, R.id.ll_night_parent, "field 'llNightParent'", LinearLayout.class);
    this.nightClickView = nightClickView;
    nightClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBacklightMode = Utils.findRequiredViewAsType(source, R.id.tv_backlight_mode, "field 'tvBacklightMode'", TextView.class);
    View llBacklightImproveParentClickView = Utils.findRequiredView(source, R.id.ll_backlight_improve_parent, "field 'llBacklightImproveParent' and method 'onViewClicked'");
    target.llBacklightImproveParent = Utils.castView(llBacklightImproveParentClickView, R.id.ll_backlight_improve_parent, "field 'llBacklightImproveParent'", LinearLayout.class);
    this.backlightClickView = llBacklightImproveParentClickView;
    llBacklightImproveParentClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DisplaySetup target = this.target;
    // Rejects a second unbind, which would otherwise write null into an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPicResolutionRatio = null;
    target.linearPicResolutionParent = null;
    target.tvScreenTimeoutTime = null;
    target.linearScreenTimeoutParent = null;
    target.linearScreenLuminanceParent = null;
    target.tvNightMode = null;
    target.llNightParent = null;
    target.tvBacklightMode = null;
    target.llBacklightImproveParent = null;

    // Listeners are removed before the references are dropped so these views stop calling into the
    // released activity.
    picResolutionClickView.setOnClickListener(null);
    picResolutionClickView = null;
    screenTimeoutClickView.setOnClickListener(null);
    screenTimeoutClickView = null;
    luminanceClickView.setOnClickListener(null);
    luminanceClickView = null;
    nightClickView.setOnClickListener(null);
    nightClickView = null;
    backlightClickView.setOnClickListener(null);
    backlightClickView = null;

  }
}
