/*
 * Binds the two password inputs and the confirm button of the password change screen to
 * ChangePwdActivity's fields, and routes debounced button taps to its no-argument onViewClicked().
 * The button view is also kept privately so unbind() can detach its listener after clearing the
 * activity's fields; a second unbind() throws.
 */
package com.brivaro.doorbell.ui.activity.appsettings.change_pwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {

    private ChangePwdActivity target;

    /**
     * @param view 绑定控件
     */
    @UiThread
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View view) {
        // Non-null until unbind(), which uses it to detect repeated calls.
        this.target = target;

        // 新密码
        target.etNewPwd = Utils.findRequiredViewAsType(view, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);

        // 密码验证
        target.etNewPwdAgain = Utils.findRequiredViewAsType(view, R.id.et_new_pwd_again, "field 'etNewPwdAgain'", EditText.class);

        // 确认/修改密码按钮
        View view5 = Utils.findRequiredView(view, R.id.btn_change_pwd, "field 'btnChangePwd' and method 'onViewClicked'");
        // The one view found above serves both as the field and as the click source.
        target.btnChangePwd = Utils.castView(view5, R.id.btn_change_pwd,
                "field 'btnChangePwd'", Button.class);
        // Kept so unbind() can remove the listener after target.btnChangePwd has been nulled.
        btnChangePwdView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The handler takes no view, because this listener is attached only to the confirm
                // button.
                target.onViewClicked();
            }
        });
    }

    /**
     * Un-bind view.
     */
    @Override
    public void unbind() {

        ChangePwdActivity target = this.target;
        // A second unbind() throws here instead of failing on null fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // 新密码
        target.etNewPwd = null;

        // 密码验证
        target.etNewPwdAgain = null;

        // 确认/修改密码按钮
        target.btnChangePwd = null;

        // The listener captures target, so detaching it stops the button from keeping the activity
        // reachable.
        btnChangePwdView.setOnClickListener(null);
        btnChangePwdView = null;
    }

    // 确认/修改密码按钮View
    private View btnChangePwdView;
}
