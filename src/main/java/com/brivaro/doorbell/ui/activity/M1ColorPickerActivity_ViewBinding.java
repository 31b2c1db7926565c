/*
 * Connects M1ColorPickerActivity's fields and click handlers to its layout's views, as a
 * ButterKnife Unbinder. The constructor looks up each view by id in source and stores it in the
 * matching activity field. For ten checkbox views, the save button and the light switch row, it
 * also attaches a debouncing click listener that calls back into the activity. Those clickable
 * views are kept in this object's own fields, so unbind can detach their listeners after the
 * activity's fields are cleared. unbind may run only once per binding, and it nulls every field it
 * set.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.LamplightWhewView;
import com.brivaro.doorbell.ui.view.Navbar;

public class M1ColorPickerActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views. It becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private M1ColorPickerActivity target;

    /**
     * Private copies of the views that get click listeners. unbind nulls the activity's fields
     * before it removes the listeners, so it cannot reach these views through target and needs
     * these copies.
     */
    private View viewCheckbox1;
    private View viewCheckbox2;
    private View viewCheckbox3;
    private View viewCheckbox4;
    private View viewCheckbox5;
    private View viewCheckbox6;
    private View viewSaveLightBtn;
    private View viewLinearLightSwitch;
    private View viewCheckbox7;
    private View viewCheckbox8;
    private View viewCheckbox9;
    private View viewCheckbox10;

    /**
     * Must run on the main thread, since it reads views and attaches listeners. Each
     * findRequiredView call throws if the id is missing from source, and its description string
     * names the field and method in that error. findRequiredViewAsType and castView also throw
     * when the view is not of the given class. So a layout lacking any of these ids fails here,
     * not later on a click.
     */
    @UiThread
    public M1ColorPickerActivity_ViewBinding(M1ColorPickerActivity target, View source) {
        this.target = target;

        // customView is bound as a plain View with no listener.
        target.customView = Utils.findRequiredView(source, R.id.custom_view, "field 'customView'");
        View view;
        view = Utils.findRequiredView(source, R.id.checkbox_view_1, "field 'checkboxView1' and method 'onViewClicked'");
        target.checkboxView1 = view;
        viewCheckbox1 = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread runs the re-enable it posts after a click, so a fast double tap reaches
        // onViewClicked once. Checkbox views 1 to 10 all share onViewClicked, which must tell them
        // apart by the view it is given.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The icon for each checkbox view is bound separately and gets no listener; clicks land on
        // checkbox_view_N.
        target.checkboxIc1 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_1, "field 'checkboxIc1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_2, "field 'checkboxView2' and method 'onViewClicked'");
        target.checkboxView2 = view;
        viewCheckbox2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc2 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_2, "field 'checkboxIc2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_3, "field 'checkboxView3' and method 'onViewClicked'");
        target.checkboxView3 = view;
        viewCheckbox3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc3 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_3, "field 'checkboxIc3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_4, "field 'checkboxView4' and method 'onViewClicked'");
        target.checkboxView4 = view;
        viewCheckbox4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc4 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_4, "field 'checkboxIc4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_5, "field 'checkboxView5' and method 'onViewClicked'");
        target.checkboxView5 = view;
        viewCheckbox5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc5 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_5, "field 'checkboxIc5'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_6, "field 'checkboxView6' and method 'onViewClicked'");
        target.checkboxView6 = view;
        viewCheckbox6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc6 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_6, "field 'checkboxIc6'", ImageView.class);
        // These three views and the checkbox are bound as fields only; whatever they do is driven
        // by the activity.
        target.lightWaterRipView = Utils.findRequiredViewAsType(source, R.id.light_water_rip_view, "field 'lightWaterRipView'", LamplightWhewView.class);
        target.lightNavbar = Utils.findRequiredViewAsType(source, R.id.light_navbar, "field 'lightNavbar'", Navbar.class);
        target.cbLightSwitch = Utils.findRequiredViewAsType(source, R.id.cb_light_switch, "field 'cbLightSwitch'", CheckBox.class);
        // The save button runs two handlers in fixed order inside one debounced click: first
        // onViewClicked with the clicked view, then onViewLightColorClicked with no argument.
        view = Utils.findRequiredView(source, R.id.save_light_btn, "field 'saveLightBtn', method 'onViewClicked', and method 'onViewLightColorClicked'");
        // castView checks that the view found above is a Button before storing it; the untyped
        // view is kept for unbind.
        target.saveLightBtn = Utils.castView(view, R.id.save_light_btn, "field 'saveLightBtn'", Button.class);
        viewSaveLightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
                target.onViewLightColorClicked();
            }
        });
        // The light switch row works like the save button: first onViewClicked, then
        // onViewLightClicked.
        view = Utils.findRequiredView(source, R.id.linear_light_switch, "field 'linearLightSwitch', method 'onViewClicked', and method 'onViewLightClicked'");
        target.linearLightSwitch = Utils.castView(view, R.id.linear_light_switch, "field 'linearLightSwitch'", LinearLayout.class);
        viewLinearLightSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
                target.onViewLightClicked();
            }
        });
        target.linearLightSetParent = Utils.findRequiredViewAsType(source, R.id.linear_light_set_parent, "field 'linearLightSetParent'", LinearLayout.class);
        // The six colour parent layouts are bound as fields only, with no listeners.
        target.rlColorParent1 = Utils.findRequiredViewAsType(source, R.id.rl_color_parent_1, "field 'rlColorParent1'", RelativeLayout.class);
        target.rlColorParent2 = Utils.findRequiredViewAsType(source, R.id.rl_color_parent_2, "field 'rlColorParent2'", RelativeLayout.class);
        target.rlColorParent3 = Utils.findRequiredViewAsType(source, R.id.rl_color_parent_3, "field 'rlColorParent3'", RelativeLayout.class);
        target.rlColorParent4 = Utils.findRequiredViewAsType(source, R.id.rl_color_parent_4, "field 'rlColorParent4'", RelativeLayout.class);
        target.rlColorParent5 = Utils.findRequiredViewAsType(source, R.id.rl_color_parent_5, "field 'rlColorParent5'", RelativeLayout.class);
        target.rlColorParent6 = Utils.findRequiredViewAsType(source, R.id.rl_color_parent_6, "field 'rlColorParent6'", RelativeLayout.class);
        // Checkbox views 7 to 10 are bound after the colour parents but follow the same pattern as
        // 1 to 6.
        view = Utils.findRequiredView(source, R.id.checkbox_view_7, "field 'checkboxView7' and method 'onViewClicked'");
        target.checkboxView7 = view;
        viewCheckbox7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc7 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_7, "field 'checkboxIc7'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_8, "field 'checkboxView8' and method 'onViewClicked'");
        target.checkboxView8 = view;
        viewCheckbox8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc8 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_8, "field 'checkboxIc8'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_9, "field 'checkboxView9' and method 'onViewClicked'");
        target.checkboxView9 = view;
        viewCheckbox9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc9 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_9, "field 'checkboxIc9'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.checkbox_view_10, "field 'checkboxView10' and method 'onViewClicked'");
        target.checkboxView10 = view;
        viewCheckbox10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.checkboxIc10 = Utils.findRequiredViewAsType(source, R.id.checkbox_ic_10, "field 'checkboxIc10'", ImageView.class);
    }

    @Override
    public void unbind() {
        M1ColorPickerActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // Nulls each activity field the constructor set, so the activity no longer holds this
        // layout's views through them.
        target.customView = null;
        target.checkboxView1 = null;
        target.checkboxIc1 = null;
        target.checkboxView2 = null;
        target.checkboxIc2 = null;
        target.checkboxView3 = null;
        target.checkboxIc3 = null;
        target.checkboxView4 = null;
        target.checkboxIc4 = null;
        target.checkboxView5 = null;
        target.checkboxIc5 = null;
        target.checkboxView6 = null;
        target.checkboxIc6 = null;
        target.lightWaterRipView = null;
        target.lightNavbar = null;
        target.cbLightSwitch = null;
        target.saveLightBtn = null;
        target.linearLightSwitch = null;
        target.linearLightSetParent = null;
        target.rlColorParent1 = null;
        target.rlColorParent2 = null;
        target.rlColorParent3 = null;
        target.rlColorParent4 = null;
        target.rlColorParent5 = null;
        target.rlColorParent6 = null;
        target.checkboxView7 = null;
        target.checkboxIc7 = null;
        target.checkboxView8 = null;
        target.checkboxIc8 = null;
        target.checkboxView9 = null;
        target.checkboxIc9 = null;
        target.checkboxView10 = null;
        target.checkboxIc10 = null;

        // Each anonymous listener holds target. Removing them stops a view that outlives the
        // binding from keeping the activity reachable or still calling its handlers.
        viewCheckbox1.setOnClickListener(null);
        viewCheckbox1 = null;
        viewCheckbox2.setOnClickListener(null);
        viewCheckbox2 = null;
        viewCheckbox3.setOnClickListener(null);
        viewCheckbox3 = null;
        viewCheckbox4.setOnClickListener(null);
        viewCheckbox4 = null;
        viewCheckbox5.setOnClickListener(null);
        viewCheckbox5 = null;
        viewCheckbox6.setOnClickListener(null);
        viewCheckbox6 = null;
        viewSaveLightBtn.setOnClickListener(null);
        viewSaveLightBtn = null;
        viewLinearLightSwitch.setOnClickListener(null);
        viewLinearLightSwitch = null;
        viewCheckbox7.setOnClickListener(null);
        viewCheckbox7 = null;
        viewCheckbox8.setOnClickListener(null);
        viewCheckbox8 = null;
        viewCheckbox9.setOnClickListener(null);
        viewCheckbox9 = null;
        viewCheckbox10.setOnClickListener(null);
        viewCheckbox10 = null;
    }
}
