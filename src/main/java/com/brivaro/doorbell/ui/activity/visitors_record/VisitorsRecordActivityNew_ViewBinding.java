/*
 * Binds the activity's header views from a source view, routes the two drop-down rows to
 * onViewClicked, and undoes all of it on unbind. The constructor looks up each field by id and
 * fails with an error naming the field when a view is missing or has the wrong type. Both
 * clickable rows are kept in their own fields so that unbind can remove their listeners after the
 * target's fields are nulled.
 */
package com.brivaro.doorbell.ui.activity.visitors_record;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitorsRecordActivityNew_ViewBinding implements Unbinder {
  private VisitorsRecordActivityNew target;

  private View viewPopType;

  private View viewPopCalendar;

  @UiThread
  public VisitorsRecordActivityNew_ViewBinding(final VisitorsRecordActivityNew target,
      View source) {
    this.target = target;

    View view;
    target.visitorBar = Utils.findRequiredViewAsType(source, R.id.visitor_bar, "field 'visitorBar'", Navbar.class);
    target.tvVstNick = Utils.findRequiredViewAsType(source, R.id.tv_vst_nick, "field 'tvVstNick'", TextView.class);
    target.ivVstNickFlag = Utils.findRequiredViewAsType(source, R.id.iv_vst_nick_flag, "field 'ivVstNickFlag'", ImageView.class);
    target.llVstHeadContent = Utils.findRequiredViewAsType(source, R.id.ll_vst_head_content, "field 'llVstHeadContent'", LinearLayout.class);
    // Looked up as a plain View first, so the same object can be cast into the field and also be
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.ll_vst_pop_type, "field 'llVstPopType' and method 'onViewClicked'");
    target.llVstPopType = Utils.castView(view, R.id.ll_vst_pop_type, "field 'llVstPopType'", LinearLayout.class);
    viewPopType = view;
    // Taps go through DebouncingOnClickListener, which passes a click on to onViewClicked only
    // when no other click is already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVstCalendar = Utils.findRequiredViewAsType(source, R.id.tv_vst_calendar, "field 'tvVstCalendar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vst_pop_calendar, "field 'llVstPopCalendar' and method 'onViewClicked'");
    target.llVstPopCalendar = Utils.castView(view, R.id.ll_vst_pop_calendar, "field 'llVstPopCalendar'", LinearLayout.class);
    viewPopCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlVstHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_vst_head_parent, "field 'rlVstHeadParent'", RelativeLayout.class);
    target.flVstListData = Utils.findRequiredViewAsType(source, R.id.fl_vst_list_data, "field 'flVstListData'", FrameLayout.class);
    target.llVstParent = Utils.findRequiredViewAsType(source, R.id.ll_vst_parent, "field 'llVstParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VisitorsRecordActivityNew target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visitorBar = null;
    target.tvVstNick = null;
    target.ivVstNickFlag = null;
    target.llVstHeadContent = null;
    target.llVstPopType = null;
    target.tvVstCalendar = null;
    target.llVstPopCalendar = null;
    target.rlVstHeadParent = null;
    target.flVstListData = null;
    target.llVstParent = null;

    // The listeners are detached through the saved views, because the target's matching fields
    // were already set to null above.
    viewPopType.setOnClickListener(null);
    viewPopType = null;
    viewPopCalendar.setOnClickListener(null);
    viewPopCalendar = null;
  }
}
