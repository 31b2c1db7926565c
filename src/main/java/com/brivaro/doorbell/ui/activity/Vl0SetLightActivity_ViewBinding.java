/*
 * Connects Vl0SetLightActivity's annotated fields to views looked up in a source view. It routes
 * clicks on the four time rows to the activity's onViewClicked. Lookups use the required-view
 * helpers, so a missing or mistyped view fails here, during construction. unbind reverses the
 * work: it clears the activity's fields and removes the row listeners.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Vl0SetLightActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which makes a second unbind call throw.
   */
  private Vl0SetLightActivity target;

  /**
   * The four row views are kept here as well so unbind can still detach their listeners after the
   * activity's fields are nulled.
   */
  private View relTimeTenView;

  private View relTimeFifteenView;

  private View relTimeTwentyView;

  private View relTimeFiveView;

  @UiThread
  public Vl0SetLightActivity_ViewBinding(final Vl0SetLightActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.rel_time_ten, "field 'relTimeTen' and method 'onViewClicked'");
    target.relTimeTen = Utils.castView(view, R.id.rel_time_ten, "field 'relTimeTen'", RelativeLayout.class);
    relTimeTenView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_fifteen, "field 'relTimeFifteen' and method 'onViewClicked'");
    target.relTimeFifteen = Utils.castView(view, R.id.rel_time_fifteen, "field 'relTimeFifteen'", RelativeLayout.class);
    relTimeFifteenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_twenty, "field 'relTimeTwenty' and method 'onViewClicked'");
    target.relTimeTwenty = Utils.castView(view, R.id.rel_time_twenty, "field 'relTimeTwenty'", RelativeLayout.class);
    relTimeTwentyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgChooseTen = Utils.findRequiredViewAsType(source, R.id.img_choose_ten, "field 'imgChooseTen'", ImageView.class);
    target.imgChooseFifteen = Utils.findRequiredViewAsType(source, R.id.img_choose_fifteen, "field 'imgChooseFifteen'", ImageView.class);
    target.imgChooseTwenty = Utils.findRequiredViewAsType(source, R.id.img_choose_twenty, "field 'imgChooseTwenty'", ImageView.class);
    target.imgChooseFive = Utils.findRequiredViewAsType(source, R.id.img_choose_five, "field 'imgChooseFive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_time_five, "field 'relTimeFive' and method 'onViewClicked'");
    target.relTimeFive = Utils.castView(view, R.id.rel_time_five, "field 'relTimeFive'", RelativeLayout.class);
    relTimeFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // viewLine is taken as a plain View, so no cast or type check is done for it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvThirty = Utils.findRequiredViewAsType(source, R.id.tv_thirty, "field 'tvThirty'", TextView.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
  }

  @Override
  public void unbind() {
    Vl0SetLightActivity target = this.target;
    // Guards against a double unbind; the target is cleared before any field, so a repeat call
    // throws at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relTimeTen = null;
    target.relTimeFifteen = null;
    target.relTimeTwenty = null;
    target.imgChooseTen = null;
    target.imgChooseFifteen = null;
    target.imgChooseTwenty = null;
    target.imgChooseFive = null;
    target.relTimeFive = null;
    target.viewLine = null;
    target.tvThirty = null;
    target.tv_one = null;
    target.tv_two = null;

    // Listeners are removed from the retained views, so the rows no longer call into the released
    // activity.
    relTimeTenView.setOnClickListener(null);
    relTimeTenView = null;
    relTimeFifteenView.setOnClickListener(null);
    relTimeFifteenView = null;
    relTimeTwentyView.setOnClickListener(null);
    relTimeTwentyView = null;
    relTimeFiveView.setOnClickListener(null);
    relTimeFiveView = null;
  }
}
