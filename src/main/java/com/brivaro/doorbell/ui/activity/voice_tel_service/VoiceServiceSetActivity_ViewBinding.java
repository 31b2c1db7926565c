/*
 * Connects the voice-service settings screen to its layout: the constructor looks up the back
 * button, the top-bar title, the help text, the top-bar container, the settings list and the root
 * layout, and stores each in the activity's fields. A tap on the back button is forwarded to the
 * activity's onViewClicked. unbind reverses this once: it nulls the activity's fields and detaches
 * the click listener. A second unbind call throws.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class VoiceServiceSetActivity_ViewBinding implements Unbinder {
    private VoiceServiceSetActivity target;

    /**
     * Holds the back button's view after construction so that unbind can remove its listener even
     * though the activity's field has already been set to null.
     */
    private View topBarLeftBackView;

    @UiThread
    public VoiceServiceSetActivity_ViewBinding(VoiceServiceSetActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails at once with a descriptive error if the layout has no view with this
        // id, so a missing view shows up when the screen is built rather than later.
        view = Utils.findRequiredView(source, R.id.top_bar_left_back, "field 'topBarLeftBack' and method 'onViewClicked'");
        target.topBarLeftBack = Utils.castView(view, R.id.top_bar_left_back, "field 'topBarLeftBack'", TextView.class);
        topBarLeftBackView = view;
        // The debouncing listener drops clicks that follow each other too closely, so a quick
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
        target.topBarRightHelp = Utils.findRequiredViewAsType(source, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
        target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", ConstraintLayout.class);
        target.recVoiceSetting = Utils.findRequiredViewAsType(source, R.id.rec_voice_setting, "field 'recVoiceSetting'", RecyclerView.class);
        target.linParent = Utils.findRequiredViewAsType(source, R.id.lin_parent, "field 'linParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VoiceServiceSetActivity target = this.target;
        // Clearing target first makes every later call hit this guard, so the field and listener
        // cleanup below runs exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarLeftBack = null;
        target.topBarMiddleTitle = null;
        target.topBarRightHelp = null;
        target.topBarParent = null;
        target.recVoiceSetting = null;
        target.linParent = null;

        topBarLeftBackView.setOnClickListener(null);
        topBarLeftBackView = null;
    }
}
