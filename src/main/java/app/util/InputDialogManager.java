/*
 * Shows and tracks the app's dialogs through one shared manager. Prompt and two-button dialogs
 * built by AlertDialogHelper go in the dialog field, while the text-input dialog inflated from
 * R.layout.input_dialog_layout goes in inputDialog. Each show method checks the Context with
 * checkContext, cancels the current dialog, and builds the new one with the button listener last
 * given to setClickListener. It then skips showing if the target Activity is finishing or
 * destroyed. Dismiss listeners reset the tracking fields so a closed dialog is not kept.
 * setClickListener and setInputCallback must be called before the show method they feed, because
 * the listener and callback are read when the dialog is built.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import app.log.ToastLog;

import java.lang.ref.WeakReference;

/**
 * 输入对话框单例管理类，负责统一管理、显示和释放输入对话框，防止内存泄漏。
 * 提供Dialog的单例管理、Context绑定、弱引用保护、异常安全等功能。
 *
 * 1. 所有Dialog均通过单例管理，防止多实例泄漏。
 * 2. 统一Context校验，防止生命周期已销毁的Activity弹窗。
 * 3. 弹窗关闭时自动释放Dialog引用，防止内存泄漏。
 * 4. 支持输入回调的弱引用绑定，防止回调泄漏。
 * 5. 显示新Dialog前先取消旧Dialog，避免重复弹窗。
 */
public class InputDialogManager {
    private final String      TAG        = InputDialogManager.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static InputDialogManager instance;
    /**
     * Holds only an application context (see setContext), or null when the no-argument constructor
     * was used.
     */
    private Context context;
    /**
     * Current prompt or two-button dialog. Each show method cancels it before replacing it, and
     * its dismiss listener resets it to null.
     */
    private AlertDialogHelper dialog;
    /**
     * Tracked apart from dialog, so showing a prompt does not cancel an open input dialog. It is
     * cleared by its dismiss listener or by dismissInputDialog.
     */
    private AlertDialog inputDialog;
    /**
     * Written by bindActivity and by checkContext each time a live Activity passes the lifecycle
     * check.
     */
    private WeakReference<Activity> activityRef; // 用于绑定Activity生命周期
    /**
     * Read by showInputDialog while it builds the dialog, so a callback set afterwards does not
     * reach a dialog already open.
     */
    private WeakReference<InputCallback> callbackRef; // 用于绑定回调生命周期
    private WeakReference<DialogInterface.OnClickListener> listenerRef; // 弱引用回调
    /**
     * Instances made with the public constructors are separate from the one getInstance returns
     * and share none of its dialog fields.
     */
    public InputDialogManager() {
        dialog = null;
    }

    public InputDialogManager(Context context) {
        dialog = null;
        setContext(context);
    }

