/*
 * Binds the share-device screen's views into a ShareDevActivity instance and routes their events
 * back to it. The constructor looks up each view by id inside the given source view, casts it to
 * the type the activity's field expects and assigns it. For the list and the nine clickable views,
 * the constructor also keeps its own reference and installs a listener. unbind may be called once
 * after construction; it nulls the activity's view fields and then uses the kept references to
 * detach the listeners.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.MyListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the activity holds this object and calls unbind when its
 * views are no longer needed.
 */
public class ShareDevActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ShareDevActivity target;

  /**
   * The ten View fields below hold the same views as the activity's matching fields, but uncast.
   * unbind clears the activity's fields first and still needs these references to remove the
   * listeners.
   */
  private View shareUserList;

  private View btnShareDevFamily;

  private View btnShareDevFriend;

  private View tvRefreshQrcode;

  private View btnSaveShareUserNickname;

  private View btnCancelShareUser;

  private View linearShareWeChat;

  private View linearShareQq;

  private View linearShareContacts;

  private View linearShareSave;

  @UiThread
  public ShareDevActivity_ViewBinding(ShareDevActivity target, View source) {
    this.target = target;

    View view;
    view =Utils.findRequiredView(source, R.id.share_user_list, "field 'shareUserList' and method 'onItemClick'");

    // castView checks the view already found against MyListView, so the list id must resolve to
    // that widget class, not a plain ListView.
    target.shareUserList = Utils.castView(view, R.id.share_user_list, "field 'shareUserList'", MyListView.class);

    shareUserList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p1,p2);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast for views that get no listener, so
    // no local reference is kept for them.
    target.linearShareDevOne = Utils.findRequiredViewAsType(source, R.id.linear_share_dev_one, "field 'linearShareDevOne'", ScrollView.class);
    target.tvShareHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_share_hint_two, "field 'tvShareHintTwo'", TextView.class);
    target.tvShareHintThree = Utils.findRequiredViewAsType(source, R.id.tv_share_hint_three, "field 'tvShareHintThree'", TextView.class);
    view =Utils.findRequiredView(source, R.id.btn_share_dev_family, "field 'btnShareDevFamily' and method 'onViewClick'");

    target.btnShareDevFamily = Utils.castView(view, R.id.btn_share_dev_family, "field 'btnShareDevFamily'", Button.class);
    btnShareDevFamily = view;

    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before its
    // re-enable step runs, so a quick double tap reaches onViewClick once. All nine clickable
    // views call the same target.onViewClick, with the clicked view as its only argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });


    view =Utils.findRequiredView(source, R.id.btn_share_dev_friend, "field 'btnShareDevFriend' and method 'onViewClick'");

    target.btnShareDevFriend = Utils.castView(view, R.id.btn_share_dev_friend, "field 'btnShareDevFriend'", Button.class);
    btnShareDevFriend = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    target.ivShareQRcode = Utils.findRequiredViewAsType(source, R.id.iv_shareQRcode, "field 'ivShareQRcode'", ImageView.class);

    view =Utils.findRequiredView(source, R.id.tv_refresh_qrcode, "field 'tvRefreshQrcode' and method 'onViewClick'");

    target.tvRefreshQrcode = Utils.castView(view, R.id.tv_refresh_qrcode, "field 'tvRefreshQrcode'", TextView.class);

    tvRefreshQrcode = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    // The id and the class are FrameLayout ones while the field is named linearShareDevTwo. The
    // cast follows FrameLayout.class, so the field's declared type must accept a FrameLayout.
    target.linearShareDevTwo = Utils.findRequiredViewAsType(source, R.id.frame_share_dev_two, "field 'linearShareDevTwo'", FrameLayout.class);
    target.etChangeShareUserNickname = Utils.findRequiredViewAsType(source, R.id.et_change_share_user_nickname, "field 'etChangeShareUserNickname'", EditText.class);

    view =Utils.findRequiredView(source, R.id.btn_save_share_user_nickname, "field 'btnSaveShareUserNickname' and method 'onViewClick'");

    target.btnSaveShareUserNickname = Utils.castView(view, R.id.btn_save_share_user_nickname, "field 'btnSaveShareUserNickname'", Button.class);

    btnSaveShareUserNickname = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    view =Utils.findRequiredView(source, R.id.btn_cancel_share_user, "field 'btnCancelShareUser' and method 'onViewClick'");

    target.btnCancelShareUser = Utils.castView(view, R.id.btn_cancel_share_user, "field 'btnCancelShareUser'", Button.class);

    btnCancelShareUser = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    target.linearShareDevThree = Utils.findRequiredViewAsType(source, R.id.linear_share_dev_three, "field 'linearShareDevThree'", LinearLayout.class);
    target.linearRootView = Utils.findRequiredViewAsType(source,R.id.linear_root_view,"field 'linearRootView'",LinearLayout.class);

    view =Utils.findRequiredView(source, R.id.linear_share_dev_wechat, "field 'linearShareWeChat' and method 'onViewClick'");

    target.linearShareWeChat = Utils.castView(view, R.id.linear_share_dev_wechat, "field 'linearShareWeChat'", LinearLayout.class);

    linearShareWeChat = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    view =Utils.findRequiredView(source, R.id.linear_share_dev_qq, "field 'linearShareQq' and method 'onViewClick'");

    target.linearShareQq = Utils.castView(view, R.id.linear_share_dev_qq, "field 'linearShareQq'", LinearLayout.class);

    linearShareQq = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    view =Utils.findRequiredView(source, R.id.linear_share_dev_contacts, "field 'linearShareContacts' and method 'onViewClick'");

    target.linearShareContacts = Utils.castView(view, R.id.linear_share_dev_contacts, "field 'linearShareContacts'", LinearLayout.class);

    linearShareContacts = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });

    view =Utils.findRequiredView(source, R.id.linear_share_dev_save, "field 'linearShareSave' and method 'onViewClick'");

    target.linearShareSave = Utils.castView(view, R.id.linear_share_dev_save, "field 'linearShareSave'", LinearLayout.class);
    linearShareSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvinvitationCode = Utils.findRequiredViewAsType(source,R.id.tv_invitationCode,"field 'tvinvitationCode'",TextView.class);

    target.tvInvitationCodeCard = Utils.findRequiredViewAsType(source,R.id.tv_invitationCode_card,"field 'tvInvitationCodeCard'",TextView.class);

    // relativeRoot is cast to LinearLayout, so the view with id relative_root must be a
    // LinearLayout or a subclass of it.
    target.relativeRoot = Utils.findRequiredViewAsType(source,R.id.relative_root,"field 'relativeRoot'",LinearLayout.class);

    target.ivShareQRcodeCard = Utils.findRequiredViewAsType(source,R.id.iv_shareQRcode_card,"field 'ivShareQRcodeCard'",ImageView.class);

    target.tv_shareWechat = Utils.findRequiredViewAsType(source,R.id.tv_share_wechat,"field 'tv_shareWechat'",TextView.class);

    target.tv_shareQq = Utils.findRequiredViewAsType(source, R.id.tv_share_qq,"field 'tv_shareQq'",TextView.class);
    target.tv_shareContent=Utils.findRequiredViewAsType(source,R.id.tv_share_content,"field 'tv_shareContent'",TextView.class);
    target.linearChangeNick=Utils.findRequiredViewAsType(source,R.id.linear_change_nick,"field 'linearChangeNick'",LinearLayout.class);
    target.ivUserHeadPortrait=Utils.findRequiredViewAsType(source,R.id.iv_user_head_portrait,"field 'ivUserHeadPortrait'",ImageView.class);
    target.tvUserNick=Utils.findRequiredViewAsType(source,R.id.tv_user_nick,"field 'tvUserNick'",TextView.class);
    target.etUserRemarkName=Utils.findRequiredViewAsType(source,R.id.et_user_remark_name,"field 'etUserRemarkName'",EditText.class);
    target.linearChangeNickE1pro=Utils.findRequiredViewAsType(source,R.id.linear_change_nick_e1pro,"field 'linearChangeNickE1pro'",LinearLayout.class);
    // viewLine and viewLineCard use findRequiredView without a class, so any View subclass is
    // accepted for them.
    target.viewLine=Utils.findRequiredView(source,R.id.view_line,"field 'viewLine'");
    target.viewLineCard=Utils.findRequiredView(source,R.id.view_line_card,"field 'viewLineCard'");
    target.tvValidPeriod=Utils.findRequiredViewAsType(source,R.id.tv_valid_period,"field 'tvValidPeriod'",TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field before anything else means a second call
    // sees null and throws, instead of working on references that are already cleared.
    ShareDevActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every bound field lets the activity drop its view references. This list has to match
    // the constructor's assignments whenever a field is added or removed.
    target.shareUserList = null;
    target.linearShareDevOne = null;
    target.tvShareHintTwo = null;
    target.tvShareHintThree = null;
    target.btnShareDevFamily = null;
    target.btnShareDevFriend = null;
    target.ivShareQRcode = null;
    target.tvRefreshQrcode = null;
    target.linearShareDevTwo = null;
    target.etChangeShareUserNickname = null;
    target.btnSaveShareUserNickname = null;
    target.btnCancelShareUser = null;
    target.linearShareDevThree = null;
    target.linearRootView=null;
    target.linearShareWeChat = null;
    target.linearShareQq = null;
    target.linearShareContacts = null;
    target.linearShareSave = null;
    target.tvinvitationCode=null;
    target.tvInvitationCodeCard=null;
    target.relativeRoot=null;
    target.ivShareQRcodeCard=null;
    target.tv_shareWechat=null;
    target.tv_shareQq=null;
    target.tv_shareContent=null;
    target.linearChangeNick=null;
    target.ivUserHeadPortrait=null;
    target.tvUserNick=null;
    target.etUserRemarkName=null;
    target.linearChangeNickE1pro=null;
    target.viewLine=null;
    target.viewLineCard=null;
    target.tvValidPeriod=null;

    ((AdapterView<?>) shareUserList).setOnItemClickListener(null);
    shareUserList = null;

    // Listeners are detached from the kept views because each anonymous listener still holds the
    // activity it captured as target. Afterwards both the activity's fields and these references
    // are null.
    btnShareDevFamily.setOnClickListener(null);
    btnShareDevFamily = null;
    btnShareDevFriend.setOnClickListener(null);
    btnShareDevFriend = null;
    tvRefreshQrcode.setOnClickListener(null);
    tvRefreshQrcode = null;
    btnSaveShareUserNickname.setOnClickListener(null);
    btnSaveShareUserNickname = null;
    btnCancelShareUser.setOnClickListener(null);
    btnCancelShareUser = null;
    linearShareWeChat.setOnClickListener(null);
    linearShareWeChat = null;
    linearShareQq.setOnClickListener(null);
    linearShareQq = null;
    linearShareContacts.setOnClickListener(null);
    linearShareContacts = null;
    linearShareSave.setOnClickListener(null);
    linearShareSave = null;
  }
}
