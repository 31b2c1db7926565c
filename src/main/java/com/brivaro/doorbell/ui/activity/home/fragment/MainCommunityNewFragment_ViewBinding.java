/*
 * Binds the community fragment's views from a layout root into the fragment's fields and sends
 * taps on three of them to the fragment's onViewClicked. The constructor looks up each view by
 * resource id and casts it to the expected widget type. It also keeps the three clickable views in
 * private fields so unbind can later detach their listeners. unbind nulls the fragment's view
 * fields and removes those listeners, and a second call throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainCommunityNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private MainCommunityNewFragment target;

  /**
   * The clickable views are held here apart from the fragment's fields, so unbind can still reach
   * them to remove their listeners.
   */
  private View rlMainRightTopHintView;

  private View fabView;

  private View tvRefreshRetryView;

  @UiThread
  public MainCommunityNewFragment_ViewBinding(final MainCommunityNewFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout without any of these ids fails at bind time.
    target.clCommunityParent = Utils.findRequiredViewAsType(source, R.id.cl_community_parent, "field 'clCommunityParent'", ConstraintLayout.class);
    target.rlMainHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_main_head_parent, "field 'rlMainHeadParent'", ConstraintLayout.class);
    target.tvMainLeftTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    // For a clickable view, the lookup and the cast are split so the raw View can be kept and
    // given a listener. The description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.rl_main_right_top_parent, "field 'rlMainRightTopHint' and method 'onViewClicked'");
    target.rlMainRightTopHint = Utils.castView(view, R.id.rl_main_right_top_parent, "field 'rlMainRightTopHint'", RelativeLayout.class);
    rlMainRightTopHintView = view;
    // DebouncingOnClickListener drops rapid repeat taps. All three clickable views call the same
    // onViewClicked and pass the tapped view, which tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
    target.ivMainRightTopFlag = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_flag, "field 'ivMainRightTopFlag'", ImageView.class);
    target.tvMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_right_top_hint, "field 'tvMainRightTopHint'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh_retry, "field 'tvRefreshRetry' and method 'onViewClicked'");
    target.tvRefreshRetry = Utils.castView(view, R.id.tv_refresh_retry, "field 'tvRefreshRetry'", TextView.class);
    tvRefreshRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainCommunityNewFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later call fails the check above.
    this.target = null;

    target.clCommunityParent = null;
    target.rlMainHeadParent = null;
    target.tvMainLeftTopHint = null;
    target.tvMainTitleHint = null;
    target.rlMainRightTopHint = null;
    target.ivMainRightTopHint = null;
    target.ivMainRightTopFlag = null;
    target.tvMainRightTopHint = null;
    target.swipeRefreshLayout = null;
    target.rv = null;
    target.fab = null;
    target.tvRefreshRetry = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    rlMainRightTopHintView.setOnClickListener(null);
    rlMainRightTopHintView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    tvRefreshRetryView.setOnClickListener(null);
    tvRefreshRetryView = null;
  }
}
