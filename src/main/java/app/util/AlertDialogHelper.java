/*
 * Static factories fill a DialogHelper's title, message and buttons in one call; the FromRes
 * variant resolves its strings and then delegates to createTwoButtonDialog. inflateContentView
 * swaps the message for a caller's layout, and the caller then fills that layout through the
 * returned view.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Prompt dialogs made in one call (title resource or -1 for none, message, one or two buttons);
 * a caller may replace the message by a layout of its own with {@link #inflateContentView(int)}.
 */
public class AlertDialogHelper extends DialogHelper {

    public AlertDialogHelper(Context context) {
        super(context);
    }

    public static AlertDialogHelper createOneButtonDialog(Context context, int titleRes, String message,
                                                          String buttonText, DialogInterface.OnClickListener listener) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        // A title of -1 becomes null, which setTitleText treats as empty and hides; any other
        // value is looked up as a string resource, so it must exist.
        dialog.setTitleText(titleRes == -1 ? null : context.getString(titleRes), true);
        dialog.setMessageText(message);
        // Only the positive (right) button gets text; the left one stays hidden, as the
        // constructor left it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, listener);
        return dialog;
    }

    public static AlertDialogHelper createTwoButtonDialog(Context context, int titleRes, String message,
                                                          String positiveText, DialogInterface.OnClickListener positiveListener,
                                                          String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        dialog.setTitleText(titleRes == -1 ? null : context.getString(titleRes), true);
        dialog.setMessageText(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        return dialog;
    }

    public static AlertDialogHelper createTwoButtonDialogFromRes(Context context, int titleRes, int messageRes,
                                                                 int positiveRes, DialogInterface.OnClickListener positiveListener,
                                                                 int negativeRes, DialogInterface.OnClickListener negativeListener) {
        return createTwoButtonDialog(context, titleRes, context.getString(messageRes),
                context.getString(positiveRes), positiveListener, context.getString(negativeRes), negativeListener);
    }

    /** Inflates the layout in place of the message and returns it. */
    public View inflateContentView(int layoutRes) {
        // Inflated against contentView so its layout params suit that FrameLayout, but not
        // attached; setContent adds it.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, contentView, false);
        // Clearing the message hides it, so only the layout shows in the body.
        setMessageText(null);
        setContent(view);
        return view;
    }
}
