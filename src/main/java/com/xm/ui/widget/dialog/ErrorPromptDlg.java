/*
 * Shows an error prompt dialog with a short message and a hidden detail line that the user can
 * expand. The dialog is kept as one shared instance for each activity. The usual order is
 * getInstance, then setErrorMsg, then onShow. A tap on the root or on OK dismisses the dialog, and
 * finishes the activity first when the last setErrorMsg asked for it.
 */
package com.xm.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.XUtils;

import com.brivaro.doorbell.R;

public class ErrorPromptDlg implements View.OnClickListener {

    boolean needFinish = false;
    /**
     * The shared dialog. It is rebuilt whenever getInstance is given a different activity.
     */
    static ErrorPromptDlg mErrorPromptDlg = null;
    Activity mActivity;
    Dialog mDlg;
    View mLayout;
    ViewHolder mViewHolder;

    private ErrorPromptDlg(Activity activity) {
        mActivity = activity;
        initView();
    }

    public ErrorPromptDlg setErrorMsg(String msgInfo, String detailInfo, String sn, boolean needFinish) {
        mViewHolder.error_info_tv.setText(msgInfo);
        // Example: detail "-1" and sn "A1" give the Error string followed by "-1(A1)".
        mViewHolder.error_detail_info_text_tv.setText(mActivity.getString(R.string.Error) + detailInfo + "(" + sn + ")");

        this.needFinish = needFinish;
        // Returns the static shared instance rather than this, so the call can be chained straight
        // into onShow.
        return mErrorPromptDlg;
    }

    public ErrorPromptDlg setErrorMsg(String msgInfo, String detailInfo, boolean needFinish) {
        mViewHolder.error_info_tv.setText(msgInfo);
        mViewHolder.error_detail_info_text_tv.setText(mActivity.getString(R.string.Error) + detailInfo);

        this.needFinish = needFinish;
        return mErrorPromptDlg;
    }

    public synchronized static ErrorPromptDlg getInstance(Activity activity) {
        if (mErrorPromptDlg == null || mErrorPromptDlg.mActivity != activity) {
            mErrorPromptDlg = new ErrorPromptDlg(activity);
        }
        return mErrorPromptDlg;
    }

    void initView() {
        mDlg = new Dialog(mActivity, R.style.ErrorDialogStyle);
        mDlg.setCancelable(true);
        mDlg.setCanceledOnTouchOutside(true);
        mLayout = LayoutInflater.from(mActivity).inflate(R.layout.dlg_error_prompt, null);
        mDlg.setContentView(mLayout);
        mViewHolder = new ViewHolder();
    }

    public void onShow() {
        // Does nothing unless the owning activity is on top, so no dialog is shown for an activity
        // in the background.
        if (mDlg == null || !XUtils.isTopActivity(mActivity)) {
            return;
        }
        if (!mDlg.isShowing()) {
            mDlg.show();
        }
        // Each show resets the view to collapsed: the detail text and its divider are hidden, and
        // only the expand control is shown.
        mErrorPromptDlg.mViewHolder.error_detail_info_text_tv.setVisibility(View.GONE);
        mErrorPromptDlg.mViewHolder.error_detail_top_line_v.setVisibility(View.GONE);
        mErrorPromptDlg.mViewHolder.error_detail_info_tv.setVisibility(View.VISIBLE);

    }

    public void onDissmiss() {
        if (mDlg == null || !XUtils.isTopActivity(mActivity)) {
            return;
        }
        if (mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        // The expand control swaps itself for the full detail text and its divider line.
        if (v.getId() == R.id.error_detail_info_tv) {
            mViewHolder.error_detail_info_tv.setVisibility(View.GONE);
            mViewHolder.error_detail_info_text_tv.setVisibility(View.VISIBLE);
            mViewHolder.error_detail_top_line_v.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.layoutRoot || v.getId() == R.id.ok_tv) {
            if (needFinish) {
                // The flag is cleared before finish, so a second tap cannot finish the activity
                // again.
                needFinish = false;
                mActivity.finish();
            }
            onDissmiss();
        }

    }

    class ViewHolder {
        TextView error_info_tv = null;
        TextView error_detail_info_text_tv = null;
        TextView error_detail_info_tv = null;
        TextView ok_tv = null;
        LinearLayout error_outside_ll = null;
        LinearLayout error_inside_ll = null;
        View error_detail_top_line_v = null;

        public ViewHolder() {
            error_info_tv = (TextView) mLayout.findViewById(R.id.error_info_tv);

            error_outside_ll = (LinearLayout) mLayout.findViewById(R.id.layoutRoot);
            error_outside_ll.setOnClickListener(ErrorPromptDlg.this);

            error_inside_ll = (LinearLayout) mLayout.findViewById(R.id.error_inside_ll);
            // This panel's id matches neither branch in onClick. Because it has a listener, it
            // still takes taps, so taps on the inner panel do not reach the root and do not
            // dismiss the dialog.
            error_inside_ll.setOnClickListener(ErrorPromptDlg.this);

            error_detail_info_tv = (TextView) mLayout.findViewById(R.id.error_detail_info_tv);
            error_detail_info_tv.setOnClickListener(ErrorPromptDlg.this);

            error_detail_info_text_tv = (TextView) mLayout.findViewById(R.id.error_detail_info_text_tv);

            ok_tv = (TextView) mLayout.findViewById(R.id.ok_tv);
            ok_tv.setOnClickListener(ErrorPromptDlg.this);

            error_detail_top_line_v = (View) mLayout.findViewById(R.id.error_detail_top_line_v);
        }
    }
}
