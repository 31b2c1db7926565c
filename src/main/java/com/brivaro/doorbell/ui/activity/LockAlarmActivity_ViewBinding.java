/*
 * Wires the alarm-list screen's layout into a LockAlarmActivity. The constructor looks up each
 * required view under the given root and stores it in the activity's fields. It attaches two
 * listeners: list-row taps go to onItemClicked and taps on the delete bar go to onViewClicked.
 * Only the two views that carry listeners are kept here, so that unbind can detach them after
 * clearing all eight fields.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LockAlarmActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here is how a second unbind call is detected.
     */
    private LockAlarmActivity target;

    private View singleLayoutListviewView;
    private View realyAlarmInfoDeleteView;

    @UiThread
    public LockAlarmActivity_ViewBinding(final LockAlarmActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: if the layout lacks this id the call throws, and the description string
        // names both the field and the handler in that error.
        view = Utils.findRequiredView(source, R.id.single_layout_listview, "field 'singleLayoutListview' and method 'onItemClicked'");
        target.singleLayoutListview = Utils.castView(view, R.id.single_layout_listview, "field 'singleLayoutListview'", SingleLayoutListView.class);
        // Kept so unbind can still remove the item listener after the activity's own field has
        // been cleared.
        singleLayoutListviewView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                // Only the tapped row view and its position reach the activity; the parent and the
                // row id are dropped.
                target.onItemClicked(itemView, position);
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerLockMsgAlarmParent = Utils.findRequiredViewAsType(source, R.id.recycler_lock_msg_alarm_parent, "field 'recyclerLockMsgAlarmParent'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        view = Utils.findRequiredView(source, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete' and method 'onViewClicked'");
        target.realyAlarmInfoDelete = Utils.castView(view, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete'", RelativeLayout.class);
        realyAlarmInfoDeleteView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // released on the main thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivMsglistEmpty = Utils.findRequiredViewAsType(source, R.id.iv_msglist_empty, "field 'ivMsglistEmpty'", ImageView.class);
        target.tvMsglistHint = Utils.findRequiredViewAsType(source, R.id.tv_msglist_hint, "field 'tvMsglistHint'", TextView.class);
        target.realyParentH = Utils.findRequiredViewAsType(source, R.id.realy_parent_h, "field 'realyParentH'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LockAlarmActivity target = this.target;
        // A second call finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.singleLayoutListview = null;
        target.swipeRefreshLayout = null;
        target.recyclerLockMsgAlarmParent = null;
        target.emptyView = null;
        target.realyAlarmInfoDelete = null;
        target.ivMsglistEmpty = null;
        target.tvMsglistHint = null;
        target.realyParentH = null;

        ((AdapterView<?>) singleLayoutListviewView).setOnItemClickListener(null);
        singleLayoutListviewView = null;
        // Removing the listeners stops the views from reaching the activity through the anonymous
        // classes that capture it.
        realyAlarmInfoDeleteView.setOnClickListener(null);
        realyAlarmInfoDeleteView = null;
    }
}
