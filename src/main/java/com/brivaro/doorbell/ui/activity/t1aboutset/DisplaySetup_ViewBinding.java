package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import j.b_2;
import j.c;

/**
 * Binds the DisplaySetup views and sends each parent row's click to onViewClicked; the click views
 * are kept so unbind can detach their listeners.
 */
public class DisplaySetup_ViewBinding implements Unbinder {
  private DisplaySetup target;

  private View picResolutionClickView;
  private View screenTimeoutClickView;
  private View luminanceClickView;
  private View nightClickView;

  private View backlightClickView;

  @UiThread
  public DisplaySetup_ViewBinding(DisplaySetup target, View source) {
    this.target = target;

    target.tvPicResolutionRatio = c.c(source, R.id.tv_pic_resolution_ratio, "field 'tvPicResolutionRatio'", TextView.class);
    // Each row view is looked up once and used both as the bound field and as the click target.
    View picResolutionClickView = c.b(source, R.id.linear_pic_resolution_parent, "field 'linearPicResolutionParent' and method 'onViewClicked'");
    target.linearPicResolutionParent = c.a(picResolutionClickView, R.id.linear_pic_resolution_parent, "field 'linearPicResolutionParent'", LinearLayout.class);
    this.picResolutionClickView = picResolutionClickView;
    picResolutionClickView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScreenTimeoutTime = c.c(source, R.id.tv_screen_timeout_time, "field 'tvScreenTimeoutTime'", TextView.class);
    View linearScreenTimeoutParentClickView = c.b(source, R.id.linear_screen_timeout_parent, "field 'linearScreenTimeoutParent' and method 'onViewClicked'");
    target.linearScreenTimeoutParent = c.a(linearScreenTimeoutParentClickView, R.id.linear_screen_timeout_parent, "field 'linearScreenTimeoutParent'", LinearLayout.class);
    this.screenTimeoutClickView = linearScreenTimeoutParentClickView;
    linearScreenTimeoutParentClickView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    View luminanceClickView = c.b(source, R.id.linear_screen_luminance_parent, "field 'linearScreenLuminanceParent' and method 'onViewClicked'");
    target.linearScreenLuminanceParent = c.a(luminanceClickView, R.id.linear_screen_luminance_parent, "field 'linearScreenLuminanceParent'", LinearLayout.class);
    this.luminanceClickView = luminanceClickView;
    luminanceClickView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNightMode = c.c(source, R.id.tv_night_mode, "field 'tvNightMode'", TextView.class);
    View nightClickView = c.b(source, R.id.ll_night_parent, "field 'llNightParent' and method 'onViewClicked'");
    target.llNightParent = c.a(nightClickView, R.id.ll_night_parent, "field 'llNightParent'", LinearLayout.class);
    this.nightClickView = nightClickView;
    nightClickView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBacklightMode = c.c(source, R.id.tv_backlight_mode, "field 'tvBacklightMode'", TextView.class);
    View llBacklightImproveParentClickView = c.b(source, R.id.ll_backlight_improve_parent, "field 'llBacklightImproveParent' and method 'onViewClicked'");
    target.llBacklightImproveParent = c.a(llBacklightImproveParentClickView, R.id.ll_backlight_improve_parent, "field 'llBacklightImproveParent'", LinearLayout.class);
    this.backlightClickView = llBacklightImproveParentClickView;
    llBacklightImproveParentClickView.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DisplaySetup target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so any later call fails at the null check instead of running against
    // released views.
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

    // Detaching listeners stops a click that arrives after unbind from reaching the released
    // activity.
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
