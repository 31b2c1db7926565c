/*
 * Connects the activity's annotated fields and click handlers to views in its inflated layout. The
 * constructor looks each view up by id, assigns it to the matching field, and wires list item
 * clicks to onItemClicked and the read and delete buttons to onViewClicked through debouncing
 * listeners. unbind reverses all of it and can run only once.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class C03MessageInfoActivity_ViewBinding implements Unbinder {
  private C03MessageInfoActivity target;

  /**
   * The three views are kept so unbind can detach the listeners it attached.
   */
  private View listView;

  private View readView;

  private View deleteView;

  @UiThread
  public C03MessageInfoActivity_ViewBinding(final C03MessageInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails on a missing id, and the description string names the field and
    // method for that failure message.
    view = Utils.findRequiredView(source, R.id.single_layout_listview, "field 'singleLayoutListview' and method 'onItemClicked'");
    target.singleLayoutListview = Utils.castView(view, R.id.single_layout_listview, "field 'singleLayoutListview'", SingleLayoutListView.class);
    listView = view;
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // The raw list position is passed on unchanged. onItemClicked itself subtracts one.
        target.onItemClicked(itemView, position);
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.ivMsglistEmpty = Utils.findRequiredViewAsType(source, R.id.iv_msglist_empty, "field 'ivMsglistEmpty'", ImageView.class);
    target.tvMsglistHint = Utils.findRequiredViewAsType(source, R.id.tv_msglist_hint, "field 'tvMsglistHint'", TextView.class);
    target.linearEditMode = Utils.findRequiredViewAsType(source, R.id.linear_edit_mode, "field 'linearEditMode'", RelativeLayout.class);
    target.realyParentH = Utils.findRequiredViewAsType(source, R.id.realy_parent_h, "field 'realyParentH'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.realy_alarm_info_read, "method 'onViewClicked'");
    readView = view;
    // The debouncing listener drops a second tap that comes in too quickly, so a double tap cannot
    // open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.realy_alarm_info_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    C03MessageInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleLayoutListview = null;
    target.emptyView = null;
    target.ivMsglistEmpty = null;
    target.tvMsglistHint = null;
    target.linearEditMode = null;
    target.realyParentH = null;

    ((AdapterView) listView).setOnItemClickListener(null);
    listView = null;
    readView.setOnClickListener(null);
    readView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
