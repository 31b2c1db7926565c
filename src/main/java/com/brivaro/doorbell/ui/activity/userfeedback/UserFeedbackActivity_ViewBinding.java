/*
 * Connects UserFeedbackActivity to its layout for ButterKnife. The constructor finds each view by
 * id in source and assigns it to the matching field on the target, failing through Utils when a
 * view is missing or has the wrong type. Commit and back taps go through DebouncingOnClickListener
 * to the activity's onViewClicked methods. unbind undoes this once, nulling the fields and the
 * listeners; a second call throws.
 */
package com.brivaro.doorbell.ui.activity.userfeedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
    private UserFeedbackActivity target;

    private View commitButtonView;
    private View backView;

    @UiThread
    public UserFeedbackActivity_ViewBinding(final UserFeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
        target.etFeedbackPhone = Utils.findRequiredViewAsType(source, R.id.et_feedback_phone, "field 'etFeedbackPhone'", EditText.class);
        // The view is kept in a field so that unbind can later remove its listener.
        view = Utils.findRequiredView(source, R.id.but_feedback_commit, "field 'butFeedbackCommit' and method 'onViewClicked'");
        target.butFeedbackCommit = Utils.castView(view, R.id.but_feedback_commit, "field 'butFeedbackCommit'", Button.class);
        commitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_bar_left_back, "field 'topBarLeftBack', method 'onViewClicked', and method 'onViewClicked'");
        target.topBarLeftBack = Utils.castView(view, R.id.top_bar_left_back, "field 'topBarLeftBack'", TextView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Back calls the empty overload first, then the View overload, which finishes the
                // activity.
                target.onViewClicked();
                target.onViewClicked(clickedView);
            }
        });
        target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
        target.topBarRightHelp = Utils.findRequiredViewAsType(source, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
    }

    @Override
    public void unbind() {
        UserFeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind hits the exception above.
        this.target = null;

        target.etFeedbackContent = null;
        target.etFeedbackPhone = null;
        target.butFeedbackCommit = null;
        target.topBarLeftBack = null;
        target.topBarMiddleTitle = null;
        target.topBarRightHelp = null;

        // Removing the listeners stops the views from keeping the activity reachable after unbind.
        commitButtonView.setOnClickListener(null);
        commitButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