    /**
     * 获取单例实例，确保全局唯一。
     */
    public static InputDialogManager getInstance(Context context) {
        // The first check skips the lock on the common path. The second check, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (InputDialogManager.class) {
                if (instance == null) {
                    instance = new InputDialogManager(context);
                }
            }
        } else if (context != null && instance.context == null) {
            // Only fills a missing context; a later call with a different context never replaces
            // one already stored.
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 设置Context，自动转为ApplicationContext，防止内存泄漏。
     */
    private void setContext(Context context) {
        // Narrowing to the application context keeps the long-lived singleton from holding an
        // Activity. A null context is stored as null rather than throwing.
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * 绑定Activity弱引用，防止Dialog泄漏。
     */
    private boolean bindActivity(Activity activity) {
        // A finishing or destroyed Activity cannot host a dialog window, so showInputDialog stops
        // early on false.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "Activity不可用");
            return false;
        }
        activityRef = new WeakReference<>(activity);
        return true;
    }

    /**
     * 检查Context是否有效，避免无效弹窗。
     */
    private boolean checkContext(Context context) {
        if (context == null) {
            Log.w(TAG, "Context为null");
            return false;
        }
        // Non-Activity contexts pass with no lifecycle check. An Activity is refused while
        // finishing or destroyed, and a live one is recorded in activityRef.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.w(TAG, "Activity已销毁或正在销毁");
                return false;
            }
            activityRef = new WeakReference<>(activity); // 绑定Activity弱引用
        }
        return true;
    }

    /**
     * 创建并显示Dialog，自动释放旧Dialog，防止泄漏。
     */
    private Dialog createDialog(Context context, int titleRes, String message, String buttonText) {
        if (!checkContext(context)) {
            Log.w(TAG, "createDialog: Context无效");
            return null;
        }
        // Cancels the previous dialog first, so at most one tracked dialog is open; its field is
        // already null before the new one is assigned.
        cancelDialog();
        // Only a weak reference is kept, so a collected listener yields null; the dialog built
        // here then holds the listener while it is open.
        DialogInterface.OnClickListener listener = (listenerRef != null) ? listenerRef.get() : null;
        dialog = AlertDialogHelper.createOneButtonDialog(context, titleRes, message, buttonText, listener);
        if (dialog != null) {
            // The back key closes this dialog; a touch outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The identity check keeps a late dismiss of an earlier dialog from clearing a
                    // newer dialog that has already taken its place in the field.
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });
            // For an Activity context the dialog is shown only while the Activity is alive;
            // otherwise it is built and returned unshown.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, "显示Dialog异常", e);
                        dialog = null;
                    }
                }
            } else {
                // Non-Activity contexts are shown directly. A failure to add the window is caught
                // and the field is cleared, so the method then returns null.
                try {
                    dialog.show();
                } catch (Exception e) {
                    Log.e(TAG, "显示Dialog异常", e);
                    dialog = null;
                }
            }
        }
        // Null when the context was rejected, the helper built nothing, or show threw.
        return dialog;
    }

    /**
     * 取消当前Dialog，防止泄漏。
     */
    public void cancelDialog() {
        if (dialog != null) {
            // The finally block clears the field even when cancel throws, so a dialog that failed
            // to close is not left tracked.
            try {
                dialog.cancel();
            } catch (Exception e) {
                Log.e(TAG, "取消Dialog异常", e);
            } finally {
                dialog = null;
            }
        }
    }

    /**
     * 关闭输入对话框，释放引用。
     */
    public void dismissInputDialog() {
        // Same pattern as cancelDialog, but for the separately tracked input dialog, and it uses
        // dismiss.
        if (inputDialog != null) {
            try {
                inputDialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "关闭输入对话框异常", e);
            } finally {
                inputDialog = null;
            }
        }
    }

    /**
     * 获取自定义View，适合需要弹窗输入等场景。
     */
    public View getDialogView(Context context, int resId) {
        // Returns the inflated content view so the caller can find and wire its own widgets, while
        // the dialog itself stays in the dialog field.
        if (!checkContext(context)) {
            return null;
        }
        cancelDialog();
        // Built with no title resource (-1), an empty message and null button texts and listeners;
        // the caller's layout supplies the content.
        dialog = AlertDialogHelper.createTwoButtonDialog(context, -1, "", null, null, null, null);
        if (dialog != null) {
            View view = dialog.inflateContentView(resId);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });
            dialog.setCancelable(true);
            // Unlike the other dialogs here, a touch outside closes this one.
            dialog.setCanceledOnTouchOutside(true);
            // Shown only for a live Activity. For any other context the view is still returned
            // while its dialog stays unshown.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, "显示Dialog异常", e);
                        dialog = null;
                    }
                }
            }
            // The view is returned even if show threw and dialog was reset to null.
            return view;
        }
        return null;
    }

    /**
     * 显示带自定义View的Dialog，适合复杂交互弹窗。
     */
    public View showDialogWithView(Context context, int messageResId, int viewResId) {
        if (!checkContext(context)) {
            return null;
        }
        cancelDialog();
        // The same listener serves both buttons, so it must tell them apart by the which argument
        // it receives.
        DialogInterface.OnClickListener listener = (listenerRef != null) ? listenerRef.get() : null;
        dialog = AlertDialogHelper.createTwoButtonDialogFromRes(context, R.string.prompt, messageResId, R.string.ok, listener, R.string.cancel, listener);
        if (dialog != null) {
            // Returned so the caller can read values from the inflated layout when a button is
            // pressed.
            View view = dialog.inflateContentView(viewResId);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, "显示Dialog异常", e);
                        dialog = null;
                    }
                }
            }
            return view;
        }
        return null;
    }

    /**
     * 显示仅带文本的Dialog，适合提示、警告等。
     */
    public Dialog showPromptDialog(Context context, int messageResId) {
        // Checked before getString, so a null or dead context returns null instead of throwing.
        // createDialog repeats the check as the shared path.
        if (!checkContext(context)) {
            return null;
        }
        String message = context.getString(messageResId);
        return createDialog(context, R.string.prompt, message, context.getString(R.string.ok));
    }

    /**
     * 显示带自定义按钮文本的提示Dialog。
     */
    public Dialog showDialogWithTitle(Context context, int messageResId, int buttonResId) {
        if (!checkContext(context)) {
            return null;
        }
        String message = context.getString(messageResId);
        // Differs from showPromptDialog only in that the button text comes from buttonResId; the
        // title stays the prompt string.
        return createDialog(context, R.string.prompt, message, context.getString(buttonResId));
    }

    /**
     * 显示仅带文本的Dialog，适合动态内容提示。
     */
    public Dialog showMessageDialog(Context context, String message) {
        if (!checkContext(context)) {
            return null;
        }
        return createDialog(context, R.string.prompt, message, context.getString(R.string.ok));
    }

    /**
     * 显示自定义标题和按钮文本的单按钮Dialog。
     */
    public Dialog showDialogWithButtons(Context context, int titleResId, int messageResId,
                                        int buttonResId) {
        if (!checkContext(context)) {
            return null;
        }
        // Message and button are resolved to text here because createDialog takes text for them
        // but a resource id for the title.
        String message = context.getString(messageResId);
        String buttonText = context.getString(buttonResId);
        return createDialog(context, titleResId, message, buttonText);
    }

    /**
     * 显示默认的两个按钮Dialog。
     */
    public void showDefaultDialog(Context context, int messageId) {
        // messageId is shown as the dialog message under a fixed prompt title.
        showDialogTwoButtons(context, messageId, R.string.ok, R.string.cancel);
    }

    /**
     * 显示带两个按钮的Dialog，适合确认/取消等操作。
     */
    public void showDialogTwoButtons(Context context, int messageId, int okId, int cancelId) {
        // Returns without showing anything when the context is rejected; nothing tells the caller.
        if (!checkContext(context)) {
            return;
        }
        cancelDialog();
        DialogInterface.OnClickListener listener = (listenerRef != null) ? listenerRef.get() : null;
        // The title is always R.string.prompt.
        dialog = AlertDialogHelper.createTwoButtonDialogFromRes(context, R.string.prompt, messageId, okId, listener, cancelId, listener);
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });
            // Only an Activity context leads to show; with any other context the dialog is built
            // and tracked but never shown.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, "显示Dialog异常", e);
                        dialog = null;
                    }
                }
            }
        }
    }

    /**
     * 显示带自定义按钮文本的Dialog。
     */
    public void showDialogWithButtonText(Context context, String message, int positiveResId,
                                         int negativeResId) {
        if (!checkContext(context)) {
            return;
        }
        cancelDialog();
        DialogInterface.OnClickListener listener = (listenerRef != null) ? listenerRef.get() : null;
        // Same flow as showDialogTwoButtons, except that the message arrives as text and the
        // button labels are resolved from resource ids here.
        dialog = AlertDialogHelper.createTwoButtonDialog(context, R.string.prompt, message,
                context.getString(positiveResId), listener,
                context.getString(negativeResId), listener);
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, "显示Dialog异常", e);
                        dialog = null;
                    }
                }
            }
        }
    }

    /**
     * 设置Dialog按钮点击监听器，绑定弱引用防止泄漏。
     */
    public InputDialogManager setClickListener(DialogInterface.OnClickListener onclickListener) {
        // Only a weak reference is stored, so the singleton does not keep the listener (often
        // its Activity or an inner class of one) alive after that screen is gone.
        this.listenerRef = new WeakReference<>(onclickListener);
        if (onclickListener == null) {
            ToastLog.logInfo(TAG, "getDialogByTwoButton onclickListener == null ");
        } else {
            ToastLog.logInfo(TAG, "getDialogByTwoButton onclickListener != null ");
        }
        return this;
    }

    /**
     * 设置输入回调，绑定弱引用防止泄漏。
     */
    public InputDialogManager setInputCallback(InputCallback callback) {
        // The branch that follows only logs whether a click listener is currently bound and
        // changes no state.
        this.callbackRef = new WeakReference<>(callback);
        if (listenerRef == null || listenerRef.get() == null) {
            ToastLog.logInfo(TAG, "getDialogByTwoButton onclickListener == null ");
        } else {
            ToastLog.logInfo(TAG, "getDialogByTwoButton onclickListener != null ");
        }
        return this;
    }

    /**
     * 输入对话框回调接口，用于处理用户输入和关闭事件。
     */
    public interface InputCallback {
        /**
         * Called by ConfirmClickListener. The confirm button passes the typed text with confirmed
         * true, and the cancel button passes null with false.
         */
        void onInput(String input, boolean confirmed);

        /**
         * Called from the input dialog's dismiss listener each time it closes, whether through a
         * button flow, the back key or dismissInputDialog.
         */
        void dismiss();
    }

    /**
     * 显示输入弹窗，绑定Activity生命周期，防止泄漏。
     */
    public void showInputDialog(Activity activity) {
        if (!bindActivity(activity)) {
            Log.w(TAG, "showInputDialog: Activity无效");
            return;
        }
        // Inflated with a null parent because the AlertDialog, not an existing view hierarchy,
        // hosts the layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.input_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // 查找控件
        EditText editText = view.findViewById(R.id.edt_input_lock_manage);
        TextView btnCancel = view.findViewById(R.id.tv_lock_cancel);
        TextView btnConfirm = view.findViewById(R.id.tv_lock_sure);
        // 创建Dialog
        inputDialog = builder.create();
        // 设置按钮监听器，使用弱引用防止回调泄漏
        WeakReference<InputCallback> itCallbackRef = new WeakReference<>(callbackRef != null ? callbackRef.get() : null);
        WeakReference<Activity> actRef = new WeakReference<>(activity);
        // The callback is captured now, in a fresh weak reference shared by both buttons and the
        // dismiss listener, so a later setInputCallback does not affect this dialog. A null
        // callback makes every click do nothing.
        btnCancel.setOnClickListener(new ConfirmClickListener(actRef, itCallbackRef, false, null));
        // Only the confirm button gets the EditText, so only it can report text. Neither click
        // closes the dialog; it stays open until the callback or dismissInputDialog closes it.
        btnConfirm.setOnClickListener(new ConfirmClickListener(actRef, itCallbackRef, true, editText));

        // 防止回调造成的视图泄漏
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e(TAG, "dismiss");
                // The callback is told before the reference is dropped, so it hears about every
                // close, including a back-key cancel.
                InputCallback callback = itCallbackRef.get();
                if (callback != null) {
                    callback.dismiss();
                }
                inputDialog = null; // 释放引用
            }
        });

        // 禁止点击外部取消，避免误操作
        inputDialog.setCanceledOnTouchOutside(false);
        // show runs only for a live Activity; a failure to attach the window is caught and the
        // field cleared.
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                inputDialog.show();
            }
        } catch (Exception e) {
            Log.e(TAG, "显示输入对话框异常", e);
            inputDialog = null;
        }
    }

    /**
     * 自定义静态内部类确认点击监听器，正确使用弱引用防止Activity泄漏
     */
    private static class ConfirmClickListener implements View.OnClickListener {
        /**
         * Static nested class, so a listener holds no reference to the manager. Both referents are
         * weak and may be gone by the time of the click.
         */
        private final WeakReference<Activity> activityRef;
        private final WeakReference<InputCallback> callbackRef;
        private final boolean confirm;
        private final EditText editText;

        ConfirmClickListener(WeakReference<Activity> activityRef,
                             WeakReference<InputCallback> callbackRef,
                             boolean confirm, EditText editText) {
            this.activityRef = activityRef;
            this.callbackRef = callbackRef;
            this.confirm = confirm;
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            Activity activity = activityRef.get();
            InputCallback callback = callbackRef.get();

            // Drops the click when the Activity is gone or closing, or when the callback was
            // collected, so no callback runs against a dead screen.
            if (activity == null || activity.isFinishing() ||
                    activity.isDestroyed() || callback == null) {
                return;
            }

            // Example: typing 1234 and pressing confirm gives onInput("1234", true); pressing
            // cancel gives onInput(null, false).
            callback.onInput(editText != null && confirm ? editText.getText().toString() : null, confirm);

        }
    }
}
