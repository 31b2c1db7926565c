/*
 * Connects the views and click handlers declared with ButterKnife annotations on
 * Add433DeviceActivity. The constructor looks up each required view in source, casts it into the
 * activity's field, and attaches listeners that forward to onItemClickListener or onViewClicked.
 * Each clickable view is also kept in a field of this class so unbind can later detach its
 * listener. unbind clears every bound field and can run only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Add433DeviceActivity_ViewBinding implements Unbinder {
  private Add433DeviceActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View itemClickView;
  private View voPrmOkView;
  private View voPrmCancelView;
  private View triDevOkView;
  private View triDevCancelView;
  private View magneticDoorView;

  @UiThread
  public Add433DeviceActivity_ViewBinding(Add433DeviceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_doorDevList, "field 'lvDoorDevList' and method 'onItemClickListener'");
    target.lvDoorDevList = (ListView) Utils.castView(view, R.id.lv_doorDevList, "field 'lvDoorDevList'", ListView.class);
    itemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
        target.onItemClickListener(p1, p2);
      }
    });
    target.tvDoorDevlistempty = Utils.findRequiredViewAsType(source, R.id.tv_doorDevlistempty, "field 'tvDoorDevlistempty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add433_VoPrmOk, "field 'btnAdd433VoPrmOk' and method 'onViewClicked'");
    target.btnAdd433VoPrmOk = (Button) Utils.castView(view, R.id.btn_add433_VoPrmOk, "field 'btnAdd433VoPrmOk'", Button.class);
    voPrmOkView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive in quick
    // succession, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add433_VoPrmCancel, "field 'btnAdd433VoPrmCancel' and method 'onViewClicked'");
    target.btnAdd433VoPrmCancel = (Button) Utils.castView(view, R.id.btn_add433_VoPrmCancel, "field 'btnAdd433VoPrmCancel'", Button.class);
    voPrmCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add433_TriDevOk, "field 'btnAdd433TriDevOk' and method 'onViewClicked'");
    target.btnAdd433TriDevOk = (Button) Utils.castView(view, R.id.btn_add433_TriDevOk, "field 'btnAdd433TriDevOk'", Button.class);
    triDevOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add433_TriDevCancel, "field 'btnAdd433TriDevCancel' and method 'onViewClicked'");
    target.btnAdd433TriDevCancel = (Button) Utils.castView(view, R.id.btn_add433_TriDevCancel, "field 'btnAdd433TriDevCancel'", Button.class);
    triDevCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The magnetic door layout also forwards to onViewClicked, which has no branch for it.
    view = Utils.findRequiredView(source, R.id.linear_add_magnetic_door, "field 'linearAddMagneticDoor' and method 'onViewClicked'");
    target.linearAddMagneticDoor = (LinearLayout) Utils.castView(view, R.id.linear_add_magnetic_door, "field 'linearAddMagneticDoor'", LinearLayout.class);
    magneticDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two overlays are bound as plain View, so no cast is needed.
    target.add433DevVoicePrompts = Utils.findRequiredView(source, R.id.add433dev_voice_prompts, "field 'add433DevVoicePrompts'");
    target.add433DevTriggeringDevice = Utils.findRequiredView(source, R.id.add433dev_triggering_device, "field 'add433DevTriggeringDevice'");
  }

  @Override
  public void unbind() {
    Add433DeviceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the activity fields, so the binding no longer holds the
    // activity.
    this.target = null;

    target.lvDoorDevList = null;
    target.tvDoorDevlistempty = null;
    target.btnAdd433VoPrmOk = null;
    target.btnAdd433VoPrmCancel = null;
    target.btnAdd433TriDevOk = null;
    target.btnAdd433TriDevCancel = null;
    target.linearAddMagneticDoor = null;
    target.add433DevVoicePrompts = null;
    target.add433DevTriggeringDevice = null;

    ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
    itemClickView = null;
    // Detaching the listeners stops the views from referencing the target through the forwarding
    // callbacks.
    voPrmOkView.setOnClickListener(null);
    voPrmOkView = null;
    voPrmCancelView.setOnClickListener(null);
    voPrmCancelView = null;
    triDevOkView.setOnClickListener(null);
    triDevOkView = null;
    triDevCancelView.setOnClickListener(null);
    triDevCancelView = null;
    magneticDoorView.setOnClickListener(null);
    magneticDoorView = null;
  }
}
