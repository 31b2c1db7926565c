/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: its one-line input
 * dialog, built in code: a title, the text field and two buttons. dismiss(positive) tells the
 * dismiss listener which button closed it.
 */
package com.xm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

public class EditDialog {

    public interface OnEditContentListener {
        void onResult(String content);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog, boolean isPositive);
    }

    private final Dialog dialog;
    private final TextView title;
    private final EditText input;
    private final Button negative;
    private final Button positive;
    private OnDismissListener dismissListener;
    private boolean positiveDismiss;

    private EditDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        input = new EditText(context);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        negative.setText(R.string.Cancel);
        positive = new Button(context);
        positive.setText(R.string.Ok);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(title);
        root.addView(input);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(d, positiveDismiss);
            }
        });
    }

    public static EditDialog getInstance(Context context) {
        return new EditDialog(context);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setInputText(String text) {
        input.setText(text);
    }

    public String getInputText() {
        return input.getText().toString();
    }

    public void setNegativeButton(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(boolean isPositive) {
        positiveDismiss = isPositive;
        dialog.dismiss();
    }
}
