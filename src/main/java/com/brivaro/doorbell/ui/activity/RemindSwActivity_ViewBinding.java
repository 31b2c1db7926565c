/*
 * Connects RemindSwActivity's annotated fields and click handler to the views of its layout, and
 * undoes that connection. The constructor looks up every view by ID in the source view; a view
 * that is missing or of the wrong type makes the lookup fail. Each found view is written straight
 * into the activity's fields. The four clickable views each get a debouncing listener that
 * forwards to onViewClicked, and they are kept here so unbind can detach those listeners. unbind
 * clears both the activity fields and these references, and it may run only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class RemindSwActivity_ViewBinding implements Unbinder {
  private RemindSwActivity target;

  /**
   * References to the four views that get click listeners, held only so unbind can remove those
   * listeners.
   */
  private View viewLinearRingRemindSw;

  private View viewLinearNotIdentifyRemindSw;

  private View viewLinearFirstIdentifyRemindSw;

  private View viewTvBingTmallHelpBtn;

  @UiThread
  public RemindSwActivity_ViewBinding(final RemindSwActivity target, View source) {
    this.target = target;

    View view;
    target.linearRingRemindSwParent = Utils.findRequiredViewAsType(source, R.id.linear_ring_remind_sw_parent, "field 'linearRingRemindSwParent'", LinearLayout.class);
    target.cbRingRemindSw = Utils.findRequiredViewAsType(source, R.id.cb_ring_remind_sw, "field 'cbRingRemindSw'", CheckBox.class);
    // One lookup serves both the field and the click binding. Its description names both uses, so
    // an error for a missing view points at each of them.
    view = Utils.findRequiredView(source, R.id.linear_ring_remind_sw, "field 'linearRingRemindSw' and method 'onViewClicked'");
    target.linearRingRemindSw = Utils.castView(view, R.id.linear_ring_remind_sw, "field 'linearRingRemindSw'", LinearLayout.class);
    viewLinearRingRemindSw = view;
    // The debouncing listener drops taps that land before the main thread runs again, so they do
    // not start a second toggle and wake-up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // linearIdentifyRemindSwParent is bound as a plain field with no click handler; initData hides
    // it.
    target.linearIdentifyRemindSwParent = Utils.findRequiredViewAsType(source, R.id.linear_identify_remind_sw_parent, "field 'linearIdentifyRemindSwParent'", LinearLayout.class);
    target.cbNotIdentifyRemindSw = Utils.findRequiredViewAsType(source, R.id.cb_not_identify_remind_sw, "field 'cbNotIdentifyRemindSw'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.linear_not_identify_remind_sw, "field 'linearNotIdentifyRemindSw' and method 'onViewClicked'");
    target.linearNotIdentifyRemindSw = Utils.castView(view, R.id.linear_not_identify_remind_sw, "field 'linearNotIdentifyRemindSw'", LinearLayout.class);
    viewLinearNotIdentifyRemindSw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbFirstIdentifyRemindSw = Utils.findRequiredViewAsType(source, R.id.cb_first_identify_remind_sw, "field 'cbFirstIdentifyRemindSw'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.linear_first_identify_remind_sw, "field 'linearFirstIdentifyRemindSw' and method 'onViewClicked'");
    target.linearFirstIdentifyRemindSw = Utils.castView(view, R.id.linear_first_identify_remind_sw, "field 'linearFirstIdentifyRemindSw'", LinearLayout.class);
    viewLinearFirstIdentifyRemindSw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRingRemindSwHint = Utils.findRequiredViewAsType(source, R.id.tv_ring_remind_sw_hint, "field 'tvRingRemindSwHint'", TextView.class);
    target.tvNotIdentifyRemindSwHint = Utils.findRequiredViewAsType(source, R.id.tv_not_identify_remind_sw_hint, "field 'tvNotIdentifyRemindSwHint'", TextView.class);
    target.tvFirstIdentifyRemindSwHint = Utils.findRequiredViewAsType(source, R.id.tv_first_identify_remind_sw_hint, "field 'tvFirstIdentifyRemindSwHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bing_tmall_help_btn, "field 'tvBingTmallHelpBtn' and method 'onViewClicked'");
    target.tvBingTmallHelpBtn = Utils.castView(view, R.id.tv_bing_tmall_help_btn, "field 'tvBingTmallHelpBtn'", TextView.class);
    viewTvBingTmallHelpBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * May be called at most once, because a second call finds target null and throws. The activity
   * fields are cleared first. Each listener is then set to null, so the views no longer reach the
   * activity through them.
   */
  @Override
  public void unbind() {
    RemindSwActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRingRemindSwParent = null;
    target.cbRingRemindSw = null;
    target.linearRingRemindSw = null;
    target.linearIdentifyRemindSwParent = null;
    target.cbNotIdentifyRemindSw = null;
    target.linearNotIdentifyRemindSw = null;
    target.cbFirstIdentifyRemindSw = null;
    target.linearFirstIdentifyRemindSw = null;
    target.tvRingRemindSwHint = null;
    target.tvNotIdentifyRemindSwHint = null;
    target.tvFirstIdentifyRemindSwHint = null;
    target.tvBingTmallHelpBtn = null;

    viewLinearRingRemindSw.setOnClickListener(null);
    viewLinearRingRemindSw = null;
    viewLinearNotIdentifyRemindSw.setOnClickListener(null);
    viewLinearNotIdentifyRemindSw = null;
    viewLinearFirstIdentifyRemindSw.setOnClickListener(null);
    viewLinearFirstIdentifyRemindSw = null;
    viewTvBingTmallHelpBtn.setOnClickListener(null);
    viewTvBingTmallHelpBtn = null;
  }
}
