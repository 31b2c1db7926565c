/*
 * Connects a settings screen's layout to its activity. The constructor looks up each view by
 * resource id and writes it into the matching field of the target activity. For clickable rows it
 * also installs a debouncing listener that forwards every click to the activity's single
 * onViewClicked method, and it keeps each of those views in a private field of this binder so
 * unbind can later detach the listener. The constructor must run first, on the UI thread, with a
 * view tree that contains every id. unbind then clears the activity's fields and the listeners,
 * and it may be called only once.
 */
package com.brivaro.doorbell.ui.activity.smart_lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements the ButterKnife Unbinder contract: one instance per activity binding, holding just
 * enough state to undo what its constructor did. Two sets of state are kept in step. The first is
 * the activity's own view fields, set here and nulled in unbind. The second is this class's view*
 * fields, which exist only for views that got a click listener. Adding a clickable row therefore
 * means changing the constructor, unbind and the private field list together.
 */
public class SmartLockSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings. It is non-null from construction until unbind, which sets
   * it to null and uses that null to detect a second call.
   */
  private SmartLockSettingActivity target;

  /**
   * Each view* field keeps the raw View that had a listener installed, separately from any
   * activity field. This lets unbind call setOnClickListener(null) on it even after the activity's
   * own reference has been cleared.
   */
  private View viewTvMainLeftTopHint;

  private View viewClSmartLockNickParent;

  private View viewClSetMsg;

  private View viewClSmartLockSupervisoryParent;

  private View viewClSmartLockSafePwsParent;

  private View viewClSmartLockStorageCardParent;

  private View viewClSmartLockWechatRemindParent;

  private View viewClSmartLockVoiceCallParent;

  private View viewClSmartLockOperatingShareParent;

  private View viewClSmartLockOperatingManualParent;

  private View viewClSmartLockUpgradeParent;

  private View viewClSmartLockLightParent;

  private View viewClSmartLockResetParent;

  private View viewClSmartLockCatRoot;

  private View viewClSmartLockAddSplit;

  private View viewClSmartLockVerUpdate;

  private View viewClSmartLockPrivacyMask;

  private View viewTvDelDev;

  private View viewClSmartLockShowOpenParent;

  private View viewClUsbLockUpgradeParent;

  private View viewClSmartRingTone;

  private View viewClSmartLockVipVideoParent;

  private View viewClSmartLockAlarmMode;

  private View viewClSmartSleepMode;

  private View viewClDestoryMode;

  private View viewClSmartRingToneB;

  private View viewClSmartUserManage;

  private View viewClSmartLockTempPwsParent;

  private View viewClSmartLockAddFace;

  private View viewClSmartLockMijia;

  private View viewClSmartWeather;

  private View viewClSmartAirCheck;

  private View viewClSmartRingToneVol;

  private View viewTvBid;

  private View viewClSmartLockAddVoice;

  private View viewClSmartDayNight;

  private View viewClSmartLockQua;

  private View viewClSmartLockSpeak;

  private View viewClSmartLockOpenType;

  private View viewClSmartLockMode;

  private View viewClSmartChangeNet;

  private View viewClSetNetWork;

  private View viewClAutoReplay;

  private View viewClLightHz;

  /**
   * This view has no activity field at all. This reference is the binder's only handle on it, and
   * it is needed solely to detach the listener in unbind.
   */
  private View viewRlMainRightTopParent;

  private View viewIvBidCopy;

  /**
   * Binds everything in one pass, in source order; source is the root under which every id is
   * searched. Lookups stop at the first failure by throwing. A missing id therefore leaves the
   * activity with the earlier fields set and wired and the later ones still null, and no Unbinder
   * exists to clear them.
   */
  @UiThread
  public SmartLockSettingActivity_ViewBinding(SmartLockSettingActivity target, View source) {
    this.target = target;

    // Reused scratch variable. Each clickable entry first fetches a plain View through it, then
    // casts that view into the activity field, stores it for unbind and attaches the listener.
    View view;
    // findRequiredViewAsType combines lookup and cast. It throws IllegalStateException if the id
    // is absent under source or the view is not a ConstraintLayout. The quoted string only feeds
    // that exception's message, naming the field that failed.
    target.rlMainHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_main_head_parent, "field 'rlMainHeadParent'", ConstraintLayout.class);
    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    // Clickable views are fetched with findRequiredView and castView as two separate steps, so the
    // untyped View can also be saved and given a listener. The description names both the field
    // and the method because either one needs the view to exist.
    view = Utils.findRequiredView(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint' and method 'onViewClicked'");
    target.tvMainLeftTopHint = Utils.castView(view, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    // Saved before the listener is attached, so every view that gets a listener also has a
    // reference here for unbind to reach.
    viewTvMainLeftTopHint = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances and re-enables it
    // through a runnable posted to the main thread. For example, if the user taps the nick row and
    // then the reset row before that runnable runs, only the nick click is delivered. The second
    // tap is dropped, not queued.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The anonymous listener captures the constructor parameter target, not this.target.
        // Clearing this.target in unbind would therefore not stop it on its own, which is why
        // unbind also detaches every listener. onViewClicked receives the clicked view, so telling
        // the rows apart is left to that method.
        target.onViewClicked(view);
      }
    });
    // Same four steps as the title-bar hint: find, cast into the activity field, remember for
    // unbind, attach the forwarding listener. A new clickable row copied from here also needs a
    // new private field and the two matching clearing lines in unbind.
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_nick_parent, "field 'clSmartLockNickParent' and method 'onViewClicked'");
    target.clSmartLockNickParent = Utils.castView(view, R.id.cl_smart_lock_nick_parent, "field 'clSmartLockNickParent'", ConstraintLayout.class);
    viewClSmartLockNickParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Display-only views are fetched with a single typed lookup and get no listener. They have no
    // view* field, and unbind only nulls the activity's field for them.
    target.tvSmartLockNick = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_nick, "field 'tvSmartLockNick'", TextView.class);
    // This row is a ConstraintLayout like its clickable neighbours, yet no listener is installed.
    // Taps on it never reach onViewClicked through this binder.
    target.clSmartLockWifiParent = Utils.findRequiredViewAsType(source, R.id.cl_smart_lock_wifi_parent, "field 'clSmartLockWifiParent'", ConstraintLayout.class);
    target.tvSmartLockWifi = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_wifi, "field 'tvSmartLockWifi'", TextView.class);
    // The activity field here uses underscores while the private reference uses camel case. The
    // quoted description follows the activity field name, so renaming that field leaves this
    // message naming the old one unless the string is edited too.
    view = Utils.findRequiredView(source, R.id.cl_set_msg, "field 'cl_set_msg' and method 'onViewClicked'");
    target.cl_set_msg = Utils.castView(view, R.id.cl_set_msg, "field 'cl_set_msg'", ConstraintLayout.class);
    viewClSetMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Views are bound strictly in this order. If this id were missing, the nick and message rows
    // above would already be set and wired while everything below stayed null.
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_supervisory_parent, "field 'clSmartLockSupervisoryParent' and method 'onViewClicked'");
    target.clSmartLockSupervisoryParent = Utils.castView(view, R.id.cl_smart_lock_supervisory_parent, "field 'clSmartLockSupervisoryParent'", ConstraintLayout.class);
    viewClSmartLockSupervisoryParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_safe_pws_parent, "field 'clSmartLockSafePwsParent' and method 'onViewClicked'");
    target.clSmartLockSafePwsParent = Utils.castView(view, R.id.cl_smart_lock_safe_pws_parent, "field 'clSmartLockSafePwsParent'", ConstraintLayout.class);
    viewClSmartLockSafePwsParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_storage_card_parent, "field 'clSmartLockStorageCardParent' and method 'onViewClicked'");
    target.clSmartLockStorageCardParent = Utils.castView(view, R.id.cl_smart_lock_storage_card_parent, "field 'clSmartLockStorageCardParent'", ConstraintLayout.class);
    viewClSmartLockStorageCardParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_wechat_remind_parent, "field 'clSmartLockWechatRemindParent' and method 'onViewClicked'");
    target.clSmartLockWechatRemindParent = Utils.castView(view, R.id.cl_smart_lock_wechat_remind_parent, "field 'clSmartLockWechatRemindParent'", ConstraintLayout.class);
    viewClSmartLockWechatRemindParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_voice_call_parent, "field 'clSmartLockVoiceCallParent' and method 'onViewClicked'");
    target.clSmartLockVoiceCallParent = Utils.castView(view, R.id.cl_smart_lock_voice_call_parent, "field 'clSmartLockVoiceCallParent'", ConstraintLayout.class);
    viewClSmartLockVoiceCallParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The state label sits beside the voice-call row but is only referenced. Clicks come from the
    // row itself, never from this label.
    target.tvSmartLockVoiceCallState = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_voice_call_state, "field 'tvSmartLockVoiceCallState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_operating_share_parent, "field 'clSmartLockOperatingShareParent' and method 'onViewClicked'");
    target.clSmartLockOperatingShareParent = Utils.castView(view, R.id.cl_smart_lock_operating_share_parent, "field 'clSmartLockOperatingShareParent'", ConstraintLayout.class);
    viewClSmartLockOperatingShareParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_operating_manual_parent, "field 'clSmartLockOperatingManualParent' and method 'onViewClicked'");
    target.clSmartLockOperatingManualParent = Utils.castView(view, R.id.cl_smart_lock_operating_manual_parent, "field 'clSmartLockOperatingManualParent'", ConstraintLayout.class);
    viewClSmartLockOperatingManualParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_upgrade_parent, "field 'clSmartLockUpgradeParent' and method 'onViewClicked'");
    target.clSmartLockUpgradeParent = Utils.castView(view, R.id.cl_smart_lock_upgrade_parent, "field 'clSmartLockUpgradeParent'", ConstraintLayout.class);
    viewClSmartLockUpgradeParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_light_parent, "field 'clSmartLockLightParent' and method 'onViewClicked'");
    target.clSmartLockLightParent = Utils.castView(view, R.id.cl_smart_lock_light_parent, "field 'clSmartLockLightParent'", ConstraintLayout.class);
    viewClSmartLockLightParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The upgrade state text is bound between the light and reset rows but gets no listener. Its
    // place in the sequence only affects which views are already bound if an earlier lookup fails.
    target.tvSmartUpgradeState = Utils.findRequiredViewAsType(source, R.id.tv_smart_upgrade_state, "field 'tvSmartUpgradeState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_reset_parent, "field 'clSmartLockResetParent' and method 'onViewClicked'");
    target.clSmartLockResetParent = Utils.castView(view, R.id.cl_smart_lock_reset_parent, "field 'clSmartLockResetParent'", ConstraintLayout.class);
    viewClSmartLockResetParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_cat_root, "field 'clSmartLockCatRoot' and method 'onViewClicked'");
    target.clSmartLockCatRoot = Utils.castView(view, R.id.cl_smart_lock_cat_root, "field 'clSmartLockCatRoot'", ConstraintLayout.class);
    viewClSmartLockCatRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_add_split, "field 'clSmartLockAddSplit' and method 'onViewClicked'");
    target.clSmartLockAddSplit = Utils.castView(view, R.id.cl_smart_lock_add_split, "field 'clSmartLockAddSplit'", ConstraintLayout.class);
    viewClSmartLockAddSplit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_ver_update, "field 'clSmartLockVerUpdate' and method 'onViewClicked'");
    target.clSmartLockVerUpdate = Utils.castView(view, R.id.cl_smart_lock_ver_update, "field 'clSmartLockVerUpdate'", ConstraintLayout.class);
    viewClSmartLockVerUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Here the private reference is camel case and the activity field is snake case. Pairing is
    // decided by the code in this constructor, not by the names, so the two spellings need not
    // agree.
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_privacy_mask, "field 'cl_smart_lock_privacy_mask' and method 'onViewClicked'");
    target.cl_smart_lock_privacy_mask = Utils.castView(view, R.id.cl_smart_lock_privacy_mask, "field 'cl_smart_lock_privacy_mask'", ConstraintLayout.class);
    viewClSmartLockPrivacyMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Unlike the ConstraintLayout rows, this clickable view is cast to TextView. castView checks
    // the actual class of the inflated view, so turning the layout element into another widget
    // type would make this line throw.
    view = Utils.findRequiredView(source, R.id.tv_del_dev, "field 'tvDelDev' and method 'onViewClicked'");
    target.tvDelDev = Utils.castView(view, R.id.tv_del_dev, "field 'tvDelDev'", TextView.class);
    viewTvDelDev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // A run of labels and icons is bound here without listeners. Each must still exist in the
    // layout, because every lookup in this constructor uses the required form.
    target.tvVl0LightTime = Utils.findRequiredViewAsType(source, R.id.tv_vl0_light_time, "field 'tvVl0LightTime'", TextView.class);
    target.tvDevMac = Utils.findRequiredViewAsType(source, R.id.tv_dev_mac, "field 'tvDevMac'", TextView.class);
    // The class literal is what the cast is checked against. The activity field type, this class
    // literal and the layout element must all agree for the lookup to succeed.
    target.ivArrows2 = Utils.findRequiredViewAsType(source, R.id.iv_arrows2, "field 'ivArrows2'", ImageView.class);
    target.tvSmartUpgradeHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_upgrade_hint, "field 'tvSmartUpgradeHint'", TextView.class);
    target.tvDevVersionNum = Utils.findRequiredViewAsType(source, R.id.tv_dev_version_num, "field 'tvDevVersionNum'", TextView.class);
    target.tvSmartLockWifiHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_wifi_hint, "field 'tvSmartLockWifiHint'", TextView.class);
    target.tvSmartLockSafePwdHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_safe_pwd_hint, "field 'tvSmartLockSafePwdHint'", TextView.class);
    target.tvSmartLockLightHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_light_hint, "field 'tvSmartLockLightHint'", TextView.class);
    target.tvSmartLockWechatRemindHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_wechat_remind_hint, "field 'tvSmartLockWechatRemindHint'", TextView.class);
    // The id ends in operating_share_hint while the field is spelled OperaIng. Only the id decides
    // which view is found, and the field name must be used exactly as spelled wherever it is
    // referenced.
    target.tvSmartLockOperaIngShareHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_operating_share_hint, "field 'tvSmartLockOperaIngShareHint'", TextView.class);
    target.tvSmartLockVoiceCallHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_voice_call_hint, "field 'tvSmartLockVoiceCallHint'", TextView.class);
    target.tvSmartLockResetHint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_reset_hint, "field 'tvSmartLockResetHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_show_open_parent, "field 'clSmartLockShowOpenParent' and method 'onViewClicked'");
    target.clSmartLockShowOpenParent = Utils.castView(view, R.id.cl_smart_lock_show_open_parent, "field 'clSmartLockShowOpenParent'", ConstraintLayout.class);
    viewClSmartLockShowOpenParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_usb_lock_upgrade_parent, "field 'clUsbLockUpgradeParent' and method 'onViewClicked'");
    target.clUsbLockUpgradeParent = Utils.castView(view, R.id.cl_usb_lock_upgrade_parent, "field 'clUsbLockUpgradeParent'", ConstraintLayout.class);
    viewClUsbLockUpgradeParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_ring_tone, "field 'clSmartRingTone' and method 'onViewClicked'");
    target.clSmartRingTone = Utils.castView(view, R.id.cl_smart_ring_tone, "field 'clSmartRingTone'", ConstraintLayout.class);
    viewClSmartRingTone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvRingTone = Utils.findRequiredViewAsType(source, R.id.tv_ring_tone, "field 'tvRingTone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_vip_video_parent, "field 'clSmartLockVipVideoParent' and method 'onViewClicked'");
    target.clSmartLockVipVideoParent = Utils.castView(view, R.id.cl_smart_lock_vip_video_parent, "field 'clSmartLockVipVideoParent'", ConstraintLayout.class);
    viewClSmartLockVipVideoParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The VIP video state label pairs with the row above. The row forwards clicks, while the label
    // is only exposed to the activity for display.
    target.tvSmartLockVipVideoState = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_vip_video_state, "field 'tvSmartLockVipVideoState'", TextView.class);
    target.tvUsbVersionNum = Utils.findRequiredViewAsType(source, R.id.tv_usb_version_num, "field 'tvUsbVersionNum'", TextView.class);
    target.tvUsbUpgradeState = Utils.findRequiredViewAsType(source, R.id.tv_usb_upgrade_state, "field 'tvUsbUpgradeState'", TextView.class);
    target.tvUsbLockUpgradeHint = Utils.findRequiredViewAsType(source, R.id.tv_usb_lock_upgrade_hint, "field 'tvUsbLockUpgradeHint'", TextView.class);
    target.tvDbm = Utils.findRequiredViewAsType(source, R.id.tv_dbm, "field 'tvDbm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_alarm_mode, "field 'clSmartLockAlarmMode' and method 'onViewClicked'");
    target.clSmartLockAlarmMode = Utils.castView(view, R.id.cl_smart_lock_alarm_mode, "field 'clSmartLockAlarmMode'", ConstraintLayout.class);
    viewClSmartLockAlarmMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_sleep_mode, "field 'clSmartSleepMode' and method 'onViewClicked'");
    target.clSmartSleepMode = Utils.castView(view, R.id.cl_smart_sleep_mode, "field 'clSmartSleepMode'", ConstraintLayout.class);
    viewClSmartSleepMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_destory_mode, "field 'clDestoryMode' and method 'onViewClicked'");
    target.clDestoryMode = Utils.castView(view, R.id.cl_destory_mode, "field 'clDestoryMode'", ConstraintLayout.class);
    viewClDestoryMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The id cl_ring_tone_b lacks the smart segment present in the field and private names. The
    // lookup key is the id, so the layout must keep exactly cl_ring_tone_b.
    view = Utils.findRequiredView(source, R.id.cl_ring_tone_b, "field 'clSmartRingToneB' and method 'onViewClicked'");
    target.clSmartRingToneB = Utils.castView(view, R.id.cl_ring_tone_b, "field 'clSmartRingToneB'", ConstraintLayout.class);
    viewClSmartRingToneB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_user_manage, "field 'clSmartUserManage' and method 'onViewClicked'");
    target.clSmartUserManage = Utils.castView(view, R.id.cl_smart_user_manage, "field 'clSmartUserManage'", ConstraintLayout.class);
    viewClSmartUserManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_temp_pws_parent, "field 'clSmartLockTempPwsParent' and method 'onViewClicked'");
    target.clSmartLockTempPwsParent = Utils.castView(view, R.id.cl_smart_lock_temp_pws_parent, "field 'clSmartLockTempPwsParent'", ConstraintLayout.class);
    viewClSmartLockTempPwsParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The activity field spells addFace with a lowercase a, while the private reference uses
    // AddFace. Both name the same view, and unbind clears each one under its own spelling.
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_add_face, "field 'clSmartLockaddFace' and method 'onViewClicked'");
    target.clSmartLockaddFace = Utils.castView(view, R.id.cl_smart_lock_add_face, "field 'clSmartLockaddFace'", ConstraintLayout.class);
    viewClSmartLockAddFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_mijia, "field 'cl_smart_lock_mijia' and method 'onViewClicked'");
    target.cl_smart_lock_mijia = Utils.castView(view, R.id.cl_smart_lock_mijia, "field 'cl_smart_lock_mijia'", ConstraintLayout.class);
    viewClSmartLockMijia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_weather, "field 'cl_smart_weather' and method 'onViewClicked'");
    target.cl_smart_weather = Utils.castView(view, R.id.cl_smart_weather, "field 'cl_smart_weather'", ConstraintLayout.class);
    viewClSmartWeather = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_air_check, "field 'cl_smart_air_check' and method 'onViewClicked'");
    target.cl_smart_air_check = Utils.castView(view, R.id.cl_smart_air_check, "field 'cl_smart_air_check'", ConstraintLayout.class);
    viewClSmartAirCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tv_smart_lock_privacy_mask_hint = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_privacy_mask_hint, "field 'tv_smart_lock_privacy_mask_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_ring_tone_vol, "field 'cl_smart_ring_tone_vol' and method 'onViewClicked'");
    target.cl_smart_ring_tone_vol = Utils.castView(view, R.id.cl_smart_ring_tone_vol, "field 'cl_smart_ring_tone_vol'", ConstraintLayout.class);
    viewClSmartRingToneVol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Another group of plain labels, none with a listener. They are cleared in unbind in the same
    // order they are bound here.
    target.tv_lable_vol = Utils.findRequiredViewAsType(source, R.id.tv_lable_vol, "field 'tv_lable_vol'", TextView.class);
    target.tv_msg_set = Utils.findRequiredViewAsType(source, R.id.tv_msg_set, "field 'tv_msg_set'", TextView.class);
    target.tvLable1 = Utils.findRequiredViewAsType(source, R.id.tv_lable1, "field 'tvLable1'", TextView.class);
    target.tvLable2 = Utils.findRequiredViewAsType(source, R.id.tv_lable2, "field 'tvLable2'", TextView.class);
    target.tvLable3 = Utils.findRequiredViewAsType(source, R.id.tv_lable3, "field 'tvLable3'", TextView.class);
    target.tvLable4 = Utils.findRequiredViewAsType(source, R.id.tv_lable4, "field 'tvLable4'", TextView.class);
    target.tvLable5 = Utils.findRequiredViewAsType(source, R.id.tv_lable5, "field 'tvLable5'", TextView.class);
    target.tvLable6 = Utils.findRequiredViewAsType(source, R.id.tv_lable6, "field 'tvLable6'", TextView.class);
    // tvLable7 is filled from tv_smart_lock_vip_video_hint, not from a tv_lable7 id. The numbered
    // label fields therefore do not map one-to-one onto numbered ids, and the view with that hint
    // id is reached through tvLable7.
    target.tvLable7 = Utils.findRequiredViewAsType(source, R.id.tv_smart_lock_vip_video_hint, "field 'tvLable7'", TextView.class);
    target.tvLable8 = Utils.findRequiredViewAsType(source, R.id.tv_lable8, "field 'tvLable8'", TextView.class);
    target.tvWorkMode = Utils.findRequiredViewAsType(source, R.id.tv_work_mode, "field 'tvWorkMode'", TextView.class);
    target.tvDetetion = Utils.findRequiredViewAsType(source, R.id.tv_detetion, "field 'tvDetetion'", TextView.class);
    // The bid text is itself clickable, and the separate copy icon bound near the end forwards to
    // the same onViewClicked. Both taps reach the same method, each with its own view as the
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_bid, "field 'tv_bid' and method 'onViewClicked'");
    target.tv_bid = Utils.castView(view, R.id.tv_bid, "field 'tv_bid'", TextView.class);
    viewTvBid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    target.tv_pir = Utils.findRequiredViewAsType(source, R.id.tv_pir, "field 'tv_pir'", TextView.class);
    target.tv_open_lock = Utils.findRequiredViewAsType(source, R.id.tv_open_lock, "field 'tv_open_lock'", TextView.class);
    target.tv_sleep_state = Utils.findRequiredViewAsType(source, R.id.tv_sleep_state, "field 'tv_sleep_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_add_voice, "field 'cl_smart_lock_add_voice' and method 'onViewClicked'");
    target.cl_smart_lock_add_voice = Utils.castView(view, R.id.cl_smart_lock_add_voice, "field 'cl_smart_lock_add_voice'", ConstraintLayout.class);
    viewClSmartLockAddVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // tvMijia is bound to tv_lable11, another case where the field and id names differ. Renaming
    // that id in the layout requires changing it here, not just in the activity.
    target.tvMijia = Utils.findRequiredViewAsType(source, R.id.tv_lable11, "field 'tvMijia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_day_night, "field 'cl_smart_day_night' and method 'onViewClicked'");
    target.cl_smart_day_night = Utils.castView(view, R.id.cl_smart_day_night, "field 'cl_smart_day_night'", ConstraintLayout.class);
    viewClSmartDayNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tv_smart_weather_hint = Utils.findRequiredViewAsType(source, R.id.tv_smart_weather_hint, "field 'tv_smart_weather_hint'", TextView.class);
    // A long run of icons, all ImageView. The activity gets a reference to each, but none has a
    // listener of its own in this binder.
    target.img_dev_nick = Utils.findRequiredViewAsType(source, R.id.img_dev_nick, "field 'img_dev_nick'", ImageView.class);
    target.img_dev_wifi = Utils.findRequiredViewAsType(source, R.id.img_dev_wifi, "field 'img_dev_wifi'", ImageView.class);
    target.img_dev_open_lock = Utils.findRequiredViewAsType(source, R.id.img_dev_open_lock, "field 'img_dev_open_lock'", ImageView.class);
    target.img_dev_temp = Utils.findRequiredViewAsType(source, R.id.img_dev_temp, "field 'img_dev_temp'", ImageView.class);
    target.img_dev_supervisory = Utils.findRequiredViewAsType(source, R.id.img_dev_supervisory, "field 'img_dev_supervisory'", ImageView.class);
    target.img_dev_day_night = Utils.findRequiredViewAsType(source, R.id.img_dev_day_night, "field 'img_dev_day_night'", ImageView.class);
    target.img_dev_alam_mode = Utils.findRequiredViewAsType(source, R.id.img_dev_alam_mode, "field 'img_dev_alam_mode'", ImageView.class);
    target.img_dev_safe_pwd = Utils.findRequiredViewAsType(source, R.id.img_dev_safe_pwd, "field 'img_dev_safe_pwd'", ImageView.class);
    target.img_dev_cat = Utils.findRequiredViewAsType(source, R.id.img_dev_cat, "field 'img_dev_cat'", ImageView.class);
    target.img_dev_split = Utils.findRequiredViewAsType(source, R.id.img_dev_split, "field 'img_dev_split'", ImageView.class);
    target.img_dev_mijia = Utils.findRequiredViewAsType(source, R.id.img_dev_mijia, "field 'img_dev_mijia'", ImageView.class);
    target.img_dev_voice = Utils.findRequiredViewAsType(source, R.id.img_dev_voice, "field 'img_dev_voice'", ImageView.class);
    target.img_dev_face = Utils.findRequiredViewAsType(source, R.id.img_dev_face, "field 'img_dev_face'", ImageView.class);
    target.img_dev_manage = Utils.findRequiredViewAsType(source, R.id.img_dev_manage, "field 'img_dev_manage'", ImageView.class);
    target.img_dev_storage = Utils.findRequiredViewAsType(source, R.id.img_dev_storage, "field 'img_dev_storage'", ImageView.class);
    target.img_dev_privacy_mask = Utils.findRequiredViewAsType(source, R.id.img_dev_privacy_mask, "field 'img_dev_privacy_mask'", ImageView.class);
    target.img_dev_air = Utils.findRequiredViewAsType(source, R.id.img_dev_air, "field 'img_dev_air'", ImageView.class);
    target.img_dev_cet = Utils.findRequiredViewAsType(source, R.id.img_dev_cet, "field 'img_dev_cet'", ImageView.class);
    target.img_dev_wechat = Utils.findRequiredViewAsType(source, R.id.img_dev_wechat, "field 'img_dev_wechat'", ImageView.class);
    target.img_dev_ring = Utils.findRequiredViewAsType(source, R.id.img_dev_ring, "field 'img_dev_ring'", ImageView.class);
    target.img_dev_ring_vol = Utils.findRequiredViewAsType(source, R.id.img_dev_ring_vol, "field 'img_dev_ring_vol'", ImageView.class);
    target.img_dev_opera = Utils.findRequiredViewAsType(source, R.id.img_dev_opera, "field 'img_dev_opera'", ImageView.class);
    target.img_dev_video = Utils.findRequiredViewAsType(source, R.id.img_dev_video, "field 'img_dev_video'", ImageView.class);
    target.img_dev_weather = Utils.findRequiredViewAsType(source, R.id.img_dev_weather, "field 'img_dev_weather'", ImageView.class);
    target.img_dev_lock = Utils.findRequiredViewAsType(source, R.id.img_dev_lock, "field 'img_dev_lock'", ImageView.class);
    target.img_dev_manual = Utils.findRequiredViewAsType(source, R.id.img_dev_manual, "field 'img_dev_manual'", ImageView.class);
    target.img_dev_light_set = Utils.findRequiredViewAsType(source, R.id.img_dev_light_set, "field 'img_dev_light_set'", ImageView.class);
    target.img_dev_voice_call_parent = Utils.findRequiredViewAsType(source, R.id.img_dev_voice_call_parent, "field 'img_dev_voice_call_parent'", ImageView.class);
    target.img_dev_version_num = Utils.findRequiredViewAsType(source, R.id.img_dev_version_num, "field 'img_dev_version_num'", ImageView.class);
    target.img_dev_upgrade = Utils.findRequiredViewAsType(source, R.id.img_dev_upgrade, "field 'img_dev_upgrade'", ImageView.class);
    // Day/night and ring-volume labels, bound for display only. Their click handling, if any,
    // comes through the clickable rows bound elsewhere in this constructor.
    target.tv_day_night_mode = Utils.findRequiredViewAsType(source, R.id.tv_day_night_mode, "field 'tv_day_night_mode'", TextView.class);
    target.tv_day_night = Utils.findRequiredViewAsType(source, R.id.tv_day_night, "field 'tv_day_night'", TextView.class);
    target.tv_ring_tone_vol = Utils.findRequiredViewAsType(source, R.id.tv_ring_tone_vol, "field 'tv_ring_tone_vol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_qua, "field 'cl_smart_lock_qua' and method 'onViewClicked'");
    target.cl_smart_lock_qua = Utils.castView(view, R.id.cl_smart_lock_qua, "field 'cl_smart_lock_qua'", ConstraintLayout.class);
    viewClSmartLockQua = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_speak, "field 'cl_smart_lock_speak' and method 'onViewClicked'");
    target.cl_smart_lock_speak = Utils.castView(view, R.id.cl_smart_lock_speak, "field 'cl_smart_lock_speak'", ConstraintLayout.class);
    viewClSmartLockSpeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_open_type, "field 'cl_smart_lock_open_type' and method 'onViewClicked'");
    target.cl_smart_lock_open_type = Utils.castView(view, R.id.cl_smart_lock_open_type, "field 'cl_smart_lock_open_type'", ConstraintLayout.class);
    viewClSmartLockOpenType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_lock_mode, "field 'cl_smart_lock_mode' and method 'onViewClicked'");
    target.cl_smart_lock_mode = Utils.castView(view, R.id.cl_smart_lock_mode, "field 'cl_smart_lock_mode'", ConstraintLayout.class);
    viewClSmartLockMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_smart_change_net, "field 'cl_smart_change_net' and method 'onViewClicked'");
    target.cl_smart_change_net = Utils.castView(view, R.id.cl_smart_change_net, "field 'cl_smart_change_net'", ConstraintLayout.class);
    viewClSmartChangeNet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_set_net_work, "field 'cl_set_net_work' and method 'onViewClicked'");
    target.cl_set_net_work = Utils.castView(view, R.id.cl_set_net_work, "field 'cl_set_net_work'", ConstraintLayout.class);
    viewClSetNetWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Network, timing and mode labels bound as TextView without listeners. Each id must still be
    // present or the constructor throws before the rows further down are wired.
    target.tv_net_work_set = Utils.findRequiredViewAsType(source, R.id.tv_net_work_set, "field 'tv_net_work_set'", TextView.class);
    target.tv_qua_time = Utils.findRequiredViewAsType(source, R.id.tv_qua_time, "field 'tv_qua_time'", TextView.class);
    target.tv_speak_time = Utils.findRequiredViewAsType(source, R.id.tv_speak_time, "field 'tv_speak_time'", TextView.class);
    target.tv_open_type_time = Utils.findRequiredViewAsType(source, R.id.tv_open_type_time, "field 'tv_open_type_time'", TextView.class);
    target.tv_lock_mode = Utils.findRequiredViewAsType(source, R.id.tv_lock_mode, "field 'tv_lock_mode'", TextView.class);
    target.tv_reminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tv_reminder'", TextView.class);
    target.tv_method = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tv_method'", TextView.class);
    target.tv_lock_set = Utils.findRequiredViewAsType(source, R.id.tv_lock_set, "field 'tv_lock_set'", TextView.class);
    // cl_lock_set is a ConstraintLayout bound without a listener, like the wifi row. To this
    // binder it is a container or display element, not a clickable row.
    target.cl_lock_set = Utils.findRequiredViewAsType(source, R.id.cl_lock_set, "field 'cl_lock_set'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_auto_replay, "field 'cl_auto_replay' and method 'onViewClicked'");
    target.cl_auto_replay = Utils.castView(view, R.id.cl_auto_replay, "field 'cl_auto_replay'", ConstraintLayout.class);
    viewClAutoReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tv_destory_state = Utils.findRequiredViewAsType(source, R.id.tv_destory_state, "field 'tv_destory_state'", TextView.class);
    target.tv_ring_tone_index = Utils.findRequiredViewAsType(source, R.id.tv_ring_tone_index, "field 'tv_ring_tone_index'", TextView.class);
    target.tv_auto_replay_state = Utils.findRequiredViewAsType(source, R.id.tv_auto_replay_state, "field 'tv_auto_replay_state'", TextView.class);
    // The last view that gets both an activity field and a listener. The two bindings after it
    // register listeners only.
    view = Utils.findRequiredView(source, R.id.cl_light_hz, "field 'cl_light_hz' and method 'onViewClicked'");
    target.cl_light_hz = Utils.castView(view, R.id.cl_light_hz, "field 'cl_light_hz'", ConstraintLayout.class);
    viewClLightHz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // This view is looked up only to attach a listener. The description names just the method, the
    // activity has no field for it, and viewRlMainRightTopParent is the only reference kept.
    view = Utils.findRequiredView(source, R.id.rl_main_right_top_parent, "method 'onViewClicked'");
    viewRlMainRightTopParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The same listener-only binding for the copy icon next to the bid text. Its reference lives
    // only in viewIvBidCopy.
    view = Utils.findRequiredView(source, R.id.iv_bid_copy, "method 'onViewClicked'");
    viewIvBidCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Reverses the constructor: it clears the activity's view fields, then detaches and drops every
   * listener. It must be called at most once, because a second call throws. Views are not removed
   * from the hierarchy; only the references and click wiring set up here are undone.
   */
  @Override
  public void unbind() {
    // Copied to a local because this.target is nulled next, while the activity is still needed to
    // clear its fields below.
    SmartLockSettingActivity target = this.target;
    // A null target means unbind already ran. Throwing here reports a double unbind at once,
    // instead of failing with a NullPointerException part-way through the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field work, so the binder no longer holds the activity even if a later
    // step throws.
    this.target = null;

    // Nulls every view field the constructor set, in the same order. Display-only fields are
    // cleared here too, even though they have no listener to detach.
    target.rlMainHeadParent = null;
    target.tvMainTitleHint = null;
    target.tvMainLeftTopHint = null;
    target.clSmartLockNickParent = null;
    target.tvSmartLockNick = null;
    target.clSmartLockWifiParent = null;
    target.tvSmartLockWifi = null;
    target.cl_set_msg = null;
    target.clSmartLockSupervisoryParent = null;
    target.clSmartLockSafePwsParent = null;
    target.clSmartLockStorageCardParent = null;
    target.clSmartLockWechatRemindParent = null;
    target.clSmartLockVoiceCallParent = null;
    target.tvSmartLockVoiceCallState = null;
    target.clSmartLockOperatingShareParent = null;
    target.clSmartLockOperatingManualParent = null;
    target.clSmartLockUpgradeParent = null;
    target.clSmartLockLightParent = null;
    target.tvSmartUpgradeState = null;
    target.clSmartLockResetParent = null;
    target.clSmartLockCatRoot = null;
    target.clSmartLockAddSplit = null;
    target.clSmartLockVerUpdate = null;
    target.cl_smart_lock_privacy_mask = null;
    target.tvDelDev = null;
    target.tvVl0LightTime = null;
    target.tvDevMac = null;
    target.ivArrows2 = null;
    target.tvSmartUpgradeHint = null;
    target.tvDevVersionNum = null;
    target.tvSmartLockWifiHint = null;
    target.tvSmartLockSafePwdHint = null;
    target.tvSmartLockLightHint = null;
    target.tvSmartLockWechatRemindHint = null;
    target.tvSmartLockOperaIngShareHint = null;
    target.tvSmartLockVoiceCallHint = null;
    target.tvSmartLockResetHint = null;
    target.clSmartLockShowOpenParent = null;
    target.clUsbLockUpgradeParent = null;
    target.clSmartRingTone = null;
    target.tvRingTone = null;
    target.clSmartLockVipVideoParent = null;
    target.tvSmartLockVipVideoState = null;
    target.tvUsbVersionNum = null;
    target.tvUsbUpgradeState = null;
    target.tvUsbLockUpgradeHint = null;
    target.tvDbm = null;
    target.clSmartLockAlarmMode = null;
    target.clSmartSleepMode = null;
    target.clDestoryMode = null;
    target.clSmartRingToneB = null;
    target.clSmartUserManage = null;
    target.clSmartLockTempPwsParent = null;
    target.clSmartLockaddFace = null;
    target.cl_smart_lock_mijia = null;
    target.cl_smart_weather = null;
    target.cl_smart_air_check = null;
    target.tv_smart_lock_privacy_mask_hint = null;
    target.cl_smart_ring_tone_vol = null;
    target.tv_lable_vol = null;
    target.tv_msg_set = null;
    target.tvLable1 = null;
    target.tvLable2 = null;
    target.tvLable3 = null;
    target.tvLable4 = null;
    target.tvLable5 = null;
    target.tvLable6 = null;
    target.tvLable7 = null;
    target.tvLable8 = null;
    target.tvWorkMode = null;
    target.tvDetetion = null;
    target.tv_bid = null;
    target.tv_mode = null;
    target.tv_pir = null;
    target.tv_open_lock = null;
    target.tv_sleep_state = null;
    target.cl_smart_lock_add_voice = null;
    target.tvMijia = null;
    target.cl_smart_day_night = null;
    target.tv_smart_weather_hint = null;
    target.img_dev_nick = null;
    target.img_dev_wifi = null;
    target.img_dev_open_lock = null;
    target.img_dev_temp = null;
    target.img_dev_supervisory = null;
    target.img_dev_day_night = null;
    target.img_dev_alam_mode = null;
    target.img_dev_safe_pwd = null;
    target.img_dev_cat = null;
    target.img_dev_split = null;
    target.img_dev_mijia = null;
    target.img_dev_voice = null;
    target.img_dev_face = null;
    target.img_dev_manage = null;
    target.img_dev_storage = null;
    target.img_dev_privacy_mask = null;
    target.img_dev_air = null;
    target.img_dev_cet = null;
    target.img_dev_wechat = null;
    target.img_dev_ring = null;
    target.img_dev_ring_vol = null;
    target.img_dev_opera = null;
    target.img_dev_video = null;
    target.img_dev_weather = null;
    target.img_dev_lock = null;
    target.img_dev_manual = null;
    target.img_dev_light_set = null;
    target.img_dev_voice_call_parent = null;
    target.img_dev_version_num = null;
    target.img_dev_upgrade = null;
    target.tv_day_night_mode = null;
    target.tv_day_night = null;
    target.tv_ring_tone_vol = null;
    target.cl_smart_lock_qua = null;
    target.cl_smart_lock_speak = null;
    target.cl_smart_lock_open_type = null;
    target.cl_smart_lock_mode = null;
    target.cl_smart_change_net = null;
    target.cl_set_net_work = null;
    target.tv_net_work_set = null;
    target.tv_qua_time = null;
    target.tv_speak_time = null;
    target.tv_open_type_time = null;
    target.tv_lock_mode = null;
    target.tv_reminder = null;
    target.tv_method = null;
    target.tv_lock_set = null;
    target.cl_lock_set = null;
    target.cl_auto_replay = null;
    target.tv_destory_state = null;
    target.tv_ring_tone_index = null;
    target.tv_auto_replay_state = null;
    target.cl_light_hz = null;

    // Listeners are detached through the binder's own references, not through the activity fields
    // just nulled. Once the listener is removed and the reference dropped, a later click on this
    // view no longer reaches onViewClicked on the captured activity.
    viewTvMainLeftTopHint.setOnClickListener(null);
    viewTvMainLeftTopHint = null;
    viewClSmartLockNickParent.setOnClickListener(null);
    viewClSmartLockNickParent = null;
    viewClSetMsg.setOnClickListener(null);
    viewClSetMsg = null;
    viewClSmartLockSupervisoryParent.setOnClickListener(null);
    viewClSmartLockSupervisoryParent = null;
    viewClSmartLockSafePwsParent.setOnClickListener(null);
    viewClSmartLockSafePwsParent = null;
    viewClSmartLockStorageCardParent.setOnClickListener(null);
    viewClSmartLockStorageCardParent = null;
    viewClSmartLockWechatRemindParent.setOnClickListener(null);
    viewClSmartLockWechatRemindParent = null;
    viewClSmartLockVoiceCallParent.setOnClickListener(null);
    viewClSmartLockVoiceCallParent = null;
    viewClSmartLockOperatingShareParent.setOnClickListener(null);
    viewClSmartLockOperatingShareParent = null;
    viewClSmartLockOperatingManualParent.setOnClickListener(null);
    viewClSmartLockOperatingManualParent = null;
    viewClSmartLockUpgradeParent.setOnClickListener(null);
    viewClSmartLockUpgradeParent = null;
    viewClSmartLockLightParent.setOnClickListener(null);
    viewClSmartLockLightParent = null;
    viewClSmartLockResetParent.setOnClickListener(null);
    viewClSmartLockResetParent = null;
    viewClSmartLockCatRoot.setOnClickListener(null);
    viewClSmartLockCatRoot = null;
    viewClSmartLockAddSplit.setOnClickListener(null);
    viewClSmartLockAddSplit = null;
    viewClSmartLockVerUpdate.setOnClickListener(null);
    viewClSmartLockVerUpdate = null;
    viewClSmartLockPrivacyMask.setOnClickListener(null);
    viewClSmartLockPrivacyMask = null;
    viewTvDelDev.setOnClickListener(null);
    viewTvDelDev = null;
    viewClSmartLockShowOpenParent.setOnClickListener(null);
    viewClSmartLockShowOpenParent = null;
    viewClUsbLockUpgradeParent.setOnClickListener(null);
    viewClUsbLockUpgradeParent = null;
    viewClSmartRingTone.setOnClickListener(null);
    viewClSmartRingTone = null;
    viewClSmartLockVipVideoParent.setOnClickListener(null);
    viewClSmartLockVipVideoParent = null;
    viewClSmartLockAlarmMode.setOnClickListener(null);
    viewClSmartLockAlarmMode = null;
    viewClSmartSleepMode.setOnClickListener(null);
    viewClSmartSleepMode = null;
    // Each view is released in two steps: the listener is removed from the view, then the binder's
    // reference is nulled. Reversing the steps would leave nothing to call setOnClickListener on.
    viewClDestoryMode.setOnClickListener(null);
    viewClDestoryMode = null;
    viewClSmartRingToneB.setOnClickListener(null);
    viewClSmartRingToneB = null;
    viewClSmartUserManage.setOnClickListener(null);
    viewClSmartUserManage = null;
    viewClSmartLockTempPwsParent.setOnClickListener(null);
    viewClSmartLockTempPwsParent = null;
    viewClSmartLockAddFace.setOnClickListener(null);
    viewClSmartLockAddFace = null;
    viewClSmartLockMijia.setOnClickListener(null);
    viewClSmartLockMijia = null;
    viewClSmartWeather.setOnClickListener(null);
    viewClSmartWeather = null;
    viewClSmartAirCheck.setOnClickListener(null);
    viewClSmartAirCheck = null;
    viewClSmartRingToneVol.setOnClickListener(null);
    viewClSmartRingToneVol = null;
    viewTvBid.setOnClickListener(null);
    viewTvBid = null;
    viewClSmartLockAddVoice.setOnClickListener(null);
    viewClSmartLockAddVoice = null;
    viewClSmartDayNight.setOnClickListener(null);
    viewClSmartDayNight = null;
    viewClSmartLockQua.setOnClickListener(null);
    viewClSmartLockQua = null;
    viewClSmartLockSpeak.setOnClickListener(null);
    viewClSmartLockSpeak = null;
    viewClSmartLockOpenType.setOnClickListener(null);
    viewClSmartLockOpenType = null;
    viewClSmartLockMode.setOnClickListener(null);
    viewClSmartLockMode = null;
    viewClSmartChangeNet.setOnClickListener(null);
    viewClSmartChangeNet = null;
    viewClSetNetWork.setOnClickListener(null);
    viewClSetNetWork = null;
    viewClAutoReplay.setOnClickListener(null);
    viewClAutoReplay = null;
    viewClLightHz.setOnClickListener(null);
    viewClLightHz = null;
    // These two views never had activity fields, so this is the only place their listeners are
    // removed. Skipping them would leave the captured activity reachable from the view tree
    // through their listeners.
    viewRlMainRightTopParent.setOnClickListener(null);
    viewRlMainRightTopParent = null;
    // The final listener-only view, released the same way. After this every view* field is null
    // and the binder holds no views.
    viewIvBidCopy.setOnClickListener(null);
    viewIvBidCopy = null;
  }
}
