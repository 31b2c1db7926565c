/*
 * Looks up the views of one device card under a given root and stores them in the fields of
 * DeviceItemFragment.ViewHolder, then clears those fields again on unbind. The constructor must
 * run first and fills 54 fields. unbind may be called only once, after which the holder keeps no
 * references to its views. Every lookup is required, so the inflated layout has to contain each id
 * with a view of the matching class.
 */
package com.brivaro.doorbell.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.CircularProgressBar;
import com.brivaro.doorbell.ui.widget.CustomHaloView;

public class DeviceItemFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it becomes null there and also serves as the flag that the bindings
   * were already cleared.
   */
  private DeviceItemFragment.ViewHolder target;

  /**
   * The annotation marks the constructor for the main thread, where the view tree is read.
   */
  @UiThread
  public DeviceItemFragment$ViewHolder_ViewBinding(DeviceItemFragment.ViewHolder target,
      View source) {
    this.target = target;

    // Each call finds the id under source and casts the result to the given class. The quoted text
    // names the field in the IllegalStateException thrown when the view is missing or of another
    // class, so one absent id stops the whole binding.
    target.ivDeviceImage = Utils.findRequiredViewAsType(source, R.id.iv_deviceImage, "field 'ivDeviceImage'", ImageView.class);
    target.ivChargingBackground = Utils.findRequiredViewAsType(source, R.id.iv_chargingBackground, "field 'ivChargingBackground'", ImageView.class);
    // relay_distance is also a click target in DeviceItemFragment_ViewBinding; this holder only
    // stores the view and sets no listener on it.
    target.relayDistance = Utils.findRequiredViewAsType(source, R.id.relay_distance, "field 'relayDistance'", RelativeLayout.class);
    target.relayMonitorFather = Utils.findRequiredViewAsType(source, R.id.relay_monitorFather, "field 'relayMonitorFather'", RelativeLayout.class);
    target.ivBatteryIcon = Utils.findRequiredViewAsType(source, R.id.iv_batteryIcon, "field 'ivBatteryIcon'", ImageView.class);
    target.tvBatteryDefValue = Utils.findRequiredViewAsType(source, R.id.tv_battery_def_value, "field 'tvBatteryDefValue'", TextView.class);
    target.linearDeviceElectricity = Utils.findRequiredViewAsType(source, R.id.linear_deviceElectricity, "field 'linearDeviceElectricity'", LinearLayout.class);
    target.linearElePirParent = Utils.findRequiredViewAsType(source, R.id.linear_ele_pir_parent, "field 'linearElePirParent'", LinearLayout.class);
    target.linearE1proWifiEleSwParent = Utils.findRequiredViewAsType(source, R.id.linear_e1pro_wifi_ele_sw_parent, "field 'linearE1proWifiEleSwParent'", LinearLayout.class);
    target.tvProtectTag = Utils.findRequiredViewAsType(source, R.id.tv_protect_tag, "field 'tvProtectTag'", TextView.class);
    target.llLockEleParent = Utils.findRequiredViewAsType(source, R.id.ll_lock_ele_parent, "field 'llLockEleParent'", LinearLayout.class);
    // In this constructor the id prefix follows the class: ImageView for iv_ ids, TextView for tv_
    // ids, LinearLayout for ll_, linear_ and layout_ ids, and RelativeLayout for rl_ and relay
    // ids.
    target.ivLockEleStatus = Utils.findRequiredViewAsType(source, R.id.iv_lock_ele_status, "field 'ivLockEleStatus'", ImageView.class);
    target.tvLockEleValue = Utils.findRequiredViewAsType(source, R.id.tv_lock_ele_value, "field 'tvLockEleValue'", TextView.class);
    target.linearE1proStatus = Utils.findRequiredViewAsType(source, R.id.linear_e1pro_status, "field 'linearE1proStatus'", LinearLayout.class);
    target.linearWifiEleStatus = Utils.findRequiredViewAsType(source, R.id.linear_wifi_ele_status, "field 'linearWifiEleStatus'", LinearLayout.class);
    target.tvWifiModel = Utils.findRequiredViewAsType(source, R.id.tv_wifi_model, "field 'tvWifiModel'", TextView.class);
    target.ivEleStatus = Utils.findRequiredViewAsType(source, R.id.iv_ele_status, "field 'ivEleStatus'", ImageView.class);
    target.tvBatteryValue = Utils.findRequiredViewAsType(source, R.id.tv_battery_value, "field 'tvBatteryValue'", TextView.class);
    target.tvDoorLock = Utils.findRequiredViewAsType(source, R.id.tv_door_lock, "field 'tvDoorLock'", TextView.class);
    // Bound with findRequiredView and no class, so viewLine is only guaranteed to be some View,
    // not a particular subclass.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvMainSpringBoltLocked = Utils.findRequiredViewAsType(source, R.id.tv_main_spring_bolt_locked, "field 'tvMainSpringBoltLocked'", TextView.class);
    target.tvBackLockLocked = Utils.findRequiredViewAsType(source, R.id.tv_back_lock_locked, "field 'tvBackLockLocked'", TextView.class);
    target.tvPirStateE6 = Utils.findRequiredViewAsType(source, R.id.tv_pir_state_e6, "field 'tvPirStateE6'", TextView.class);
    target.tvPirState = Utils.findRequiredViewAsType(source, R.id.tv_pirState, "field 'tvPirState'", TextView.class);
    // layout_smartLock and layout_shareDev, stored here, are two more ids that the fragment
    // binding also wires to onViewClicked.
    target.ivSmartLock = Utils.findRequiredViewAsType(source, R.id.iv_smartLock, "field 'ivSmartLock'", ImageView.class);
    target.layoutSmartLock = Utils.findRequiredViewAsType(source, R.id.layout_smartLock, "field 'layoutSmartLock'", LinearLayout.class);
    target.ivShareDev = Utils.findRequiredViewAsType(source, R.id.iv_shareDev, "field 'ivShareDev'", ImageView.class);
    target.layoutShareDev = Utils.findRequiredViewAsType(source, R.id.layout_shareDev, "field 'layoutShareDev'", LinearLayout.class);
    // circular_progressBar must inflate as the app's CircularProgressBar class, and haloView below
    // must inflate as CustomHaloView; a plain platform view under either id fails the cast.
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_progressBar, "field 'circularProgressBar'", CircularProgressBar.class);
    target.ivStyleCircle = Utils.findRequiredViewAsType(source, R.id.iv_style_circle, "field 'ivStyleCircle'", ImageView.class);
    target.smartDevGridView = Utils.findRequiredViewAsType(source, R.id.smart_dev_grid_view, "field 'smartDevGridView'", GridView.class);
    target.rlDevContentParent = Utils.findRequiredViewAsType(source, R.id.rl_dev_content_parent, "field 'rlDevContentParent'", RelativeLayout.class);
    target.haloView = Utils.findRequiredViewAsType(source, R.id.haloView, "field 'haloView'", CustomHaloView.class);
    target.rlTopParent = Utils.findRequiredViewAsType(source, R.id.rl_top_parent, "field 'rlTopParent'", RelativeLayout.class);
    target.realySmartDevParent = Utils.findRequiredViewAsType(source, R.id.realy_smart_dev_parent, "field 'realySmartDevParent'", RelativeLayout.class);
    target.layoutLockDisShare = Utils.findRequiredViewAsType(source, R.id.layout_lockDisShare, "field 'layoutLockDisShare'", LinearLayout.class);
    target.linearMonitorGrandpa = Utils.findRequiredViewAsType(source, R.id.linear_monitorGrandpa, "field 'linearMonitorGrandpa'", LinearLayout.class);
    target.llLeadParent = Utils.findRequiredViewAsType(source, R.id.ll_lead_parent, "field 'llLeadParent'", LinearLayout.class);
    // rl_video_call is a click target in the fragment binding, while its parent
    // rl_video_call_parent is only stored.
    target.rlVideoCallParent = Utils.findRequiredViewAsType(source, R.id.rl_video_call_parent, "field 'rlVideoCallParent'", RelativeLayout.class);
    target.rlVideoCall = Utils.findRequiredViewAsType(source, R.id.rl_video_call, "field 'rlVideoCall'", RelativeLayout.class);
    target.ivDevMainLeft = Utils.findRequiredViewAsType(source, R.id.iv_dev_main_left, "field 'ivDevMainLeft'", ImageView.class);
    target.tvOffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'tvOffline'", TextView.class);
    target.ivDevMainLeftCharging = Utils.findRequiredViewAsType(source, R.id.iv_dev_main_left_charging, "field 'ivDevMainLeftCharging'", ImageView.class);
    target.tvDoorStatus = Utils.findRequiredViewAsType(source, R.id.tv_door_status, "field 'tvDoorStatus'", TextView.class);
    // These two status text views, like tv_main_spring_bolt_locked and tv_back_lock_locked above,
    // also receive onViewClicked in the fragment binding.
    target.tvMainSpringBoltLockedStatus = Utils.findRequiredViewAsType(source, R.id.tv_main_spring_bolt_locked_status, "field 'tvMainSpringBoltLockedStatus'", TextView.class);
    target.tvBackLockLockedStatus = Utils.findRequiredViewAsType(source, R.id.tv_back_lock_locked_status, "field 'tvBackLockLockedStatus'", TextView.class);
    target.tvDevEleHint = Utils.findRequiredViewAsType(source, R.id.tv_dev_ele_hint, "field 'tvDevEleHint'", TextView.class);
    target.llDevEleParent = Utils.findRequiredViewAsType(source, R.id.ll_dev_ele_parent, "field 'llDevEleParent'", LinearLayout.class);
    target.ivDevEleStatus = Utils.findRequiredViewAsType(source, R.id.iv_dev_ele_status, "field 'ivDevEleStatus'", ImageView.class);
    target.tvDevEleValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_ele_value, "field 'tvDevEleValue'", TextView.class);
    target.llLkEleParent = Utils.findRequiredViewAsType(source, R.id.ll_lk_ele_parent, "field 'llLkEleParent'", LinearLayout.class);
    target.ivLkEleStatus = Utils.findRequiredViewAsType(source, R.id.iv_lk_ele_status, "field 'ivLkEleStatus'", ImageView.class);
    target.tvLkEleValue = Utils.findRequiredViewAsType(source, R.id.tv_lk_ele_value, "field 'tvLkEleValue'", TextView.class);
    // This is the last lookup. A field added to the holder needs a line here and a matching null
    // assignment in unbind, or it stays null or keeps its view after unbind.
    target.tvPirStateE = Utils.findRequiredViewAsType(source, R.id.tv_pir_state_e, "field 'tvPirStateE'", TextView.class);
  }

  /**
   * Calling unbind twice throws, since the first call already nulled target.
   */
  @Override
  public void unbind() {
    // Copied to a local so the binding field can be cleared at once while the local still reaches
    // the holder's fields below.
    DeviceItemFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the card's views, so a holder kept
    // after unbind does not keep the old view tree reachable. The order mirrors the constructor,
    // which makes a missed field easy to spot.
    target.ivDeviceImage = null;
    target.ivChargingBackground = null;
    target.relayDistance = null;
    target.relayMonitorFather = null;
    target.ivBatteryIcon = null;
    target.tvBatteryDefValue = null;
    target.linearDeviceElectricity = null;
    target.linearElePirParent = null;
    target.linearE1proWifiEleSwParent = null;
    target.tvProtectTag = null;
    target.llLockEleParent = null;
    target.ivLockEleStatus = null;
    target.tvLockEleValue = null;
    target.linearE1proStatus = null;
    target.linearWifiEleStatus = null;
    target.tvWifiModel = null;
    target.ivEleStatus = null;
    target.tvBatteryValue = null;
    target.tvDoorLock = null;
    target.viewLine = null;
    target.tvMainSpringBoltLocked = null;
    target.tvBackLockLocked = null;
    target.tvPirStateE6 = null;
    target.tvPirState = null;
    target.ivSmartLock = null;
    target.layoutSmartLock = null;
    target.ivShareDev = null;
    target.layoutShareDev = null;
    // The custom views circularProgressBar and haloView are released the same way; nothing here
    // stops or detaches them first.
    target.circularProgressBar = null;
    target.ivStyleCircle = null;
    target.smartDevGridView = null;
    target.rlDevContentParent = null;
    target.haloView = null;
    target.rlTopParent = null;
    target.realySmartDevParent = null;
    target.layoutLockDisShare = null;
    target.linearMonitorGrandpa = null;
    target.llLeadParent = null;
    target.rlVideoCallParent = null;
    target.rlVideoCall = null;
    target.ivDevMainLeft = null;
    target.tvOffline = null;
    target.ivDevMainLeftCharging = null;
    target.tvDoorStatus = null;
    target.tvMainSpringBoltLockedStatus = null;
    target.tvBackLockLockedStatus = null;
    target.tvDevEleHint = null;
    target.llDevEleParent = null;
    target.ivDevEleStatus = null;
    target.tvDevEleValue = null;
    target.llLkEleParent = null;
    target.ivLkEleStatus = null;
    target.tvLkEleValue = null;
    // This is the last of 54 assignments, one for each lookup in the constructor.
    target.tvPirStateE = null;
  }
}
