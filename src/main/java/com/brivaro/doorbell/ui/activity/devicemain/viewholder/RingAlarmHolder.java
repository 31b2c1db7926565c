/*
 * Binds one alarm message row in a RecyclerView list: bind fills the selection checkbox, the hint
 * colour and text, the formatted time and the face nickname from a PirMessageInfo, then builds a
 * thumbnail URL through the shared DoorBellService client. The row is first reset to the no-image
 * layout. Only a non-empty URL shows the image area again, sets the 100 dp height, starts a Glide
 * load with the holder's request options and updates the type icon. A row click goes to the
 * adapter listener with a click type chosen from the message type, and any exception inside bind
 * is logged rather than thrown.
 */
package com.brivaro.doorbell.ui.activity.devicemain.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ChooseMsgBean;
import com.brivaro.doorbell.ui.activity.devicemain.adapter.DevMainMsgAdapter;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xiasuhuei321.loadingdialog.view.SizeUtils;

import app.log.ToastLog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.PirMessageInfo;

import com.bumptech.glide.request.target.Target;

import app.garvetia.DeviceApi;

import app.util.DeviceToolsHelper;

/**
 * Description: Holder that binds one ring-alarm row.
 *
 * Shows the alarm time, the alarm hint text, the face group nickname and the alarm thumbnail.
 */
public class RingAlarmHolder extends RecyclerView.ViewHolder {

    private final ImageView chooseImage;
    private final TextView timesText;
    private final TextView userHintText;
    private final TextView faceGroupNickText;
    private final RoundedImageView alarmImage;
    private final RelativeLayout imageContainer;
    private final ImageView alarmTypeIcon;
    private final LinearLayout chooseLayout;

    /**
     * Glide options built in the constructor and reused for every thumbnail this holder loads: no
     * animation, high priority, memory cache kept and the ALL disk cache strategy.
     */
    private RequestOptions requestOptions = null;

