/*
 * Binds HelpGuideActivity's nav bar, online-service row and help-guide RecyclerView to views found
 * by id in the source view, and nulls the three fields again on unbind.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.Utils;

public class HelpGuideActivity_ViewBinding implements Unbinder {
    private HelpGuideActivity target;

    @UiThread
    public HelpGuideActivity_ViewBinding(HelpGuideActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if that id is absent or the view
        // has another type.
        target.navBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar_view, "field 'navBarView'", Navbar.class);
        target.linOnline = Utils.findRequiredViewAsType(source, R.id.lin_online, "field 'linOnline'", LinearLayout.class);
        target.recycHelpGuideParent = Utils.findRequiredViewAsType(source, R.id.recyc_help_guide_parent, "field 'recycHelpGuideParent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HelpGuideActivity target = this.target;
        // A second unbind throws; clearing target first means this binding stops holding the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navBarView = null;
        target.linOnline = null;
        target.recycHelpGuideParent = null;
    }
}
