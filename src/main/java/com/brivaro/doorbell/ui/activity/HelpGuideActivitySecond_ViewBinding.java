/*
 * Binds HelpGuideActivitySecond's navBarView and recycHelpGuideParent to views found by id in the
 * source view, and clears both fields on unbind.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.Utils;

public class HelpGuideActivitySecond_ViewBinding implements Unbinder {
    private HelpGuideActivitySecond target;

    @UiThread
    public HelpGuideActivitySecond_ViewBinding(HelpGuideActivitySecond target, View source) {
        this.target = target;

        // Fails with an error naming the quoted field if the id is missing or the view is of
        // another type.
        target.navBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
        target.recycHelpGuideParent = Utils.findRequiredViewAsType(source, R.id.recyc_help_guide_parent, "field 'recycHelpGuideParent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HelpGuideActivitySecond target = this.target;
        // Unbinding twice throws; the target is cleared before its fields, so this binding no
        // longer refers to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navBarView = null;
        target.recycHelpGuideParent = null;
    }
}
