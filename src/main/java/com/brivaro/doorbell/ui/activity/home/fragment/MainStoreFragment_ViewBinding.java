/*
 * Binds views from the fragment's view tree into MainStoreFragment's fields and sends taps on the
 * left-top hint text to the fragment's onViewClicked. unbind reverses this later. The constructor
 * must run on the UI thread with a source tree that holds every listed id. unbind may run only
 * once, because a second call finds target null and throws.
 */
package com.brivaro.doorbell.ui.activity.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class MainStoreFragment_ViewBinding implements Unbinder {
  private MainStoreFragment target;

  /**
   * Keeps the clickable view apart from the fragment field so unbind can still reach it to detach
   * the listener after tvMainLeftTopHint is nulled.
   */
  private View viewTvMainLeftTopHint;

  @UiThread
  public MainStoreFragment_ViewBinding(final MainStoreFragment target, View source) {
    this.target = target;

    View view;
    target.rlMainHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_main_head_parent, "field 'rlMainHeadParent'", ConstraintLayout.class);
    target.rlMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.rl_main_right_top_parent, "field 'rlMainRightTopHint'", RelativeLayout.class);
    target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
    // Lookup and cast are split here so the raw View can be kept and given a listener. The
    // description names the handler method too, so a missing-id error shows that the click binding
    // depends on this view.
    view = Utils.findRequiredView(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint' and method 'onViewClicked'");
    target.tvMainLeftTopHint = Utils.castView(view, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    viewTvMainLeftTopHint = view;
    // The listener closes over target, so the fragment stays reachable from this view until unbind
    // clears it. Debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
  }

  @Override
  public void unbind() {
    MainStoreFragment target = this.target;
    // Clearing this.target first makes any later call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMainHeadParent = null;
    target.rlMainRightTopHint = null;
    target.ivMainRightTopHint = null;
    target.tvMainLeftTopHint = null;
    target.tvMainTitleHint = null;

    // Uses the saved view because target.tvMainLeftTopHint was nulled just above.
    viewTvMainLeftTopHint.setOnClickListener(null);
    viewTvMainLeftTopHint = null;
  }
}
