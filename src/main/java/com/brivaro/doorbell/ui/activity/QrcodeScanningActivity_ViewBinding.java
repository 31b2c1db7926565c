/*
 * Wires QrcodeScanningActivity to its layout for ButterKnife. Five views, namely flash, album,
 * invitation code, M1 search and the nav bar back parent, are both stored in the activity and
 * given debounced listeners that forward to onViewClicked. Six more are plain field lookups.
 * unbind nulls all eleven activity fields and detaches the five listeners, and it may run only
 * once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QrcodeScanningActivity_ViewBinding implements Unbinder {
  private QrcodeScanningActivity target;

  /**
   * Each clickable view is also held here, because unbind needs the views to clear their listeners
   * after the activity fields are nulled.
   */
  private View flashView;

  private View albumView;

  private View invitationCodeView;

  private View searchM1View;

  private View navBarLeftBtnView;

  @UiThread
  public QrcodeScanningActivity_ViewBinding(final QrcodeScanningActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once with findRequiredView, then
    // castView checks its type, so a single lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_Flash, "field 'ivFlash' and method 'onViewClicked'");
    target.ivFlash = Utils.castView(view, R.id.iv_Flash, "field 'ivFlash'", ImageView.class);
    flashView = view;
    // All five listeners forward to the same onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album, "field 'tvAlbum' and method 'onViewClicked'");
    target.tvAlbum = Utils.castView(view, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invitationCode, "field 'tvInvitationCode' and method 'onViewClicked'");
    target.tvInvitationCode = Utils.castView(view, R.id.tv_invitationCode, "field 'tvInvitationCode'", TextView.class);
    invitationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field and the other non-clickable fields below use findRequiredViewAsType, which fails
    // at bind time if the view is absent or of another type.
    target.llSelectPathParent = Utils.findRequiredViewAsType(source, R.id.ll_select_path_parent, "field 'llSelectPathParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_m1, "field 'tvSearchM1' and method 'onViewClicked'");
    target.tvSearchM1 = Utils.castView(view, R.id.tv_search_m1, "field 'tvSearchM1'", TextView.class);
    searchM1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNavBarLeftBack = Utils.findRequiredViewAsType(source, R.id.tv_nav_bar_left_back, "field 'tvNavBarLeftBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nav_bar_left_btn_parent, "field 'rlNavBarLeftBtnParent' and method 'onViewClicked'");
    target.rlNavBarLeftBtnParent = Utils.castView(view, R.id.rl_nav_bar_left_btn_parent, "field 'rlNavBarLeftBtnParent'", RelativeLayout.class);
    navBarLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNavBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_bar_title, "field 'tvNavBarTitle'", TextView.class);
    // No cast is needed here, because lineBarView is declared as a plain View.
    target.lineBarView = Utils.findRequiredView(source, R.id.line_bar_view, "field 'lineBarView'");
    target.tvHintResult = Utils.findRequiredViewAsType(source, R.id.tv_hint_result, "field 'tvHintResult'", TextView.class);
    // The frameLayout field is filled from the rim id, so the field name and the id differ.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.rim, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    QrcodeScanningActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlash = null;
    target.tvAlbum = null;
    target.tvInvitationCode = null;
    target.llSelectPathParent = null;
    target.tvSearchM1 = null;
    target.tvNavBarLeftBack = null;
    target.rlNavBarLeftBtnParent = null;
    target.tvNavBarTitle = null;
    target.lineBarView = null;
    target.tvHintResult = null;
    target.frameLayout = null;

    // Listeners are detached after the fields are cleared so that no pending debounced click
    // reaches an unbound activity through these views.
    flashView.setOnClickListener(null);
    flashView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    invitationCodeView.setOnClickListener(null);
    invitationCodeView = null;
    searchM1View.setOnClickListener(null);
    searchM1View = null;
    navBarLeftBtnView.setOnClickListener(null);
    navBarLeftBtnView = null;
  }
}
