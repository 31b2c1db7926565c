/*
 * Binds PassWordUnLockActivity's error text, password field, unlock button and keyboard layout
 * with Butter Knife. It makes the button call the activity's no-argument onViewClicked on each
 * debounced click. The constructor throws if any id is missing or has the wrong view type. unbind
 * may be called once; it nulls the four fields and removes the button's listener.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.KeyboardListenLayout;

public class PassWordUnLockActivity_ViewBinding implements Unbinder {
    private PassWordUnLockActivity target;

    /**
     * Kept so unbind can still reach the button after the activity's field is cleared.
     */
    private View viewPasswordUnLock;

    @UiThread
    public PassWordUnLockActivity_ViewBinding(final PassWordUnLockActivity activity, View source) {
        this.target = activity;

        View view;
        activity.tvPwdUnlockError = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_pwdUnlockError, "field 'tvPwdUnlockError'", TextView.class);
        activity.edUnlockPwd = (EditText)Utils.findRequiredViewAsType(source, R.id.ed_unlockPwd, "field 'edUnlockPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_passwordUnLock, "field 'btnPasswordUnLock' and method 'onViewClicked'");
        activity.btnPasswordUnLock = (Button)Utils.castView(view, R.id.btn_passwordUnLock, "field 'btnPasswordUnLock'", Button.class);
        this.viewPasswordUnLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked();
            }
        });
        // onCreate calls ButterKnife.bind before handing rlKeyboard to SoftKeyboardHelper, so this
        // field is already set when it is used there.
        activity.rlKeyboard = (KeyboardListenLayout)Utils.findRequiredViewAsType(source, R.id.rl_keyboard, "field 'rlKeyboard'", KeyboardListenLayout.class);
    }

    @Override
    public void unbind() {
        PassWordUnLockActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvPwdUnlockError = null;
            target.edUnlockPwd = null;
            target.btnPasswordUnLock = null;
            target.rlKeyboard = null;
            this.viewPasswordUnLock.setOnClickListener((View.OnClickListener)null);
            this.viewPasswordUnLock = null;
        }
    }
}
