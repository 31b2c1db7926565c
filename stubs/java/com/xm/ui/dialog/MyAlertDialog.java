/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: its alert dialog,
 * built in code. Like the library's dialogs it shows as it is built; the setters fill it in: a
 * title, up to three buttons (negative, center, positive; a button shows once it is set), an
 * optional "don't show again" box, and a countdown that presses the negative button when it ends.
 */
package com.xm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAlertDialog {

    private final Dialog dialog;
    private final TextView title;
    private final CheckBox notAgain;
    private final Button negative;
    private final Button center;
    private final Button positive;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MyAlertDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        root.addView(title);
        notAgain = new CheckBox(context);
        notAgain.setVisibility(View.GONE);
        root.addView(notAgain);
        LinearLayout buttons = new LinearLayout(context);
        negative = addButton(context, buttons);
        center = addButton(context, buttons);
        positive = addButton(context, buttons);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }

    private static Button addButton(Context context, LinearLayout row) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private static void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleGravity(int gravity) {
        title.setGravity(gravity);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positive, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negative, text, listener);
    }

    public void setCenterButton(String text, View.OnClickListener listener) {
        setButton(center, text, listener);
    }

    public void HidePositiveButton() {
        positive.setVisibility(View.GONE);
    }

    public void setButtonTextColor(int negativeColor, int positiveColor) {
        negative.setTextColor(negativeColor);
        positive.setTextColor(positiveColor);
    }

    public void setNotAgainVisibility(int visibility, String text) {
        notAgain.setVisibility(visibility);
        notAgain.setText(text);
    }

    public boolean isNotAgainChecked() {
        return notAgain.isChecked();
    }

    /** Counts the seconds down on the negative button and presses it at zero, if still showing. */
    public void showCancelCountDown(final long seconds) {
        final CharSequence label = negative.getText();
        handler.post(new Runnable() {
            long left = seconds;

            @Override
            public void run() {
                if (!dialog.isShowing()) {
                    return;
                }
                if (left <= 0) {
                    negative.performClick();
                    return;
                }
                negative.setText(label + " (" + left + ")");
                left--;
                handler.postDelayed(this, 1000);
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setContentView(View view) {
        dialog.setContentView(view);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
