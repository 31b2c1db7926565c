/*
 * Connects E6WorkModeActivity's fields to the views of its layout and sends five clickable views
 * to its onViewClicked method. The constructor looks up each view in source, checks its type,
 * assigns it to the matching field, and keeps each clickable view in its own field. unbind clears
 * the activity fields and detaches those listeners. It can run only once, because the target
 * reference is cleared first.
 */
package com.brivaro.doorbell.ui.activity.e6aboutset;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.settings.R;

public class E6WorkModeActivity_ViewBinding implements Unbinder {
    private E6WorkModeActivity target;

    /**
     * Kept only so that unbind can remove the click listeners it attached.
     */
    private View view7f080085;
    private View view7f080081;
    private View view7f080083;
    private View view7f08008f;
    private View view7f080091;

    @UiThread
    public E6WorkModeActivity_ViewBinding(final E6WorkModeActivity target, View source) {
        this.target = target;

        View view;
        target.ivSelectPowerSaving = Utils.findRequiredViewAsType(source, R.id.iv_select_power_saving, "field 'ivSelectPowerSaving'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_power_saving_mode_parent, "field 'rlPowerSavingModeParent' and method 'onViewClicked'");
        target.rlPowerSavingModeParent = Utils.castView(view, R.id.rl_power_saving_mode_parent, "field 'rlPowerSavingModeParent'", RelativeLayout.class);
        view7f080085 = view;
        // The debouncing listener ignores a further click until the main thread has finished
        // handling the current one, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivSelectNormal = Utils.findRequiredViewAsType(source, R.id.iv_select_normal, "field 'ivSelectNormal'", ImageView.class);
        // Same pattern for the normal-mode row. onViewClicked tells the rows apart by the clicked
        // view's id.
        view = Utils.findRequiredView(source, R.id.rl_normal_mode_parent, "field 'rlNormalModeParent' and method 'onViewClicked'");
        target.rlNormalModeParent = Utils.castView(view, R.id.rl_normal_mode_parent, "field 'rlNormalModeParent'", RelativeLayout.class);
        view7f080081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvSavePower = Utils.findRequiredViewAsType(source, R.id.tv_save_power, "field 'tvSavePower'", TextView.class);
        target.tvSavePowerHint = Utils.findRequiredViewAsType(source, R.id.tv_save_power_hint, "field 'tvSavePowerHint'", TextView.class);
        target.tvSavePowerNormalHint = Utils.findRequiredViewAsType(source, R.id.tv_save_power_normal_hint, "field 'tvSavePowerNormalHint'", TextView.class);
        // The switch is a ConstraintLayout, not a checkable widget. Its on or off look comes only
        // from imgSwitchState, which updateSwitchView sets.
        view = Utils.findRequiredView(source, R.id.cb_switch, "field 'cbSwitch' and method 'onViewClicked'");
        target.cbSwitch = Utils.castView(view, R.id.cb_switch, "field 'cbSwitch'", ConstraintLayout.class);
        view7f080083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivSetLongTime = Utils.findRequiredViewAsType(source, R.id.iv_set_long_time, "field 'ivSetLongTime'", ImageView.class);
        // The long and short time rows follow the same find, cast, store and listen steps.
        view = Utils.findRequiredView(source, R.id.cl_long_time, "field 'clLongTime' and method 'onViewClicked'");
        target.clLongTime = Utils.castView(view, R.id.cl_long_time, "field 'clLongTime'", ConstraintLayout.class);
        view7f08008f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivSetShortTime = Utils.findRequiredViewAsType(source, R.id.iv_set_short_time, "field 'ivSetShortTime'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cl_short_time, "field 'clShortTime' and method 'onViewClicked'");
        target.clShortTime = Utils.castView(view, R.id.cl_short_time, "field 'clShortTime'", ConstraintLayout.class);
        view7f080091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These remaining views only display state, so they get a field but no listener.
        target.linA30WorkTime = Utils.findRequiredViewAsType(source, R.id.lin_a30_work_time, "field 'linA30WorkTime'", LinearLayout.class);
        target.tvTimeA30Hint = Utils.findRequiredViewAsType(source, R.id.tv_time_a30_hint, "field 'tvTimeA30Hint'", TextView.class);
        target.linA30Work = Utils.findRequiredViewAsType(source, R.id.lin_a30_work, "field 'linA30Work'", LinearLayout.class);
        target.linE6Work = Utils.findRequiredViewAsType(source, R.id.lin_e6_work, "field 'linE6Work'", LinearLayout.class);
        target.imgSwitchState = Utils.findRequiredViewAsType(source, R.id.img_switch_state, "field 'imgSwitchState'", ImageView.class);
        target.tvA30Hint1 = Utils.findRequiredViewAsType(source, R.id.tv_a30_hint1, "field 'tvA30Hint1'", TextView.class);
    }

    @Override
    public void unbind() {
        E6WorkModeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSelectPowerSaving = null;
        target.rlPowerSavingModeParent = null;
        target.ivSelectNormal = null;
        target.rlNormalModeParent = null;
        target.tvSavePower = null;
        target.tvSavePowerHint = null;
        target.tvSavePowerNormalHint = null;
        target.cbSwitch = null;
        target.ivSetLongTime = null;
        target.clLongTime = null;
        target.ivSetShortTime = null;
        target.clShortTime = null;
        target.linA30WorkTime = null;
        target.tvTimeA30Hint = null;
        target.linA30Work = null;
        target.linE6Work = null;
        target.imgSwitchState = null;
        target.tvA30Hint1 = null;

        // Detaching the listeners drops the views' references back to this binding and its target
        // activity.
        view7f080085.setOnClickListener(null);
        view7f080085 = null;
        view7f080081.setOnClickListener(null);
        view7f080081 = null;
        view7f080083.setOnClickListener(null);
        view7f080083 = null;
        view7f08008f.setOnClickListener(null);
        view7f08008f = null;
        view7f080091.setOnClickListener(null);
        view7f080091 = null;
    }
}
