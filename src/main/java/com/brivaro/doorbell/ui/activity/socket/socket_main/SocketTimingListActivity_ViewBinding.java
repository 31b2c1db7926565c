/*
 * Connects the timing list's three Butter Knife fields to their views and routes clicks on the
 * floating add button to onViewClicked, which takes no view argument. A missing or mistyped view
 * makes the lookup throw. unbind clears the fields and the button's listener, and it throws if
 * called twice.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class SocketTimingListActivity_ViewBinding implements Unbinder {

  private SocketTimingListActivity activity;

  /**
   * Held so unbind can still remove the listener after the activity's field has been nulled.
   */
  private View addButtonView;

  @UiThread
  public SocketTimingListActivity_ViewBinding(SocketTimingListActivity activity, View source) {
    this.activity = activity;

    View view;

    activity.rvAddTiming = Utils.findRequiredViewAsType(source, R.id.rv_add_timing, "field 'rvAddTiming'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_date_float_btn,
        "field 'addDateFloatBtn' and method 'onViewClicked'");
    activity.addDateFloatBtn = Utils.castView(view, R.id.add_date_float_btn, "field 'addDateFloatBtn'", ImageView.class);
    addButtonView = view;
    // Butter Knife's debouncing listener drops a click that follows another too closely, so a
    // double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
    activity.tvEmptyTiming = Utils.findRequiredViewAsType(source, R.id.tv_empty_timing, "field 'tvEmptyTiming'", TextView.class);
  }

  @Override
  public void unbind() {
    SocketTimingListActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.rvAddTiming = null;
    activity.addDateFloatBtn = null;
    activity.tvEmptyTiming = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
