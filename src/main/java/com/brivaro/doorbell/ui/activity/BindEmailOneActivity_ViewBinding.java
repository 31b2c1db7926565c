/*
 * Connects BindEmailOneActivity to its layout: the constructor looks up each view by ID in source,
 * casts it and stores it in the activity's field. It also routes clicks on the captcha view, the
 * submit button and the background layout to onViewClicked. unbind undoes this by clearing the
 * fields and detaching those three click listeners, and it may run only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

public class BindEmailOneActivity_ViewBinding implements Unbinder {
    private BindEmailOneActivity target;
    /**
     * Kept only so that unbind can detach the click listeners set on these three views.
     */
    private View captchaImageView;
    private View submitView;
    private View hideInputView;

    @UiThread
    public BindEmailOneActivity_ViewBinding(final BindEmailOneActivity activity, View source) {
        target = activity;
        activity.forgotPasswdOne = Utils.findRequiredViewAsType(source, R.id.forgot_passwd_one, "field 'forgotPasswdOne'", Navbar.class);
        activity.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        activity.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
        activity.progressAuthCode = Utils.findRequiredViewAsType(source, R.id.progress_authCode, "field 'progressAuthCode'", ProgressBar.class);
        // The captcha view is both a field and a click target, so the generic view is kept before
        // it is cast.
        View captcha = Utils.findRequiredView(source, R.id.iv_captcha, "field 'ivCaptcha' and method 'onViewClicked'");
        activity.ivCaptcha = Utils.castView(captcha, R.id.iv_captcha, "field 'ivCaptcha'", RelativeLayout.class);
        captchaImageView = captcha;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap on submit does not send two check requests.
        captcha.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                activity.onViewClicked(doClick);
            }
        });
        View submitBtn = Utils.findRequiredView(source, R.id.btn_forgot_passWd_submit, "field 'btnForgotPassWdSubmit' and method 'onViewClicked'");
        activity.btnForgotPassWdSubmit = Utils.castView(submitBtn, R.id.btn_forgot_passWd_submit, "field 'btnForgotPassWdSubmit'", Button.class);
        submitView = submitBtn;
        submitBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                activity.onViewClicked(doClick);
            }
        });
        View linear = Utils.findRequiredView(source, R.id.linear_hideInputMethod, "field 'linearHideInputMethod' and method 'onViewClicked'");
        activity.linearHideInputMethod = Utils.castView(linear, R.id.linear_hideInputMethod, "field 'linearHideInputMethod'", RelativeLayout.class);
        hideInputView = linear;
        linear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                activity.onViewClicked(doClick);
            }
        });
        activity.tvAccountErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_account_error_hint, "field 'tvAccountErrorHint'", TextView.class);
        activity.tvAuthcodeErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_authcode_error_hint, "field 'tvAuthcodeErrorHint'", TextView.class);
        activity.tvBindEmailHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_email_hint, "field 'tvBindEmailHint'", TextView.class);
    }

    @Override
    public void unbind() {
        BindEmailOneActivity tm = target;
        if (tm == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        tm.forgotPasswdOne = null;
        tm.etAccount = null;
        tm.etCaptcha = null;
        tm.progressAuthCode = null;
        tm.ivCaptcha = null;
        tm.btnForgotPassWdSubmit = null;
        tm.linearHideInputMethod = null;
        tm.tvAccountErrorHint = null;
        tm.tvAuthcodeErrorHint = null;
        tm.tvBindEmailHint = null;
        captchaImageView.setOnClickListener(null);
        captchaImageView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        hideInputView.setOnClickListener(null);
        hideInputView = null;
    }
}
