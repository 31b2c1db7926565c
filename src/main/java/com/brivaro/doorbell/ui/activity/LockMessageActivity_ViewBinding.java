/*
 * Binds a LockMessageActivity to its layout in the same way as the alarm screen. Each required
 * view id is resolved into a field, and list-row taps are forwarded to onItemClicked with the row
 * view and position. Taps on the delete bar go through a debounced listener to onViewClicked. The
 * binding keeps the two listener-carrying views so that unbind can detach them after nulling all
 * eight fields; a second unbind throws.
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

public class LockMessageActivity_ViewBinding implements Unbinder {
    private LockMessageActivity target;

    private View singleLayoutListviewView;
    private View realyAlarmInfoDeleteView;

    @UiThread
    public LockMessageActivity_ViewBinding(final LockMessageActivity target, View source) {
        this.target = target;

        View view;
        // The cast in the next step also checks the type, so a view of another class under this id
        // fails at bind time.
        view = Utils.findRequiredView(source, R.id.single_layout_listview, "field 'singleLayoutListview' and method 'onItemClicked'");
        target.singleLayoutListview = Utils.castView(view, R.id.single_layout_listview, "field 'singleLayoutListview'", SingleLayoutListView.class);
        singleLayoutListviewView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                // The list's row id argument is not passed on; the activity identifies the row
                // only by its position.
                target.onItemClicked(itemView, position);
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerLockMsgAlarmParent = Utils.findRequiredViewAsType(source, R.id.recycler_lock_msg_alarm_parent, "field 'recyclerLockMsgAlarmParent'", RecyclerView.class);
        // Stored as a plain View, so no type check is made for this one.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        view = Utils.findRequiredView(source, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete' and method 'onViewClicked'");
        target.realyAlarmInfoDelete = Utils.castView(view, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete'", RelativeLayout.class);
        realyAlarmInfoDeleteView = view;
        // Repeated taps that land before the debouncer re-enables itself are dropped, so
        // onViewClicked runs once per burst.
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
        LockMessageActivity target = this.target;
        // Bindings are single-use: once target is cleared, any later unbind fails here.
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
        // Clearing both listeners cuts the last links from these views back to the activity
        // captured by the anonymous listeners.
        realyAlarmInfoDeleteView.setOnClickListener(null);
        realyAlarmInfoDeleteView = null;
    }
}
