/*
 * Stand-in for ForgetAll's LoadingDialog library (com.xiasuhuei321.loadingdialog), which is not
 * served: a small replacement on the platform Dialog with the members this project calls. It shows
 * a spinner with the loading text; loadSuccess / loadFailed show the success or failed text and
 * close the dialog after the show time; close dismisses it. The spinner is the platform's, so the
 * animation settings (speed, style, repeat count) change nothing.
 */
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {

    public enum Speed {
        SPEED_ONE,
        SPEED_TWO
    }

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeTask = this::close;

    private String loadingText;
    private String successText;
    private String failedText;
    private long showTime = 1000;

    public LoadingDialog(Context context) {
        int pad = SizeUtils.dip2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        background.setCornerRadius(pad / 2f);
        content.setBackground(background);
        progressBar = new ProgressBar(context);
        content.addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        content.addView(textView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public LoadingDialog setLoadingText(String text) {
        this.loadingText = text;
        return this;
    }

    public LoadingDialog setSuccessText(String text) {
        this.successText = text;
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        this.failedText = text;
        return this;
    }

    /** True keeps the dialog open when back is pressed. */
    public LoadingDialog setInterceptBack(boolean interceptBack) {
        dialog.setCancelable(!interceptBack);
        return this;
    }

    public LoadingDialog setLoadSpeed(Speed speed) {
        return this;
    }

    public LoadingDialog setRepeatCount(int count) {
        return this;
    }

    /** How long the success or failed state stays before the dialog closes, in ms. */
    public LoadingDialog setShowTime(long time) {
        this.showTime = time;
        return this;
    }

    public LoadingDialog setLoadStyle(int style) {
        return this;
    }

    public void show() {
        handler.removeCallbacks(closeTask);
        progressBar.setVisibility(View.VISIBLE);
        setText(loadingText);
        dialog.show();
    }

    public void close() {
        handler.removeCallbacks(closeTask);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Here this only hides the spinner and shows the success text, while the library shows an
     * animated tick as well.
     */
    public void loadSuccess() {
        finishWith(successText);
    }

    /**
     * Here this only hides the spinner and shows the failed text, while the library shows an
     * animated cross as well.
     */
    public void loadFailed() {
        finishWith(failedText);
    }

    private void finishWith(String text) {
        progressBar.setVisibility(View.GONE);
        setText(text);
        handler.removeCallbacks(closeTask);
        handler.postDelayed(closeTask, showTime);
    }

    private void setText(String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
