/*
 * Connects the MessageInfoActivity screen's views to its fields and routes user input back to it.
 * The constructor binds a list view whose item taps are forwarded to onItemClicked with the tapped
 * row view and its position. It also binds three views whose debounced clicks all go to
 * onViewClicked, and plain fields for the layout, text and image views. Each view that gets a
 * listener is also kept in this binder. This lets unbind, which may run only once, clear all
 * target fields and then detach every listener.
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

public class MessageInfoActivity_ViewBinding implements Unbinder {
    private MessageInfoActivity target;

    /**
     * These are saved only for unbind. The list view's entry is stored as a plain View and must be
     * cast back to AdapterView there to clear its item listener.
     */
    private View viewSingleLayoutListview;
    private View viewAlarmInfoRead;
    private View viewAlarmInfoDelete;
    private View viewIcloudRenewBtn;

    @UiThread
    public MessageInfoActivity_ViewBinding(final MessageInfoActivity target, View source) {
        this.target = target;

        View view;
        // Binding fails with an error naming the field and method if the layout lacks this id. The
        // cast to SingleLayoutListView also fails if the view has another type.
        view = Utils.findRequiredView(source, R.id.single_layout_listview, "field 'singleLayoutListview' and method 'onItemClicked'");
        target.singleLayoutListview = Utils.castView(view, R.id.single_layout_listview, "field 'singleLayoutListview'", SingleLayoutListView.class);
        viewSingleLayoutListview = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClicked(itemView, position);
            }
        });
        target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
        // emptyView is kept untyped, with no cast or listener.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        // Like the delete control, the read control is a RelativeLayout whose debounced click goes
        // to onViewClicked with the tapped view.
        view = Utils.findRequiredView(source, R.id.realy_alarm_info_read, "field 'realyAlarmInfoRead' and method 'onViewClicked'");
        target.realyAlarmInfoRead = Utils.castView(view, R.id.realy_alarm_info_read, "field 'realyAlarmInfoRead'", RelativeLayout.class);
        viewAlarmInfoRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete' and method 'onViewClicked'");
        target.realyAlarmInfoDelete = Utils.castView(view, R.id.realy_alarm_info_delete, "field 'realyAlarmInfoDelete'", RelativeLayout.class);
        viewAlarmInfoDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The edit-mode container, empty-list image and hint, and cloud-entry views are
        // display-only lookups, each cast to the type named in the call.
        target.linearEditMode = Utils.findRequiredViewAsType(source, R.id.linear_edit_mode, "field 'linearEditMode'", RelativeLayout.class);
        target.ivMsglistEmpty = Utils.findRequiredViewAsType(source, R.id.iv_msglist_empty, "field 'ivMsglistEmpty'", ImageView.class);
        target.tvMsglistHint = Utils.findRequiredViewAsType(source, R.id.tv_msglist_hint, "field 'tvMsglistHint'", TextView.class);
        target.realyParentH = Utils.findRequiredViewAsType(source, R.id.realy_parent_h, "field 'realyParentH'", RelativeLayout.class);
        target.rlAlarmIcloudEnter = Utils.findRequiredViewAsType(source, R.id.rl_alarm_icloud_enter, "field 'rlAlarmIcloudEnter'", RelativeLayout.class);
        target.icloudRenewDes = Utils.findRequiredViewAsType(source, R.id.icloud_renew_des, "field 'icloudRenewDes'", TextView.class);
        // The renew control is a TextView, but it is still clickable and shares the onViewClicked
        // entry with the two alarm-info controls.
        view = Utils.findRequiredView(source, R.id.icloud_renew_btn, "field 'icloudRenewBtn' and method 'onViewClicked'");
        target.icloudRenewBtn = Utils.castView(view, R.id.icloud_renew_btn, "field 'icloudRenewBtn'", TextView.class);
        viewIcloudRenewBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These cloud-status views are bound last and never get listeners, so unbind only resets
        // their fields.
        target.rl_cloud_paid = Utils.findRequiredViewAsType(source, R.id.rl_cloud_paid, "field 'rl_cloud_paid'", RelativeLayout.class);
        target.tv_cloud_paid = Utils.findRequiredViewAsType(source, R.id.tv_cloud_paid, "field 'tv_cloud_paid'", TextView.class);
        target.tv_cloud_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_time, "field 'tv_cloud_time'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageInfoActivity target = this.target;
        // unbind is single-use; a second call throws because target was set to null the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.singleLayoutListview = null;
        target.linearParent = null;
        target.emptyView = null;
        target.realyAlarmInfoRead = null;
        target.realyAlarmInfoDelete = null;
        target.linearEditMode = null;
        target.ivMsglistEmpty = null;
        target.tvMsglistHint = null;
        target.realyParentH = null;
        target.rlAlarmIcloudEnter = null;
        target.icloudRenewDes = null;
        target.icloudRenewBtn = null;
        target.rl_cloud_paid = null;
        target.tv_cloud_paid = null;
        target.tv_cloud_time = null;

        ((AdapterView<?>) viewSingleLayoutListview).setOnItemClickListener(null);
        // The item-click listener above is removed through the same AdapterView cast used when
        // binding. Each saved view is then dropped after its listener is detached, so no listener
        // keeps a reference to the activity.
        viewSingleLayoutListview = null;
        viewAlarmInfoRead.setOnClickListener(null);
        viewAlarmInfoRead = null;
        viewAlarmInfoDelete.setOnClickListener(null);
        viewAlarmInfoDelete = null;
        viewIcloudRenewBtn.setOnClickListener(null);
        viewIcloudRenewBtn = null;
    }
}
