/*
 * Wires PhoneNumOperationActivity's view fields to views found under a source view and routes
 * clicks on ten views to target.onViewClicked. The constructor looks up each required view by ID
 * and stores it in the activity field. Click views are also kept in private fields so unbind can
 * detach their listeners. unbind must be called once, after which the activity's bound fields are
 * null; a second call throws.
 */
package com.brivaro.doorbell.ui.activity.bindaddnotifyphone.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhoneNumOperationActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private PhoneNumOperationActivity target;

    /**
     * Views that take clicks, each kept so unbind can remove the listener set on it in the
     * constructor.
     */
    private View bindPhoneView;
    private View sendAuthCodeView;
    private View addNotifyBtnView;
    private View bindNextView;
    private View showPwdView;
    private View setPwdView;

    /**
     * These four take clicks but fill no activity field, so these references are the only way
     * unbind reaches them.
     */
    private View serviceAgreementView;
    private View privacyAgreementView;
    private View noAgreeHintView;
    private View agreeHintView;

    /**
     * Runs on the main thread, after the layout holding all these IDs has been inflated into
     * source.
     */
    @UiThread
    public PhoneNumOperationActivity_ViewBinding(PhoneNumOperationActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.phoneNavar = Utils.findRequiredViewAsType(source, R.id.phone_navar,
                "field 'phoneNavar'", Navbar.class);
        target.tvBindPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_hint,
                "field 'tvBindPhoneHint'", TextView.class);
        target.etPhoneAccount = Utils.findRequiredViewAsType(source, R.id.et_phone_account,
                "field 'etPhoneAccount'", EditText.class);
        target.etPhoneCaptcha = Utils.findRequiredViewAsType(source, R.id.et_phone_captcha,
                "field 'etPhoneCaptcha'", EditText.class);
        target.tvPhoneNumErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_phone_num_error_hint,
                "field 'tvPhoneNumErrorHint'", TextView.class);
        target.tvAuthcodeErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_authcode_error_hint,
                "field 'tvAuthcodeErrorHint'", TextView.class);

        // A view that both fills a field and takes a click is found once as a plain View, then
        // cast for the field, so one lookup serves both.
        View view = Utils.findRequiredView(source, R.id.btn_bind_phone,
                "field 'btnBindPhone' and method 'onViewClicked'");

        target.btnBindPhone = Utils.castView(view, R.id.btn_bind_phone,
                "field 'btnBindPhone'", Button.class);
        bindPhoneView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a quick double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every click view calls this same handler, so onViewClicked must tell them apart
                // by view ID.
                target.onViewClicked(view);
            }
        });

        // The view variable is reused for each lookup, which is why the previous view was saved to
        // its own field first.
        view = Utils.findRequiredView(source, R.id.tv_sendAuthCode,
                "field 'tvSendAuthCode' and method 'onViewClicked'");

        target.tvSendAuthCode = Utils.castView(view, R.id.tv_sendAuthCode,
                "field 'tvSendAuthCode'", TextView.class);
        sendAuthCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // Views with no click handler only need a typed lookup.
        target.llVoiceBindHint = Utils.findRequiredViewAsType(source, R.id.ll_voice_bind_hint,
                "field 'llVoiceBindHint'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_add_notify_btn,
                "field 'tvAddNotifyBtn' and method 'onViewClicked'");

        target.tvAddNotifyBtn = Utils.castView(view, R.id.tv_add_notify_btn,
                "field 'tvAddNotifyBtn'", TextView.class);
        addNotifyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.llAddNotifyNumParent = Utils.findRequiredViewAsType(source, R.id.ll_add_notify_num_parent,
                "field 'llAddNotifyNumParent'", LinearLayout.class);
        target.llBindNumParent = Utils.findRequiredViewAsType(source, R.id.ll_bind_num_parent,
                "field 'llBindNumParent'", LinearLayout.class);
        target.rvContact = Utils.findRequiredViewAsType(source, R.id.rv_contact,
                "field 'rvContact'", RecyclerView.class);
        target.llAddNotifyNumListParent = Utils.findRequiredViewAsType(source, R.id.ll_add_notify_num_list_parent,
                "field 'llAddNotifyNumListParent'", LinearLayout.class);
        target.llAddNotifyNumNoneParent = Utils.findRequiredViewAsType(source, R.id.ll_add_notify_num_none_parent,
                "field 'llAddNotifyNumNoneParent'", LinearLayout.class);

        // castView checks only that the view is a TextView, so a Button in the layout also passes.
        view = Utils.findRequiredView(source, R.id.btn_bind_next,
                "field 'tvBindNext' and method 'onViewClicked'");

        target.tvBindNext = Utils.castView(view, R.id.btn_bind_next,
                "field 'tvBindNext'", TextView.class);
        bindNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tvLayer = Utils.findRequiredViewAsType(source, R.id.tv_layer,
                "field 'tvLayer'", TextView.class);
        target.llBindNumSetPwdParent = Utils.findRequiredViewAsType(source, R.id.ll_bind_num_set_pwd_parent,
                "field 'llBindNumSetPwdParent'", LinearLayout.class);
        target.etLgPwd = Utils.findRequiredViewAsType(source, R.id.et_lg_pwd,
                "field 'etLgPwd'", EditText.class);


        // Another click view; its lookup, cast, saved reference and listener follow the same order
        // as the ones above.
        view = Utils.findRequiredView(source, R.id.iv_lg_show,
                "field 'ivLgShow' and method 'onViewClicked'");

        target.ivLgShow = Utils.castView(view, R.id.iv_lg_show,
                "field 'ivLgShow'", ImageView.class);
        showPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.ivLgClearPwd = Utils.findRequiredViewAsType(source, R.id.iv_lg_clear_pwd,
                "field 'ivLgClearPwd'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.btn_bind_phone_set_pwd,
                "field 'btnBindPhoneSetPwd' and method 'onViewClicked'");

        target.btnBindPhoneSetPwd = Utils.castView(view, R.id.btn_bind_phone_set_pwd,
                "field 'btnBindPhoneSetPwd'", Button.class);
        setPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // These three only fill fields and take no clicks.
        target.cbChooseAgree = Utils.findRequiredViewAsType(source, R.id.cb_choose_agree, "field 'cbChooseAgree'", CheckBox.class);
        target.lin_agree = Utils.findRequiredViewAsType(source, R.id.lin_agree, "field 'lin_agree'", LinearLayout.class);
        target.rel_voice_reminder = Utils.findRequiredViewAsType(source, R.id.rel_voice_reminder, "field 'rel_voice_reminder'", RelativeLayout.class);

        // From here the views take clicks only; no activity field receives them, and the error
        // text names just the method.
        view = Utils.findRequiredView(source, R.id.tv_serviceAgreement,
                "method 'onViewClicked'");

        serviceAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_privacyAgreement,
                "method 'onViewClicked'");

        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_no_agree_agreement_hint,
                "method 'onViewClicked'");

        noAgreeHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_agree_agreement_hint,
                "method 'onViewClicked'");

        agreeHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Undoes the constructor: clears every activity field it set, then detaches each click
     * listener.
     */
    @Override
    public void unbind() {
        PhoneNumOperationActivity target = this.target;
        // Clearing target before anything else makes any later call fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's view references lets them be collected with the layout; activity
        // code must not touch these fields after unbind.
        target.phoneNavar = null;
        target.tvBindPhoneHint = null;
        target.etPhoneAccount = null;
        target.etPhoneCaptcha = null;
        target.tvPhoneNumErrorHint = null;
        target.tvAuthcodeErrorHint = null;

        target.btnBindPhone = null;
        target.tvSendAuthCode = null;

        target.llVoiceBindHint = null;
        target.tvAddNotifyBtn = null;
        target.llAddNotifyNumParent = null;
        target.llBindNumParent = null;

        target.rvContact = null;

        target.llAddNotifyNumListParent = null;
        target.llAddNotifyNumNoneParent = null;

        target.tvBindNext = null;
        target.tvLayer = null;

        target.llBindNumSetPwdParent = null;
        target.etLgPwd = null;
        target.ivLgShow = null;
        target.ivLgClearPwd = null;

        target.btnBindPhoneSetPwd = null;
        target.cbChooseAgree = null;
        target.lin_agree = null;
        target.rel_voice_reminder = null;

        // Removing each listener breaks the link from the view to the anonymous listener, which
        // holds target; the saved reference is then cleared.
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;

        sendAuthCodeView.setOnClickListener(null);
        sendAuthCodeView = null;

        addNotifyBtnView.setOnClickListener(null);
        addNotifyBtnView = null;

        bindNextView.setOnClickListener(null);
        bindNextView = null;

        showPwdView.setOnClickListener(null);
        showPwdView = null;

        setPwdView.setOnClickListener(null);
        setPwdView = null;

        // The four views with no activity field are reached only through these private fields.
        serviceAgreementView.setOnClickListener(null);
        serviceAgreementView = null;

        privacyAgreementView.setOnClickListener(null);
        privacyAgreementView = null;

        noAgreeHintView.setOnClickListener(null);
        noAgreeHintView = null;

        agreeHintView.setOnClickListener(null);
        // After this line the binding holds no views and no target.
        agreeHintView = null;
    }
}
