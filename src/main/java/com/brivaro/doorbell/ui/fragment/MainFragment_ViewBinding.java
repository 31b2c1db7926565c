/*
 * Connects a MainFragment to the views of its inflated layout, and later undoes that link. The
 * constructor looks up each required view by resource id in the given root. Where the fragment's
 * field has a narrower type, it casts the view before storing it in that field. Eight of these
 * views also get a click listener that forwards to the fragment's single onViewClicked, which must
 * tell them apart by the View it is passed. unbind must come after construction and only once: it
 * nulls every field the constructor set and removes the eight listeners, so the views no longer
 * hold the fragment.
 */
package com.brivaro.doorbell.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.marqueeview.MarqueeView;
import com.brivaro.doorbell.ui.view.NoScrollViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; a null here is how unbind detects
   * that it already ran.
   */
  private MainFragment target;

  /**
   * Each of these eight fields keeps the same View that received a click listener, so unbind can
   * still reach it and remove the listener after the fragment's own fields have been nulled.
   */
  private View leftMenuCloseMenuView;
  private View rlSlidingMoreMenuView;
  private View rlDeviceSettingView;
  private View inRlAlarmMsgView;
  private View inRlVisitorsRecordsView;
  private View inRlCaptureRecordsView;
  private View layoutLockAlarmMuneView;
  private View e1OpenLockBtnView;

  /**
   * Must run on the main thread. If an id is missing from source, findRequiredView throws; a view
   * of the wrong class makes the cast throw. Either failure stops binding at the first mismatch,
   * and fields assigned before it stay set.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener; its value is copied into the
    // matching ...View field before the next lookup overwrites it.
    View view;
    // The description names both the field and the method, so the exception for a missing view
    // says which binding needed it.
    view = Utils.findRequiredView(source, R.id.left_menu_close_menu, "field 'leftMenuCloseMenu' and method 'onViewClicked'");
    target.leftMenuCloseMenu = Utils.castView(view, R.id.left_menu_close_menu, "field 'leftMenuCloseMenu'", RelativeLayout.class);
    leftMenuCloseMenuView = view;
    // The debouncing listener lets one click through and drops further clicks until the main
    // thread has moved on, so a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight click bindings call this same method, so onViewClicked has to branch on v's id
        // to know which control was tapped.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one call and keep no extra reference in
    // this class.
    target.relayHeadLayout = Utils.findRequiredViewAsType(source, R.id.relay_headLayout, "field 'relayHeadLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_slidingMoreMenu, "field 'rlSlidingMoreMenu' and method 'onViewClicked'");
    target.rlSlidingMoreMenu = Utils.castView(view, R.id.rl_slidingMoreMenu, "field 'rlSlidingMoreMenu'", RelativeLayout.class);
    rlSlidingMoreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'tvDeviceName'", TextView.class);
    target.ivDevSetting = Utils.findRequiredViewAsType(source, R.id.iv_deviceSetting, "field 'ivDevSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_deviceSetting, "field 'rlDeviceSetting' and method 'onViewClicked'");
    target.rlDeviceSetting = Utils.castView(view, R.id.rl_deviceSetting, "field 'rlDeviceSetting'", RelativeLayout.class);
    rlDeviceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three lookups here store views cast to MarqueeView into the fragment's fields.
    target.tvArqueeView = Utils.findRequiredViewAsType(source, R.id.tv_arqueeView, "field 'tvArqueeView'", MarqueeView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", MarqueeView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", MarqueeView.class);
    target.viewPagerDeviceList = Utils.findRequiredViewAsType(source, R.id.viewPager_deviceList, "field 'viewPagerDeviceList'", NoScrollViewPager.class);
    target.tvAlarmInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_alarmInfoCount, "field 'tvAlarmInfoCount'", TextView.class);
    target.tvLockAlarmInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_alarm_info_count, "field 'tvLockAlarmInfoCount'", TextView.class);
    target.ivAlarmInfoUnReadFlag = Utils.findRequiredViewAsType(source, R.id.iv_alarmInfoUnReadFlag, "field 'ivAlarmInfoUnReadFlag'", ImageView.class);
    target.ivLockAlarmInfoUnreadFlag = Utils.findRequiredViewAsType(source, R.id.iv_lock_alarm_info_unread_flag, "field 'ivLockAlarmInfoUnreadFlag'", ImageView.class);
    target.tvCallHistoryCount = Utils.findRequiredViewAsType(source, R.id.tv_callHistoryCount, "field 'tvCallHistoryCount'", TextView.class);
    target.ivCallHistoryUnReadFlag = Utils.findRequiredViewAsType(source, R.id.iv_callHistoryUnReadFlag, "field 'ivCallHistoryUnReadFlag'", ImageView.class);
    target.ivNewAlarmZero = Utils.findRequiredViewAsType(source, R.id.iv_newAlarm_zero, "field 'ivNewAlarmZero'", ImageView.class);
    target.ivLockAlarmZero = Utils.findRequiredViewAsType(source, R.id.iv_lock_alarm_zero, "field 'ivLockAlarmZero'", ImageView.class);
    target.ivNewVisitorZero = Utils.findRequiredViewAsType(source, R.id.iv_newVisitor_zero, "field 'ivNewVisitorZero'", ImageView.class);
    target.ivNewPictureZero = Utils.findRequiredViewAsType(source, R.id.iv_newPicture_zero, "field 'ivNewPictureZero'", ImageView.class);
    target.tvPhotoInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_photoInfoCount, "field 'tvPhotoInfoCount'", TextView.class);
    target.ivPhotoInfoUnReadFlag = Utils.findRequiredViewAsType(source, R.id.iv_photoInfoUnReadFlag, "field 'ivPhotoInfoUnReadFlag'", ImageView.class);
    target.linearlayoutMainView = Utils.findRequiredViewAsType(source, R.id.linearlayout_mainView, "field 'linearlayoutMainView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.in_rl_alarm_msg, "field 'inRlAlarmMsg' and method 'onViewClicked'");
    // Stored without a cast, so this fragment field only needs to be a plain View.
    target.inRlAlarmMsg = view;
    inRlAlarmMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_rl_visitors_records, "field 'inRlVisitorsRecords' and method 'onViewClicked'");
    target.inRlVisitorsRecords = view;
    inRlVisitorsRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_rl_capture_records, "field 'inRlCaptureRecords' and method 'onViewClicked'");
    target.inRlCaptureRecords = view;
    inRlCaptureRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // customView and, further down, vLine are also bound as plain View with no type check.
    target.customView = Utils.findRequiredView(source, R.id.custom_view, "field 'customView'");
    target.rlMainBodyParent = Utils.findRequiredViewAsType(source, R.id.rl_main_body_parent, "field 'rlMainBodyParent'", RelativeLayout.class);
    target.lienarAllNewsParent = Utils.findRequiredViewAsType(source, R.id.lienar_all_news_parent, "field 'lienarAllNewsParent'", LinearLayout.class);
    target.lienarNewsParent = Utils.findRequiredViewAsType(source, R.id.lienar_news_parent, "field 'lienarNewsParent'", LinearLayout.class);
    target.lienarDefaultNewsParent = Utils.findRequiredViewAsType(source, R.id.lienar_default_news_parent, "field 'lienarDefaultNewsParent'", LinearLayout.class);
    // The same find, store, keep and listen sequence as above, for a view kept as an uncast View.
    view = Utils.findRequiredView(source, R.id.layout_lock_alarm_mune, "field 'layoutLockAlarmMune' and method 'onViewClicked'");
    target.layoutLockAlarmMune = view;
    layoutLockAlarmMuneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVisitorRecordTx = Utils.findRequiredViewAsType(source, R.id.tv_visitor_record_tx, "field 'tvVisitorRecordTx'", TextView.class);
    target.recyclerLockMsgAlarmParent = Utils.findRequiredViewAsType(source, R.id.recycler_lock_msg_alarm_parent, "field 'recyclerLockMsgAlarmParent'", RecyclerView.class);
    target.linearE1proNoneAlarmMsgShow = Utils.findRequiredViewAsType(source, R.id.linear_e1pro_none_alarm_msg_show, "field 'linearE1proNoneAlarmMsgShow'", LinearLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // The last click binding; like the others it must appear in both the listener list of unbind
    // and its field list.
    view = Utils.findRequiredView(source, R.id.e1_open_lock_btn, "field 'e1OpenLockBtn' and method 'onViewClicked'");
    target.e1OpenLockBtn = Utils.castView(view, R.id.e1_open_lock_btn, "field 'e1OpenLockBtn'", LinearLayout.class);
    e1OpenLockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Every field assigned in this constructor has a matching null assignment in unbind, and the
    // two lists must stay in step when a binding is added or removed.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
  }

  /**
   * Fails fast on a second call. this.target is cleared before any other step, so if a later step
   * threw, a retry would still report the bindings as already cleared.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding the old view tree. Reading any of them
    // after unbind yields null.
    target.leftMenuCloseMenu = null;
    target.relayHeadLayout = null;
    target.rlSlidingMoreMenu = null;
    target.tvDeviceName = null;
    target.ivDevSetting = null;
    target.rlDeviceSetting = null;
    target.tvArqueeView = null;
    target.tvDescribe = null;
    target.ivDelete = null;
    target.viewPagerDeviceList = null;
    target.tvAlarmInfoCount = null;
    target.tvLockAlarmInfoCount = null;
    target.ivAlarmInfoUnReadFlag = null;
    target.ivLockAlarmInfoUnreadFlag = null;
    target.tvCallHistoryCount = null;
    target.ivCallHistoryUnReadFlag = null;
    target.ivNewAlarmZero = null;
    target.ivLockAlarmZero = null;
    target.ivNewVisitorZero = null;
    target.ivNewPictureZero = null;
    target.tvPhotoInfoCount = null;
    target.ivPhotoInfoUnReadFlag = null;
    target.linearlayoutMainView = null;
    target.inRlAlarmMsg = null;
    target.inRlVisitorsRecords = null;
    target.inRlCaptureRecords = null;
    target.customView = null;
    target.rlMainBodyParent = null;
    target.lienarAllNewsParent = null;
    target.lienarNewsParent = null;
    target.lienarDefaultNewsParent = null;
    target.layoutLockAlarmMune = null;
    target.tvVisitorRecordTx = null;
    target.recyclerLockMsgAlarmParent = null;
    target.linearE1proNoneAlarmMsgShow = null;
    target.vLine = null;
    target.e1OpenLockBtn = null;
    target.ivStatus = null;

    // Each listener's anonymous class holds the fragment, so clearing it on the view drops that
    // reference. The saved views are needed because the fragment's fields are already null at this
    // point.
    leftMenuCloseMenuView.setOnClickListener(null);
    leftMenuCloseMenuView = null;
    rlSlidingMoreMenuView.setOnClickListener(null);
    rlSlidingMoreMenuView = null;
    rlDeviceSettingView.setOnClickListener(null);
    rlDeviceSettingView = null;
    inRlAlarmMsgView.setOnClickListener(null);
    inRlAlarmMsgView = null;
    inRlVisitorsRecordsView.setOnClickListener(null);
    inRlVisitorsRecordsView = null;
    inRlCaptureRecordsView.setOnClickListener(null);
    inRlCaptureRecordsView = null;
    layoutLockAlarmMuneView.setOnClickListener(null);
    layoutLockAlarmMuneView = null;
    e1OpenLockBtnView.setOnClickListener(null);
    e1OpenLockBtnView = null;
  }
}
