/*
 * Fills the view fields of TempPwdDetailsActivity from a source view when constructed, and clears
 * them in unbind. Only the delete button gets a listener, and that listener calls the activity's
 * onViewClicked with no argument. The constructor throws if any listed id is missing or has
 * another type, so the layout and these fields must change together. The button's view is kept on
 * this object so its listener can still be removed after the activity's field is nulled.
 */
package com.brivaro.doorbell.ui.activity.temp_password;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of TempPwdDetailsActivity by id and routes their listeners to onViewClicked;
 * unbind nulls the fields and removes the listeners.
 */
public class TempPwdDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a later unbind sees the null and throws.
     */
    private TempPwdDetailsActivity target;

    /**
     * Kept so unbind can reach the button after it has nulled the activity's field.
     */
    private View btnDeleteTempPwdView;

    /**
     * Main thread only, as marked; all fields are set here before the activity can read them.
     */
    @UiThread
    public TempPwdDetailsActivity_ViewBinding(final TempPwdDetailsActivity target, View source) {
        this.target = target;

        // Used only for the delete button, which needs the uncast view for its listener.
        View view;
        target.tvMainLeftTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
        target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
        target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
        target.ivMainRightTopFlag = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_flag, "field 'ivMainRightTopFlag'", ImageView.class);
        target.rlMainRightTopParent = Utils.findRequiredViewAsType(source, R.id.rl_main_right_top_parent, "field 'rlMainRightTopParent'", RelativeLayout.class);
        target.tvMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_right_top_hint, "field 'tvMainRightTopHint'", TextView.class);
        target.tvTempDetailNick = Utils.findRequiredViewAsType(source, R.id.tv_temp_detail_nick, "field 'tvTempDetailNick'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.tvTempDetailUserTimes = Utils.findRequiredViewAsType(source, R.id.tv_temp_detail_user_times, "field 'tvTempDetailUserTimes'", TextView.class);
        // vLineBottom is bound as a plain View, so no type is checked for it.
        target.vLineBottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'vLineBottom'");
        target.tvTempDetailWeek = Utils.findRequiredViewAsType(source, R.id.tv_temp_detail_week, "field 'tvTempDetailWeek'", TextView.class);
        target.relTempDetailWeek = Utils.findRequiredViewAsType(source, R.id.rel_temp_detail_week, "field 'relTempDetailWeek'", RelativeLayout.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
        target.tvTempDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_temp_detail_date, "field 'tvTempDetailDate'", TextView.class);
        target.tvTempDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_temp_detail_time, "field 'tvTempDetailTime'", TextView.class);
        target.tvTempDetailsPwd = Utils.findRequiredViewAsType(source, R.id.tv_temp_details_pwd, "field 'tvTempDetailsPwd'", TextView.class);
        // castView checks that the view is a Button; the uncast view is also kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_delete_temp_pwd, "field 'btnDeleteTempPwd' and method 'onViewClicked'");
        target.btnDeleteTempPwd = Utils.castView(view, R.id.btn_delete_temp_pwd, "field 'btnDeleteTempPwd'", Button.class);
        btnDeleteTempPwdView = view;
        // After it lets one click through, the debouncing listener ignores further clicks until
        // the main looper re-enables it, so a double tap on delete calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // No view is passed, since this is the only clickable this binding wires.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TempPwdDetailsActivity target = this.target;
        // Throws on a second unbind, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMainLeftTopHint = null;
        target.tvMainTitleHint = null;
        target.ivMainRightTopHint = null;
        target.ivMainRightTopFlag = null;
        target.rlMainRightTopParent = null;
        target.tvMainRightTopHint = null;
        target.tvTempDetailNick = null;
        target.relativeLayout = null;
        target.tvTempDetailUserTimes = null;
        target.vLineBottom = null;
        target.tvTempDetailWeek = null;
        target.relTempDetailWeek = null;
        target.linearLayout2 = null;
        target.tvTempDetailDate = null;
        target.tvTempDetailTime = null;
        target.tvTempDetailsPwd = null;
        target.btnDeleteTempPwd = null;

        // Detaching the listener drops the button's path to the activity through the listener
        // object.
        btnDeleteTempPwdView.setOnClickListener(null);
        btnDeleteTempPwdView = null;
    }
}
