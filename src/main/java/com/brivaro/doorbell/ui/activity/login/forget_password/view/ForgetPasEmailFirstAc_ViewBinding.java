/*
 * Connects ForgetPasEmailFirstAc's annotated fields to views found in a layout and sends clicks on
 * four of those views to its onViewClicked method. The constructor fills all nine fields and keeps
 * each clickable view, so unbind can later detach its listener. unbind then clears every field and
 * can run only once per binding.
 */
package com.brivaro.doorbell.ui.activity.login.forget_password.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPasEmailFirstAc_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private ForgetPasEmailFirstAc target;
    /**
     * These four references exist only so unbind can remove the click listeners.
     */
    private View viewIvCaptcha;
    private View viewBtnSubmit;
    private View viewRlParent;
    private View viewTvPhoneRetrieve;

    @UiThread
    public ForgetPasEmailFirstAc_ViewBinding(final ForgetPasEmailFirstAc target, View source) {
        this.target = target;

        View view;
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
        target.progressAuthCode = Utils.findRequiredViewAsType(source, R.id.progress_authCode, "field 'progressAuthCode'", ProgressBar.class);
        // Clickable views are found first and then cast for the field, so the same instance both
        // fills the field and gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'ivCaptcha' and method 'onViewClicked'");
        target.ivCaptcha = Utils.castView(view, R.id.iv_captcha, "field 'ivCaptcha'", RelativeLayout.class);
        viewIvCaptcha = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, which limits
        // repeated submits from fast taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forgot_passWd_submit, "field 'btnForgotPassWdSubmit' and method 'onViewClicked'");
        target.btnForgotPassWdSubmit = Utils.castView(view, R.id.btn_forgot_passWd_submit, "field 'btnForgotPassWdSubmit'", Button.class);
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_forget_pwd_parent, "field 'rlForgetPwdParent' and method 'onViewClicked'");
        target.rlForgetPwdParent = Utils.castView(view, R.id.rl_forget_pwd_parent, "field 'rlForgetPwdParent'", RelativeLayout.class);
        viewRlParent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone_retrieve_pas, "field 'tvPhoneRetrievePas' and method 'onViewClicked'");
        target.tvPhoneRetrievePas = Utils.castView(view, R.id.tv_phone_retrieve_pas, "field 'tvPhoneRetrievePas'", TextView.class);
        viewTvPhoneRetrieve = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAccountErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_account_error_hint, "field 'tvAccountErrorHint'", TextView.class);
        target.tvAuthcodeErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_authcode_error_hint, "field 'tvAuthcodeErrorHint'", TextView.class);

    }
    @Override
    public void unbind() {
        ForgetPasEmailFirstAc target = this.target;
        // A second unbind throws instead of running again. target is cleared before the fields are
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");this.target = null;

        target.etAccount = null;
        target.etCaptcha = null;
        target.progressAuthCode = null;
        target.ivCaptcha = null;
        target.btnForgotPassWdSubmit = null;
        target.rlForgetPwdParent = null;
        target.tvPhoneRetrievePas = null;
        target.tvAccountErrorHint = null;
        target.tvAuthcodeErrorHint = null;

        // Removing the listeners drops the views' hold on target through the anonymous listener
        // classes.
        viewIvCaptcha.setOnClickListener(null);
        viewIvCaptcha = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
        viewRlParent.setOnClickListener(null);
        viewRlParent = null;
        viewTvPhoneRetrieve.setOnClickListener(null);
        viewTvPhoneRetrieve = null;

    }
}
