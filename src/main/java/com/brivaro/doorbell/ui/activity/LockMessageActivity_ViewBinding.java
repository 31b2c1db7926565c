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

import j.b_2;
import j.c;

/**
 * Binds a LockMessageActivity layout with the same ids and callbacks as the alarm screen binding.
 */
public class LockMessageActivity_ViewBinding implements Unbinder {
    private LockMessageActivity target;

    private View singleLayoutListviewView;
    private View realyAlarmInfoDeleteView;

    @UiThread
    public LockMessageActivity_ViewBinding(final LockMessageActivity target, View source) {
        this.target = target;

        View view;
        // The view is kept both as the typed field and as a View, so unbind() can remove the item
        // listener.
        view = c.b(source, R.id.single_layout_listview, "field 'singleLayoutListview' and method 'onItemClicked'");
        target.singleLayoutListview = c.a(view, R.id.single_layout_listview, "field 'singleLayoutListview'", SingleLayoutListView.class);
        singleLayoutListviewView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                target.onItemClicked(itemView, position);
            }
        });
        target.swipeRefreshLayout = c.c(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerLockMsgAlarmParent = c.c(source, R.id.recycler_lock_msg_alarm_parent, "field 'recyclerLockMsgAlarmParent'", RecyclerView.class);
        // emptyView is taken as a plain View with no type check.
        target.emptyView = c.b(source, R.id.empty_view, "field 'emptyView'");
        view = c.b(source, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete' and method 'onViewClicked'");
        target.realyAlarmInfoDelete = c.a(view, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete'", RelativeLayout.class);
        realyAlarmInfoDeleteView = view;
        // The delete row sends its clicks to onViewClicked.
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivMsglistEmpty = c.c(source, R.id.iv_msglist_empty, "field 'ivMsglistEmpty'", ImageView.class);
        target.tvMsglistHint = c.c(source, R.id.tv_msglist_hint, "field 'tvMsglistHint'", TextView.class);
        target.realyParentH = c.c(source, R.id.realy_parent_h, "field 'realyParentH'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LockMessageActivity target = this.target;
        // Calling unbind() twice throws instead of doing nothing.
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
        realyAlarmInfoDeleteView.setOnClickListener(null);
        realyAlarmInfoDeleteView = null;
    }
}
