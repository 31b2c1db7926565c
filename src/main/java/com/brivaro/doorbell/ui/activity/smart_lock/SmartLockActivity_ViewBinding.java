/*
 * Connects a SmartLockActivity to its inflated layout. The constructor finds each widget by
 * resource id under the given root view and stores it in the activity's fields. Ten clickable
 * views also get a debouncing click listener that forwards to the activity's single onViewClicked
 * handler. Those ten views are kept in this object's own fields so that unbind can detach their
 * listeners later. unbind may run only once, after the constructor, and clears both the activity's
 * view fields and the listeners.
 */
package com.brivaro.doorbell.ui.activity.smart_lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.PwdEditText;

public class SmartLockActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is also the
   * marker that the bindings were already cleared.
   */
  private SmartLockActivity target;

  /**
   * Each of these fields holds a clickable view only so unbind can remove its listener. The close
   * icon is kept only here and has no field in the activity.
   */
  private View viewUseManager;

  private View viewSmartLockState;

  private View viewMainLeftTopHint;

  private View viewMainRightTopParent;

  private View viewLockMsgParent;

  private View viewTemporaryPwd;

  private View viewDoorbellMsgParent;

  private View viewRemoteOpenDoor;

  private View viewShareDevice;

  private View viewClose;

  /**
   * source is the root searched for every id, and every lookup is required. If the layout lacks
   * any listed id, or holds a view of another class under it, construction throws, and the quoted
   * description string names the field or method involved.
   */
  public SmartLockActivity_ViewBinding(SmartLockActivity target, View source) {
    this.target = target;

    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    View view;
    // The lookup takes two steps. findRequiredView fetches the plain View so it can be remembered
    // for unbind, then castView checks the view and casts it to the widget type the activity field
    // declares.
    view = Utils.findRequiredView(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint' and method 'onViewClicked'");
    target.tvMainLeftTopHint = Utils.castView(view, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    viewMainLeftTopHint = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick. Every clickable
    // view here routes to the same onViewClicked, so that method must tell the views apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_main_right_top_parent, "field 'rlMainRightTopParent' and method 'onViewClicked'");
    target.rlMainRightTopParent = Utils.castView(view, R.id.rl_main_right_top_parent, "field 'rlMainRightTopParent'", RelativeLayout.class);
    viewMainRightTopParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_right_top_hint, "field 'tvMainRightTopHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_smart_lock_state, "field 'ivSmartLockState' and method 'onViewClicked'");
    target.ivSmartLockState = Utils.castView(view, R.id.iv_smart_lock_state, "field 'ivSmartLockState'", ImageView.class);
    viewSmartLockState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSmartLockStateHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_state_hint, "field 'tvSmartLockStateHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_manager, "field 'tvUseManager' and method 'onViewClicked'");
    target.tvUseManager = Utils.castView(view, R.id.tv_use_manager, "field 'tvUseManager'", TextView.class);
    viewUseManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display data need no listener. They use the single typed lookup and are not
    // kept in this class.
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    target.imgLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'imgLock'", ImageView.class);
    target.imgWifi = Utils.findRequiredViewAsType(source, R.id.img_wifi, "field 'imgWifi'", ImageView.class);
    target.imgUnreadVisitorMsg = Utils.findRequiredViewAsType(source, R.id.img_unread_visitor_msg, "field 'imgUnreadVisitorMsg'", ImageView.class);
    target.imgUnreadMsg = Utils.findRequiredViewAsType(source, R.id.img_unread_msg, "field 'imgUnreadMsg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_temporary_pwd, "field 'tvTemporaryPwd' and method 'onViewClicked'");
    target.tvTemporaryPwd = Utils.castView(view, R.id.tv_temporary_pwd, "field 'tvTemporaryPwd'", TextView.class);
    viewTemporaryPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_lock_msg_parent, "field 'clLockMsgParent' and method 'onViewClicked'");
    target.clLockMsgParent = Utils.castView(view, R.id.cl_lock_msg_parent, "field 'clLockMsgParent'", ConstraintLayout.class);
    viewLockMsgParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDoorbellBattery = Utils.findRequiredViewAsType(source, R.id.tv_doorbell_battery, "field 'tvDoorbellBattery'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_doorbell_msg_parent, "field 'clDoorbellMsgParent' and method 'onViewClicked'");
    target.clDoorbellMsgParent = Utils.castView(view, R.id.cl_doorbell_msg_parent, "field 'clDoorbellMsgParent'", ConstraintLayout.class);
    viewDoorbellMsgParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_remote_open_door, "field 'linRemoteOpenDoor' and method 'onViewClicked'");
    target.linRemoteOpenDoor = Utils.castView(view, R.id.lin_remote_open_door, "field 'linRemoteOpenDoor'", LinearLayout.class);
    viewRemoteOpenDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_share_device, "field 'linShareDevice' and method 'onViewClicked'");
    target.linShareDevice = Utils.castView(view, R.id.lin_share_device, "field 'linShareDevice'", LinearLayout.class);
    viewShareDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rel_input_code = Utils.findRequiredViewAsType(source, R.id.rel_input_code, "field 'rel_input_code'", RelativeLayout.class);
    target.linLockRemoteLock = Utils.findRequiredViewAsType(source, R.id.lin_lock_remote_lock, "field 'linLockRemoteLock'", LinearLayout.class);
    // PwdEditText is the app's own widget class, and the cast fails if the layout puts a different
    // view type under this id.
    target.ped_pwd = Utils.findRequiredViewAsType(source, R.id.ped_pwd, "field 'ped_pwd'", PwdEditText.class);
    // The close icon is bound only for its click handler. Its view lives solely in viewClose and
    // is never assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the bindings. A second call throws IllegalStateException, because the first call
   * already set target to null before doing any other work.
   */
  @Override
  public void unbind() {
    SmartLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released while the activity object
    // lives on. Any later use of these fields in the activity then sees null.
    target.tvMainTitleHint = null;
    target.tvMainLeftTopHint = null;
    target.ivMainRightTopHint = null;
    target.rlMainRightTopParent = null;
    target.tvMainRightTopHint = null;
    target.ivSmartLockState = null;
    target.tvSmartLockStateHint = null;
    target.tvUseManager = null;
    target.tvLock = null;
    target.tvWifi = null;
    target.imgLock = null;
    target.imgWifi = null;
    target.imgUnreadVisitorMsg = null;
    target.imgUnreadMsg = null;
    target.tvTemporaryPwd = null;
    target.clLockMsgParent = null;
    target.tvDoorbellBattery = null;
    target.clDoorbellMsgParent = null;
    target.linRemoteOpenDoor = null;
    target.linShareDevice = null;
    target.rel_input_code = null;
    target.linLockRemoteLock = null;
    target.ped_pwd = null;

    // Each anonymous listener captures target, so clearing the listeners stops the views from
    // keeping the activity reachable.
    viewMainLeftTopHint.setOnClickListener(null);
    viewMainLeftTopHint = null;
    viewMainRightTopParent.setOnClickListener(null);
    viewMainRightTopParent = null;
    viewSmartLockState.setOnClickListener(null);
    viewSmartLockState = null;
    viewUseManager.setOnClickListener(null);
    viewUseManager = null;
    viewTemporaryPwd.setOnClickListener(null);
    viewTemporaryPwd = null;
    viewLockMsgParent.setOnClickListener(null);
    viewLockMsgParent = null;
    viewDoorbellMsgParent.setOnClickListener(null);
    viewDoorbellMsgParent = null;
    viewRemoteOpenDoor.setOnClickListener(null);
    viewRemoteOpenDoor = null;
    viewShareDevice.setOnClickListener(null);
    viewShareDevice = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
