/*
 * Binds the views of a PhoneRegisterFirstActivity from a root view into the activity's fields with
 * Butter Knife, and sends clicks on six of those views to target.onViewClicked. The constructor
 * does all the lookups and keeps each clickable View in its own field. unbind later uses those
 * fields to detach the listeners and clears the activity's view fields, so the constructor must
 * run first. unbind works once only; a second call throws because target is already null.
 */
package com.brivaro.doorbell.ui.activity.login.register.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class PhoneRegisterFirstActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as cleared and makes a second unbind call
     * throw.
     */
    private PhoneRegisterFirstActivity target;
    /**
     * These View fields exist only so unbind can remove the click listeners set on them.
     */
    private View btnNextView;
    private View btnNoAgreeAgreementHintView;
    private View tvSendAuthCodeView;
    private View btnAgreeAgreementHintView;
    private View tvServiceAgreementView;
    private View tvPrivacyAgreementView;

    /**
     * Each findRequired lookup throws if the id is absent from source or the view is not of the
     * requested type. The quoted string only names the field or method in that error message.
     */
    @UiThread
    public PhoneRegisterFirstActivity_ViewBinding(final PhoneRegisterFirstActivity target, View source) {
        this.target = target;
        target.etPhoneNum = (EditText) Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'etPhoneNum'", EditText.class);
        target.etSmsCode = (EditText) Utils.findRequiredViewAsType(source, R.id.et_smsCode, "field 'etSmsCode'", EditText.class);
        target.tvPhoneNumErrorHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_phone_num_error_hint, "field 'tvPhoneNumErrorHint'", TextView.class);
        target.tvAuthcodeErrorHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_authcode_error_hint, "field 'tvAuthcodeErrorHint'", TextView.class);
        // The view is looked up once, cast for the field, and the same object is kept so the
        // listener can be detached later.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = (Button) Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        this.btnNextView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, then forwards
        // the click to the activity's single shared handler, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sendAuthCode, "field 'tvSendAuthCode' and method 'onViewClicked'");
        target.tvSendAuthCode = (TextView) Utils.castView(view, R.id.tv_sendAuthCode, "field 'tvSendAuthCode'", TextView.class);
        this.tvSendAuthCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_serviceAgreement, "field 'tv_privacyAgreement' and method 'onViewClicked'");
        target.tv_privacyAgreement = (TextView) Utils.castView(view, R.id.tv_serviceAgreement, "field 'tv_privacyAgreement'", TextView.class);
        this.tvServiceAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacyAgreement, "field 'rlParent' and method 'onViewClicked'");
        target.rlParent = (TextView) Utils.castView(view, R.id.tv_privacyAgreement, "field 'rlParent'", TextView.class);
        this.tvPrivacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views are bound as fields only and get no click handling.
        target.cbChooseAgree = (CheckBox) Utils.findRequiredViewAsType(source, R.id.cb_choose_agree, "field 'cbChooseAgree'", CheckBox.class);
        target.lin_agree = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.lin_agree, "field 'lin_agree'", LinearLayout.class);
        // These buttons have no field in the activity and are wired for clicks only, so only the
        // View is kept here.
        view = Utils.findRequiredView(source, R.id.btn_no_agree_agreement_hint, "method 'onViewClicked'");
        this.btnNoAgreeAgreementHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree_agreement_hint, "method 'onViewClicked'");
        this.btnAgreeAgreementHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied into a local variable before the null check so the fields can be
        // cleared through it after this.target is set to null.
        PhoneRegisterFirstActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Clearing the activity's fields stops it from holding the views after unbind.
            target.etPhoneNum = null;
            target.etSmsCode = null;
            target.tvPhoneNumErrorHint = null;
            target.tvAuthcodeErrorHint = null;
            target.btnNext = null;
            target.tvSendAuthCode = null;
            target.tv_privacyAgreement = null;
            target.rlParent = null;
            target.cbChooseAgree = null;
            target.lin_agree = null;
            // Removing each listener breaks the link from the view back to the target that the
            // anonymous listener holds.
            this.btnNextView.setOnClickListener(null);
            this.btnNextView = null;
            this.tvSendAuthCodeView.setOnClickListener(null);
            this.tvSendAuthCodeView = null;
            this.tvServiceAgreementView.setOnClickListener(null);
            this.tvServiceAgreementView = null;
            this.tvPrivacyAgreementView.setOnClickListener(null);
            this.tvPrivacyAgreementView = null;
            this.btnNoAgreeAgreementHintView.setOnClickListener(null);
            this.btnNoAgreeAgreementHintView = null;
            this.btnAgreeAgreementHintView.setOnClickListener(null);
            this.btnAgreeAgreementHintView = null;
        }
    }
}
