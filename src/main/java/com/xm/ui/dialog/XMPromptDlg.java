/*
 * Builds the app's prompt, password-error, edit and custom-view dialogs through static helpers
 * that callers invoke directly. Most helpers first ask isShowing with a dedupe key (the message
 * text, or the device-info object for the password dialog), which records a timestamp in the
 * shared isDialogShow map and rejects a repeat within five seconds. Each button and dismiss
 * listener later calls dismissDlg with the same key so the next request is not suppressed. Each
 * builder then checks XUtils.isTopActivity and returns early when that reports false, and
 * exceptions during building are printed and swallowed, so callers get no failure signal.
 */
package com.xm.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.basic.G;
import com.example.libfisheye.MainActivity;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.device.config.PwdErrorManager;
import com.utils.XUtils;

import com.brivaro.doorbell.R;

import java.util.HashMap;

public class XMPromptDlg extends BaseDlg {
    /**
     * Shared across every helper: maps a dedupe key to the System.currentTimeMillis() value
     * recorded when isShowing last let that key through; access goes through synchronized blocks
     * on this map.
     */
    private static HashMap<Object, Long> isDialogShow = new HashMap<>();
    /**
     * Dedupe window in milliseconds: a key seen again within 5000 ms of its recorded time is
     * rejected by isShowing.
     */
    private static final int SAME_DLG_SHOW_TIMES = 5000;
    private static final int SHOW_NOTIFICATION_PERMISSION_TIPS_INTERVAL = 1800000;

