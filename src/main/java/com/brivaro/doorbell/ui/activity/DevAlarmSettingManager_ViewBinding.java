/*
 * Binds the views of a DevAlarmSettingManager and sends clicks on its nine tappable rows to
 * target.onViewClickedJump. The constructor finds each required view in the source, writes it into
 * the manager's fields, and keeps the nine clickable views in private fields. unbind nulls the
 * manager's fields, removes those click listeners and clears the private copies. It must be built
 * on the UI thread and unbound at most once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the owner can release every view reference with one unbind
 * call.
 */
public class DevAlarmSettingManager_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the marker unbind checks to reject a repeat call.
   */
  private DevAlarmSettingManager target;

  /**
   * This and the eight fields like it below keep the clickable rows reachable after unbind has
   * nulled the manager's own fields, which happens before listeners are removed.
   */
  private View smartMonitorSwitchView;

  private View linearPirTimeView;

  private View linearSensitivityView;

  private View linearPirRingtoneView;

  private View linearStayTimeView;

  private View linearPirModeView;

  private View llD1PirModeView;

  private View linearSetLightLayoutView;

  private View llD1SetLightView;

  /**
   * Each lookup is required and throws if the id is missing or the view has another class. The
   * layout must therefore contain both the generic and the D1 rows for PIR mode and light, since
   * each of these is looked up as required.
   */
  @UiThread
  public DevAlarmSettingManager_ViewBinding(final DevAlarmSettingManager target, View source) {
    this.target = target;

    View view;
    // Bound only as a field; this binding gives the checkbox no listener.
    target.cbAlarm = Utils.findRequiredViewAsType(source, R.id.cb_alarm, "field 'cbAlarm'", CheckBox.class);
    // Every clickable here is a LinearLayout row: the untyped lookup feeds the listener setup, and
    // castView checks the type before the field is set.
    view = Utils.findRequiredView(source, R.id.smart_monitor_switch, "field 'smartMonitorSwitch' and method 'onViewClickedJump'");
    target.smartMonitorSwitch = Utils.castView(view, R.id.smart_monitor_switch, "field 'smartMonitorSwitch'", LinearLayout.class);
    smartMonitorSwitchView = view;
    // The debouncing listener shares one enabled flag across all instances, so a tap on another
    // row before the flag is re-enabled on the main thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine rows call the same onViewClickedJump with only the tapped view, so that method
        // has to tell the rows apart from the view it receives.
        target.onViewClickedJump(p0);
      }
    });
    target.linearAlarmDisabled = Utils.findRequiredViewAsType(source, R.id.linear_alarmDisabled, "field 'linearAlarmDisabled'", LinearLayout.class);
    target.tvPirTime = Utils.findRequiredViewAsType(source, R.id.tv_pirTime, "field 'tvPirTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_pirTime, "field 'linearPirTime' and method 'onViewClickedJump'");
    target.linearPirTime = Utils.castView(view, R.id.linear_pirTime, "field 'linearPirTime'", LinearLayout.class);
    linearPirTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    target.tvSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tvSensitivity'", TextView.class);
    target.pirStatus = Utils.findRequiredViewAsType(source, R.id.pir_status, "field 'pirStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_sensitivity, "field 'linearSensitivity' and method 'onViewClickedJump'");
    target.linearSensitivity = Utils.castView(view, R.id.linear_sensitivity, "field 'linearSensitivity'", LinearLayout.class);
    linearSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    target.tvPirMode = Utils.findRequiredViewAsType(source, R.id.tv_pirMode, "field 'tvPirMode'", TextView.class);
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_light_status, "field 'tvLightStatus'", TextView.class);
    target.menuHint = Utils.findRequiredViewAsType(source, R.id.menu_hint, "field 'menuHint'", TextView.class);
    target.tvPirRingtone = Utils.findRequiredViewAsType(source, R.id.tv_pirRingtone, "field 'tvPirRingtone'", TextView.class);
    // The parent container is bound as a field only; it is not clickable itself, unlike the
    // linearPirMode row inside the same screen.
    target.linearPirModeParent = Utils.findRequiredViewAsType(source, R.id.linear_pir_mode_parent, "field 'linearPirModeParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_pirRingtone, "field 'linearPirRingtone' and method 'onViewClickedJump'");
    target.linearPirRingtone = Utils.castView(view, R.id.linear_pirRingtone, "field 'linearPirRingtone'", LinearLayout.class);
    linearPirRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    target.devOfflineState = Utils.findRequiredViewAsType(source, R.id.dev_offlineState, "field 'devOfflineState'", ImageView.class);
    target.relayAlarmDackgrount = Utils.findRequiredViewAsType(source, R.id.relay_alarmDackgrount, "field 'relayAlarmDackgrount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_stay_time, "field 'linearStayTime' and method 'onViewClickedJump'");
    target.linearStayTime = Utils.castView(view, R.id.linear_stay_time, "field 'linearStayTime'", LinearLayout.class);
    linearStayTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    target.tvStayTime = Utils.findRequiredViewAsType(source, R.id.tv_stay_time, "field 'tvStayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_pirMode, "field 'linearPirMode' and method 'onViewClickedJump'");
    target.linearPirMode = Utils.castView(view, R.id.linear_pirMode, "field 'linearPirMode'", LinearLayout.class);
    linearPirModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    // The D1 PIR-mode row is wired exactly like the generic linearPirMode row, to the same
    // handler; the same holds for the two light rows below.
    view = Utils.findRequiredView(source, R.id.ll_d1_pir_mode, "field 'llD1PirMode' and method 'onViewClickedJump'");
    target.llD1PirMode = Utils.castView(view, R.id.ll_d1_pir_mode, "field 'llD1PirMode'", LinearLayout.class);
    llD1PirModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    target.tvD1PirMode = Utils.findRequiredViewAsType(source, R.id.tv_d1_pir_mode, "field 'tvD1PirMode'", TextView.class);
    target.tvAlarmRing = Utils.findRequiredViewAsType(source, R.id.tv_alarm_ring, "field 'tvAlarmRing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_set_light_layout, "field 'linearSetLightLayout' and method 'onViewClickedJump'");
    target.linearSetLightLayout = Utils.castView(view, R.id.linear_set_light_layout, "field 'linearSetLightLayout'", LinearLayout.class);
    linearSetLightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_d1_set_light, "field 'llD1SetLight' and method 'onViewClickedJump'");
    target.llD1SetLight = Utils.castView(view, R.id.ll_d1_set_light, "field 'llD1SetLight'", LinearLayout.class);
    llD1SetLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedJump(p0);
      }
    });
    target.tvD1LightStatus = Utils.findRequiredViewAsType(source, R.id.tv_d1_light_status, "field 'tvD1LightStatus'", TextView.class);
  }

  /**
   * Reads and clears the stored manager, nulls its view fields, then detaches the nine click
   * listeners and drops the private copies.
   */
  @Override
  public void unbind() {
    DevAlarmSettingManager target = this.target;
    // A second call finds the field already null and throws, so callers may unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Manager code that dereferences these fields after unbind throws a NullPointerException.
    target.cbAlarm = null;
    target.smartMonitorSwitch = null;
    target.linearAlarmDisabled = null;
    target.tvPirTime = null;
    target.linearPirTime = null;
    target.tvSensitivity = null;
    target.pirStatus = null;
    target.linearSensitivity = null;
    target.tvPirMode = null;
    target.tvLightStatus = null;
    target.menuHint = null;
    target.tvPirRingtone = null;
    target.linearPirModeParent = null;
    target.linearPirRingtone = null;
    target.devOfflineState = null;
    target.relayAlarmDackgrount = null;
    target.linearStayTime = null;
    target.tvStayTime = null;
    target.linearPirMode = null;
    target.llD1PirMode = null;
    target.tvD1PirMode = null;
    target.tvAlarmRing = null;
    target.linearSetLightLayout = null;
    target.llD1SetLight = null;
    target.tvD1LightStatus = null;

    // The anonymous listeners capture the final target parameter, so clearing them removes the
    // views' path back to the manager; the private copies are needed here because the manager's
    // fields are already null.
    smartMonitorSwitchView.setOnClickListener(null);
    smartMonitorSwitchView = null;
    linearPirTimeView.setOnClickListener(null);
    linearPirTimeView = null;
    linearSensitivityView.setOnClickListener(null);
    linearSensitivityView = null;
    linearPirRingtoneView.setOnClickListener(null);
    linearPirRingtoneView = null;
    linearStayTimeView.setOnClickListener(null);
    linearStayTimeView = null;
    linearPirModeView.setOnClickListener(null);
    linearPirModeView = null;
    llD1PirModeView.setOnClickListener(null);
    llD1PirModeView = null;
    linearSetLightLayoutView.setOnClickListener(null);
    linearSetLightLayoutView = null;
    llD1SetLightView.setOnClickListener(null);
    // After this line every field of this object is null, so the binding cannot be reused.
    llD1SetLightView = null;
  }
}
