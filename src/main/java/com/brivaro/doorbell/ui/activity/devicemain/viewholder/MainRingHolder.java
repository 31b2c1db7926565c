/*
 * Builds one doorbell ring row from a VisitorRecord: a call hint text, the edit-mode checkbox, a
 * thumbnail and the ring time. The thumbnail URL comes from the shared DeviceApi client in
 * DoorBellService and is loaded by PictureUtils with Glide options set in the constructor. The
 * image and the time are filled only while that client is non-null. Any row click reports the
 * record id to the adapter listener with action code 2.
 */
package com.brivaro.doorbell.ui.activity.devicemain.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ChooseMsgBean;
import com.brivaro.doorbell.ui.activity.devicemain.adapter.DevMainMsgAdapter;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import app.data.entity.VisitorRecord;
import app.garvetia.DeviceApi;
import app.util.DateUtils;
import app.util.PictureUtils;

public class MainRingHolder extends RecyclerView.ViewHolder {

    private final TextView timeText;
    private final TextView userHint;
    private final ImageView chooseImage;
    private final RoundedImageView alarmImage;
    /**
     * Each holder has its own Glide options: no animation, high priority, memory cache on and
     * every disk cache strategy. The chained calls are not assigned back, so these settings depend
     * on the calls changing this same instance.
     */
    private RequestOptions requestOptions = null;
    private final LinearLayout chooseLayout;
    private final RelativeLayout imageLayout;
    private final ImageView alarmTypeImage;
    /**
     * This is overwritten at the start of every bind and read only inside bind.
     */
    private int callType = 0;

    public MainRingHolder(View itemView) {
        super(itemView);
        chooseImage = itemView.findViewById(R.id.img_choose);
        timeText = itemView.findViewById(R.id.tv_times);
        userHint = itemView.findViewById(R.id.tv_user_hint);
        alarmImage = itemView.findViewById(R.id.img_alarm);
        imageLayout = itemView.findViewById(R.id.rel_img);
        alarmTypeImage = itemView.findViewById(R.id.iv_alarm_type);
        chooseLayout = itemView.findViewById(R.id.lin_choose);

        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions.dontAnimate().priority(Priority.HIGH)
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public void bind(VisitorRecord visitorRecord, final int position,
                     String deviceId, int displayCallType, int msgType, Context context,
                     final DevMainMsgAdapter.OnItemActionListener listener,
                     final List<ChooseMsgBean> isChooseLists, boolean isEdit) {
        // type stays 0 for indoor incoming calls. Otherwise it takes the display call type, which
        // is passed to the image loader and decides the resize below when it equals 5.
        int type = 0;
        callType = displayCallType;

        if (isEdit) {
            chooseLayout.setVisibility(View.VISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
        }

        if (isChooseLists != null && position < isChooseLists.size()) {
            if (isChooseLists.get(position).isChoose()) {
                chooseImage.setImageResource(com.brivaro.doorbell.R.drawable.icon_alarm_checkbox_press);
            } else {
                chooseImage.setImageResource(com.brivaro.doorbell.R.mipmap.msg_unselect);
            }
        }
        String imageUri = visitorRecord.getFid();
        // The key tells getImageUrl which id the fid value stands for. A record with hasPreview 1
        // asks for "preview_id"; any other value keeps "fid".
        String key = "fid";
        if (visitorRecord.getHasPreview() == 1) {
            key = "preview_id";
        }
        // opType 1 counts as an indoor incoming call unless msgType is 1026 or 1027. Those two
        // always show the ringing hint and use the call type.
        if (visitorRecord.getOpType() == 1 && msgType != 1026 && msgType != 1027) {
            userHint.setText(context.getString(com.brivaro.doorbell.R.string.incoming_calls_indoor));
        } else {
            type = callType;
            userHint.setText(context.getString(com.brivaro.doorbell.commons.R.string.call_history_ringing_hint));
        }
        DeviceApi client = DoorBellService.client;
        if (client != null) {
            // An empty URL skips the load, leaving the image from the view's previous binding.
            String picUrl = client.getImageUrl(imageUri, deviceId, visitorRecord.getServiceContext(), key).toString();
            if (!TextUtils.isEmpty(picUrl)) {
                // The listed message types with call type 5, and message type 72 with any call
                // type, get fixed 300x200 pixel layout params. Other rows keep whatever params the
                // view already has, which may be ones set on an earlier binding of this holder.
                if ((msgType == 1016 || msgType == 1021
                        || msgType == 1044 || msgType == 1026
                        || msgType == 1027 || msgType == 1025
                        || msgType == 1034
                        || msgType == 1028
                        || msgType == 1035
                        || msgType == 1030
                        || msgType == 1037
                        || msgType == 1046
                        || msgType == 1047
                        || msgType == 1048
                        || msgType == 1042
                        || msgType == 1041
                        || msgType == 1040
                        || msgType == 1036
                        || msgType == 1049
                        || msgType == 1038
                        || msgType == 1043
                        || msgType == 1039
                        || msgType == 1032
                        || msgType == 1031
                        || msgType == 1045
                        || msgType == 1033
                        || msgType == 1024) && type == 5) {
                    RelativeLayout.LayoutParams params;
                    params = new RelativeLayout.LayoutParams(
                            300, 200);
                    alarmImage.setLayoutParams(params);
                } else if (msgType == 72) {
                    RelativeLayout.LayoutParams params;
                    params = new RelativeLayout.LayoutParams(
                            300, 200);
                    alarmImage.setLayoutParams(params);
                }
                PictureUtils.getInstance().loadImage(context, picUrl, requestOptions, alarmImage, type, msgType, null);
            }
            // The ring time is parsed as a long. A non-numeric string throws
            // NumberFormatException, and a null client leaves the previous time text in place.
            timeText.setText(DateUtils.getInstance().formatHourMinuteSecond(Long.parseLong(visitorRecord.getRingTime())));

        }
        // Unlike the message row, this click always fires, in edit mode or not. The record id is
        // sent as a string with action code 2.
        itemView.setOnClickListener(v -> {
            listener.onItemAction(position, String.valueOf(visitorRecord.getRecordId()), 2);
        });
    }
}
