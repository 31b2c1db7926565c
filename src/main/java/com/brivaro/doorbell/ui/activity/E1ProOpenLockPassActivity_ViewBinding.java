/*
 * Binds the views of E1ProOpenLockPassActivity's layout to its fields and sends taps on the back
 * button, the ten digit buttons, the delete icon and the submit text to the activity's one
 * onViewClicked handler, which tells them apart by the view passed in. The constructor finds each
 * view in the source hierarchy, and a required view that is missing or of the wrong type makes it
 * throw. Each clickable view is also kept in a field here so that unbind can remove its listener
 * later. unbind clears the activity's fields and these listeners, and it may be called only once
 * per instance.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.PassEditTextView;

public class E1ProOpenLockPassActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound; unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private E1ProOpenLockPassActivity target;
    /**
     * Each of these holds a view that got a click listener, because unbind must reach the view
     * again to remove that listener after the activity's own field has been cleared.
     */
    private View backBtnView;
    private View num01View;
    private View num02View;
    private View num03View;
    private View num04View;
    private View num05View;
    private View num06View;
    private View num07View;
    private View num08View;
    private View num09View;
    private View num00View;
    private View deleteView;
    private View submitView;

    @UiThread
    public E1ProOpenLockPassActivity_ViewBinding(E1ProOpenLockPassActivity target, View source) {
        this.target = target;

        target.rlOpenLockParent = Utils.findRequiredViewAsType(source, R.id.rl_open_lock_parent, "field 'rlOpenLockParent'", RelativeLayout.class);
        View view;
        // One lookup serves both the field and the click listener; the quoted description only
        // goes into the error message thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws if it has another type, so a
        // layout change to this id must keep the type.
        target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
        backBtnView = view;
        // A debouncing listener drops a second click that comes while an earlier debounced click
        // is still pending, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures the target parameter, which is why unbind has to remove it
                // for the activity to be released.
                target.onViewClicked(p0);
            }
        });
        // The password display is bound as a field only; it gets no click listener, so no view
        // reference is kept for it.
        target.etTextViewCircle = Utils.findRequiredViewAsType(source, R.id.et_text_view_circle, "field 'etTextViewCircle'", PassEditTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_num_01, "field 'btnNum01' and method 'onViewClicked'");
        target.btnNum01 = Utils.castView(view, R.id.btn_num_01, "field 'btnNum01'", Button.class);
        num01View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_02, "field 'btnNum02' and method 'onViewClicked'");
        target.btnNum02 = Utils.castView(view, R.id.btn_num_02, "field 'btnNum02'", Button.class);
        num02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_03, "field 'btnNum03' and method 'onViewClicked'");
        target.btnNum03 = Utils.castView(view, R.id.btn_num_03, "field 'btnNum03'", Button.class);
        num03View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_04, "field 'btnNum04' and method 'onViewClicked'");
        target.btnNum04 = Utils.castView(view, R.id.btn_num_04, "field 'btnNum04'", Button.class);
        num04View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_05, "field 'btnNum05' and method 'onViewClicked'");
        target.btnNum05 = Utils.castView(view, R.id.btn_num_05, "field 'btnNum05'", Button.class);
        num05View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_06, "field 'btnNum06' and method 'onViewClicked'");
        target.btnNum06 = Utils.castView(view, R.id.btn_num_06, "field 'btnNum06'", Button.class);
        num06View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_07, "field 'btnNum07' and method 'onViewClicked'");
        target.btnNum07 = Utils.castView(view, R.id.btn_num_07, "field 'btnNum07'", Button.class);
        num07View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_08, "field 'btnNum08' and method 'onViewClicked'");
        target.btnNum08 = Utils.castView(view, R.id.btn_num_08, "field 'btnNum08'", Button.class);
        num08View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_num_09, "field 'btnNum09' and method 'onViewClicked'");
        target.btnNum09 = Utils.castView(view, R.id.btn_num_09, "field 'btnNum09'", Button.class);
        num09View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The zero key is bound after 09, matching the order of the fields; the order has no
        // effect on behaviour because every key goes to the same handler.
        view = Utils.findRequiredView(source, R.id.btn_num_00, "field 'btnNum00' and method 'onViewClicked'");
        target.btnNum00 = Utils.castView(view, R.id.btn_num_00, "field 'btnNum00'", Button.class);
        num00View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_num_delete, "field 'ivNumDelete' and method 'onViewClicked'");
        target.ivNumDelete = Utils.castView(view, R.id.iv_num_delete, "field 'ivNumDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The keypad container is field-only, like the password display, and gets no listener.
        target.tbNumKeyParent = Utils.findRequiredViewAsType(source, R.id.tb_num_key_parent, "field 'tbNumKeyParent'", TableLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_save_pass_submit, "field 'tvSavePassSubmit' and method 'onViewClicked'");
        target.tvSavePassSubmit = Utils.castView(view, R.id.tv_save_pass_submit, "field 'tvSavePassSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last two views are field-only lookups; a missing id here still makes binding throw,
        // after all the listeners above have been attached.
        target.ivOpenBlurredBg = Utils.findRequiredViewAsType(source, R.id.iv_open_blurred_bg, "field 'ivOpenBlurredBg'", ImageView.class);
        target.tvOpenLockAlarmHint = Utils.findRequiredViewAsType(source, R.id.tv_open_lock_alarm_hint, "field 'tvOpenLockAlarmHint'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local first so the field can be nulled before the cleanup work
        // starts.
        E1ProOpenLockPassActivity target = this.target;
        if (target == null) {
            // A second unbind, or one after a failed bind, throws here instead of clearing fields
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references to the views of this layout.
        target.rlOpenLockParent = null;
        target.ivBackBtn = null;
        target.etTextViewCircle = null;
        target.btnNum01 = null;
        target.btnNum02 = null;
        target.btnNum03 = null;
        target.btnNum04 = null;
        target.btnNum05 = null;
        target.btnNum06 = null;
        target.btnNum07 = null;
        target.btnNum08 = null;
        target.btnNum09 = null;
        target.btnNum00 = null;
        target.ivNumDelete = null;
        target.tbNumKeyParent = null;
        target.tvSavePassSubmit = null;
        target.ivOpenBlurredBg = null;
        target.tvOpenLockAlarmHint = null;

        // Each listener is removed before its reference is dropped, because the anonymous listener
        // keeps the activity reachable from the view.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        num01View.setOnClickListener(null);
        num01View = null;
        num02View.setOnClickListener(null);
        num02View = null;
        num03View.setOnClickListener(null);
        num03View = null;
        num04View.setOnClickListener(null);
        num04View = null;
        num05View.setOnClickListener(null);
        num05View = null;
        num06View.setOnClickListener(null);
        num06View = null;
        num07View.setOnClickListener(null);
        num07View = null;
        num08View.setOnClickListener(null);
        num08View = null;
        num09View.setOnClickListener(null);
        num09View = null;
        num00View.setOnClickListener(null);
        num00View = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
