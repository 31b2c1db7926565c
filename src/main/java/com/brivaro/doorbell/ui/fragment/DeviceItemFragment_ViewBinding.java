/*
 * Wires clicks on eight views of the fragment's layout to the fragment's single onViewClicked
 * handler and removes them again on unbind. The constructor finds each view under source, keeps it
 * in a field and installs a listener that forwards the clicked view. unbind needs those fields to
 * detach the listeners and may run only once.
 */
package com.brivaro.doorbell.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class DeviceItemFragment_ViewBinding implements Unbinder {
  private DeviceItemFragment target;

  /**
   * Each of these fields exists only so unbind can reach the view again to detach its listener.
   */
  private View relayDistanceView;

  private View rlVideoCallView;

  private View smartLockLayoutView;

  private View shareDevLayoutView;

  private View mainSpringBoltStatusView;

  private View backLockStatusView;

  private View mainSpringBoltView;

  private View backLockView;

  @UiThread
  public DeviceItemFragment_ViewBinding(final DeviceItemFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with the quoted text naming onViewClicked as the method that needed the
    // view.
    view = Utils.findRequiredView(source, R.id.relay_distance, "method 'onViewClicked'");
    relayDistanceView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    // Each anonymous listener also captures target, so the fragment stays reachable from the view
    // while the listener is set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight views call the same method with the clicked view, so onViewClicked has to tell
        // them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_call, "method 'onViewClicked'");
    rlVideoCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_smartLock, "method 'onViewClicked'");
    smartLockLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shareDev, "method 'onViewClicked'");
    shareDevLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_spring_bolt_locked_status, "method 'onViewClicked'");
    mainSpringBoltStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_lock_locked_status, "method 'onViewClicked'");
    backLockStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_spring_bolt_locked, "method 'onViewClicked'");
    mainSpringBoltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_lock_locked, "method 'onViewClicked'");
    backLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener removes the captured fragment reference from the view, and nulling the
    // field then drops this binding's hold on the view.
    relayDistanceView.setOnClickListener(null);
    relayDistanceView = null;
    rlVideoCallView.setOnClickListener(null);
    rlVideoCallView = null;
    smartLockLayoutView.setOnClickListener(null);
    smartLockLayoutView = null;
    shareDevLayoutView.setOnClickListener(null);
    shareDevLayoutView = null;
    mainSpringBoltStatusView.setOnClickListener(null);
    mainSpringBoltStatusView = null;
    backLockStatusView.setOnClickListener(null);
    backLockStatusView = null;
    mainSpringBoltView.setOnClickListener(null);
    mainSpringBoltView = null;
    backLockView.setOnClickListener(null);
    backLockView = null;
  }
}
