/*
 * Binds CallRecordActivity's views from an inflated layout and wires its clicks through
 * ButterKnife's Unbinder contract. The constructor looks up each required view by id and assigns
 * it into the activity's fields. The date row and the video view also get a
 * DebouncingOnClickListener that forwards to the activity's onViewClicked. Those two views are
 * kept in fields of this binding so unbind can later detach their listeners. unbind clears the
 * activity's fields and may run only once per binding.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private CallRecordActivity target;

  private View relDateView;

  private View imgVideoIntegralView;

  @UiThread
  public CallRecordActivity_ViewBinding(final CallRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvMainLeftTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    target.imgRightNewMsg = Utils.findRequiredViewAsType(source, R.id.img_right_new_msg, "field 'imgRightNewMsg'", ImageView.class);
    target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
    target.recCallRecord = Utils.findRequiredViewAsType(source, R.id.rec_call_record, "field 'recCallRecord'", RecyclerView.class);
    target.linEmptyData = Utils.findRequiredViewAsType(source, R.id.lin_empty_data, "field 'linEmptyData'", LinearLayout.class);
    // The description string names both the field and the click method, so the error for a missing
    // view explains why the view is required.
    view = Utils.findRequiredView(source, R.id.rel_date, "field 'rel_date' and method 'onViewClicked'");
    target.rel_date = Utils.castView(view, R.id.rel_date, "field 'rel_date'", RelativeLayout.class);
    relDateView = view;
    // A repeat tap that arrives before the debouncing listener re-enables itself is dropped, so a
    // double tap does not reach onViewClicked twice.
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
    // The calendar field is bound from the id cv_messageCalendarView, so the field and the id have
    // different names and renaming either one must keep this pairing.
    target.cvVisitorCalendarView = Utils.findRequiredViewAsType(source, R.id.cv_messageCalendarView, "field 'cvVisitorCalendarView'", MaterialCalendarView.class);
  }

  @Override
  public void unbind() {
    CallRecordActivity target = this.target;
    // A second unbind throws rather than working on references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainLeftTopHint = null;
    target.tvMainTitleHint = null;
    target.imgRightNewMsg = null;
    target.ivMainRightTopHint = null;
    target.recCallRecord = null;
    target.linEmptyData = null;
    target.rel_date = null;
    target.imgVideoIntegral = null;
    target.cvVisitorCalendarView = null;

    // Listeners are removed before the references are dropped, so the views no longer point to the
    // activity through the anonymous listeners.
    relDateView.setOnClickListener(null);
    relDateView = null;
    imgVideoIntegralView.setOnClickListener(null);
    imgVideoIntegralView = null;
  }
}
