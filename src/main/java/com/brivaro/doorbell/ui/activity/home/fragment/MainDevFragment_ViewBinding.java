/*
 * Binds the device-list fragment's views into its fields: header, empty-state area, list and
 * refresh layout, advert area, server notice and filter bar. Taps on six views are sent to the
 * fragment's onViewClicked. Each view is looked up by resource id and cast to its widget type.
 * Each clickable view is also kept in a private field so unbind can detach its listener. unbind
 * must run once per binding, because it nulls the fields and listeners and a second call throws
 * IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainDevFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private MainDevFragment target;

  /**
   * There is one field per clickable view, six in all, and each is used only by unbind to remove
   * the listener.
   */
  private View rlMainRightTopHintView;

  private View ivMainAdverContentView;

  private View viewMainAddDevCloseAdView;

  private View viewCsjCloseAdView;

  private View ivDevListViewToggleView;

  /**
   * This button is held only here, because the fragment has no field for it.
   */
  private View btnMainEmptyAddDeviceView;

  @UiThread
  public MainDevFragment_ViewBinding(final MainDevFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout lacking any of these ids fails at bind time.
    target.rlMainHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_main_head_parent, "field 'rlMainHeadParent'", ConstraintLayout.class);
    target.tvMainLeftTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    // The lookup and the cast are split so the raw View can be saved for unbind and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_main_right_top_parent, "field 'rlMainRightTopHint' and method 'onViewClicked'");
    target.rlMainRightTopHint = Utils.castView(view, R.id.rl_main_right_top_parent, "field 'rlMainRightTopHint'", RelativeLayout.class);
    rlMainRightTopHintView = view;
    // The listener is debounced against rapid repeat taps, and the fragment's single onViewClicked
    // tells the six views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    target.flMainEmptyState = Utils.findRequiredViewAsType(source, R.id.fl_main_empty_state, "field 'flMainEmptyState'", FrameLayout.class);
    target.llMainDevEmptyWelcomeRow = Utils.findRequiredViewAsType(source, R.id.ll_main_dev_empty_welcome_row, "field 'llMainDevEmptyWelcomeRow'", LinearLayout.class);
    target.recyclerMainDevParent = Utils.findRequiredViewAsType(source, R.id.recycler_main_dev_parent, "field 'recyclerMainDevParent'", RecyclerView.class);
    target.swipeRefreshMainDevLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_main_dev_layout, "field 'swipeRefreshMainDevLayout'", SwipeRefreshLayout.class);
    // The advert image is both a fragment field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_main_adver_content, "field 'ivMainAdverContent' and method 'onViewClicked'");
    target.ivMainAdverContent = Utils.castView(view, R.id.iv_main_adver_content, "field 'ivMainAdverContent'", ImageView.class);
    ivMainAdverContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close-advert view is bound as an ImageView and forwards its taps to the same handler.
    view = Utils.findRequiredView(source, R.id.view_main_add_dev_close_ad, "field 'viewMainAddDevCloseAd' and method 'onViewClicked'");
    target.viewMainAddDevCloseAd = Utils.castView(view, R.id.view_main_add_dev_close_ad, "field 'viewMainAddDevCloseAd'", ImageView.class);
    viewMainAddDevCloseAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlMainAddDevAdverParent = Utils.findRequiredViewAsType(source, R.id.rl_main_add_dev_adver_parent, "field 'rlMainAddDevAdverParent'", RelativeLayout.class);
    target.fraRoot = Utils.findRequiredViewAsType(source, R.id.fra_root, "field 'fraRoot'", FrameLayout.class);
    // This second close view, under the root frame, follows the same field-plus-click pattern.
    view = Utils.findRequiredView(source, R.id.view_csj_close_ad, "field 'viewCsjCloseAd' and method 'onViewClicked'");
    target.viewCsjCloseAd = Utils.castView(view, R.id.view_csj_close_ad, "field 'viewCsjCloseAd'", ImageView.class);
    viewCsjCloseAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvServerNotify = Utils.findRequiredViewAsType(source, R.id.tv_server_notify, "field 'tvServerNotify'", TextView.class);
    target.linNotify = Utils.findRequiredViewAsType(source, R.id.lin_notify, "field 'linNotify'", LinearLayout.class);
    target.llDevListFilterBar = Utils.findRequiredViewAsType(source, R.id.ll_dev_list_filter_bar, "field 'llDevListFilterBar'", LinearLayout.class);
    // The list view toggle is both a field and a click target, like the header's right-hand
    // control.
    view = Utils.findRequiredView(source, R.id.iv_dev_list_view_toggle, "field 'ivDevListViewToggle' and method 'onViewClicked'");
    target.ivDevListViewToggle = Utils.castView(view, R.id.iv_dev_list_view_toggle, "field 'ivDevListViewToggle'", ImageView.class);
    ivDevListViewToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // There is no castView here because no fragment field receives this view, and the description
    // names only the method.
    view = Utils.findRequiredView(source, R.id.btn_main_empty_add_device, "method 'onViewClicked'");
    btnMainEmptyAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainDevFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails the check above.
    this.target = null;

    // Nulls all eighteen fragment view fields so the fragment stops referencing the views. The
    // add-device button has no field, so it appears only in the listener cleanup below.
    target.rlMainHeadParent = null;
    target.tvMainLeftTopHint = null;
    target.rlMainRightTopHint = null;
    target.ivMainRightTopHint = null;
    target.tvMainTitleHint = null;
    target.flMainEmptyState = null;
    target.llMainDevEmptyWelcomeRow = null;
    target.recyclerMainDevParent = null;
    target.swipeRefreshMainDevLayout = null;
    target.ivMainAdverContent = null;
    target.viewMainAddDevCloseAd = null;
    target.rlMainAddDevAdverParent = null;
    target.fraRoot = null;
    target.viewCsjCloseAd = null;
    target.tvServerNotify = null;
    target.linNotify = null;
    target.llDevListFilterBar = null;
    target.ivDevListViewToggle = null;

    // Each of the six saved views has its listener removed and its reference dropped, which breaks
    // the link from view to listener to fragment.
    rlMainRightTopHintView.setOnClickListener(null);
    rlMainRightTopHintView = null;
    ivMainAdverContentView.setOnClickListener(null);
    ivMainAdverContentView = null;
    viewMainAddDevCloseAdView.setOnClickListener(null);
    viewMainAddDevCloseAdView = null;
    viewCsjCloseAdView.setOnClickListener(null);
    viewCsjCloseAdView = null;
    ivDevListViewToggleView.setOnClickListener(null);
    ivDevListViewToggleView = null;
    btnMainEmptyAddDeviceView.setOnClickListener(null);
    btnMainEmptyAddDeviceView = null;
  }
}
