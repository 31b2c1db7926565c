/*
 * Connects a LoginActivity to its inflated layout through the ButterKnife Unbinder contract. The
 * constructor looks up each view by resource id under source and stores a typed reference into an
 * activity field. It attaches a debouncing click listener to 21 views, and every one of them
 * forwards to the single target.onViewClicked. Each clickable view is also kept in a field here so
 * that unbind can later detach its listener. The constructor runs once after the layout exists,
 * and unbind may follow only once; it clears both the activity's fields and the listeners.
 */
package com.brivaro.doorbell.ui.activity.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

/**
 * The binding holds two sets of references: the activity's own view fields, and its own copies of
 * every view that received a listener. Both must be released in unbind for the views to stop
 * pointing back at the activity.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and the null check there is
   * how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Each of these View fields exists only so unbind can reach the view again and call
   * setOnClickListener(null); none of them is read anywhere else.
   */
  private View rlLoginParentView;

  private View ivLgListView;

  private View ivLgClearUserView;

  private View ivLgShowView;

  private View ivLgClearPwdView;

  private View tvLgForgetPwdView;

  private View btnLgLoginView;

  private View tvLgFastRegisterView;

  private View tvLgSwitchingServerView;

  private View ivLgWechatView;

  private View ivLgQqView;

  private View ivLgSinaView;

  private View ivLgFacebookView;

  /**
   * The view with id ll_username_parent is stored here and also in the activity field
   * liUserNameParent, so the two names differ but refer to the same view.
   */
  private View llUsernameParentView;

  private View btnLgPhoneLoginView;

  private View tvSmsLoginView;

  /**
   * From here on, the click-only views (tv_serviceAgreement, tv_privacyAgreement, btn_new_login,
   * rel_server, img_login_back) have no matching activity field; this object holds their only
   * reference.
   */
  private View tvServiceAgreementView;

  private View tvPrivacyAgreementView;

  private View btnNewLoginView;

  private View relServerView;

  private View imgLoginBackView;

  /**
   * Must run on the main thread after source has been inflated; any missing id or wrong widget
   * type throws IllegalStateException before later fields are bound, leaving the activity partly
   * populated.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an IllegalStateException whose message includes the description
    // string, so that text only matters for diagnosing a layout that lacks the id.
    view = Utils.findRequiredView(source, R.id.rl_login_parent, "field 'rlLoginParent' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws if the layout declares
    // another type under this id; the same view is then reused for the listener below.
    target.rlLoginParent = Utils.castView(view, R.id.rl_login_parent, "field 'rlLoginParent'", RelativeLayout.class);
    rlLoginParentView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous bound click is still
    // being handled in the same pass of the main loop, so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 21 listeners call this same handler with the clicked view, so onViewClicked has to
        // tell the sources apart from v, for example by its id.
        target.onViewClicked(v);
      }
    });
    // Views bound with findRequiredViewAsType only fill an activity field and get no listener, so
    // they need no View copy here and unbind only nulls the field.
    target.etLgUname = Utils.findRequiredViewAsType(source, R.id.et_lg_uname, "field 'etLgUname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_lg_list, "field 'ivLgList' and method 'onViewClicked'");
    target.ivLgList = Utils.castView(view, R.id.iv_lg_list, "field 'ivLgList'", ImageView.class);
    ivLgListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lg_clear_user, "field 'ivLgClearUser' and method 'onViewClicked'");
    target.ivLgClearUser = Utils.castView(view, R.id.iv_lg_clear_user, "field 'ivLgClearUser'", ImageView.class);
    ivLgClearUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity's field gets the RecyclerView instance only; no adapter or layout manager is
    // set here.
    target.rvLgUser = Utils.findRequiredViewAsType(source, R.id.rv_lg_user, "field 'rvLgUser'", RecyclerView.class);
    target.etLgPwd = Utils.findRequiredViewAsType(source, R.id.et_lg_pwd, "field 'etLgPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_lg_show, "field 'ivLgShow' and method 'onViewClicked'");
    target.ivLgShow = Utils.castView(view, R.id.iv_lg_show, "field 'ivLgShow'", ImageView.class);
    ivLgShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lg_clear_pwd, "field 'ivLgClearPwd' and method 'onViewClicked'");
    target.ivLgClearPwd = Utils.castView(view, R.id.iv_lg_clear_pwd, "field 'ivLgClearPwd'", ImageView.class);
    ivLgClearPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lg_forget_pwd, "field 'tvLgForgetPwd' and method 'onViewClicked'");
    target.tvLgForgetPwd = Utils.castView(view, R.id.tv_lg_forget_pwd, "field 'tvLgForgetPwd'", TextView.class);
    tvLgForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lg_login, "field 'btnLgLogin' and method 'onViewClicked'");
    target.btnLgLogin = Utils.castView(view, R.id.btn_lg_login, "field 'btnLgLogin'", Button.class);
    btnLgLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lg_fast_register, "field 'tvLgFastRegister' and method 'onViewClicked'");
    target.tvLgFastRegister = Utils.castView(view, R.id.tv_lg_fast_register, "field 'tvLgFastRegister'", TextView.class);
    tvLgFastRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lg_switching_server, "field 'tvLgSwitchingServer' and method 'onViewClicked'");
    target.tvLgSwitchingServer = Utils.castView(view, R.id.tv_lg_switching_server, "field 'tvLgSwitchingServer'", TextView.class);
    tvLgSwitchingServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These LinearLayout containers are bound without listeners; the clickable parts beside them
    // are the ImageViews bound next.
    target.llLgBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_lg_bottom_layout, "field 'llLgBottomLayout'", LinearLayout.class);
    target.llWechatParent = Utils.findRequiredViewAsType(source, R.id.ll_wechat_parent, "field 'llWechatParent'", LinearLayout.class);
    target.llQqParent = Utils.findRequiredViewAsType(source, R.id.ll_qq_parent, "field 'llQqParent'", LinearLayout.class);
    target.llSinaParent = Utils.findRequiredViewAsType(source, R.id.ll_sina_parent, "field 'llSinaParent'", LinearLayout.class);
    target.llFacebookParent = Utils.findRequiredViewAsType(source, R.id.ll_facebook_parent, "field 'llFacebookParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_lg_wechat, "field 'ivLgWechat' and method 'onViewClicked'");
    target.ivLgWechat = Utils.castView(view, R.id.iv_lg_wechat, "field 'ivLgWechat'", ImageView.class);
    ivLgWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lg_qq, "field 'ivLgQq' and method 'onViewClicked'");
    target.ivLgQq = Utils.castView(view, R.id.iv_lg_qq, "field 'ivLgQq'", ImageView.class);
    ivLgQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lg_sina, "field 'ivLgSina' and method 'onViewClicked'");
    target.ivLgSina = Utils.castView(view, R.id.iv_lg_sina, "field 'ivLgSina'", ImageView.class);
    ivLgSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lg_facebook, "field 'ivLgFacebook' and method 'onViewClicked'");
    target.ivLgFacebook = Utils.castView(view, R.id.iv_lg_facebook, "field 'ivLgFacebook'", ImageView.class);
    ivLgFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox is only bound, not listened to; its checked state has to be read by the
    // activity itself.
    target.cbChooseAgree = Utils.findRequiredViewAsType(source, R.id.cb_choose_agree, "field 'cbChooseAgree'", CheckBox.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TextView.class);
    target.relStartLogin = Utils.findRequiredViewAsType(source, R.id.rel_start_login, "field 'relStartLogin'", RelativeLayout.class);
    target.linLoginUserName = Utils.findRequiredViewAsType(source, R.id.lin_login_username, "field 'linLoginUserName'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_username_parent, "field 'liUserNameParent' and method 'onViewClicked'");
    target.liUserNameParent = Utils.castView(view, R.id.ll_username_parent, "field 'liUserNameParent'", LinearLayout.class);
    llUsernameParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lg_phone_login, "field 'btnLgPhoneLogin' and method 'onViewClicked'");
    target.btnLgPhoneLogin = Utils.castView(view, R.id.btn_lg_phone_login, "field 'btnLgPhoneLogin'", Button.class);
    btnLgPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etLgPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_lg_phone_number, "field 'etLgPhoneNumber'", EditText.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'onViewClicked'");
    // Although the id starts with tv_, the view is cast to Button, so the layout must declare a
    // Button or a subclass of it under tv_sms_login or castView throws.
    target.tvSmsLogin = Utils.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'", Button.class);
    tvSmsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relLgUname = Utils.findRequiredViewAsType(source, R.id.rel_lg_uname, "field 'relLgUname'", RelativeLayout.class);
    target.relLgPwd = Utils.findRequiredViewAsType(source, R.id.rel_lg_pwd, "field 'relLgPwd'", RelativeLayout.class);
    target.etLgCode = Utils.findRequiredViewAsType(source, R.id.et_lg_code, "field 'etLgCode'", EditText.class);
    target.tvSms = Utils.findRequiredViewAsType(source, R.id.tv_sms, "field 'tvSms'", TextView.class);
    target.tvNewUserHint = Utils.findRequiredViewAsType(source, R.id.tv_new_user_hint, "field 'tvNewUserHint'", TextView.class);
    target.linPrivacyBottom = Utils.findRequiredViewAsType(source, R.id.lin_privacy_bottom, "field 'linPrivacyBottom'", LinearLayout.class);
    // The description names only the method because no activity field receives this view; the
    // reference survives only in tvServiceAgreementView.
    view = Utils.findRequiredView(source, R.id.tv_serviceAgreement, "method 'onViewClicked'");
    tvServiceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacyAgreement, "method 'onViewClicked'");
    tvPrivacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_login, "method 'onViewClicked'");
    btnNewLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_server, "method 'onViewClicked'");
    relServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding step; after this line every one of the 21 listener fields is non-null, which
    // unbind relies on when it calls setOnClickListener on each without a null check.
    view = Utils.findRequiredView(source, R.id.img_login_back, "method 'onViewClicked'");
    imgLoginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor in two phases: first the activity's view fields, then each listener
   * and the matching View copy held here.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop so that even if a later step throws, this binding is already
    // marked as unbound.
    this.target = null;

    // Nulls every view field the constructor filled on the activity, including the click targets,
    // so the activity no longer holds onto views of a layout it is done with.
    target.rlLoginParent = null;
    target.etLgUname = null;
    target.ivLgList = null;
    target.ivLgClearUser = null;
    target.rvLgUser = null;
    target.etLgPwd = null;
    target.ivLgShow = null;
    target.ivLgClearPwd = null;
    target.tvLgForgetPwd = null;
    target.btnLgLogin = null;
    target.tvLgFastRegister = null;
    target.tvLgSwitchingServer = null;
    target.llLgBottomLayout = null;
    target.llWechatParent = null;
    target.llQqParent = null;
    target.llSinaParent = null;
    target.llFacebookParent = null;
    target.ivLgWechat = null;
    target.ivLgQq = null;
    target.ivLgSina = null;
    target.ivLgFacebook = null;
    target.cbChooseAgree = null;
    target.tvServer = null;
    target.relStartLogin = null;
    target.linLoginUserName = null;
    target.liUserNameParent = null;
    target.btnLgPhoneLogin = null;
    target.etLgPhoneNumber = null;
    target.tvLoginTitle = null;
    target.tvSmsLogin = null;
    target.relLgUname = null;
    target.relLgPwd = null;
    target.etLgCode = null;
    target.tvSms = null;
    target.tvNewUserHint = null;
    target.linPrivacyBottom = null;

    // Each listener captured target, so the view would keep the activity reachable until its
    // listener is replaced with null; the View copy is dropped right after.
    rlLoginParentView.setOnClickListener(null);
    rlLoginParentView = null;
    ivLgListView.setOnClickListener(null);
    ivLgListView = null;
    ivLgClearUserView.setOnClickListener(null);
    ivLgClearUserView = null;
    ivLgShowView.setOnClickListener(null);
    ivLgShowView = null;
    ivLgClearPwdView.setOnClickListener(null);
    ivLgClearPwdView = null;
    tvLgForgetPwdView.setOnClickListener(null);
    tvLgForgetPwdView = null;
    btnLgLoginView.setOnClickListener(null);
    btnLgLoginView = null;
    tvLgFastRegisterView.setOnClickListener(null);
    tvLgFastRegisterView = null;
    tvLgSwitchingServerView.setOnClickListener(null);
    tvLgSwitchingServerView = null;
    ivLgWechatView.setOnClickListener(null);
    ivLgWechatView = null;
    ivLgQqView.setOnClickListener(null);
    ivLgQqView = null;
    ivLgSinaView.setOnClickListener(null);
    ivLgSinaView = null;
    ivLgFacebookView.setOnClickListener(null);
    ivLgFacebookView = null;
    llUsernameParentView.setOnClickListener(null);
    llUsernameParentView = null;
    btnLgPhoneLoginView.setOnClickListener(null);
    btnLgPhoneLoginView = null;
    tvSmsLoginView.setOnClickListener(null);
    tvSmsLoginView = null;
    tvServiceAgreementView.setOnClickListener(null);
    tvServiceAgreementView = null;
    tvPrivacyAgreementView.setOnClickListener(null);
    tvPrivacyAgreementView = null;
    btnNewLoginView.setOnClickListener(null);
    btnNewLoginView = null;
    relServerView.setOnClickListener(null);
    relServerView = null;
    // Last of the 21 pairs; once done, this object holds no views and no activity reference.
    imgLoginBackView.setOnClickListener(null);
    imgLoginBackView = null;
  }
}
