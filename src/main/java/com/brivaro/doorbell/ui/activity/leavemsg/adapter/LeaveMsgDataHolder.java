/*
 * Shows one leave message row: a title line, a detail line, its duration in seconds and a play or
 * pause icon. In mode 71 the title is the creation time and the detail line is hidden; otherwise
 * the row shows the title and the creator's name.
 */
package com.brivaro.doorbell.ui.activity.leavemsg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgDataBean;

import app.util.DateUtils;

public class LeaveMsgDataHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView detailsView;
    private TextView durationView;
    private ImageView playIcon;
    /**
     * Public so the adapter can attach the play click to this area.
     */
    public LinearLayout playLayout;

    public LeaveMsgDataHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
        detailsView = view.findViewById(R.id.tv_details);
        playIcon = view.findViewById(R.id.iv_play);
        durationView = view.findViewById(R.id.tv_sec);
        playLayout = view.findViewById(R.id.ll_play);
    }

    public void bindData(Context context, LeaveMsgDataBean.DataBean bean, int mode) {
        if (mode == 71) {
            // createTime must be a numeric string, since it is parsed as a long before formatting.
            titleView.setText(DateUtils.getInstance().formatFullDate(Long.valueOf(bean.getCreateTime())));
            detailsView.setVisibility(View.GONE);
        } else {
            titleView.setText(bean.getTitle());
            detailsView.setText(context.getString(com.brivaro.doorbell.R.string.leave_create_user) + bean.getUsername());
        }
        // A duration of 12 shows as "12s".
        durationView.setText(bean.getDuration() + "s");
        // The icon shows pause while the message is playing and play otherwise.
        if (bean.isPlay()) {
            playIcon.setImageResource(com.brivaro.doorbell.R.mipmap.a_pause);
        } else {
            playIcon.setImageResource(com.brivaro.doorbell.R.mipmap.a_play_leave);
        }
    }
}
