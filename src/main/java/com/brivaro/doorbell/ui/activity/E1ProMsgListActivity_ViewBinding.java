/*
 * Copies views from a layout root into fields of E1ProMsgListActivity and sends clicks from five
 * views to its onViewClicked method. The constructor does all the lookups by resource id. For each
 * clickable view it also keeps a private reference, so that unbind can detach that view's listener
 * later. unbind reverses the work by clearing every target field and every listener. It works
 * exactly once, and a second call throws.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class E1ProMsgListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind. A null value marks the bindings as
     * already cleared.
     */
    private E1ProMsgListActivity target;

    /**
     * These five references exist only so unbind can detach click listeners. Three of them are
     * also copied into target fields. The last two are click sources only.
     */
    private View realyAlarmInfoDeleteView;
    private View icloudRenewBtnView;
    private View relAlarmHintView;
    private View messageDatePopWindownView;
    private View messageMenuPopWindownView;

    @UiThread
    public E1ProMsgListActivity_ViewBinding(final E1ProMsgListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class. The quoted description names the field in that error message.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, 
            "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.llE1proMsgListParent = Utils.findRequiredViewAsType(source, R.id.ll_e1pro_msg_list_parent, 
            "field 'llE1proMsgListParent'", LinearLayout.class);
        target.recyclerLockMsgAlarmParent = Utils.findRequiredViewAsType(source, R.id.recycler_lock_msg_alarm_parent, 
            "field 'recyclerLockMsgAlarmParent'", RecyclerView.class);
        target.linearE1proNoneAlarmMsgShow = Utils.findRequiredViewAsType(source, R.id.linear_e1pro_none_alarm_msg_show, 
            "field 'linearE1proNoneAlarmMsgShow'", LinearLayout.class);
        target.tvMessageDatePopWindown = Utils.findRequiredViewAsType(source, R.id.tv_messageDatePopWindown, 
            "field 'tvMessageDatePopWindown'", TextView.class);
        target.lienarPopwindown = Utils.findRequiredViewAsType(source, R.id.lienar_popwindown, 
            "field 'lienarPopwindown'", LinearLayout.class);
        
        // The view is looked up once and then used twice: cast into the target field and given a
        // click listener. The field and the listener therefore refer to the same View instance.
        View view = Utils.findRequiredView(source, R.id.realy_alarm_info_delete, 
            "field 'realyAlarmInfoDelete' and method 'onViewClicked'");
        target.realyAlarmInfoDelete = Utils.castView(view, R.id.realy_alarm_info_delete, 
            "field 'realyAlarmInfoDelete'", RelativeLayout.class);
        realyAlarmInfoDeleteView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it. A fast double tap therefore reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five click sources call the same onViewClicked, which has to tell them apart
                // by v.getId().
                target.onViewClicked(v);
            }
        });
        
        target.tv_messageMenu_text = Utils.findRequiredViewAsType(source, R.id.tv_messageMenu_text, 
            "field 'tv_messageMenu_text'", TextView.class);
        target.rlAlarmIcloudEnter = Utils.findRequiredViewAsType(source, R.id.rl_alarm_icloud_enter, 
            "field 'rlAlarmIcloudEnter'", RelativeLayout.class);
        target.icloudRenewDes = Utils.findRequiredViewAsType(source, R.id.icloud_renew_des, 
            "field 'icloudRenewDes'", TextView.class);
        
        View view1 = Utils.findRequiredView(source, R.id.icloud_renew_btn, 
            "field 'icloudRenewBtn' and method 'onViewClicked'");
        target.icloudRenewBtn = Utils.castView(view1, R.id.icloud_renew_btn, 
            "field 'icloudRenewBtn'", TextView.class);
        icloudRenewBtnView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        
        View view2 = Utils.findRequiredView(source, R.id.rel_alarm_hint, 
            "field 'relAlarmHint' and method 'onViewClicked'");
        target.relAlarmHint = Utils.castView(view2, R.id.rel_alarm_hint, 
            "field 'relAlarmHint'", RelativeLayout.class);
        relAlarmHintView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        
        // This view has no target field and only gets a listener, so the description mentions only
        // the method.
        View view3 = Utils.findRequiredView(source, R.id.linear_messageDatePopWindown, "method 'onViewClicked'");
        messageDatePopWindownView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        
        View view4 = Utils.findRequiredView(source, R.id.linear_messageMenuPopWindown, "method 'onViewClicked'");
        messageMenuPopWindownView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        E1ProMsgListActivity t = this.target;
        // Calling unbind twice fails loudly instead of doing nothing. Nulling target right after
        // the check is what makes a repeat call hit this line.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null, so any activity code that touches them afterwards
        // throws NullPointerException.
        t.swipeRefreshLayout = null;
        t.llE1proMsgListParent = null;
        t.recyclerLockMsgAlarmParent = null;
        t.linearE1proNoneAlarmMsgShow = null;
        t.tvMessageDatePopWindown = null;
        t.lienarPopwindown = null;
        t.realyAlarmInfoDelete = null;
        t.tv_messageMenu_text = null;
        t.rlAlarmIcloudEnter = null;
        t.icloudRenewDes = null;
        t.icloudRenewBtn = null;
        t.relAlarmHint = null;

        // Each anonymous listener captured target, so a listener left on a view would keep a path
        // from that view back to the activity.
        realyAlarmInfoDeleteView.setOnClickListener(null);
        realyAlarmInfoDeleteView = null;
        
        icloudRenewBtnView.setOnClickListener(null);
        icloudRenewBtnView = null;
        
        relAlarmHintView.setOnClickListener(null);
        relAlarmHintView = null;
        
        messageDatePopWindownView.setOnClickListener(null);
        messageDatePopWindownView = null;
        
        messageMenuPopWindownView.setOnClickListener(null);
        messageMenuPopWindownView = null;
    }
}
