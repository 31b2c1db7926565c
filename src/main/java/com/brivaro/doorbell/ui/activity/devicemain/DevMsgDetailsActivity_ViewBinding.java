/*
 * Puts the activity's layout views into its fields and sends clicks on ten views to one handler,
 * onViewClicked. The constructor looks up each view by id under source and, where the activity has
 * a field for it, casts the view into that field. It keeps its own reference to each clickable
 * view and attaches a debouncing click listener to it. unbind undoes all of this: it nulls the
 * activity's fields, detaches every listener and drops the kept references. The constructor runs
 * first, and unbind may succeed only once.
 */
package com.brivaro.doorbell.ui.activity.devicemain;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class DevMsgDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared and is the guard
   * unbind checks.
   */
  private DevMsgDetailsActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields before it detaches
   * listeners, so it reaches the views through these references.
   */
  private View tvMsgView;
  private View tvAlarmView;
  private View tvRingView;
  private View relCancelView;
  private View imgEditView;
  private View imgDateView;
  private View relBottomView;
  private View imgVideoIntegralView;
  private View tvLeaveMsgView;
  private View imgBackView;

  /**
   * The description string passed with each lookup names the field and method, and Utils uses it
   * in the error it raises when a required id is not found under source.
   */
  @UiThread
  public DevMsgDetailsActivity_ViewBinding(final DevMsgDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tvMsg' and method 'onViewClicked'");
    target.tvMsg = Utils.castView(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    tvMsgView = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same method with the clicked view, so that handler has to
        // tell the views apart itself.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm, "field 'tvAlarm' and method 'onViewClicked'");
    target.tvAlarm = Utils.castView(view, R.id.tv_alarm, "field 'tvAlarm'", TextView.class);
    tvAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ring, "field 'tvRing' and method 'onViewClicked'");
    target.tvRing = Utils.castView(view, R.id.tv_ring, "field 'tvRing'", TextView.class);
    tvRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_cancel, "field 'relCancel' and method 'onViewClicked'");
    target.relCancel = Utils.castView(view, R.id.rel_cancel, "field 'relCancel'", RelativeLayout.class);
    relCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onViewClicked'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    imgEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_date, "field 'imgDate' and method 'onViewClicked'");
    target.imgDate = Utils.castView(view, R.id.img_date, "field 'imgDate'", ImageView.class);
    imgDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bottom, "field 'relBottom' and method 'onViewClicked'");
    // castView checks the view against LinearLayout, so the layout's rel_bottom has to be a
    // LinearLayout whatever its prefix suggests, or binding fails here.
    target.relBottom = Utils.castView(view, R.id.rel_bottom, "field 'relBottom'", LinearLayout.class);
    relBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video_integral, "field 'imgVideoIntegral' and method 'onViewClicked'");
    target.imgVideoIntegral = Utils.castView(view, R.id.img_video_integral, "field 'imgVideoIntegral'", ImageView.class);
    imgVideoIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leave_msg, "field 'tvLeaveMsg' and method 'onViewClicked'");
    target.tvLeaveMsg = Utils.castView(view, R.id.tv_leave_msg, "field 'tvLeaveMsg'", TextView.class);
    tvLeaveMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // img_back has no field on the activity; only its click listener is wired, so unbind below
    // clears just the listener and the kept reference.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local variable so the guard and the field clearing work on the same reference
    // after this.target is nulled.
    DevMsgDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a second unbind fails at the guard instead of
    // running again.
    this.target = null;

    target.tvMsg = null;
    target.tvAlarm = null;
    target.tvRing = null;
    target.relCancel = null;
    target.imgEdit = null;
    target.imgDate = null;
    target.relBottom = null;
    target.imgVideoIntegral = null;
    target.tvLeaveMsg = null;

    // Removing each listener releases the anonymous listener objects, which capture the activity
    // through target.
    tvMsgView.setOnClickListener(null);
    tvMsgView = null;
    tvAlarmView.setOnClickListener(null);
    tvAlarmView = null;
    tvRingView.setOnClickListener(null);
    tvRingView = null;
    relCancelView.setOnClickListener(null);
    relCancelView = null;
    imgEditView.setOnClickListener(null);
    imgEditView = null;
    imgDateView.setOnClickListener(null);
    imgDateView = null;
    relBottomView.setOnClickListener(null);
    relBottomView = null;
    imgVideoIntegralView.setOnClickListener(null);
    imgVideoIntegralView = null;
    tvLeaveMsgView.setOnClickListener(null);
    tvLeaveMsgView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
