/*
 * Binds BackSeeVideoActivityTest's six @BindView fields to views under the given root. It throws
 * IllegalStateException when a view is missing or of the wrong class. It also attaches debounced
 * click listeners to the three views listed in that activity's @OnClick. unbind nulls the six
 * fields, detaches the three listeners, and throws if it is called twice.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackSeeVideoActivityTest_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as cleared.
   */
  private BackSeeVideoActivityTest target;

  /**
   * These three clickable views are kept so that unbind can remove their listeners.
   */
  private View rlVideoBackView;

  private View tvHeadBackSeeTypeView;

  private View rlVideoSetView;

  @UiThread
  public BackSeeVideoActivityTest_ViewBinding(BackSeeVideoActivityTest target, View source) {
    this.target = target;

    // rlBackSeeParent is cast to LinearLayout to match the activity's field type; the activity
    // later uses it as the popup anchor.
    target.rlBackSeeParent = Utils.findRequiredViewAsType(source, R.id.rl_back_see_parent, "field 'rlBackSeeParent'", LinearLayout.class);
    target.rlVideoTopHead = Utils.findRequiredViewAsType(source, R.id.rl_video_top_head, "field 'rlVideoTopHead'", RelativeLayout.class);
    target.backSeeMainFragmentLayout = Utils.findRequiredViewAsType(source, R.id.back_see_main_fragment_layout, "field 'backSeeMainFragmentLayout'", FrameLayout.class);
    View view;
    // The view is found and cast separately so the uncast view can take the listener.
    view = Utils.findRequiredView(source, R.id.rl_video_back, "field 'rlVideoBack' and method 'onViewClicked'");
    target.rlVideoBack = Utils.castView(view, R.id.rl_video_back, "field 'rlVideoBack'", RelativeLayout.class);
    rlVideoBackView = view;
    // All three listeners call the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_back_see_type, "field 'tvHeadBackSeeType' and method 'onViewClicked'");
    target.tvHeadBackSeeType = Utils.castView(view, R.id.tv_head_back_see_type, "field 'tvHeadBackSeeType'", TextView.class);
    tvHeadBackSeeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_set, "field 'rlVideoSet' and method 'onViewClicked'");
    target.rlVideoSet = Utils.castView(view, R.id.rl_video_set, "field 'rlVideoSet'", RelativeLayout.class);
    rlVideoSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the method keep using the activity after the field is cleared.
    BackSeeVideoActivityTest target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rlBackSeeParent = null;
    target.rlVideoTopHead = null;
    target.backSeeMainFragmentLayout = null;
    target.rlVideoBack = null;
    target.tvHeadBackSeeType = null;
    target.rlVideoSet = null;

    // The listeners reference the activity, so they are removed before their view fields are
    // nulled.
    rlVideoBackView.setOnClickListener(null);
    rlVideoBackView = null;
    tvHeadBackSeeTypeView.setOnClickListener(null);
    tvHeadBackSeeTypeView = null;
    rlVideoSetView.setOnClickListener(null);
    rlVideoSetView = null;
  }
}
