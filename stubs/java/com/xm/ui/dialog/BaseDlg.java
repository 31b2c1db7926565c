/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: the base of its
 * dialogs, which hear the SDK's replies and their own views' clicks.
 */
package com.xm.ui.dialog;

import android.view.View;

import com.lib.IFunSDKResult;

public abstract class BaseDlg implements IFunSDKResult, View.OnClickListener {
}
