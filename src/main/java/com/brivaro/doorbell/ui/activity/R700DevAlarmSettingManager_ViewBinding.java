/*
 * Wires the views of the alarm settings screen into R700DevAlarmSettingManager through
 * ButterKnife. The constructor looks up each view by resource id in the given root view and stores
 * it in a field of the target. It also hooks eleven clickable rows to the target's onViewClicked
 * or Jump handler. unbind reverses this by nulling every target field, removing each click
 * listener and dropping this object's own view references. The constructor runs on the UI thread
 * once the layout exists, and unbind may be called only once afterward, since a second call
 * throws.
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
 * Holds the binding state for one target; the target reference also serves as the still-bound flag
 * that unbind checks.
 */
public class R700DevAlarmSettingManager_ViewBinding implements Unbinder {
  private R700DevAlarmSettingManager target;

  /**
   * Each clickable view is kept here as well as in the target, so unbind can still detach its
   * listener after the target's field has been nulled.
   */
  private View viewSmartMonitorSwitch;

  private View viewLinearAlarmVolume;

  private View viewLinearStayToneVolume;

  private View viewLinearPirTime;

  private View viewLinearSensitivity;

  private View viewLinearPirMode;

  private View viewLinearPirRingtone;

  private View viewLinearSetLightLayout;

  private View viewLinearPirModeT1;

  private View viewSetT1LightSwitch;

  private View viewLinearStayTime;

