/*
 * Wraps a custom-styled Android Dialog holding a password field, device ID, title, tip text and
 * two buttons, usually reached through a static instance that is rebuilt when the caller's Context
 * changes. The constructor inflates the layout, shows the dialog at once and then looks up the
 * child views, so the setters work right after construction. Callers attach click listeners to
 * both buttons and close the dialog with dismiss(boolean); once setOnDismissListener is called,
 * the dialog's own dismiss event goes through onDismiss, which hands the stored positive flag to
 * the caller's listener.
 */
package com.xm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;

public class PasswordErrorDlg implements DialogInterface.OnDismissListener {
    private Dialog mDlg;

    private Button mCancelButton;
    private Button mConfirmButton;
    private EditText mPwdEdit;
    private TextView mTips;
    private TextView mDevId;
    private TextView mTvTitle;
    private OnDismissListener mDismissLs;
    
    /**
     * Value handed to the dismiss listener; it is true only between a dismiss(true) call and the
     * next onDismiss.
     */
    private boolean mIsPositive;
    /**
     * Shared instance reused by getInstance; it keeps a reference to the dialog and through it to
     * the Context it was built with.
     */
    private static PasswordErrorDlg mInstance;
    
    public interface OnDismissListener { 
        /**
         * 对话框关闭时回调，isPositive为调用dismiss(boolean)时传入的值
         * @param dialog
         * @param isPositive
         */
        void onDismiss(DialogInterface dialog, boolean isPositive); 
    }
    
    /** 
     * 密码输入
     * @param context
     */
    public PasswordErrorDlg(Context context) {
        mDlg = new Dialog(context, R.style.custom_dialog);
        mDlg.setContentView(LayoutInflater.from(context).inflate(R.layout.dlg_pass_err, null));
        // The dialog is shown as soon as it is built, so an instance newly created by getInstance
        // is already on screen without a later show().
        mDlg.show();
        mDlg.setCanceledOnTouchOutside(false);
        
        initView();
    }
    
    /**
     * The dialog's Context is cast to ContextWrapper and its base context is compared by reference
     * with the argument; on a match the existing instance is returned as it is, possibly hidden,
     * so callers still need show().
     */
    public static PasswordErrorDlg getInstance(Context context) {
        // 没有实例或实例属于其他Context时重新创建
        if (mInstance == null || ((ContextWrapper) mInstance.mDlg.getContext()).getBaseContext() != context)
            mInstance = new PasswordErrorDlg(context);
        return mInstance;
    }
    
    /**
     * 初始化对话框内的控件 <br>
     */
    private void initView() {
        mCancelButton = (Button) mDlg.findViewById(R.id.btnDigCancel);
        mConfirmButton = (Button) mDlg.findViewById(R.id.btnDigOk);
        mPwdEdit = (EditText) mDlg.findViewById(R.id.editInputPass);
        mDevId = (TextView) mDlg.findViewById(R.id.devId);
        mTvTitle = (TextView) mDlg.findViewById(R.id.txtDigTitle);
        mTips = (TextView) mDlg.findViewById(R.id.password_error_tip);

        // 使得输入框获取焦点
        mPwdEdit.requestFocus();
    }

    /**
     * Stores the flag before dismissing because onDismiss reads it and then clears it. A dismissal
     * by back key or cancel reports false.
     */
    public void dismiss(boolean isPositive) {
        mIsPositive = isPositive;
        mDlg.dismiss();
    }
    
    /**
     * 得到设备ID <br>
     * 
     * @return
     */
    public String getDevId() {
        // Trimmed, unlike getInputText, which returns the password field text untouched, including
        // any spaces.
        return mDevId.getText().toString().trim();
    }
    
    // 得到输入框内的字符串
    public String getInputText() {
        return mPwdEdit.getText().toString();
    }
 
    /**
     * 提示框是否可见 <br>
     * 
     * @return
     */
    public boolean isShowing() {
        // Returns false both when no dialog exists and when isShowing throws, since the exception
        // is only printed.
        try {
            if (mDlg != null)
                return mDlg.isShowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The Dialog calls this only after setOnDismissListener has registered this object, and
        // the flag is cleared even when no listener is set.
        if(mDismissLs != null) {
            mDismissLs.onDismiss(dialog, mIsPositive);

        }
        mIsPositive = false;
    }
    
    /**
     * 设置提示框是否可取消 <br>
     * 
     * @param isCancelable
     */
    public PasswordErrorDlg setCancelable(boolean isCancelable) {
        mDlg.setCancelable(isCancelable);
        return this;
    }
    
    /**
     * 设置设备ID <br>
     * 
     * @param devid
     */
    public void setDevId(String devid) {
        // Visibility is forced on each call, and nothing in this class hides the view again.
        mDevId.setVisibility(View.VISIBLE);
        mDevId.setText(devid);
    }
    
    /**
     * 设置输入的信息本文 <br>
     * 
     * @param info
     */
    public void setInputText(String info) {
        mPwdEdit.setText(info);
    }
    
    /**
     * 设置“取消”按钮的监听事件 <br>
     * 
     * @param listener
     */
    public PasswordErrorDlg setNegativeButton(View.OnClickListener listener) {
        mCancelButton.setOnClickListener(listener);
        return this;
    }
    
    public PasswordErrorDlg setOnDismissListener(OnDismissListener listener) {
        mDismissLs = listener;
        // Registers this object rather than the caller's listener, so the Dialog's one-argument
        // callback becomes the two-argument one that carries mIsPositive.
        mDlg.setOnDismissListener(this);
        return this;
    }
    
    /**
     * 设置“确定”按钮的监听事件 <br>
     * 
     * @param listener
     */
    public PasswordErrorDlg setPositiveButton(View.OnClickListener listener) {
        mConfirmButton.setOnClickListener(listener);
        return this;
    }
    
    /**
     * 设置提示信息 <br>
     * 
     * @param info
     */
    public void setTips(String info) {
        mTips.setVisibility(View.VISIBLE);
        mTips.setText(info);
    }
    
    /**
     * 设置Title <br>
     * 
     * @param title
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
    
    /**
     * 显示提示框 <br>
     */
    public void show() {
        try {
            // The isShowing check avoids calling show on a dialog that is already visible; any
            // exception from show is printed and swallowed.
            if (isShowing() == false)
                mDlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnSurePasswordListener {
        void onPassword(String password);
    }
}
