/*
 * Connects the eight tap targets in this fragment's layout to its single onViewClicked handler and
 * detaches them on request. Each view is looked up by id in the root passed to the constructor and
 * kept in a field. Its listener forwards the tapped view, so the fragment switches on the view id.
 * unbind takes each listener off and nulls each field. It throws if called again, so callers must
 * pair one unbind with each binding.
 */
package com.brivaro.doorbell.ui.activity.c03.home.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudBackSeeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also uses it to detect that the bindings were already cleared.
   */
  private CloudBackSeeFragment target;

  private View rlFullScreenParent;

  private View rlMuteBtn;

  private View rlSnapBtn;

  private View rlVideoBtn;

  private View ivVideoBackLandscape;

  private View rlMuteBtnLandscape;

  private View rlSnapBtnLandscape;

  private View rlVideoBtnLandscape;
  
  @UiThread
  public CloudBackSeeFragment_ViewBinding(final CloudBackSeeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw at construction. The quoted method name is
    // reported in that error.
    view = Utils.findRequiredView(source, R.id.rl_full_screen_parent, "method 'onViewClicked'");
    rlFullScreenParent = view;
    // DebouncingOnClickListener swallows repeat clicks that arrive before the main thread has
    // handled the first one, so rapid taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mute_btn, "method 'onViewClicked'");
    rlMuteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_snap_btn, "method 'onViewClicked'");
    rlSnapBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_btn, "method 'onViewClicked'");
    rlVideoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The landscape controls repeat the portrait ones under their own ids but reach the same
    // handler, which must handle both sets of ids.
    view = Utils.findRequiredView(source, R.id.iv_video_back_landscape, "method 'onViewClicked'");
    ivVideoBackLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mute_btn_landscape, "method 'onViewClicked'");
    rlMuteBtnLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_snap_btn_landscape, "method 'onViewClicked'");
    rlSnapBtnLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_btn_landscape, "method 'onViewClicked'");
    rlVideoBtnLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {      
			@Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice fails here, since target became null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners releases their hold on the fragment, so it is not kept alive by views
    // that outlive it.
    rlFullScreenParent.setOnClickListener(null);
    rlFullScreenParent = null;
    rlMuteBtn.setOnClickListener(null);
    rlMuteBtn = null;
    rlSnapBtn.setOnClickListener(null);
    rlSnapBtn = null;
    rlVideoBtn.setOnClickListener(null);
    rlVideoBtn = null;
    ivVideoBackLandscape.setOnClickListener(null);
    ivVideoBackLandscape = null;
    rlMuteBtnLandscape.setOnClickListener(null);
    rlMuteBtnLandscape = null;
    rlSnapBtnLandscape.setOnClickListener(null);
    rlSnapBtnLandscape = null;
    rlVideoBtnLandscape.setOnClickListener(null);
    rlVideoBtnLandscape = null;
  }
}
