/*
 * Binds one recorded-message row in a RecyclerView list. bind shows or hides the selection
 * checkbox for edit mode, takes the checked state from the ChooseMsgBean at the same position in a
 * parallel list, fills the title and time texts, and wires a row click that reports the item id to
 * the adapter's listener with action code 3.
 */
package com.brivaro.doorbell.ui.activity.devicemain.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ChooseMsgBean;
import com.brivaro.doorbell.bean.LeaveMsgPlayBean;
import com.brivaro.doorbell.ui.activity.devicemain.adapter.DevMainMsgAdapter;

import java.util.List;

import app.util.DateUtils;
import app.util.StringUtils2;

public class LeaveMsgRecHolder extends RecyclerView.ViewHolder{
    private final TextView timeText;
    private final TextView hintText;
    private final LinearLayout chooseLayout;
    private final ImageView chooseImage;

    public LeaveMsgRecHolder(View itemView) {
        super(itemView);
        chooseImage = itemView.findViewById(R.id.img_choose);
        timeText = itemView.findViewById(R.id.tv_times);
        hintText = itemView.findViewById(R.id.tv_user_hint);
        chooseLayout = itemView.findViewById(R.id.lin_choose);
    }

    /**
     * The playBean list is read by the same index as the row, so it must stay aligned with the
     * adapter's data for the checkbox to match the message.
     */
    public void bind(LeaveMsgPlayBean.ListBean sentinelRequest, int position, Context appContext, DevMainMsgAdapter.OnItemActionListener listener, List playBean, boolean isEditMode) {
        if (isEditMode){
            chooseLayout.setVisibility(View.VISIBLE);
        }else {
            chooseLayout.setVisibility(View.GONE);
        }
        // When playBean is null or shorter than position, the checkbox image is not set at all, so
        // a recycled row keeps whatever image it showed for its previous item.
        if (null != playBean && position < playBean.size()) {
            ChooseMsgBean chooseMsg = (ChooseMsgBean) playBean.get(position);
            if (chooseMsg.isChoose()){
                chooseImage.setImageResource(com.brivaro.doorbell.R.drawable.icon_alarm_checkbox_press);
            }else {
                chooseImage.setImageResource(com.brivaro.doorbell.R.mipmap.msg_unselect);
            }
        }
        // The leave_msg_play string is used as a template and filled with the item's title through
        // StringUtils2.format.
        hintText.setText(StringUtils2.format(appContext.getString(com.brivaro.doorbell.R.string.leave_msg_play),sentinelRequest.getTitle()));
        timeText.setText(DateUtils.getInstance().formatHourMinuteSecond(sentinelRequest.getCreateTime()));
        // The listener captures the position passed to bind, so the click reports that index until
        // the row is bound again.
        itemView.setOnClickListener((view)->{
            onItemClicked(listener,position,sentinelRequest,view);
        });
    }

    private static void onItemClicked(DevMainMsgAdapter.OnItemActionListener listener,int position, LeaveMsgPlayBean.ListBean sentinelRequest,View view) {
        listener.onItemAction(position,String.valueOf(sentinelRequest.getId()), 3);
    }
}