  /**
   * Lookups run in a fixed sequence, so the first missing id or wrong view type throws and leaves
   * the target partly bound, with earlier fields set and later ones still null.
   */
  @UiThread
  public R700DevAlarmSettingManager_ViewBinding(final R700DevAlarmSettingManager target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines lookup and cast; the quoted description only feeds the
    // exception message naming the field when the id is absent or the view has another type.
    target.cbAlarm = Utils.findRequiredViewAsType(source, R.id.cb_alarm, "field 'cbAlarm'", CheckBox.class);
    // Clickable rows take two steps: the raw View is held in the local variable so the same
    // instance can be cast into the target field, saved in this object and given a listener.
    view = Utils.findRequiredView(source, R.id.smart_monitor_switch, "field 'smartMonitorSwitch' and method 'onViewClicked'");
    target.smartMonitorSwitch = Utils.castView(view, R.id.smart_monitor_switch, "field 'smartMonitorSwitch'", LinearLayout.class);
    viewSmartMonitorSwitch = view;
    // DebouncingOnClickListener drops a click that arrives while its shared enabled flag is off,
    // and it turns the flag back on by posting to the main thread, so a fast double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Three rows route to onViewClicked: this one, the light layout and the T1 light switch.
        // The clicked view is passed so the shared handler can tell which row fired.
        target.onViewClicked(v);
      }
    });
    target.linearAlarmDisabled = Utils.findRequiredViewAsType(source, R.id.linear_alarmDisabled, "field 'linearAlarmDisabled'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_alarm_volume, "field 'linearAlarmVolume' and method 'Jump'");
    target.linearAlarmVolume = Utils.castView(view, R.id.linear_alarm_volume, "field 'linearAlarmVolume'", LinearLayout.class);
    viewLinearAlarmVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The other eight clickable rows, from alarm volume through stay time, share Jump, which
        // likewise receives the clicked view to distinguish them.
        target.Jump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_stay_tone_volume, "field 'linearStayToneVolume' and method 'Jump'");
    target.linearStayToneVolume = Utils.castView(view, R.id.linear_stay_tone_volume, "field 'linearStayToneVolume'", LinearLayout.class);
    viewLinearStayToneVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Jump(v);
      }
    });
    // Text views interleaved between the rows are bound without listeners; their position in the
    // sequence only matters for which lookups have succeeded if a later one throws.
    target.tvPirTime = Utils.findRequiredViewAsType(source, R.id.tv_pirTime, "field 'tvPirTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_pirTime, "field 'linearPirTime' and method 'Jump'");
    target.linearPirTime = Utils.castView(view, R.id.linear_pirTime, "field 'linearPirTime'", LinearLayout.class);
    viewLinearPirTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Jump(v);
      }
    });
    target.tvSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tvSensitivity'", TextView.class);
    target.tvAlarmVolume = Utils.findRequiredViewAsType(source, R.id.tv_alarm_volume, "field 'tvAlarmVolume'", TextView.class);
    target.tvStayToneVolume = Utils.findRequiredViewAsType(source, R.id.tv_stay_tone_volume, "field 'tvStayToneVolume'", TextView.class);
    target.tvStayWarningVolHint = Utils.findRequiredViewAsType(source, R.id.tv_stay_warning_vol_hint, "field 'tvStayWarningVolHint'", TextView.class);
    target.pirStatus = Utils.findRequiredViewAsType(source, R.id.pir_status, "field 'pirStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_sensitivity, "field 'linearSensitivity' and method 'Jump'");
    target.linearSensitivity = Utils.castView(view, R.id.linear_sensitivity, "field 'linearSensitivity'", LinearLayout.class);
    viewLinearSensitivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Jump(v);
      }
    });
    target.tvPirMode = Utils.findRequiredViewAsType(source, R.id.tv_pirMode, "field 'tvPirMode'", TextView.class);
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_light_status, "field 'tvLightStatus'", TextView.class);
    target.menuHint = Utils.findRequiredViewAsType(source, R.id.menu_hint, "field 'menuHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_pir_mode, "field 'linearPirMode' and method 'Jump'");
    target.linearPirMode = Utils.castView(view, R.id.linear_pir_mode, "field 'linearPirMode'", LinearLayout.class);
    viewLinearPirMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Jump(v);
      }
    });
    target.tvPirRingtone = Utils.findRequiredViewAsType(source, R.id.tv_pirRingtone, "field 'tvPirRingtone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_pirRingtone, "field 'linearPirRingtone' and method 'Jump'");
    target.linearPirRingtone = Utils.castView(view, R.id.linear_pirRingtone, "field 'linearPirRingtone'", LinearLayout.class);
    viewLinearPirRingtone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Jump(v);
      }
    });
    // lineViewPirRing is bound as a plain View with no cast, so any view type at this id is
    // accepted.
    target.lineViewPirRing = Utils.findRequiredView(source, R.id.line_view_pir_ring, "field 'lineViewPirRing'");
    view = Utils.findRequiredView(source, R.id.linear_set_light_layout, "field 'linearSetLightLayout' and method 'onViewClicked'");
    target.linearSetLightLayout = Utils.castView(view, R.id.linear_set_light_layout, "field 'linearSetLightLayout'", LinearLayout.class);
    viewLinearSetLightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.devOfflineState = Utils.findRequiredViewAsType(source, R.id.dev_offlineState, "field 'devOfflineState'", ImageView.class);
    target.relayAlarmDackgrount = Utils.findRequiredViewAsType(source, R.id.relay_alarmDackgrount, "field 'relayAlarmDackgrount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_pir_mode_t1, "field 'linearPirModeT1' and method 'Jump'");
    target.linearPirModeT1 = Utils.castView(view, R.id.linear_pir_mode_t1, "field 'linearPirModeT1'", LinearLayout.class);
    viewLinearPirModeT1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Jump(v);
      }
    });
    target.tvPirModeValue = Utils.findRequiredViewAsType(source, R.id.tv_pir_mode_value, "field 'tvPirModeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_set_T1_light_switch, "field 'llSetT1LightSwitch' and method 'onViewClicked'");
    target.llSetT1LightSwitch = Utils.castView(view, R.id.ll_set_T1_light_switch, "field 'llSetT1LightSwitch'", LinearLayout.class);
    // The view is saved under viewSetT1LightSwitch while the target field is llSetT1LightSwitch;
    // unbind clears both names separately.
    viewSetT1LightSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvT1LightStatus = Utils.findRequiredViewAsType(source, R.id.tv_t1_light_status, "field 'tvT1LightStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_stay_time, "field 'linearStayTime' and method 'Jump'");
    target.linearStayTime = Utils.castView(view, R.id.linear_stay_time, "field 'linearStayTime'", LinearLayout.class);
    viewLinearStayTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Jump(v);
      }
    });
    // The last lookups are display-only views with no listener; the constructor sets no initial
    // content on them, so their state comes from the layout until the target updates them.
    target.llBottomItemParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom_item_parent, "field 'llBottomItemParent'", LinearLayout.class);
    target.tvStayTime = Utils.findRequiredViewAsType(source, R.id.tv_stay_time, "field 'tvStayTime'", TextView.class);
    target.tvStayWarningTone = Utils.findRequiredViewAsType(source, R.id.tv_stay_warning_tone, "field 'tvStayWarningTone'", TextView.class);
  }

  @Override
  public void unbind() {
    R700DevAlarmSettingManager target = this.target;
    // A null target marks an earlier unbind; repeating the call fails fast instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before the rest means a later call throws even if one of the following
    // steps fails with an exception.
    this.target = null;

    // Every field the constructor set is nulled here, 31 in all, so the target no longer holds any
    // part of the view tree after unbind.
    target.cbAlarm = null;
    target.smartMonitorSwitch = null;
    target.linearAlarmDisabled = null;
    target.linearAlarmVolume = null;
    target.linearStayToneVolume = null;
    target.tvPirTime = null;
    target.linearPirTime = null;
    target.tvSensitivity = null;
    target.tvAlarmVolume = null;
    target.tvStayToneVolume = null;
    target.tvStayWarningVolHint = null;
    target.pirStatus = null;
    target.linearSensitivity = null;
    target.tvPirMode = null;
    target.tvLightStatus = null;
    target.menuHint = null;
    target.linearPirMode = null;
    target.tvPirRingtone = null;
    target.linearPirRingtone = null;
    target.lineViewPirRing = null;
    target.linearSetLightLayout = null;
    target.devOfflineState = null;
    target.relayAlarmDackgrount = null;
    target.linearPirModeT1 = null;
    target.tvPirModeValue = null;
    target.llSetT1LightSwitch = null;
    target.tvT1LightStatus = null;
    target.linearStayTime = null;
    target.llBottomItemParent = null;
    target.tvStayTime = null;
    target.tvStayWarningTone = null;

    // Removing each listener cuts the link from the view to the anonymous listener, which captures
    // the target; otherwise a view that outlives the screen would keep the target reachable.
    viewSmartMonitorSwitch.setOnClickListener(null);
    viewSmartMonitorSwitch = null;
    viewLinearAlarmVolume.setOnClickListener(null);
    viewLinearAlarmVolume = null;
    viewLinearStayToneVolume.setOnClickListener(null);
    viewLinearStayToneVolume = null;
    viewLinearPirTime.setOnClickListener(null);
    viewLinearPirTime = null;
    viewLinearSensitivity.setOnClickListener(null);
    viewLinearSensitivity = null;
    viewLinearPirMode.setOnClickListener(null);
    viewLinearPirMode = null;
    viewLinearPirRingtone.setOnClickListener(null);
    viewLinearPirRingtone = null;
    viewLinearSetLightLayout.setOnClickListener(null);
    viewLinearSetLightLayout = null;
    viewLinearPirModeT1.setOnClickListener(null);
    viewLinearPirModeT1 = null;
    viewSetT1LightSwitch.setOnClickListener(null);
    viewSetT1LightSwitch = null;
    viewLinearStayTime.setOnClickListener(null);
    viewLinearStayTime = null;
  }
}
