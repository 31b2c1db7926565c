/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: what a loading
 * dialog offers its screens (LoadingDialog implements it).
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;

import com.xm.ui.widget.listener.IAnimController;

public interface ILoadingDlg {
    void destroy();

    void dismiss();

    void show();

    void show(String msg);

    void embedAnimation(IAnimController iAnimController);

    Dialog getDialog();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);
}
