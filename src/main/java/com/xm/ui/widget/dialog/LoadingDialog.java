/*
 * Manages a loading dialog sized to 40% of the screen width. It shows an optional animation view
 * from an IAnimController above a prompt text. getInstance keeps one shared dialog and rebuilds it
 * when the caller's context changes. getNewInstance returns a separate dialog that is not shared.
 * show starts the animation, and dismiss and destroy stop it. Once destroy has run, the dialog
 * reference is null and the guarded methods do nothing.
 */
package com.xm.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.sdk.bean.StringUtils;
import com.xm.ui.widget.listener.IAnimController;

import com.brivaro.doorbell.R;

@SuppressLint("NewApi")
public class LoadingDialog implements ILoadingDlg {
    private static LoadingDialog mInstance;

    private Dialog mDialog;
    private View contentView;
    private TextView promptTv;// 提示语
    private IAnimController iAnimController;
    private DisplayMetrics dm;
    private FrameLayout mLoadingLayout;

    private LoadingDialog(Context contex) {
        init(contex);
    }

    public static LoadingDialog getInstance(Context contex) {
        try {
            if (null == mInstance) {
                mInstance = new LoadingDialog(contex);
            } else {
                // A themed Dialog wraps the context it was built with, so the wrapper is unwrapped
                // once to compare against the caller's context.
                if (!((ContextWrapper) (mInstance.getDialog().getContext())).getBaseContext().equals(contex)) {
                    mInstance.destroy();
                    LoadingDialog.mInstance = new LoadingDialog(contex);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null dialog after destroy or after a null context, falls back
            // to a fresh instance.
            e.printStackTrace();
            mInstance = new LoadingDialog(contex);
        }
        return mInstance;
    }

    /**
     * The result is never stored in the shared slot. It is null if construction throws.
     */
    public static LoadingDialog getNewInstance(Context contex) {
        LoadingDialog mInstance = null;
        try {
            mInstance = new LoadingDialog(contex);
        } catch (Exception e) {
            e.printStackTrace();
            mInstance = null;
        }
        return mInstance;
    }

    private void init(Context context) {
        // With a null context every field stays null, and the methods that check mDialog then do
        // nothing.
        if (context == null) {
            return;
        }
        mDialog = new Dialog(context, R.style.custom_dialog);

        contentView = LayoutInflater.from(context).inflate(
                R.layout.loading_dialog, null);
        mLoadingLayout = (FrameLayout) contentView.findViewById(R.id.loadingLayout);
        promptTv = (TextView) contentView.findViewById(R.id.promptTV);
        mLoadingLayout.setMinimumHeight(40);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a screen 1080 pixels wide gives a dialog window 432 pixels wide.
        lp.width = (int) (0.4 * dm.widthPixels);
        dialogWindow.setAttributes(lp);
    }

    public static boolean isSameDialog(Context context) {
        if (mInstance != null && ((ContextWrapper) (mInstance.getDialog().getContext())).getBaseContext().equals(context)) {
            return true;
        }
        return false;
    }

    /**
     * 销毁对话框
     */
    @Override
    public void destroy() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    // The animation is stopped only while the dialog is showing. mDialog is then
                    // cleared, so later show or dismiss calls do nothing.
                    if (iAnimController != null) {
                        iAnimController.stopAnim();
                    }
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the shared slot only when this object is the shared instance.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * 消失
     */
    @Override
    public void dismiss() {
        if (mDialog == null) {
            return;
        }
        try {
            if (iAnimController != null) {
                iAnimController.stopAnim();
            }
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        if (mDialog == null) {
            return;
        }
        try {
            if (iAnimController != null) {
                View view = iAnimController.getLoadingView();// 获取动画View
                // The animation view is added only to an empty container. Replacing a different
                // view is left to show(String).
                if (view != null && mLoadingLayout.getChildCount() == 0) {
                    mLoadingLayout.addView(view);
                }
                iAnimController.startAnim();
            }
            // The no-argument show always resets the prompt to the Waiting text and makes it
            // visible.
            promptTv.setText(R.string.Waiting);
            promptTv.setVisibility(View.VISIBLE);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void show(String msg) {
        try {
            if (iAnimController != null) {
                View view = iAnimController.getLoadingView();// 获取动画View
                if (view != null) {
                    if (mLoadingLayout.getChildCount() == 0) {
                        mLoadingLayout.addView(view);
                    } else if (!view.equals(mLoadingLayout.getChildAt(0))) {
                        mLoadingLayout.removeAllViews();
                        mLoadingLayout.addView(view);
                    }
                }
                iAnimController.startAnim();
            }
            // An empty or blank message hides the prompt; a later message shows it again.
            if (msg == null || msg.length() <= 0 || msg.trim().equals("")
                    || promptTv == null) {
                promptTv.setVisibility(View.GONE);
            } else {
                promptTv.setText(msg);
                promptTv.setVisibility(View.VISIBLE);
            }
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void embedAnimation(IAnimController iAnimController) {

        // A null controller is ignored and keeps the current one.
        if (iAnimController == null) {
            return;
        }
        if (this.iAnimController != null) {
            View newView = iAnimController.getLoadingView();
            View localView = this.iAnimController.getLoadingView();
            // If the new and current loading views have the same simple class name according to
            // StringUtils.contrast, the existing controller is kept and the new one is dropped.
            if (newView != null
                    && localView != null
                    && StringUtils.contrast(newView.getClass()
                    .getSimpleName(), localView.getClass()
                    .getSimpleName())) {
                return;
            }
        }
        this.iAnimController = iAnimController;
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Returns false when the dialog has been destroyed or was never created.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        if (mDialog == null) {
            return;
        }
        mDialog.setCancelable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog == null) {
            return;
        }
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setPromptTextColor(int color) {
        promptTv.setTextColor(color);
    }


}
