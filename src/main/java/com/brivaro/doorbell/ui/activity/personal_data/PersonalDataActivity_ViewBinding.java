/*
 * Binds the personal-data screen's layout to a PersonalDataActivity by writing each looked-up
 * child view into the activity's fields. The constructor does all lookups at once and wires ten
 * views to the activity's single onViewClicked handler. Each click is passed through a debouncing
 * listener, so that handler receives the clicked view and must branch on its id. unbind reverses
 * this by nulling the activity's fields and removing every listener. The binding is single-use:
 * after unbind, target is null and a second unbind throws.
 */
package com.brivaro.doorbell.ui.activity.personal_data;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

/**
 * Holds the activity and the clickable views between construction and unbind; all of its state is
 * released in unbind.
 */
public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null; that null is what lets unbind
   * detect a repeated call.
   */
  private PersonalDataActivity target;

  /**
   * This field and the nine below keep references to the clickable views only so unbind can clear
   * their listeners. rlPrivateView is among them even though the activity has no field for it.
   */
  private View rlHeadPhotoView;

  private View rlNickView;

  private View tvUserPhoneAddView;

  private View llPhoneBindParentView;

  private View tvUserEmailAddView;

  private View llEmailBindParentView;

  private View cbWeChatView;

  private View cbQqView;

  private View cbSinaView;

  private View rlPrivateView;

  /**
   * Must run on the UI thread and after the layout is inflated into source. Every lookup is
   * required: an id missing from source, or a view of the wrong class, throws during construction
   * and leaves the activity half bound.
   */
  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so the same reference can be cast into the activity field,
    // kept for unbind and given a listener.
    View view;
    target.llPersonalDataParent = Utils.findRequiredViewAsType(source, R.id.ll_personal_data_parent, "field 'llPersonalDataParent'", LinearLayout.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navBar'", Navbar.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // The quoted description only feeds the error message thrown when R.id.rl_head_photo is
    // absent. It names both the field and the method so a failure shows which binding broke.
    view = Utils.findRequiredView(source, R.id.rl_head_photo, "field 'rlHeadPhoto' and method 'onViewClicked'");
    target.rlHeadPhoto = Utils.castView(view, R.id.rl_head_photo, "field 'rlHeadPhoto'", RelativeLayout.class);
    rlHeadPhotoView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself after an
    // earlier one. This keeps a fast double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view goes to this same method, so adding a new clickable id means adding
        // a branch there too.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick, "field 'rlNick' and method 'onViewClicked'");
    target.rlNick = Utils.castView(view, R.id.rl_nick, "field 'rlNick'", RelativeLayout.class);
    rlNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The rows for nickname, phone and email bind their value TextViews and container layouts
    // without listeners. Only the add links and bind parents react to taps.
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_phone_add, "field 'tvUserPhoneAdd' and method 'onViewClicked'");
    target.tvUserPhoneAdd = Utils.castView(view, R.id.tv_user_phone_add, "field 'tvUserPhoneAdd'", TextView.class);
    tvUserPhoneAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone_bind_parent, "field 'llPhoneBindParent' and method 'onViewClicked'");
    target.llPhoneBindParent = Utils.castView(view, R.id.ll_phone_bind_parent, "field 'llPhoneBindParent'", LinearLayout.class);
    llPhoneBindParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rlEmail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_email_add, "field 'tvUserEmailAdd' and method 'onViewClicked'");
    target.tvUserEmailAdd = Utils.castView(view, R.id.tv_user_email_add, "field 'tvUserEmailAdd'", TextView.class);
    tvUserEmailAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email_bind_parent, "field 'llEmailBindParent' and method 'onViewClicked'");
    target.llEmailBindParent = Utils.castView(view, R.id.ll_email_bind_parent, "field 'llEmailBindParent'", LinearLayout.class);
    llEmailBindParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvUserEmail'", TextView.class);
    target.llOtherLoginWaysParent = Utils.findRequiredViewAsType(source, R.id.ll_other_login_ways_parent, "field 'llOtherLoginWaysParent'", LinearLayout.class);
    target.rlWeChat = Utils.findRequiredViewAsType(source, R.id.rl_wechat, "field 'rlWeChat'", RelativeLayout.class);
    // A CheckBox toggles its own checked state before its click listener runs, so onViewClicked
    // sees the new state for cbWeChat, cbQq and cbSina.
    view = Utils.findRequiredView(source, R.id.cb_wechat, "field 'cbWeChat' and method 'onViewClicked'");
    target.cbWeChat = Utils.castView(view, R.id.cb_wechat, "field 'cbWeChat'", CheckBox.class);
    cbWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlQq = Utils.findRequiredViewAsType(source, R.id.rl_qq, "field 'rlQq'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_qq, "field 'cbQq' and method 'onViewClicked'");
    target.cbQq = Utils.castView(view, R.id.cb_qq, "field 'cbQq'", CheckBox.class);
    cbQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlSina = Utils.findRequiredViewAsType(source, R.id.rl_sina, "field 'rlSina'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_sina, "field 'cbSina' and method 'onViewClicked'");
    target.cbSina = Utils.castView(view, R.id.cb_sina, "field 'cbSina'", CheckBox.class);
    cbSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlUserNumber = Utils.findRequiredViewAsType(source, R.id.rl_user_number, "field 'rlUserNumber'", RelativeLayout.class);
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tvUserNumber'", TextView.class);
    // R.id.rl_private is bound for its click alone: no activity field receives it, so unbind only
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.rl_private, "method 'onViewClicked'");
    rlPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before this.target is cleared, so the activity's fields can still be
    // nulled below.
    PersonalDataActivity target = this.target;
    // A second call finds target already null and fails here, before touching any view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set in the constructor, so the activity no longer holds views
    // after unbind.
    target.llPersonalDataParent = null;
    target.navBar = null;
    target.ivLogo = null;
    target.rlHeadPhoto = null;
    target.rlNick = null;
    target.tvUserNick = null;
    target.rlPhone = null;
    target.tvUserPhoneAdd = null;
    target.llPhoneBindParent = null;
    target.tvUserPhone = null;
    target.rlEmail = null;
    target.tvUserEmailAdd = null;
    target.llEmailBindParent = null;
    target.tvUserEmail = null;
    target.llOtherLoginWaysParent = null;
    target.rlWeChat = null;
    target.cbWeChat = null;
    target.rlQq = null;
    target.cbQq = null;
    target.rlSina = null;
    target.cbSina = null;
    target.rlUserNumber = null;
    target.tvUserNumber = null;

    // Each anonymous listener captures target, so detaching it stops late clicks from reaching an
    // unbound activity.
    rlHeadPhotoView.setOnClickListener(null);
    rlHeadPhotoView = null;
    rlNickView.setOnClickListener(null);
    rlNickView = null;
    tvUserPhoneAddView.setOnClickListener(null);
    tvUserPhoneAddView = null;
    llPhoneBindParentView.setOnClickListener(null);
    llPhoneBindParentView = null;
    tvUserEmailAddView.setOnClickListener(null);
    tvUserEmailAddView = null;
    llEmailBindParentView.setOnClickListener(null);
    llEmailBindParentView = null;
    cbWeChatView.setOnClickListener(null);
    cbWeChatView = null;
    cbQqView.setOnClickListener(null);
    cbQqView = null;
    cbSinaView.setOnClickListener(null);
    cbSinaView = null;
    rlPrivateView.setOnClickListener(null);
    rlPrivateView = null;
  }
}
