/*
 * Binds one alarm row in the device main message list from an AlarmMessage. bindAlarm picks the
 * hint text from a string resource chosen by the numeric alarm code, and shows the time. For
 * indoor device types it may also load an alarm picture through PictureUtils with Glide options
 * built once in the constructor, resizing the row with setItemHeightByImage. The row is first
 * reset to a text-only layout and then expanded when a picture applies, because holders are reused
 * for other alarms. The whole bind runs inside one try block, and a row click reports the alarm's
 * lock aid to the adapter listener with action code 0.
 */
package com.brivaro.doorbell.ui.activity.devicemain.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

import app.data.entity.AlarmMessage;

import app.db3.DeviceDetailsManager;

import app.util.PictureUtils;

public class MainAlarmHolder extends RecyclerView.ViewHolder {
    private final TextView timeText;
    private final TextView hintText;
    private final RoundedImageView alarmImage;
    /**
     * Holds the alarm picture; set INVISIBLE rather than GONE when no picture is shown, so it
     * keeps its space in the RelativeLayout.
     */
    private final RelativeLayout imageContainer;
    private final ImageView alarmTypeImage;
    /**
     * Glide options shared by every image load this holder makes; configured once in the
     * constructor.
     */
    private RequestOptions requestOptions = null;
    private final LinearLayout chooseLayout;
    private final ImageView chooseImage;

