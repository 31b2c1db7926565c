/*
 * Connects the views of the device main screen's layout to fields of DevMainActivity, sends their
 * clicks to the activity, and undoes that wiring on request. The constructor looks up each view by
 * resource id in the given source tree and stores it on the target activity. For clickable views
 * it also attaches a debouncing listener that forwards to target.onViewClicked and keeps its own
 * reference to that view. unbind later nulls the activity's fields and uses those references to
 * detach the listeners. The expected sequence is one construction followed by at most one unbind;
 * a second unbind throws.
 */
package com.brivaro.doorbell.ui.activity.devicemain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.PwdEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this object can hold it as an Unbinder and
 * call unbind when the views should be released.
 */
public class DevMainActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It is non-null from construction until unbind, and
     * its null value is how unbind detects a repeated call.
     */
    private DevMainActivity target;

    @UiThread
    public DevMainActivity_ViewBinding(DevMainActivity target, View source) {
        // Kept only so unbind can reach the activity later. The anonymous listeners below capture
        // the constructor parameter target, not this field, so nulling the field in unbind does
        // not by itself disconnect them; unbind removes them explicitly.
        this.target = target;

        // findRequiredViewAsType looks the id up under source and casts the result. If the id is
        // absent or the view has another class, it throws IllegalStateException with a message
        // that includes the quoted description, here "field 'ivMainRightTopHint'". A throw aborts
        // the constructor partway, leaving the fields assigned before it set on the activity.
        target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
        target.rootParent = Utils.findRequiredViewAsType(source, R.id.root_parent, "field 'rootParent'", RelativeLayout.class);
        target.imgRightNewMsg = Utils.findRequiredViewAsType(source, R.id.img_right_new_msg, "field 'imgRightNewMsg'", ImageView.class);
        target.tvMainLeftTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
        target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
        target.linSmall = Utils.findRequiredViewAsType(source, R.id.lin_small, "field 'linSmall'", LinearLayout.class);
        target.linFull = Utils.findRequiredViewAsType(source, R.id.lin_full, "field 'linFull'", LinearLayout.class);
        // A clickable view is fetched as a plain View first, so one reference can be cast into the
        // typed activity field and also kept privately for listener removal. The description names
        // both the field and the method, so a lookup error points at either use.
        View view = Utils.findRequiredView(source, R.id.img_main_up, "field 'imgMainUp' and method 'onViewClicked'");
        // castView throws IllegalStateException, citing the field description, if the layout's
        // view here is not an ImageView.
        target.imgMainUp = Utils.castView(view, R.id.img_main_up, "field 'imgMainUp'", ImageView.class);
        // This private copy is what unbind uses to detach the listener. unbind nulls
        // target.imgMainUp before it reaches the listeners, so it cannot use the activity field
        // for this.
        imgMainUpClickView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances. After a click it ignores further clicks until a post to the main thread
        // re-enables it, so two quick taps, even on two different views of this screen, yield one
        // handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this class calls the same activity method with the clicked
                // view, so onViewClicked can tell the sources apart only through v, for example by
                // its id.
                target.onViewClicked(v);
            }
        });
        target.imgWifiLogo = Utils.findRequiredViewAsType(source, R.id.img_wifi_logo, "field 'imgWifiLogo'", ImageView.class);
        target.imgStatusLogo = Utils.findRequiredViewAsType(source, R.id.img_status_logo, "field 'imgStatusLogo'", ImageView.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.imgSmallWifiLogo = Utils.findRequiredViewAsType(source, R.id.img_wifi_small_logo, "field 'imgSmallWifiLogo'", ImageView.class);
        target.imgStatusSmallLogo = Utils.findRequiredViewAsType(source, R.id.img_status_small_logo, "field 'imgStatusSmallLogo'", ImageView.class);
        target.tvSmallWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_small_name, "field 'tvSmallWifiName'", TextView.class);
        // Same pattern as imgMainUp: the status text of the small layout is also a click source
        // and gets its own private handle.
        View view2 = Utils.findRequiredView(source, R.id.tv_small_status, "field 'tvSmallStatus' and method 'onViewClicked'");
        target.tvSmallStatus = Utils.castView(view2, R.id.tv_small_status, "field 'tvSmallStatus'", TextView.class);
        tvSmallStatusClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rel_input_code and ped_pwd get no listener. ped_pwd is cast to the app's own PwdEditText
        // class, so the layout must declare that class and not a plain EditText, or the cast check
        // throws.
        target.rel_input_code = Utils.findRequiredViewAsType(source, R.id.rel_input_code, "field 'rel_input_code'", RelativeLayout.class);
        target.ped_pwd = Utils.findRequiredViewAsType(source, R.id.ped_pwd, "field 'ped_pwd'", PwdEditText.class);
        // The video entry is bound as a LinearLayout. Clicks anywhere on that container reach
        // onViewClicked with the container itself as v, not with whichever child was tapped.
        View view3 = Utils.findRequiredView(source, R.id.lin_video, "field 'linVideo' and method 'onViewClicked'");
        target.linVideo = Utils.castView(view3, R.id.lin_video, "field 'linVideo'", LinearLayout.class);
        linVideoClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // linOpenLock and, further down, linOpenLockSmall are separate click sources with distinct
        // ids, so the activity receives different views for the full and small layouts.
        View view4 = Utils.findRequiredView(source, R.id.lin_open_lock, "field 'linOpenLock' and method 'onViewClicked'");
        target.linOpenLock = Utils.castView(view4, R.id.lin_open_lock, "field 'linOpenLock'", LinearLayout.class);
        linOpenLockClickView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.lin_paid, "field 'linPaid' and method 'onViewClicked'");
        target.linPaid = Utils.castView(view5, R.id.lin_paid, "field 'linPaid'", LinearLayout.class);
        linPaidClickView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The four buttons from here to view9 are cast to Button. Changing their element type in
        // the layout to a non-Button view would make castView throw when the binding is built.
        View view6 = Utils.findRequiredView(source, R.id.btn_msg, "field 'btnMsg' and method 'onViewClicked'");
        target.btnMsg = Utils.castView(view6, R.id.btn_msg, "field 'btnMsg'", Button.class);
        btnMsgClickView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.btn_alarm, "field 'btnAlarm' and method 'onViewClicked'");
        target.btnAlarm = Utils.castView(view7, R.id.btn_alarm, "field 'btnAlarm'", Button.class);
        btnAlarmClickView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.btn_ring, "field 'btnRing' and method 'onViewClicked'");
        target.btnRing = Utils.castView(view8, R.id.btn_ring, "field 'btnRing'", Button.class);
        btnRingClickView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.btn_leave_msg, "field 'btnLeaveMsg' and method 'onViewClicked'");
        target.btnLeaveMsg = Utils.castView(view9, R.id.btn_leave_msg, "field 'btnLeaveMsg'", Button.class);
        btnLeaveMsgClickView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Back to plain lookups: these state images and texts are only updated by the activity and
        // get no listener here.
        target.imgDevBigState = Utils.findRequiredViewAsType(source, R.id.img_dev_big_state, "field 'imgDevBigState'", ImageView.class);
        target.imgDevSmallState = Utils.findRequiredViewAsType(source, R.id.img_dev_small_state, "field 'imgDevSmallState'", ImageView.class);
        target.tv_small_door_state = Utils.findRequiredViewAsType(source, R.id.tv_small_door_state, "field 'tv_small_door_state'", TextView.class);
        View view10 = Utils.findRequiredView(source, R.id.lin_open_lock_small, "field 'linOpenLockSmall' and method 'onViewClicked'");
        target.linOpenLockSmall = Utils.castView(view10, R.id.lin_open_lock_small, "field 'linOpenLockSmall'", LinearLayout.class);
        linOpenLockSmallClickView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The new-version banner is a click source. Its private handle is named
        // relNewVersionClickView while the activity field is rel_new_version, so the two are
        // matched by the id R.id.rel_new_version and not by name.
        View view11 = Utils.findRequiredView(source, R.id.rel_new_version, "field 'rel_new_version' and method 'onViewClicked'");
        target.rel_new_version = Utils.castView(view11, R.id.rel_new_version, "field 'rel_new_version'", RelativeLayout.class);
        relNewVersionClickView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rel_float_remind itself gets no listener; the floating-reminder clicks bound here are on
        // img_float_remind and img_float_close near the end, not on this container.
        target.rel_float_remind = Utils.findRequiredViewAsType(source, R.id.rel_float_remind, "field 'rel_float_remind'", RelativeLayout.class);
        target.img_battery = Utils.findRequiredViewAsType(source, R.id.img_battery, "field 'img_battery'", ImageView.class);
        // lin_leave_msg is a different id from btn_leave_msg above, so both are clickable and both
        // call the same handler.
        View view12 = Utils.findRequiredView(source, R.id.lin_leave_msg, "field 'lin_leave_msg' and method 'onViewClicked'");
        target.lin_leave_msg = Utils.castView(view12, R.id.lin_leave_msg, "field 'lin_leave_msg'", LinearLayout.class);
        linLeaveMsgClickView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // lin_mijia and lin_mijia_away are two independent click sources; onViewClicked must
        // distinguish them by the view passed in.
        View view13 = Utils.findRequiredView(source, R.id.lin_mijia, "field 'lin_mijia' and method 'onViewClicked'");
        target.lin_mijia = Utils.castView(view13, R.id.lin_mijia, "field 'lin_mijia'", LinearLayout.class);
        linMijiaClickView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view14 = Utils.findRequiredView(source, R.id.lin_mijia_away, "field 'lin_mijia_away' and method 'onViewClicked'");
        target.lin_mijia_away = Utils.castView(view14, R.id.lin_mijia_away, "field 'lin_mijia_away'", LinearLayout.class);
        linMijiaAwayClickView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view15 = Utils.findRequiredView(source, R.id.lin_user_guide, "field 'lin_user_guide' and method 'onViewClicked'");
        target.lin_user_guide = Utils.castView(view15, R.id.lin_user_guide, "field 'lin_user_guide'", LinearLayout.class);
        linUserGuideClickView = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Air-check texts and images, all required and all without listeners. Renaming any of
        // these ids in the layout makes the lookup throw when the binding is built.
        target.tv_air_check_jq = Utils.findRequiredViewAsType(source, R.id.tv_air_check_jq, "field 'tv_air_check_jq'", TextView.class);
        target.tv_air_check_air = Utils.findRequiredViewAsType(source, R.id.tv_air_check_air, "field 'tv_air_check_air'", TextView.class);
        target.tv_air_check_tvoc = Utils.findRequiredViewAsType(source, R.id.tv_air_check_tvoc, "field 'tv_air_check_tvoc'", TextView.class);
        target.tv_air_check_jq_state = Utils.findRequiredViewAsType(source, R.id.tv_air_check_jq_state, "field 'tv_air_check_jq_state'", TextView.class);
        target.tv_air_check_air_state = Utils.findRequiredViewAsType(source, R.id.tv_air_check_air_state, "field 'tv_air_check_air_state'", TextView.class);
        target.tv_air_check_tvoc_state = Utils.findRequiredViewAsType(source, R.id.tv_air_check_tvoc_state, "field 'tv_air_check_tvoc_state'", TextView.class);
        target.img_air_check_jq = Utils.findRequiredViewAsType(source, R.id.img_air_check_jq, "field 'img_air_check_jq'", ImageView.class);
        target.img_air_check_air = Utils.findRequiredViewAsType(source, R.id.img_air_check_air, "field 'img_air_check_air'", ImageView.class);
        target.img_air_tvoc_air = Utils.findRequiredViewAsType(source, R.id.img_air_tvoc_air, "field 'img_air_tvoc_air'", ImageView.class);
        target.tv_wifiname_air = Utils.findRequiredViewAsType(source, R.id.tv_wifiname_air, "field 'tv_wifiname_air'", TextView.class);
        target.tv_mode_name_air = Utils.findRequiredViewAsType(source, R.id.tv_mode_name_air, "field 'tv_mode_name_air'", TextView.class);
        target.img_wifi_logo_air = Utils.findRequiredViewAsType(source, R.id.img_wifi_logo_air, "field 'img_wifi_logo_air'", ImageView.class);
        target.img_status_logo_air = Utils.findRequiredViewAsType(source, R.id.img_status_logo_air, "field 'img_status_logo_air'", ImageView.class);
        target.tv_wifi_name_air = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name_air, "field 'tv_wifi_name_air'", TextView.class);
        target.tv_status_air = Utils.findRequiredViewAsType(source, R.id.tv_status_air, "field 'tv_status_air'", TextView.class);
        target.lin_formal = Utils.findRequiredViewAsType(source, R.id.lin_formal, "field 'lin_formal'", LinearLayout.class);
        target.lin_normal = Utils.findRequiredViewAsType(source, R.id.lin_normal, "field 'lin_normal'", LinearLayout.class);
        // tv_refresh_air is the only view in the air block that takes clicks.
        View view16 = Utils.findRequiredView(source, R.id.tv_refresh_air, "field 'tv_refresh_air' and method 'onViewClicked'");
        target.tv_refresh_air = Utils.castView(view16, R.id.tv_refresh_air, "field 'tv_refresh_air'", TextView.class);
        tvRefreshAirClickView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_cloud_paid and rl_cloud_paid are plain fields; the cloud close control is
        // img_cloud_close, bound near the end.
        target.tv_cloud_paid = Utils.findRequiredViewAsType(source, R.id.tv_cloud_paid, "field 'tv_cloud_paid'", TextView.class);
        target.rl_cloud_paid = Utils.findRequiredViewAsType(source, R.id.rl_cloud_paid, "field 'rl_cloud_paid'", RelativeLayout.class);
        // lin_receive and lin_mail are clickable containers, while the texts tv_receive and
        // tv_mail bound just after them are plain fields.
        View view17 = Utils.findRequiredView(source, R.id.lin_receive, "field 'lin_receive' and method 'onViewClicked'");
        target.lin_receive = Utils.castView(view17, R.id.lin_receive, "field 'lin_receive'", LinearLayout.class);
        linReceiveClickView = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view18 = Utils.findRequiredView(source, R.id.lin_mail, "field 'lin_mail' and method 'onViewClicked'");
        target.lin_mail = Utils.castView(view18, R.id.lin_mail, "field 'lin_mail'", LinearLayout.class);
        linMailClickView = view18;
        view18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_receive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tv_receive'", TextView.class);
        target.tv_mail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tv_mail'", TextView.class);
        // lin_no_oversea and lin_oversea are only looked up here; showing or hiding them is left
        // to the activity.
        target.lin_no_oversea = Utils.findRequiredViewAsType(source, R.id.lin_no_oversea, "field 'lin_no_oversea'", LinearLayout.class);
        target.lin_oversea = Utils.findRequiredViewAsType(source, R.id.lin_oversea, "field 'lin_oversea'", LinearLayout.class);
        // A TextView used as a click source; a click arrives at onViewClicked as the TextView
        // itself.
        View view19 = Utils.findRequiredView(source, R.id.tv_cloud_time, "field 'tv_cloud_time' and method 'onViewClicked'");
        target.tv_cloud_time = Utils.castView(view19, R.id.tv_cloud_time, "field 'tv_cloud_time'", TextView.class);
        tvCloudTimeClickView = view19;
        view19.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view20 = Utils.findRequiredView(source, R.id.lin_share_msg, "field 'lin_share_msg' and method 'onViewClicked'");
        target.lin_share_msg = Utils.castView(view20, R.id.lin_share_msg, "field 'lin_share_msg'", LinearLayout.class);
        linShareMsgClickView = view20;
        view20.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The lock-state text is a plain field, while the image beside it (view21) is clickable
        // and is cast to ImageView.
        target.tv_new_lock_state = Utils.findRequiredViewAsType(source, R.id.tv_new_lock_state, "field 'tv_new_lock_state'", TextView.class);
        View view21 = Utils.findRequiredView(source, R.id.img_new_lock_state, "field 'img_new_lock_state' and method 'onViewClicked'");
        target.img_new_lock_state = Utils.castView(view21, R.id.img_new_lock_state, "field 'img_new_lock_state'", ImageView.class);
        imgNewLockStateClickView = view21;
        view21.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.img_new_battery = Utils.findRequiredViewAsType(source, R.id.img_new_battery, "field 'img_new_battery'", ImageView.class);
        target.tv_new_battery = Utils.findRequiredViewAsType(source, R.id.tv_new_battery, "field 'tv_new_battery'", TextView.class);
        target.img_new_will = Utils.findRequiredViewAsType(source, R.id.img_new_will, "field 'img_new_will'", ImageView.class);
        target.tv_new_will = Utils.findRequiredViewAsType(source, R.id.tv_new_will, "field 'tv_new_will'", TextView.class);
        target.img_new_mode = Utils.findRequiredViewAsType(source, R.id.img_new_mode, "field 'img_new_mode'", ImageView.class);
        target.tv_new_mode = Utils.findRequiredViewAsType(source, R.id.tv_new_mode, "field 'tv_new_mode'", TextView.class);
        target.lin_new_mode = Utils.findRequiredViewAsType(source, R.id.lin_new_mode, "field 'lin_new_mode'", LinearLayout.class);
        target.lin_battary = Utils.findRequiredViewAsType(source, R.id.lin_battary, "field 'lin_battary'", LinearLayout.class);
        // lin_user_manage is the last view that is stored on the activity and also made clickable.
        View view22 = Utils.findRequiredView(source, R.id.lin_user_manage, "field 'lin_user_manage' and method 'onViewClicked'");
        target.lin_user_manage = Utils.castView(view22, R.id.lin_user_manage, "field 'lin_user_manage'", LinearLayout.class);
        linUserManageClickView = view22;
        view22.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on the views have no field on the activity. The description names only the
        // method, and the private ...ClickView field is the only reference kept, used solely to
        // detach the listener in unbind.
        View view23 = Utils.findRequiredView(source, R.id.lin_lock, "method 'onViewClicked'");
        linLockClickView = view23;
        view23.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A lookup failure for any of these method-only views still throws, because
        // findRequiredView treats them as required just like the field lookups.
        View view24 = Utils.findRequiredView(source, R.id.lin_lock_small, "method 'onViewClicked'");
        linLockSmallClickView = view24;
        view24.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view25 = Utils.findRequiredView(source, R.id.lin_more_msg, "method 'onViewClicked'");
        linMoreMsgClickView = view25;
        view25.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view26 = Utils.findRequiredView(source, R.id.lin_mode, "method 'onViewClicked'");
        linModeClickView = view26;
        view26.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // img_close, img_float_remind, img_float_close and img_cloud_close are close and reminder
        // controls. They reach the activity only through onViewClicked, so they cannot be reached
        // through a field on DevMainActivity.
        View view27 = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        imgCloseClickView = view27;
        view27.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view28 = Utils.findRequiredView(source, R.id.img_float_remind, "method 'onViewClicked'");
        imgFloatRemindClickView = view28;
        view28.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view29 = Utils.findRequiredView(source, R.id.img_float_close, "method 'onViewClicked'");
        imgFloatCloseClickView = view29;
        view29.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view30 = Utils.findRequiredView(source, R.id.img_cloud_close, "method 'onViewClicked'");
        imgCloudCloseClickView = view30;
        view30.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last binding: once this lookup succeeds the constructor returns, and from then on every
        // listener set up above is attached.
        View view31 = Utils.findRequiredView(source, R.id.img_tips, "method 'onViewClicked'");
        imgTipsClickView = view31;
        view31.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Reverses the constructor: clears the activity's view fields and removes every listener this
     * object installed, leaving the views themselves in place. A second call throws
     * IllegalStateException("Bindings already cleared.") because target is already null.
     */
    @Override
    public void unbind() {
        // The field is copied into a local before being cleared, so the nulling steps below still
        // have the activity to write to.
        DevMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so any later call to unbind, even one after an exception
        // partway through, reports already-cleared instead of running the steps again.
        this.target = null;

        // Nulls the activity's view fields in the same order the constructor set them. Code in the
        // activity that touches these fields after unbind will see null.
        target.ivMainRightTopHint = null;
        target.rootParent = null;
        target.imgRightNewMsg = null;
        target.tvMainLeftTopHint = null;
        target.tvMainTitleHint = null;
        target.linSmall = null;
        target.linFull = null;
        target.imgMainUp = null;
        target.imgWifiLogo = null;
        target.imgStatusLogo = null;
        target.tvWifiName = null;
        target.tvStatus = null;
        target.imgSmallWifiLogo = null;
        target.imgStatusSmallLogo = null;
        target.tvSmallWifiName = null;
        target.tvSmallStatus = null;
        target.rel_input_code = null;
        target.ped_pwd = null;
        target.linVideo = null;
        target.linOpenLock = null;
        target.linPaid = null;
        target.btnMsg = null;
        target.btnAlarm = null;
        target.btnRing = null;
        target.btnLeaveMsg = null;
        target.imgDevBigState = null;
        target.imgDevSmallState = null;
        target.tv_small_door_state = null;
        target.linOpenLockSmall = null;
        target.rel_new_version = null;
        target.rel_float_remind = null;
        target.img_battery = null;
        target.lin_leave_msg = null;
        target.lin_mijia = null;
        target.lin_mijia_away = null;
        target.lin_user_guide = null;
        target.tv_air_check_jq = null;
        target.tv_air_check_air = null;
        target.tv_air_check_tvoc = null;
        target.tv_air_check_jq_state = null;
        target.tv_air_check_air_state = null;
        target.tv_air_check_tvoc_state = null;
        target.img_air_check_jq = null;
        target.img_air_check_air = null;
        target.img_air_tvoc_air = null;
        target.tv_wifiname_air = null;
        target.tv_mode_name_air = null;
        target.img_wifi_logo_air = null;
        target.img_status_logo_air = null;
        target.tv_wifi_name_air = null;
        target.tv_status_air = null;
        target.lin_formal = null;
        target.lin_normal = null;
        target.tv_refresh_air = null;
        target.tv_cloud_paid = null;
        target.rl_cloud_paid = null;
        target.lin_receive = null;
        target.lin_mail = null;
        target.tv_receive = null;
        target.tv_mail = null;
        target.lin_no_oversea = null;
        target.lin_oversea = null;
        target.tv_cloud_time = null;
        target.lin_share_msg = null;
        target.tv_new_lock_state = null;
        target.img_new_lock_state = null;
        target.img_new_battery = null;
        target.tv_new_battery = null;
        target.img_new_will = null;
        target.tv_new_will = null;
        target.img_new_mode = null;
        target.tv_new_mode = null;
        target.lin_new_mode = null;
        target.lin_battary = null;
        target.lin_user_manage = null;

        // setOnClickListener(null) removes the listener, which holds the activity through its
        // captured target; nulling the private field then drops this object's reference to the
        // view. Each handle is dereferenced without a null check, so this relies on the
        // constructor having completed.
        imgMainUpClickView.setOnClickListener(null);
        imgMainUpClickView = null;
        tvSmallStatusClickView.setOnClickListener(null);
        tvSmallStatusClickView = null;
        linVideoClickView.setOnClickListener(null);
        linVideoClickView = null;
        linOpenLockClickView.setOnClickListener(null);
        linOpenLockClickView = null;
        linPaidClickView.setOnClickListener(null);
        linPaidClickView = null;
        btnMsgClickView.setOnClickListener(null);
        btnMsgClickView = null;
        btnAlarmClickView.setOnClickListener(null);
        btnAlarmClickView = null;
        btnRingClickView.setOnClickListener(null);
        btnRingClickView = null;
        btnLeaveMsgClickView.setOnClickListener(null);
        btnLeaveMsgClickView = null;
        linOpenLockSmallClickView.setOnClickListener(null);
        linOpenLockSmallClickView = null;
        relNewVersionClickView.setOnClickListener(null);
        relNewVersionClickView = null;
        linLeaveMsgClickView.setOnClickListener(null);
        linLeaveMsgClickView = null;
        linMijiaClickView.setOnClickListener(null);
        linMijiaClickView = null;
        linMijiaAwayClickView.setOnClickListener(null);
        linMijiaAwayClickView = null;
        linUserGuideClickView.setOnClickListener(null);
        linUserGuideClickView = null;
        tvRefreshAirClickView.setOnClickListener(null);
        tvRefreshAirClickView = null;
        linReceiveClickView.setOnClickListener(null);
        linReceiveClickView = null;
        linMailClickView.setOnClickListener(null);
        linMailClickView = null;
        tvCloudTimeClickView.setOnClickListener(null);
        tvCloudTimeClickView = null;
        linShareMsgClickView.setOnClickListener(null);
        linShareMsgClickView = null;
        imgNewLockStateClickView.setOnClickListener(null);
        imgNewLockStateClickView = null;
        linUserManageClickView.setOnClickListener(null);
        linUserManageClickView = null;
        // linLockClickView and the handles after it are the only references to their views here,
        // so this is the one place their listeners are removed.
        linLockClickView.setOnClickListener(null);
        linLockClickView = null;
        linLockSmallClickView.setOnClickListener(null);
        linLockSmallClickView = null;
        linMoreMsgClickView.setOnClickListener(null);
        linMoreMsgClickView = null;
        linModeClickView.setOnClickListener(null);
        linModeClickView = null;
        imgCloseClickView.setOnClickListener(null);
        imgCloseClickView = null;
        imgFloatRemindClickView.setOnClickListener(null);
        imgFloatRemindClickView = null;
        imgFloatCloseClickView.setOnClickListener(null);
        imgFloatCloseClickView = null;
        imgCloudCloseClickView.setOnClickListener(null);
        imgCloudCloseClickView = null;
        imgTipsClickView.setOnClickListener(null);
        imgTipsClickView = null;
    }

    /**
     * Private handles to each click source, set in the constructor and cleared in unbind. They are
     * kept apart from the activity's fields so that listeners can still be removed after those
     * fields are nulled, and for views the activity has no field for.
     */
    private View imgMainUpClickView;
    private View tvSmallStatusClickView;
    private View linVideoClickView;
    private View linOpenLockClickView;
    private View linPaidClickView;
    private View btnMsgClickView;
    private View btnAlarmClickView;
    private View btnRingClickView;
    private View btnLeaveMsgClickView;
    private View linOpenLockSmallClickView;
    private View relNewVersionClickView;
    private View linLeaveMsgClickView;
    private View linMijiaClickView;
    private View linMijiaAwayClickView;
    private View linUserGuideClickView;
    private View tvRefreshAirClickView;
    private View linReceiveClickView;
    private View linMailClickView;
    private View tvCloudTimeClickView;
    private View linShareMsgClickView;
    private View imgNewLockStateClickView;
    private View linUserManageClickView;
    /**
     * The handles from here down belong to views that have no matching activity field.
     */
    private View linLockClickView;
    private View linLockSmallClickView;
    private View linMoreMsgClickView;
    private View linModeClickView;
    private View imgCloseClickView;
    private View imgFloatRemindClickView;
    private View imgFloatCloseClickView;
    private View imgCloudCloseClickView;
    private View imgTipsClickView;
}