    public RingAlarmHolder(View itemView) {
        super(itemView);
        chooseImage = itemView.findViewById(R.id.img_choose);
        timesText = itemView.findViewById(R.id.tv_times);
        userHintText = itemView.findViewById(R.id.tv_user_hint);
        faceGroupNickText = itemView.findViewById(R.id.tv_face_group_nick);
        alarmImage = itemView.findViewById(R.id.img_alarm);
        imageContainer = itemView.findViewById(R.id.rel_img);
        alarmTypeIcon = itemView.findViewById(R.id.iv_alarm_type);
        chooseLayout = itemView.findViewById(R.id.lin_choose);

        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions.dontAnimate()
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Passes the row position and click type to the listener with an empty string as the middle
     * argument; the clicked view is not forwarded.
     */
    private static void notifyItemClick(DevMainMsgAdapter.OnItemActionListener listener, int position,
                                        int clickType, View view) {
        listener.onItemAction(position, "", clickType);
    }

    /**
     * A null, empty or whitespace-only URL shows the empty_photo drawable and starts no request;
     * any other URL is loaded by Glide into the given view with the shared options.
     */
    private void loadAlarmImage(Context context, String imageUrl, ImageView imageView) {
        if (!StringUtils.isNotBlank(imageUrl)) {
            imageView.setImageResource(com.brivaro.doorbell.R.drawable.empty_photo);
            return;
        }

        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide continue its default failure handling after the
                    // stack trace is printed.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    // Returning false lets Glide put the drawable into the target itself.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    private void updateAlarmTypeIcon(int alarmType) {
        // Only alarm types 5, 9 and 12 show the type icon.
        if (alarmType == 5 || alarmType == 9 || alarmType == 12) {
            alarmTypeIcon.setVisibility(View.VISIBLE);
        } else {
            alarmTypeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * With an image the row is pinned to 100 dp (scaled by SizeUtils.dip2px); without one it wraps its content.
     * A failure here is logged and the row keeps its previous height.
     */
    private void setItemHeightByImage(Context context, boolean hasImage) {
        try {
            ViewGroup.LayoutParams itemLP = itemView.getLayoutParams();
            if (itemLP == null) {
                // A view with no layout params yet gets full-width, wrap-content RecyclerView
                // params to carry the new height.
                itemLP = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            itemLP.height = hasImage ? SizeUtils.dip2px(context, 100F) : ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(itemLP);
        } catch (Exception e) {
            Log.e("RingAlarmHolder", "setItemHeightByImage failed", e);
        }
    }

    /**
     * Fills the row for position. allData is read at the same index, so a null list or a position
     * past its end leaves the checkbox image unchanged. editFlag only decides whether the choose
     * area is visible.
     */
    public void bind(PirMessageInfo messageInfo,
                     int position,
                     int msgType,
                     String userBid,
                     Context context,
                     DevMainMsgAdapter.OnItemActionListener itemAction,
                     List<ChooseMsgBean> allData,
                     boolean editFlag) {
        try {
            if (editFlag) {
                chooseLayout.setVisibility(View.VISIBLE);
            } else {
                chooseLayout.setVisibility(View.GONE);
            }

            if (allData != null && position < allData.size()) {
                ChooseMsgBean msgBean = allData.get(position);
                if (msgBean.isChoose()) {
                    chooseImage.setImageResource(com.brivaro.doorbell.R.drawable.icon_alarm_checkbox_press);
                } else {
                    chooseImage.setImageResource(com.brivaro.doorbell.R.mipmap.msg_unselect);
                }
            }

            // Status 1 draws the hint in grey; every other status, for example 0, draws it in red.
            if (messageInfo.getStatus() == 1) {
                userHintText.setTextColor(Color.parseColor("#808080"));
            } else {
                userHintText.setTextColor(Color.parseColor("#F00000"));
            }

            int alarmType = messageInfo.getType();
            // The fid value serves as the alarm time key for the image URL, paired with the
            // service context below.
            String alarmTime = messageInfo.getFid();
            String alarmSn = messageInfo.getServiceContext();
            // A blank service context is replaced by a fixed default before the URL is built.
            if (StringUtils.isBlank(alarmSn)) {
                alarmSn = "cid=100";
            }

            // The numeric time is turned into its decimal string before DateUtils formats it.
            String times = DateUtils.formatTime(String.valueOf(messageInfo.getTime()));

            // Map the alarm hint type to its hint text.
            int hintInt = com.brivaro.doorbell.R.string.pir_alarm;
            // Class types 2 through 10 each select their own string; 1 and any value not listed,
            // such as 0 or 11, fall back to pir_alarm.
            switch (messageInfo.getClassType()) {
                case 2:
                    hintInt = com.brivaro.doorbell.R.string.alarm_2;
                    break;
                case 3:
                    hintInt = com.brivaro.doorbell.R.string.alarm_3;
                    break;
                case 4:
                    hintInt = com.brivaro.doorbell.R.string.alarm_4;
                    break;
                case 5:
                    hintInt = com.brivaro.doorbell.R.string.alarm_5;
                    break;
                case 6:
                    hintInt = com.brivaro.doorbell.R.string.alarm_6;
                    break;
                case 7:
                    hintInt = com.brivaro.doorbell.R.string.alarm_7;
                    break;
                case 8:
                    hintInt = com.brivaro.doorbell.R.string.alarm_8;
                    break;
                case 9:
                    hintInt = com.brivaro.doorbell.R.string.alarm_9;
                    break;
                case 10:
                    hintInt = com.brivaro.doorbell.R.string.alarm_10;
                    break;
                case 1:
                default:
                    hintInt = com.brivaro.doorbell.R.string.pir_alarm;
                    break;
            }

            timesText.setText(times);
            userHintText.setVisibility(View.VISIBLE);
            userHintText.setText(context.getResources().getString(hintInt));

            String faceId = messageInfo.getFaceUid();
            String faceName = messageInfo.getFaceName();
            // The nickname line is shown only when both the face id and the face name are
            // non-blank. If the part that getFaceNamePart returns for index 1 is blank, the full
            // face name is shown instead.
            if (StringUtils.isNotBlank(faceId) && StringUtils.isNotBlank(faceName)) {
                String faceGroupNick = DeviceToolsHelper.getFaceNamePart(faceName, 1);
                faceGroupNickText.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(faceGroupNick)) {
                    faceGroupNickText.setText(faceGroupNick);
                } else {
                    faceGroupNickText.setText(faceName);
                }
            } else {
                faceGroupNickText.setVisibility(View.GONE);
            }

            String imageUrl = null;
            // A URL is built only when the alarm time and the user bid are both non-empty and the
            // service client exists; in every other case imageUrl stays null and the row shows no
            // image.
            if (StringUtils.isNotEmpty(alarmTime) && StringUtils.isNotEmpty(userBid)) {
                DeviceApi client = DoorBellService.client;
                if (client != null) {
                    imageUrl = client.getImageUrl(alarmTime, alarmSn, userBid).toString();
                }
            }

            // Holders are recycled, so the image area, the type icon and the height are reset to
            // the no-image state first; without this a row could keep the previous message's
            // thumbnail or its 100 dp height.
            imageContainer.setVisibility(View.GONE);
            alarmImage.setVisibility(View.GONE);
            alarmTypeIcon.setVisibility(View.GONE);
            setItemHeightByImage(context, false);

            if (StringUtils.isNotEmpty(imageUrl)) {
                imageContainer.setVisibility(View.VISIBLE);
                alarmImage.setVisibility(View.VISIBLE);
                setItemHeightByImage(context, true);

                // The type icon is updated only in this branch, so rows without an image always
                // keep it hidden.
                loadAlarmImage(context, imageUrl, alarmImage);
                updateAlarmTypeIcon(alarmType);
            }

            // Message type 72 maps to click type 4, and any other value, for example 71, maps to
            // 5. The lambda captures position and clickType as they are at bind time.
            int clickType = msgType == 72 ? 4 : 5;
            itemView.setOnClickListener(v -> notifyItemClick(itemAction, position, clickType, v));
        } catch (Exception e) {
            // Any failure during binding is logged with the exception message, and the row may
            // stay partly bound.
            ToastLog.logError("TAG", "\u62a5\u8b66\u5217\u8868\u5237\u65b0\u5f02\u5e38", e.getMessage());
        }
    }
}
