/*
 * Wires the views of the new-messages screen into fields of a NewMessagesActivity and sends their
 * clicks back to it, using the Butter Knife library. The constructor looks up each id in the given
 * source view, casts the view to the field's type and stores it on the activity. Seven of those
 * views also get a click listener that calls the activity's onViewClicked with the clicked view.
 * unbind reverses this: it may be called once, after the constructor, and it nulls every field it
 * set and removes every listener it added.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class NewMessagesActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private NewMessagesActivity target;

    /**
     * These views are kept only so unbind can detach their click listeners; the activity fields
     * are not enough because lin_more_msg has no field.
     */
    private View viewBtnMsg;
    private View viewBtnRing;
    private View viewBtnLeaveMsg;
    private View viewNewVersion;
    private View viewDevIconContainer;
    private View viewBtnAlarm;
    private View viewMoreMsg;

    @UiThread
    public NewMessagesActivity_ViewBinding(final NewMessagesActivity activity, View source) {
        this.target = activity;

        // Reused holder for each view that needs both a field and a click listener.
        View view;
        activity.ivMainRightTopHint = (ImageView)Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
        activity.imgRightNewMsg = (ImageView)Utils.findRequiredViewAsType(source, R.id.img_right_new_msg, "field 'imgRightNewMsg'", ImageView.class);
        activity.tvMainLeftTopHint = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
        activity.tvMainTitleHint = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
        // Looked up as a plain View first, so the same object can be cast for the field, saved for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_msg, "field 'btnMsg' and method 'onViewClicked'");
        activity.btnMsg = (Button)Utils.castView(view, R.id.btn_msg, "field 'btnMsg'", Button.class);
        this.viewBtnMsg = view;
        // The anonymous listener holds the activity, and DebouncingOnClickListener filters rapid
        // repeated clicks before calling doClick. All seven listeners pass v through, so
        // onViewClicked must tell the views apart by the view it receives, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_alarm, "field 'btnAlarm' and method 'onViewClicked'");
        activity.btnAlarm = (Button)Utils.castView(view, R.id.btn_alarm, "field 'btnAlarm'", Button.class);
        this.viewBtnAlarm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ring, "field 'btnRing' and method 'onViewClicked'");
        activity.btnRing = (Button)Utils.castView(view, R.id.btn_ring, "field 'btnRing'", Button.class);
        this.viewBtnRing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_leave_msg, "field 'btnLeaveMsg' and method 'onViewClicked'");
        activity.btnLeaveMsg = (Button)Utils.castView(view, R.id.btn_leave_msg, "field 'btnLeaveMsg'", Button.class);
        this.viewBtnLeaveMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // Display-only views: bound to fields, with no listener.
        activity.tv_cloud_paid = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_cloud_paid, "field 'tv_cloud_paid'", TextView.class);
        activity.rl_cloud_paid = (RelativeLayout)Utils.findRequiredViewAsType(source, R.id.rl_cloud_paid, "field 'rl_cloud_paid'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rel_new_version, "field 'rel_new_version' and method 'onViewClicked'");
        activity.rel_new_version = (RelativeLayout)Utils.castView(view, R.id.rel_new_version, "field 'rel_new_version'", RelativeLayout.class);
        this.viewNewVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_dev_icon_container, "field 'fl_dev_icon_container' and method 'onViewClicked'");
        activity.fl_dev_icon_container = (FrameLayout)Utils.castView(view, R.id.fl_dev_icon_container, "field 'fl_dev_icon_container'", FrameLayout.class);
        this.viewDevIconContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.img_dev_state = (ImageView)Utils.findRequiredViewAsType(source, R.id.img_dev_state, "field 'img_dev_state'", ImageView.class);
        activity.tv_dev_state = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_dev_state, "field 'tv_dev_state'", TextView.class);
        activity.img_dev_battery = (ImageView)Utils.findRequiredViewAsType(source, R.id.img_dev_battery, "field 'img_dev_battery'", ImageView.class);
        activity.img_dev_wifi = (ImageView)Utils.findRequiredViewAsType(source, R.id.img_dev_wifi, "field 'img_dev_wifi'", ImageView.class);
        activity.tv_dev_battery = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_dev_battery, "field 'tv_dev_battery'", TextView.class);
        activity.img_dev_pir = (ImageView)Utils.findRequiredViewAsType(source, R.id.img_dev_pir, "field 'img_dev_pir'", ImageView.class);
        // lin_more_msg gets a listener but no field on the activity, so viewMoreMsg is the only
        // reference this class keeps to it.
        view = Utils.findRequiredView(source, R.id.lin_more_msg, "method 'onViewClicked'");
        this.viewMoreMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local lets the method test and clear it in one pass. The first
        // call sets it to null, so a second call throws instead of clearing twice.
        NewMessagesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the fields drops the activity's references to the bound views.
            target.ivMainRightTopHint = null;
            target.imgRightNewMsg = null;
            target.tvMainLeftTopHint = null;
            target.tvMainTitleHint = null;
            target.btnMsg = null;
            target.btnAlarm = null;
            target.btnRing = null;
            target.btnLeaveMsg = null;
            target.tv_cloud_paid = null;
            target.rl_cloud_paid = null;
            target.rel_new_version = null;
            target.fl_dev_icon_container = null;
            target.img_dev_state = null;
            target.tv_dev_state = null;
            target.img_dev_battery = null;
            target.img_dev_wifi = null;
            target.tv_dev_battery = null;
            target.img_dev_pir = null;
            // Removing each listener breaks the link from the view back to the activity that the
            // anonymous listener holds. It has to happen before the saved view is nulled, because
            // after that nothing here can reach the view.
            this.viewBtnMsg.setOnClickListener((View.OnClickListener)null);
            this.viewBtnMsg = null;
            this.viewBtnAlarm.setOnClickListener((View.OnClickListener)null);
            this.viewBtnAlarm = null;
            this.viewBtnRing.setOnClickListener((View.OnClickListener)null);
            this.viewBtnRing = null;
            this.viewBtnLeaveMsg.setOnClickListener((View.OnClickListener)null);
            this.viewBtnLeaveMsg = null;
            this.viewNewVersion.setOnClickListener((View.OnClickListener)null);
            this.viewNewVersion = null;
            this.viewDevIconContainer.setOnClickListener((View.OnClickListener)null);
            this.viewDevIconContainer = null;
            this.viewMoreMsg.setOnClickListener((View.OnClickListener)null);
            this.viewMoreMsg = null;
        }
    }
}
