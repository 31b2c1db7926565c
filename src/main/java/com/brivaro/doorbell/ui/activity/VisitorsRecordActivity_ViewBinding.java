/*
 * Binds the visitor record screen's views to the activity's fields. It forwards button clicks to
 * onViewClicked and list item taps to onItemClickListener, and reverses this in unbind. The
 * constructor resolves each id under source and keeps the views that get listeners in private
 * fields. unbind, allowed once, nulls the activity fields and removes those listeners.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

public class VisitorsRecordActivity_ViewBinding implements Unbinder {
  private VisitorsRecordActivity activity;

  /**
   * These fields hold only the views given listeners, so unbind can detach them.
   */
  private View datePopWindownView;

  private View singleLayoutListView;

  private View deleteSnapshotPicView;

  private View messageTypePopWindownView;

  /**
   * Must run on the main thread; a missing or mistyped id throws IllegalStateException naming the
   * field.
   */
  @UiThread
  public VisitorsRecordActivity_ViewBinding(final VisitorsRecordActivity target, View source) {
    this.activity = target;

    target.tvVisitorDatePopWindown = Utils.findRequiredViewAsType(source, R.id.tv_visitorDatePopWindown, "field 'tvVisitorDatePopWindown'", TextView.class);
    target.tv_visitorRecord_typeKey = Utils.findRequiredViewAsType(source, R.id.tv_visitorRecord_typeKey, "field 'tv_visitorRecord_typeKey'", TextView.class);
    target.ivVisitorTypePopFlag = Utils.findRequiredViewAsType(source, R.id.iv_visitor_type_pop_flag, "field 'ivVisitorTypePopFlag'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.linear_visitorDatePopWindown, "field 'linearVisitorDatePopWindown' and method 'onViewClicked'");
    target.linearVisitorDatePopWindown = Utils.castView(view, R.id.linear_visitorDatePopWindown, "field 'linearVisitorDatePopWindown'", LinearLayout.class);
    datePopWindownView = view;
    // The debouncing listener drops a click that comes before the previous one's posted re-enable
    // runs, and that gate is shared across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lienar_visitorRecordPopwindown = Utils.findRequiredViewAsType(source, R.id.lienar_visitorRecordPopwindown, "field 'lienar_visitorRecordPopwindown'", LinearLayout.class);
    // The list is found untyped, then cast to SingleLayoutListView for the field. Setting the item
    // listener also casts it to AdapterView, so the layout view must be an AdapterView subclass or
    // a ClassCastException follows.
    view = Utils.findRequiredView(source, R.id.single_layout_listview, "field 'singleLayoutListview' and method 'onItemClickListener'");
    target.singleLayoutListview = Utils.castView(view, R.id.single_layout_listview, "field 'singleLayoutListview'", SingleLayoutListView.class);
    singleLayoutListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Only the tapped row view and its position reach the activity; the parent and row id are
        // dropped.
        target.onItemClickListener(itemView, position);
      }
    });
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
    // Bound as a plain View, so no type check is made for this id.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.realy_deleteSnapshotpic, "field 'realyDeleteSnapshotpic' and method 'onViewClicked'");
    target.realyDeleteSnapshotpic = Utils.castView(view, R.id.realy_deleteSnapshotpic, "field 'realyDeleteSnapshotpic'", RelativeLayout.class);
    deleteSnapshotPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.realyParentH = Utils.findRequiredViewAsType(source, R.id.realy_parent_h, "field 'realyParentH'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_messageTypePopWindown, "field 'linearMessageTypePopWindown' and method 'onViewClicked'");
    target.linearMessageTypePopWindown = Utils.castView(view, R.id.linear_messageTypePopWindown, "field 'linearMessageTypePopWindown'", LinearLayout.class);
    messageTypePopWindownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * May be called once; a second call finds the target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    VisitorsRecordActivity target = this.activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.tvVisitorDatePopWindown = null;
    target.tv_visitorRecord_typeKey = null;
    target.ivVisitorTypePopFlag = null;
    target.linearVisitorDatePopWindown = null;
    target.lienar_visitorRecordPopwindown = null;
    target.singleLayoutListview = null;
    target.linearParent = null;
    target.emptyView = null;
    target.realyDeleteSnapshotpic = null;
    target.realyParentH = null;
    target.linearMessageTypePopWindown = null;

    // Detach each listener set in the constructor. The list needs the AdapterView cast again
    // because its stored field is a plain View.
    datePopWindownView.setOnClickListener(null);
    datePopWindownView = null;
    ((AdapterView<?>) singleLayoutListView).setOnItemClickListener(null);
    singleLayoutListView = null;
    deleteSnapshotPicView.setOnClickListener(null);
    deleteSnapshotPicView = null;
    messageTypePopWindownView.setOnClickListener(null);
    messageTypePopWindownView = null;
  }
}
