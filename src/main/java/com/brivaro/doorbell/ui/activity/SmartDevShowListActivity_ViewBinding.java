/*
 * Binds the smart device list screen's views to SmartDevShowListActivity fields and forwards their
 * events to the activity. The constructor looks up each required view by id in the given source
 * view, casts it into a target field and attaches listeners that call the activity's handlers.
 * unbind() then clears those fields, detaches the listeners and drops the activity reference, so
 * it can run only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SmartDevShowListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the binding as cleared and lets a second unbind() be
   * detected.
   */
  private SmartDevShowListActivity target;

  /**
   * Kept only so unbind() can remove the click listener from this view.
   */
  private View rlSmartBoxView;

  private View smartDevListView;

  @UiThread
  public SmartDevShowListActivity_ViewBinding(final SmartDevShowListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the layout lacks this id, so a missing
    // view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.rl_smart_box, "field 'rlSmartBox' and method 'onViewClicked'");
    target.rlSmartBox = Utils.castView(view, R.id.rl_smart_box, "field 'rlSmartBox'", RelativeLayout.class);
    rlSmartBoxView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_dev_list, "field 'smartDevList' and method 'onItemClick'");
    target.smartDevList = Utils.castView(view, R.id.smart_dev_list, "field 'smartDevList'", ListView.class);
    smartDevListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Only the clicked row view and its position reach the activity; the parent and row id are
        // dropped.
        target.onItemClick(itemView, position);
      }
    });
    // Bound as a plain View with no listener, so unbind() only has to null the field.
    target.devNotOnlineBg = Utils.findRequiredView(source, R.id.dev_notonline_bg, "field 'devNotOnlineBg'");
  }

  @Override
  public void unbind() {
    SmartDevShowListActivity target = this.target;
    // A second unbind() throws here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSmartBox = null;
    target.smartDevList = null;
    target.devNotOnlineBg = null;

    // Detaching listeners stops the anonymous classes, which hold the activity, from being
    // reachable through the views.
    rlSmartBoxView.setOnClickListener(null);
    rlSmartBoxView = null;
    ((AdapterView<?>) smartDevListView).setOnItemClickListener(null);
    smartDevListView = null;
  }
}
