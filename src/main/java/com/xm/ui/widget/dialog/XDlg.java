/*
 * Shows one progress dialog at a time with a title, two status lines, an optional progress bar and
 * an optional button. State is static: each show call dismisses any previous dialog, builds a new
 * one and points the static view fields at its layout, so the static setters update the most
 * recently shown dialog. Dismiss closes it and clears the reference, after which setters that
 * check dlg do nothing.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivaro.doorbell.R;

public class XDlg extends Dialog {

    private static XDlg dlg;
    private Context context;
    private static ProgressBar mProgress;
    private static TextView mProgressState, mProgressPercent, dlgTitle;
    private static Button dlgBtn;
    private static int mProgressTotal = 100;
    private static View view;

    public static XDlg show(Context context, String title, String progressState, String progressPercent) {
        // Passes empty button text, so this form shows no button.
        return show(context, title, progressState, progressPercent, "", null, true);
    }

    public static XDlg show(Context context/** 上下文 */
            , String title /** 标题 */
            , String progressState /** 进度状态 */
            , String progressPercent /** 进度百分比 */
            , String btnText /** 按钮文字 */
            , View.OnClickListener listener /** 监听器 */
            , boolean isShowProgressBar) {

        // Closing the previous dialog first keeps only one on screen before the static view fields
        // are reassigned.
        if (dlg != null) {
            dlg.dissmis();
        }

        dlg = new XDlg(context, R.style.CustomDialog);
        view = LayoutInflater.from(context).inflate(R.layout.dlg_progress,
                null);
        dlgTitle = (TextView) view.findViewById(R.id.dlg_title);
        mProgress = (ProgressBar) view.findViewById(R.id.progressBar1);
        mProgressState = (TextView) view.findViewById(R.id.dlg_msg1);
        mProgressPercent = (TextView) view.findViewById(R.id.dlg_msg2);
        dlgBtn = (Button) view.findViewById(R.id.dlg_btn);

        dlg.setContentView(view);

        dlg.setTitle(title);

        setProgressState(progressState);
        setProgressPercent(progressPercent);
        setProgress(isShowProgressBar);
        setButton(btnText, listener);

        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        return dlg;
    }

    public XDlg(Context context, int theme) {
        super(context, theme);
        // Window features must be requested before content is set; show calls setContentView only
        // after construction.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * Closes the static current dialog rather than this instance, and keeps the reference, unlike
     * Dismiss.
     */
    public void dissmis() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public void setTitle(String title) {
        if (dlg != null) {
            dlgTitle.setText(title);
        }
    }

    public static void setProgress(boolean isShowProgressbar) {
        if (isShowProgressbar) {
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mProgress.setVisibility(View.GONE);
        }
    }

    public static void setSecondaryProgress(int sp) {
        if (dlg != null) {
            // Shows the remaining share as a percent with integer division: with a total of 200
            // and sp of 50, 100 * 150 / 200 gives 75.
            mProgress.setSecondaryProgress(100 * (mProgressTotal - sp) / mProgressTotal);
        }
    }

    public static void setProgressTotal(int total) {
        // Totals of zero or less are ignored, which keeps the division in setSecondaryProgress off
        // zero; the total persists across dialogs because it is static.
        if (dlg != null && total > 0) {
            mProgressTotal = total;
        }
    }

    public static void setProgressState(String state) {
        if (dlg != null) {
            mProgressState.setText(state);
        }
    }

    public static void setProgressPercent(String percent) {
        if (dlg != null) {
            mProgressPercent.setText(percent);
        }
    }

    public static void setButton(String btnText, View.OnClickListener listener) {
        // Empty text hides the button; any other text shows it and attaches the listener.
        if (btnText.equals("")) {
            dlgBtn.setVisibility(View.GONE);
        } else {
            dlgBtn.setVisibility(View.VISIBLE);
            dlgBtn.setText(btnText);
            dlgBtn.setOnClickListener(listener);
        }

    }

    public static void Dismiss() {
        if (dlg != null) {
            dlg.dissmis();
            dlg = null;
        }
    }

    public static XDlg showNoProgressBar(Context ctx, String title,
            String progressState, String btnText, View.OnClickListener listener) {

        return show(ctx, title, progressState, "", btnText, listener, false);
    }

    public static XDlg showProgressBar(Context ctx, String title, String progressState,
            String progressPercent, String btnText, View.OnClickListener listener) {

        return show(ctx, title, progressState, progressPercent, btnText, listener, true);
    }

}
