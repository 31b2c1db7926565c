/*
 * Connects the views of a leave-message list screen to fields of LeaveMsgListActivity, and later
 * releases them. The constructor looks up each view by its id inside the given root view and
 * assigns it to the matching field on the target. unbind must then be called once; after that the
 * fields are null and the binder keeps no reference to the activity.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import butterknife.internal.Utils;

public class LeaveMsgListActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null means the bindings are already cleared.
     */
    private LeaveMsgListActivity target;

    @UiThread
    public LeaveMsgListActivity_ViewBinding(LeaveMsgListActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent from source or
        // the view is not of the given class, so the layout must contain all eight views.
        target.rec_user_role = Utils.findRequiredViewAsType(source, R.id.rec_user_role, "field 'rec_user_role'", RecyclerView.class);
        target.rec_leave_msg_list = Utils.findRequiredViewAsType(source, R.id.rec_leave_msg_list, "field 'rec_leave_msg_list'", SwipeRecyclerView.class);
        target.lin_empty_data = Utils.findRequiredViewAsType(source, R.id.lin_empty_data, "field 'lin_empty_data'", LinearLayout.class);
        target.lin_leave_msg_list = Utils.findRequiredViewAsType(source, R.id.lin_leave_msg_list, "field 'lin_leave_msg_list'", LinearLayout.class);
        target.btn_add_leave_msg = Utils.findRequiredViewAsType(source, R.id.btn_add_leave_msg, "field 'btn_add_leave_msg'", TextView.class);
        target.tv_save_voice_hint = Utils.findRequiredViewAsType(source, R.id.tv_save_voice_hint, "field 'tv_save_voice_hint'", TextView.class);
        target.tv_empty_data = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tv_empty_data'", TextView.class);
        target.img_empty_data = Utils.findRequiredViewAsType(source, R.id.img_empty_data, "field 'img_empty_data'", ImageView.class);
    }

    @Override
    public void unbind() {
        LeaveMsgListActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rec_user_role = null;
        target.rec_leave_msg_list = null;
        target.lin_empty_data = null;
        target.lin_leave_msg_list = null;
        target.btn_add_leave_msg = null;
        target.tv_save_voice_hint = null;
        target.tv_empty_data = null;
        target.img_empty_data = null;
    }
}
