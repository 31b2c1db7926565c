/*
 * Builds AlertDialog prompts through the getDialog factory, which fills the title, the message and
 * the positive and negative buttons; an optional background for the positive button is stored and
 * applied each time show runs.
 */
package com.brivaro.doorbell.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * A prompt with a title, a message and up to two buttons; a null button text leaves that button
 * out.
 */
public class BaseDialog extends AlertDialog {
    /**
     * Drawable resource id; 0, the default, means the button keeps its theme background.
     */
    private int button1Background;

    protected BaseDialog(Context context) {
        super(context);
    }

    public static BaseDialog getDialog(Context context, int titleId, String message,
                                       String button1Text, DialogInterface.OnClickListener button1Listener,
                                       String button2Text, DialogInterface.OnClickListener button2Listener) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(context.getString(titleId));
        dialog.setMessage(message);
        if (button1Text != null) {
            dialog.setButton(BUTTON_POSITIVE, button1Text, button1Listener);
        }
        if (button2Text != null) {
            dialog.setButton(BUTTON_NEGATIVE, button2Text, button2Listener);
        }
        return dialog;
    }

    /** The background drawable of the first (positive) button, applied when the dialog shows. */
    public void setButton1Background(int resId) {
        button1Background = resId;
    }

    @Override
    public void show() {
        // The positive button is looked up only after super.show, since AlertDialog creates its
        // buttons when first shown; a background set after show takes effect at the next show.
        super.show();
        Button button1 = getButton(BUTTON_POSITIVE);
        if (button1 != null && button1Background != 0) {
            button1.setBackgroundResource(button1Background);
        }
    }
}
