/*
 * Binds eight clickable views of the fragment's layout to the fragment's onViewClicked method, and
 * releases them again later. The constructor finds each view by id in the given root, stores it in
 * a field, and gives it a listener that passes the clicked view on, so the handler tells the
 * controls apart by view id. The portrait and landscape controls all share that one handler.
 * unbind clears every listener and field, and it may run only once for each binding.
 */
package com.brivaro.doorbell.ui.activity.c03.home.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardBackSeeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. It also serves as the flag that makes a second unbind call throw.
   */
  private CardBackSeeFragment target;

  private View rlFullScreenParent;

  private View rlMuteBtn;

  private View rlSnapBtn;

  private View rlVideoBtn;

  private View ivVideoBackLandscape;

  private View rlMuteBtnLandscape;

  private View rlSnapBtnLandscape;

  private View rlVideoBtnLandscape;

  @UiThread
  public CardBackSeeFragment_ViewBinding(final CardBackSeeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source does not contain the id, and the quoted text names the
    // method that needed the view. A layout missing any of these ids therefore fails when binding,
    // not later on a click.
    view = Utils.findRequiredView(source, R.id.rl_full_screen_parent, "method 'onViewClicked'");
    rlFullScreenParent = view;
    // The debouncing listener drops further clicks that arrive before the main thread has finished
    // with the current one, so a fast double tap reaches onViewClicked only once.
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
    // A second call throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the reference it holds to the fragment, so the views cannot
    // keep the fragment reachable after unbinding.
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
