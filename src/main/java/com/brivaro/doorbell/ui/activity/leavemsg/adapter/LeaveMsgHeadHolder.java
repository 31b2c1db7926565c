/*
 * Shows a role name as a label styled by whether the role is checked.
 */
package com.brivaro.doorbell.ui.activity.leavemsg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgRole;

public class LeaveMsgHeadHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    public LeaveMsgHeadHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
    }

    public void bindData(Context context, LeaveMsgRole role) {
        titleView.setText(role.getRoleName());
        // Both branches set text color and background, so a reused holder never keeps the style of
        // the role it showed before. A checked role gets white text on the orange background; an
        // unchecked one gets gray text on the white-gray background.
        if (role.isCheck()) {
            titleView.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
            titleView.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_read_orange);
        } else {
            titleView.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.common_color_666666));
            titleView.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_white_gray_slide_big_corner);
        }
    }
}
