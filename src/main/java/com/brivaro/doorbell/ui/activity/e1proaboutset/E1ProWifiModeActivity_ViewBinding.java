/*
 * Connects E1ProWifiModeActivity to its layout. The constructor assigns the three check images and
 * the three row layouts to the activity's fields. It sends a debounced click on any of the rows to
 * onViewClicked, which tells them apart by view id. unbind clears every field and listener and
 * throws if it is called again.
 */
package com.brivaro.doorbell.ui.activity.e1proaboutset;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * E1 Pro=WIFI模式
 */
public class E1ProWifiModeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there stops a second unbind.
   */
  private E1ProWifiModeActivity target;

  /**
   * The three row views are kept so that unbind can detach their click listeners.
   */
  private View modeOneView;

  private View modeTwoView;

  private View modeThreeView;

  @UiThread
  public E1ProWifiModeActivity_ViewBinding(final E1ProWifiModeActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivConModeOne = Utils.findRequiredViewAsType(source, R.id.iv_con_mode_one, "field 'ivConModeOne'", ImageView.class);
    // findRequiredView fails with this description if the layout has no view with the id; castView
    // then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_connect_mode_one_parent, "field 'rlConnectModeOneParent' and method 'onViewClicked'");
    target.rlConnectModeOneParent = Utils.castView(view, R.id.rl_connect_mode_one_parent, "field 'rlConnectModeOneParent'", RelativeLayout.class);
    modeOneView = view;
    // All three rows share one handler method, and the debouncing listener drops repeated taps
    // that come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivConModeTwo = Utils.findRequiredViewAsType(source, R.id.iv_con_mode_two, "field 'ivConModeTwo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_connect_mode_two_parent, "field 'rlConnectModeTwoParent' and method 'onViewClicked'");
    target.rlConnectModeTwoParent = Utils.castView(view, R.id.rl_connect_mode_two_parent, "field 'rlConnectModeTwoParent'", RelativeLayout.class);
    modeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivConModeThree = Utils.findRequiredViewAsType(source, R.id.iv_con_mode_three, "field 'ivConModeThree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_connect_mode_three_parent, "field 'rlConnectModeThreeParent' and method 'onViewClicked'");
    target.rlConnectModeThreeParent = Utils.castView(view, R.id.rl_connect_mode_three_parent, "field 'rlConnectModeThreeParent'", RelativeLayout.class);
    modeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    E1ProWifiModeActivity target = this.target;
    // A second call fails here instead of dereferencing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConModeOne = null;
    target.rlConnectModeOneParent = null;
    target.ivConModeTwo = null;
    target.rlConnectModeTwoParent = null;
    target.ivConModeThree = null;
    target.rlConnectModeThreeParent = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the activity.
    modeOneView.setOnClickListener(null);
    modeOneView = null;
    modeTwoView.setOnClickListener(null);
    modeTwoView = null;
    modeThreeView.setOnClickListener(null);
    modeThreeView = null;
  }
}