    public MainAlarmHolder(View itemView) {
        super(itemView);
        chooseImage = itemView.findViewById(R.id.img_choose);
        timeText = itemView.findViewById(R.id.tv_times);
        hintText = itemView.findViewById(R.id.tv_user_hint);
        alarmImage = itemView.findViewById(R.id.img_alarm);
        imageContainer = itemView.findViewById(R.id.rel_img);
        alarmTypeImage = itemView.findViewById(R.id.iv_alarm_type);
        chooseLayout = itemView.findViewById(R.id.lin_choose);
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        // No fade animation, high load priority, memory cache left on and every variant kept on
        // disk, so scrolling back to a row reuses the cached picture.
        requestOptions
                .dontAnimate()
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Sets a fixed 100 dp row height when a picture is shown, and wrap-content otherwise. Creates
     * MATCH_PARENT × WRAP_CONTENT params if the view has none yet. Any failure is only logged, and
     * the row keeps its current height.
     */
    private void setItemHeightByImage(Context context,boolean isShowImage) {
        try {
            ViewGroup.LayoutParams layout = itemView.getLayoutParams();
            if (layout == null) {
                layout = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
            if (isShowImage) {
                // dip2px converts the 100 dp to pixels for the current screen density, so the row
                // height follows the display.
                layout.height = SizeUtils.dip2px(context, 100.0f);
            } else {
                layout.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
            itemView.setLayoutParams(layout);
        }catch (Exception e){
            Log.e("MainAlarmHolder", "setItemHeightByImage failed", e);
        }
    }

    /**
     * deviceType and screenType select whether and how the picture is shown. playBean must be
     * index-aligned with the adapter data, as each entry is cast to ChooseMsgBean. listener
     * receives the click.
     */
    public void bindAlarm(AlarmMessage alarm,int position,int deviceType,int screenType,Context context, DevMainMsgAdapter.OnItemActionListener listener, List playBean, boolean isEditMode) {
        try {
            if (isEditMode){
                chooseLayout.setVisibility(View.VISIBLE);
            }else {
                chooseLayout.setVisibility(View.GONE);
            }
            // When playBean is null or too short, the checkbox image is left untouched and shows
            // the value from the holder's previous item.
            if (null != playBean && position < playBean.size()) {
                ChooseMsgBean chooseMsg = (ChooseMsgBean) playBean.get(position);
                if (chooseMsg.isChoose()){
                    chooseImage.setImageResource(com.brivaro.doorbell.R.drawable.icon_alarm_checkbox_press);
                }else {
                    chooseImage.setImageResource(com.brivaro.doorbell.R.mipmap.msg_unselect);
                }
            }
            alarm.getReservedFieldInt();
            alarm.getInfoType();
            alarm.getType();
            // The alarm code picks the hint text in the switch below, and it also forces the type
            // badge on for code 50.
            int alarmType = alarm.getAlarm();
            alarm.getIdentifier();
            // fid and pid are both candidate image names. The picture branch runs if either is
            // non-empty, and the device type with the priority decides which one is loaded.
            String userName = alarm.getFid();
            String targetName = alarm.getPid();
            int priority = alarm.getPriority();
            alarm.getIdentiNick();
            alarm.getHeadPortrait();
            alarm.getState();
            long timeFs = alarm.getCreateTime();
            // The time shown is built from the raw createTime number as text through
            // DateUtils.formatTime (HH:mm).
            String originalTimeFormat = String.valueOf(timeFs);
            String resultFormat = DateUtils.formatTime(originalTimeFormat);
            DateUtils.formatYmd(timeFs);
            int stringResourceId;
            // Codes 1–79 and 100 each map to their own string. The resource suffix does not follow
            // the code for 1–6; for example, code 5 shows e1pro_lock_alarm_hint_two, and code 1
            // shows hint_four. Any other value, such as 0, 80–99 or anything above 100, falls to
            // e1pro_lock_alarm_hint_error.
            switch (alarmType) {
                case 1:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_four;
                    break;
                case 2:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_one;
                    break;
                case 3:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_three;
                    break;
                case 4:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_six;
                    break;
                case 5:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_two;
                    break;
                case 6:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_five;
                    break;
                case 7:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_seven;
                    break;
                case 8:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_eight;
                    break;
                case 9:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_nine;
                    break;
                case 10:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_ten;
                    break;
                case 11:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_11;
                    break;
                case 12:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_12;
                    break;
                case 13:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_13;
                    break;
                case 14:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_14;
                    break;
                case 15:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_15;
                    break;
                case 16:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_16;
                    break;
                case 17:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_17;
                    break;
                case 18:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_18;
                    break;
                case 19:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_19;
                    break;
                case 20:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_20;
                    break;
                case 21:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_21;
                    break;
                case 22:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_22;
                    break;
                case 23:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_23;
                    break;
                case 24:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_24;
                    break;
                case 25:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_25;
                    break;
                case 26:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_26;
                    break;
                case 27:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_27;
                    break;
                case 28:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_28;
                    break;
                case 29:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_29;
                    break;
                case 30:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_30;
                    break;
                case 31:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_31;
                    break;
                case 32:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_32;
                    break;
                case 33:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_33;
                    break;
                case 34:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_34;
                    break;
                case 35:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_35;
                    break;
                case 36:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_36;
                    break;
                case 37:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_37;
                    break;
                case 38:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_38;
                    break;
                case 39:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_39;
                    break;
                case 40:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_40;
                    break;
                case 41:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_41;
                    break;
                case 42:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_42;
                    break;
                case 43:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_43;
                    break;
                case 44:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_44;
                    break;
                case 45:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_45;
                    break;
                case 46:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_46;
                    break;
                case 47:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_47;
                    break;
                case 48:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_48;
                    break;
                case 49:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_49;
                    break;
                case 50:
                    // Code 50 is the only case that queries the device database, by lock id and
                    // user name. An aovType of 2 selects aov_msg, and any other value selects
                    // sentinel_alarm. If the lookup yields null, the exception lands in the outer
                    // catch, and the time, text and click listener are not set for this bind.
                    if (DeviceDetailsManager.getInstance().findByBidAndUser(alarm.getLockId(), alarm.getUserName()).getAovType() == 2) {
                        stringResourceId = com.brivaro.doorbell.R.string.aov_msg;
                    } else {
                        stringResourceId = com.brivaro.doorbell.R.string.sentinel_alarm;
                    }
                    break;
                case 51:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm51;
                    break;
                case 52:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm52;
                    break;
                case 53:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm53;
                    break;
                case 54:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm54;
                    break;
                case 55:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm55;
                    break;
                case 56:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm56;
                    break;
                case 57:
                    stringResourceId =com.brivaro.doorbell.R.string.smart_lock_alarm57;
                    break;
                case 58:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm58;
                    break;
                case 59:
                    stringResourceId =com.brivaro.doorbell.R.string.smart_lock_alarm59;
                    break;
                case 60:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm60;
                    break;
                case 61:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm61;
                    break;
                case 62:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm62;
                    break;
                case 63:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm63;
                    break;
                case 64:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm64;
                    break;
                case 65:
                    stringResourceId =com.brivaro.doorbell.R.string.smart_lock_alarm65;
                    break;
                case 66:
                    stringResourceId= com.brivaro.doorbell.R.string.smart_lock_alarm66;
                    break;
                case 67:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm67;
                    break;
                case 68:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm68;
                    break;
                case 69:
                    stringResourceId=com.brivaro.doorbell.R.string.smart_lock_alarm69;
                    break;
                case 70:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm70;
                    break;
                case 71:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm71;
                    break;
                case 72:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm72;
                    break;
                case 73:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm73;
                    break;
                case 74:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm74;
                    break;
                case 75:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm75;
                    break;
                case 76:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm76;
                    break;
                case 77:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm77;
                    break;
                case 78:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm78;
                    break;
                case 79:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm79;
                    break;
                case 100:
                    stringResourceId = com.brivaro.doorbell.R.string.smart_lock_alarm100;
                    break;
                default:
                    stringResourceId = com.brivaro.doorbell.R.string.e1pro_lock_alarm_hint_error;
                    break;
            }
            // The time is set only after the switch, so any exception raised while choosing the
            // text leaves the previous item's time in place.
            timeText.setText(resultFormat);
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(context.getResources().getString(stringResourceId));
            // The hint colour is read from the commons module's resources and applied on every
            // bind, because recycled rows may have been recoloured elsewhere.
            hintText.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.service_set_meal_promo_label_bg));
            Log.e("当前设备类型","alarmType。。。"+alarmType);
            // The picture parts are hidden and the height reset before deciding anything. Without
            // this step, a recycled row that showed a picture would keep it for a text-only alarm.
            imageContainer.setVisibility(View.INVISIBLE);
            alarmImage.setVisibility(View.GONE);
            alarmTypeImage.setVisibility(View.GONE);
            setItemHeightByImage(context,false);
            // Only devices that PictureUtils classes as indoor types can show a picture. For every
            // other type, the row stays text-only at wrap-content height.
            if (PictureUtils.getInstance().isIndoorDeviceType(deviceType)) {
                // For these listed types, screenType 5 gives the picture a fixed 140×80 dp size.
                // Nothing in this method restores other params, so the size stays on the view once
                // set.
                if (deviceType == 1016 ||deviceType == 1021
                        || deviceType == 1044 || deviceType == 1026
                        || deviceType == 1027 || deviceType == 1028 ||
                        deviceType == 1035 || deviceType == 1030
                        || deviceType == 1037 || deviceType == 1046
                        || deviceType == 1047|| deviceType == 1048 ||
                        deviceType == 1042 || deviceType == 1041 || deviceType == 1040 || deviceType == 72 || deviceType == 1036
                || deviceType == 1049|| deviceType == 1038 || deviceType == 1043 || deviceType == 1039 || deviceType == 1032||
                deviceType == 1031 || deviceType == 1045|| deviceType == 1033|| deviceType == 1024) {
                    if(screenType==5){
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                SizeUtils.dip2px(context,140.0f),
                                SizeUtils.dip2px(context,80.0f));
                        alarmImage.setLayoutParams(params);
                    }
                }

                // Both names empty means no picture, and the row stays in the reset state from
                // above.
                if (StringUtils.isNotEmpty(userName) || StringUtils.isNotEmpty(targetName)) {
                    //显示报警图片
                    String downloadUrl;
                    // for these devices a priority-1 alarm loads the pid image, otherwise the fid image is used
                    if((deviceType==1024||deviceType==1030||deviceType==1037||deviceType==1046
                    || deviceType ==1047|| deviceType ==1048|| deviceType==1042 || deviceType==1041 ||deviceType==1040 ||
                    deviceType == 72 || deviceType == 1036 || deviceType == 1049 || deviceType == 1038 || deviceType == 1043
                            || deviceType == 1039 || deviceType == 1032 ||
                    deviceType == 1031|| deviceType == 1045|| deviceType == 1033 ||deviceType == 1026
                    ||deviceType == 1027 ||deviceType == 1028 ||deviceType == 1035) && priority == 1){
                        // The badge here depends on fid even though the pid image is loaded. Also,
                        // pid may be empty here, since the outer check needs only one of the two
                        // names.
                        if (StringUtils.isNotEmpty(userName)) {
                            alarmTypeImage.setVisibility(View.VISIBLE);
                        } else {
                            alarmTypeImage.setVisibility(View.GONE);
                        }
                        // The URL comes from the static DoorBellService.client and is built from
                        // the image name, the alarm's context value and its lock id.
                        downloadUrl = DoorBellService.client.getImageUrl(targetName, alarm.getContext(), alarm.getLockId()).toString();
                    }else {
                        // In this branch, the badge appears for alarm code 50 or priority 2. fid
                        // can be empty here when only pid was set.
                        if (alarmType == 50 || priority == 2) {
                            alarmTypeImage.setVisibility(View.VISIBLE);
                        } else {
                            alarmTypeImage.setVisibility(View.GONE);
                        }
                        downloadUrl = DoorBellService.client.getImageUrl(userName, alarm.getContext(), alarm.getLockId()).toString();
                    }
                    // The row grows to the fixed 100 dp height only once a picture is actually
                    // going to be loaded.
                    imageContainer.setVisibility(View.VISIBLE);
                    alarmImage.setVisibility(View.VISIBLE);
                    setItemHeightByImage(context,true);
                    // screenType and deviceType are passed along so PictureUtils can adapt the
                    // load to the device.
                    PictureUtils.getInstance().loadImage(context, downloadUrl, requestOptions, alarmImage, screenType, deviceType, null);
                }
            }
            // The click sends the lock aid rather than the list id, with action code 0. The
            // message row sends code 3, and the listener tells the row kinds apart by this code.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        listener.onItemAction(position,alarm.getLockAid(),0);
                }
            });
        }catch (Exception ex){
            // Every failure in binding ends here and is only logged, so the row can be left partly
            // updated with values from its previous item.
            ToastLog.logError("TAG", "报警列表刷新异常", ex.getMessage());
        }
    }


}