    /**
     * Static helpers never create an instance, so this callback does no work and always returns 0.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * One-button variant whose cancelability comes from the caller; the key is msg, so two
     * different requests with identical text suppress each other.
     */
    public static final void onShow(Context context,
                              String msg, final View.OnClickListener ok, boolean cancelable) {
        // isShowing also records msg, so even when the next check returns early the key stays
        // recorded until dismissDlg or until five seconds pass.
        if(isShowing(msg)){
            return;
        }
        try {
            // Nothing is built when XUtils.isTopActivity reports false for this context.
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            // The caller's ok listener runs before dismiss, so it can still read dialog state;
            // dismissDlg then frees the key.
            dialog.setPositiveButton(context.getString(R.string.Ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            // Clears the key on any dismissal, including back-press or outside touch when
            // cancelable is true, so it does not rely on a button being pressed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            dialog.setCancelable(cancelable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with no tips and cancelFinish set to true.
     */
    public static final void onShowPasswordErrorDialog(final Activity context, final SDBDeviceInfo devInfo,
                                      final int msgId,
                                      PwdErrorManager.OnRepeatSendMsgListener listener) {
        onShowPasswordErrorDialog(context, devInfo, msgId, null, listener, true);
    }

    /**
     * Same as the shorter overload but lets the caller choose cancelFinish; tips stay null.
     */
    public static final void onShowPasswordErrorDialog(final Activity context, final SDBDeviceInfo devInfo,
                                      final int msgId,
                                      PwdErrorManager.OnRepeatSendMsgListener listener, boolean cancelFinish) {
        onShowPasswordErrorDialog(context, devInfo, msgId, null, listener, cancelFinish);
    }

    /**
     * Prompts for a device password, stores it locally for the device and asks the listener to
     * resend msgId.
     */
    public static final void onShowPasswordErrorDialog(final Activity context, @NonNull final SDBDeviceInfo devInfo,
                                      final int msgId,
                                      String tips, PwdErrorManager.OnRepeatSendMsgListener listener, final boolean cancelFinish) {

        try {
            // Keyed by the devInfo object rather than text, so a second password prompt for the
            // same object within five seconds is dropped.
            if(isShowing(devInfo)){
                // 防止界面卡顿，同一个dialog循环弹出
                return;
            }
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            // The input is cleared so the prompt starts empty; the device name is shown only when
            // StringUtils reports it non-empty.
            final PasswordErrorDlg pwdDialog = new PasswordErrorDlg(context);
            pwdDialog.setInputText("");
            String devName = devInfo.getDevName();
            if (!StringUtils.isStringNULL(devName)) {
                pwdDialog.setDevId(devName);
            }
            pwdDialog.setTitle(context.getString(R.string.input_device_psd));
            if (tips != null) {
                pwdDialog.setTips(tips);
            }
            // The negative button dismisses with !cancelFinish, so with the default cancelFinish
            // of true it passes false.
            pwdDialog.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdDialog.dismiss(!cancelFinish);
                    // 界面关闭后，移除记录
                    dismissDlg(devInfo);
                }
            });
            // The positive button dismisses with true, then reads the input text.
            pwdDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 密码错误重连
                    pwdDialog.dismiss(true);
                    String pwd = pwdDialog.getInputText();
                    if(devInfo != null) {
                        // The password is saved through FunSDK.DevSetLocalPwd for the device
                        // string built from st_0_Devmac, with "admin" as the user name.
                        FunSDK.DevSetLocalPwd(G.ToString(devInfo.st_0_Devmac), "admin", pwd);
                    } else {
                    FunSDK.DevSetLocalPwd("192.168.10.1","admin",pwd);
                    }
                    // msgId lets the listener repeat the request that failed on the bad password;
                    // the callback is skipped when no listener was given.
                    if (null != listener) {
                        listener.onSendMsg(msgId);
                    }
                    // 界面关闭后，移除记录
                    dismissDlg(devInfo);
                }
            });
            pwdDialog.setOnDismissListener(new PasswordErrorDlg.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog, boolean finish) {
                    // When the finish flag is false, the hosting activity is finished unless its
                    // simple class name matches MainActivity's, so the main screen is never closed
                    // from here.
                    if (!finish && !StringUtils.contrast(context.getClass().getSimpleName(), MainActivity.class.getSimpleName())) {
                        context.finish();
                    }
                    // 界面关闭后，移除记录
                    dismissDlg(devInfo);
                }
            });
            // Always cancelable regardless of cancelFinish; the dismiss listener above still
            // clears the devInfo key on cancel.
            pwdDialog.setCancelable(true);
            pwdDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示对话框
     * @param context
     * @param msg 提示信息
     * @param ok  确认按钮监听
     * @param cancel 取消按钮监听
     * @param cancelable dialog是否可以被手动取消
     */
    public static final void onShow(Context context,
                                    String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel, boolean cancelable) {
        // Two-button variant with Ok and Cancel labels from resources; cancelable comes from the
        // caller.
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setPositiveButton(context.getString(R.string.Ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            // Cancel mirrors Ok: the caller's listener runs first, then dismiss and key release.
            dialog.setNegativeButton(context.getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            dialog.setCancelable(cancelable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Like the two-button variant, but the caller supplies both button labels, and the argument
     * order is cancel listener before ok listener.
     */
    public static final void onShow(Context context,
                                    String msg, String negativeText, String positiveText, final View.OnClickListener cancel,
                                    final View.OnClickListener ok, boolean cancelable) {
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            // The negative button is set before the positive one; each passes its own label
            // straight through.
            dialog.setNegativeButton(negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setPositiveButton(positiveText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            dialog.setCancelable(cancelable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提示对话框
     * @param context
     * @param msg
     * @param ok
     */
    public static final void onShow(Context context, String msg, final View.OnClickListener ok) {
        // The three-argument variant is single-button and always cancelable.
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setPositiveButton(context.getString(R.string.Ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            // Cancelable is fixed to true here; the dismiss listener frees the key when the dialog
            // is cancelled.
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示询问框
     * @param context
     * @param msg 询问信息
     * @param ok  正确按钮响应
     * @param cancel  取消按钮响应
     */
    public static final void onShow(Context context, String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel) {
        // Ok/Cancel variant that is always cancelable.
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setPositiveButton(context.getString(R.string.Ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setNegativeButton(context.getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismisses through the interface before freeing the key; the key release
                    // itself matches the other variants.
                    dialogInterface.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ok/Cancel variant that also sets the title's gravity, for example Gravity.LEFT for long
     * messages.
     */
    public static final void onShow(Context context, String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel, int gravity) {
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setPositiveButton(context.getString(R.string.Ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setNegativeButton(context.getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            // This dismiss listener is empty, so a back-press or outside-touch cancel leaves msg
            // recorded and blocks the same text until the five-second window passes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            dialog.setCancelable(true);
            // gravity is passed straight to setTitleGravity after the buttons are configured.
            dialog.setTitleGravity(gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caller-labelled two-button variant that is always cancelable; argument order is cancel
     * listener, then ok listener.
     */
    public static final void onShow(Context context, String msg, String negativeText,
                              String positiveText,final View.OnClickListener cancel,
                              final View.OnClickListener ok) {
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setNegativeButton(negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setPositiveButton(positiveText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the state of the "not again" checkbox captured from the last single-button dialog
     * below; it is static, so a later dialog overwrites it.
     */
    public static boolean mNotAgainIsChecked;
    /**
     * Single negative-button notice with an optional "not again" checkbox; textColorId must be a
     * color resource id because it is resolved through getResources().getColor.
     */
    public static final void onShow(@NonNull Context context, String msg, String negativeText,
                                    int textColorId,int remberMeVisibility, String rememberMeText
            , final View.OnClickListener cancel) {
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            // The same resolved color is applied to both button slots.
            dialog.setButtonTextColor(context.getResources().getColor(textColorId), context.getResources().getColor(textColorId));
            // Only the negative button remains visible.
            dialog.HidePositiveButton();
            // remberMeVisibility and rememberMeText control the checkbox row.
            dialog.setNotAgainVisibility(remberMeVisibility, rememberMeText);
            dialog.setNegativeButton(negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before cancel.onClick runs, so the caller's listener can read
                    // mNotAgainIsChecked for this dialog.
                    mNotAgainIsChecked = dialog.isNotAgainChecked();
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-button variant: Ok, Cancel and a centre "never show" button whose label comes from
     * FunSDK.TS.
     */
    public static final void onShow(Context context,
                                    String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel,
                                    final View.OnClickListener neverShow) {
        if(isShowing(msg)){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setPositiveButton(context.getString(R.string.Ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setNegativeButton(context.getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            // The neverShow listener is optional; the dialog is dismissed and the key freed
            // whether or not it is given.
            dialog.setCenterButton(FunSDK.TS("TR_Never_Show"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != neverShow) {
                        neverShow.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义显示内容
     * @param context
     * @param view 自定义显示内容
     */
    public static void onShow(Context context, View view) {
        // Custom-content overload with no size change and no dismiss listener.
        onShow(context, view, 0, 0, null);
    }
    /**
     * Same as above but forwards a dismiss listener; size stays at the style's default.
     */
    public static void onShow(Context context, View view, final DialogInterface.OnDismissListener listener) {
        onShow(context, view, 0, 0, listener);
    }

    /**
     * Shows an arbitrary view in a plain Dialog; unlike the text helpers it does no dedupe, so
     * repeated calls stack dialogs.
     */
    public static void onShow(Context context, View view,
                              final int width, final int height, DialogInterface.OnDismissListener listener) {
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            Dialog dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // Size is applied only when at least one dimension is non-zero, and then both are
            // written as given; with 0 and 0 the custom_dialog style decides the size.
            if (0 != width || 0 != height) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = width;
                lp.height = height;
                window.setAttributes(lp);
            }
            // The transparent window background lets the supplied view draw its own shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            // The listener is attached after show(); passing null leaves no dismiss callback.
            dialog.setOnDismissListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 移除Dialog的显示记录
     */
    private static void dismissDlg(Object tag){
        // Removing the key lets the next isShowing call for it pass at once instead of waiting out
        // the five-second window.
        if(null != isDialogShow){
            synchronized (isDialogShow) {
                if (isDialogShow.containsKey(tag)) {
                    isDialogShow.remove(tag);
                }
            }
        }
    }
    // 判断Dialog是否已经显示，防止同一个dialog重复弹出
    private static boolean isShowing(Object tag){
        // Checks and records under one rule: a recent key returns true, otherwise the current time
        // is stored and false is returned.
        if(null != isDialogShow){
            synchronized (isDialogShow) {
                if (isDialogShow.containsKey(tag)) {
                    long time = isDialogShow.get(tag);
                    // Example: a key recorded at 1000 ms and asked again at 4000 ms gives 3000 ≤
                    // 5000, so it is rejected; asked at 7000 ms it gives 6000 > 5000, so it passes
                    // and the stored time becomes 7000.
                    if ((System.currentTimeMillis() - time) <= SAME_DLG_SHOW_TIMES) {
                        //如果这个消息已经显示了，就直接返回
                        return true;
                    }
                }
            }
            // Reached for new keys and for stale ones, so the first call that passes also
            // registers the key for the following five seconds.
            isDialogShow.put(tag, System.currentTimeMillis());
        }
        return false;
    }

    /**
     * Not cancelable by the user; time goes to showCancelCountDown, and callers supply the labels
     * and listeners.
     */
    public static final void onShowAndAutoDismiss(Context context,
                                                  String msg, String negativeText,
                                                  String positiveText, long time,
                                                  final View.OnClickListener cancel,
                                                  final View.OnClickListener ok) {
        if(isShowing(msg)){
            return;
        }
        // A time of zero or less returns without building, but isShowing has already recorded msg,
        // so the same text is blocked for five seconds.
        if(time <= 0){
            return;
        }
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setNegativeButton(negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setPositiveButton(positiveText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                    dismissDlg(msg);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismissDlg(msg);
                }
            });
            // Cancel is disabled so only the buttons or the countdown end this dialog.
            dialog.setCancelable(false);
            // time is handed to showCancelCountDown unchanged, in whatever unit that method
            // expects.
            dialog.showCancelCountDown(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Edit prompt built from EditDialog.getInstance; there is no dedupe and no top-activity check,
     * and the result is delivered only through listener.onResult.
     */
    public static final void onShowEditDialog(Context context,String title,String defaultStr, final EditDialog.OnEditContentListener listener) {
        final EditDialog dialog = EditDialog.getInstance(context);
        // Title and default text are set only inside this null check.
        if (null != dialog) {
            dialog.setTitle(title);
            dialog.setInputText(defaultStr);
        }
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(true);
            }
        });
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is read after dismiss(true) and then passed to the listener; the
                // negative button dismisses without any callback.
                dialog.dismiss(true);
                String info = dialog.getInputText();
                if(null != listener){
                    listener.onResult(info);
                }
            }
        });
        dialog.setOnDismissListener(new EditDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, boolean finish) {
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Ok/Cancel dialog without dedupe, so the same msg can be built again while one is open;
     * buttons run the caller's listener and then dismiss.
     */
    public static final void onShowMoreDlg(Context context,
                                    String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel) {
        try {
            if (!XUtils.isTopActivity(context)) {
                return;
            }
            final MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setTitle(msg);
            dialog.setPositiveButton(context.getString(R.string.Ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != ok) {
                        ok.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(context.getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancel) {
                        cancel.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            // Not cancelable, so only the two buttons close it; the dismiss listener does nothing
            // and no key is recorded or freed.
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
