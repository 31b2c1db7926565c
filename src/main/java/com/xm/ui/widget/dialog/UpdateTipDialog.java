/*
 * Wraps an AlertDialog built around a custom layout that shows a title, an optional subtitle, a
 * scrolling list of text lines and two buttons. The constructor inflates the layout, then init
 * attaches the list adapter, creates the dialog and binds the header and button views in a
 * ViewHolder, so the setters can be called right after construction. Content lines live in
 * mContentList and are rendered by DialogContentAdapter. A press on either button shows its
 * overlay through mTouchListener, and a click dismisses the dialog before forwarding to the
 * registered OnUpdateDialogClickListener.
 */
package com.xm.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateTipDialog implements View.OnClickListener {

    private AlertDialog mDialog;
    private LayoutInflater mInflater;
    private View mCustomDlgView;
    private DialogContentAdapter mAdapter;

    private ListView mContentListView;
    private List<String> mContentList;
    private boolean mSubTitleEnable = true;
    /**
     * Shared by every list row; changes take effect through setContentTipEnable, which asks the
     * adapter to rebind.
     */
    private boolean mContentTipEnable = false;

    private ViewHolder mDialogHolder;

    public void addContent(String content) {
        mContentList.add(content);
    }

    /**
     * Replaces the list reference rather than copying, so later addContent(String) calls and the
     * adapter work on the caller's list.
     */
    public void addContent(List<String> contents) {
        mContentList = contents;
    }

    class DialogContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mContentList == null ? 0 : mContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView content = null;
            ImageView contentTip = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dlg_content_item,
                        null);
                content = (TextView) convertView
                        .findViewById(R.id.dlg_content_item_text);
                contentTip = (ImageView) convertView
                        .findViewById(R.id.dlg_content_tip);
                convertView
                        .setTag(R.id.dlg_content_item_text, content);
                convertView
                        .setTag(R.id.dlg_content_tip, contentTip);
            } else {
                content = (TextView) convertView
                        .getTag(R.id.dlg_content_item_text);
                contentTip = (ImageView) convertView
                        .getTag(R.id.dlg_content_tip);
            }
            content.setText(mContentList.get(position));
            contentTip.setVisibility(mContentTipEnable ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }

    class ViewHolder {
        RelativeLayout titelLayout;
        View line;
        TextView titleText;
        TextView subTitle;
        TextView nagetiveButton;
        TextView nagetiveButtonOverlay;
        TextView positiveButton;
        TextView positiveButtonOverlay;

        /**
         * Needs mCustomDlgView inflated first. mTouchListener is a field initializer, which Java
         * runs before the constructor body, so it is already set when attached here. The subtitle
         * starts from mSubTitleEnable, true unless changed.
         */
        public ViewHolder() {
            titelLayout = (RelativeLayout) mCustomDlgView
                    .findViewById(R.id.dlg_top_rl);
            line = mCustomDlgView
                    .findViewById(R.id.dlg_top_line);
            titleText = (TextView) mCustomDlgView
                    .findViewById(R.id.dlg_top_title);
            subTitle = (TextView) mCustomDlgView
                    .findViewById(R.id.dlg_subtitle);
            subTitle.setVisibility(mSubTitleEnable ? View.VISIBLE : View.GONE);
            nagetiveButton = (TextView) mCustomDlgView
                    .findViewById(R.id.nagative_button);
            nagetiveButtonOverlay = (TextView) mCustomDlgView
                    .findViewById(R.id.nagative_button_overlay);
            positiveButton = (TextView) mCustomDlgView
                    .findViewById(R.id.positive_button);
            positiveButtonOverlay = (TextView) mCustomDlgView
                    .findViewById(R.id.positive_button_overlay);
            positiveButton.setOnClickListener(UpdateTipDialog.this);
            nagetiveButton.setOnClickListener(UpdateTipDialog.this);
            nagetiveButton.setOnTouchListener(mTouchListener);
            positiveButton.setOnTouchListener(mTouchListener);
        }

    }

    public UpdateTipDialog(Context context) {
        mInflater = LayoutInflater.from(context);
        mCustomDlgView = mInflater.inflate(R.layout.update_tip_dlg, null);
        // The list must exist before init, since the adapter is attached there and
        // addContent(String) adds to it.
        mContentList = new ArrayList<String>();
        init(context);
    }

    private void init(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(mCustomDlgView);
        mContentListView = (ListView) mCustomDlgView
                .findViewById(R.id.dlg_content_list);
        mAdapter = new DialogContentAdapter();
        mContentListView.setAdapter(mAdapter);
        mDialog = builder.create();
        // Built last because it looks views up in the inflated layout; the public setters all go
        // through it.
        mDialogHolder = new ViewHolder();
    }

    public void setNagetiveButton(String text) {
        mDialogHolder.nagetiveButton.setText(text);
    }

    public void setPositiveButton(String text) {
        mDialogHolder.positiveButton.setText(text);
    }

    private void setNagetiveButtonEnable(boolean enable) {
        mDialogHolder.nagetiveButton.setEnabled(enable);
    }

    public void setPositiveButtonEnable(boolean enable) {
        mDialogHolder.positiveButton.setEnabled(enable);
    }

    public void setThemeColor(int color) {
        mDialogHolder.line.setBackgroundColor(color);
        mDialogHolder.titleText.setTextColor(color);
    }

    public void setTitle(String title) {
        mDialogHolder.titleText.setText(title);
    }

    public void setSubTitleEnable(boolean enable) {
        this.mSubTitleEnable = enable;
        mDialogHolder.subTitle.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setContentTipEnable(boolean enable) {
        this.mContentTipEnable = enable;
        // The flag is read in getView, so rows are rebound to show or hide the tip.
        mAdapter.notifyDataSetChanged();
    }

    public boolean getSubTitleEnable() {
        return mSubTitleEnable;
    }

    public boolean getContentTipEnable() {
        return mContentTipEnable;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dimiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    OnUpdateDialogClickListener mListener;

    public void setOnUpdateDialogClickListener(
            OnUpdateDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog first, even with no listener set; the callback is then
        // picked by comparing the clicked view with the stored buttons.
        dimiss();
        if (mListener == null) {
            return;
        }
        if (v == mDialogHolder.nagetiveButton) {
            mListener.OnCanel();
        }
        if (v == mDialogHolder.positiveButton) {
            mListener.OnCommit();
        }
    }

    public interface OnUpdateDialogClickListener {
        public void OnCanel();
        public void OnCommit();
    }

    View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Shows the overlay while the finger is down or moving and hides it on release or
            // cancel; returning false lets the button still receive the click.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setOverLayEnable(v, false);
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setOverLayEnable(v, true);
                    break;
            }
            return false;
        }

    };

    /**
     * Uses INVISIBLE rather than GONE so a hidden overlay keeps its space in the layout; views
     * other than the two buttons are ignored.
     */
    private void setOverLayEnable(View button, boolean enable) {
        if (button == mDialogHolder.nagetiveButton) {
            mDialogHolder.nagetiveButtonOverlay.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        } else if (button == mDialogHolder.positiveButton) {
            mDialogHolder.positiveButtonOverlay.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
