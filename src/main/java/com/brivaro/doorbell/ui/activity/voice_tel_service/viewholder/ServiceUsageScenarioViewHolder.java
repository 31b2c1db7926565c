/*
 * Binds one usage-scenario row: setData maps a scenario key to an icon, title and hint text. It
 * then calls updateSupportDevType, which collects the roles of the user's non-hidden devices whose
 * voice-scenario string contains that key. getDevNicks turns those roles into type names, and when
 * that list is not blank it replaces the hint. devRoles and devTypes are fields shared by these
 * calls, so updateSupportDevType has to run before getDevNicks for the names to belong to the
 * current row. The demo-video view forwards taps to the listener with the bound position.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.json.BuddyJsonParser;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import app.db3.BuddyInfoService;

import app.util.DeviceToolsHelper;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import listener.ClickListener;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

/**
 * 使用场景
 */
public class ServiceUsageScenarioViewHolder extends RecyclerView.ViewHolder  {
    private final String TAG = "ServiceUsageScenarioViewHolder";
    private final Activity activity;
    private final String userName;
    private List devRoles;
    ImageView iconView;
    TextView typeHintView;
    TextView supportDevView;
    TextView demoVideoView;
    private int iconResId;
    private String hintText;
    private String titleText;
    private StringBuilder nickBuilder;
    private List devTypes;
    private final ClickListener listener;

    public ServiceUsageScenarioViewHolder(Activity activity, String userName, View itemView, ClickListener listener) {
        // With a null itemView, the stub layout is inflated with no parent and becomes this
        // holder's view.
        super(itemView != null ? itemView : LayoutInflater.from(activity).inflate(R.layout.stub_usage_scenario_item_layout, null));
        this.activity = activity;
        this.userName = userName;
        this.listener = listener;

        // The local parameter is repointed at the inflated view so the findViewById calls below
        // work whether or not a view was passed in.
        if (itemView == null) {
            itemView = this.itemView;
        }
        iconView = itemView.findViewById(R.id.iv_voice_service_type);
        typeHintView = itemView.findViewById(R.id.tv_service_type_hint);
        supportDevView = itemView.findViewById(R.id.tv_service_support_dev);
        demoVideoView = itemView.findViewById(R.id.tv_service_demo_video);
    }


    /**
     * Rebuilds nickBuilder on every call and joins the type names for the roles in devTypes with
     * "、". For example, devTypes ["3","7"] gives "nameOf3、nameOf7". When devTypes is null or
     * empty, the result is "".
     */
    public String getDevNicks() {
        nickBuilder = new StringBuilder();
        //获取同类型的设备昵称
        if (devTypes != null && devTypes.size() > 0) {
            for (int i = 0; i < devTypes.size(); i++) {
                // Each role is stored as a String, so it is parsed back to an int here; a
                // non-numeric role throws NumberFormatException.
                String devNick = activity.getString(BuddyJsonParser.getBuddyTypeNameRes(Integer.parseInt((String) devTypes.get(i)), 0));
                if (StringUtils.isNotBlank(devNick)) {
                    // The separator is skipped only after the last index, so when the last name
                    // fails the StringUtils.isNotBlank check the result ends with a trailing "、".
                    if (i == devTypes.size() - 1) {
                        nickBuilder.append(devNick);
                    } else {
                        nickBuilder.append(devNick).append("、");
                    }
                }
            }
        } else {
            ToastLog.logDebug(TAG, " getDevNick() devTypeSet is null... ");
        }
        return nickBuilder.toString();
    }


    /**
     * 设置使用场景数据
     *
     * @param voiceScenarioList 使用场景列表
     * @param position 条目位置
     */
    public void setData(List voiceScenarioList, int position) {
        // A null or empty list only logs, leaving the views as they were, yet the click listener
        // below is still attached. A non-empty list must contain position, or get throws.
        if (voiceScenarioList != null && voiceScenarioList.size() > 0) {
            String serviceTypeStr = (String) voiceScenarioList.get(position);
            if (StringUtils.isNotBlank(serviceTypeStr)) {
                // Any key not listed falls to default, which shows the same icon and texts as
                // "low_power". The "care" and "ring" cases also reuse the low-battery hint
                // resource.
                switch (serviceTypeStr) {
                    //低电量预警  ServiceType
                    case "low_power":
                        iconResId = com.brivaro.doorbell.R.drawable.voice_call_low_battery_alarm;
                        titleText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_low_battery_alarm);
                        hintText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_low_battery_apply_to_h5_t1);
                        break;
                    //防撬报警 ServiceType
                    case "anti_prying":
                        iconResId = com.brivaro.doorbell.R.drawable.voice_call_pick_proof_alarm;
                        titleText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_pick_proof_alarm);
                        hintText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_pick_proof_apply_to_h5);
                        break;
                    //关怀提醒 ServiceType
                    case "care":
                        iconResId = com.brivaro.doorbell.R.drawable.voice_call_care_alarm;
                        titleText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_care_alarm);
                        hintText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_low_battery_apply_to_h5_t1);
                        break;
                    //门铃提醒 ServiceType
                    case "ring":
                        iconResId = com.brivaro.doorbell.R.drawable.voice_call_ring_alarm;
                        titleText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_ring_alarm);
                        hintText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_low_battery_apply_to_h5_t1);
                        break;
                    //密码错误预警  ServiceType
                    case "wrong_pw":
                        iconResId = com.brivaro.doorbell.R.drawable.voice_call_wrong_pwd_alarm;
                        titleText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_wrong_pwd_alarm);
                        hintText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_wrong_pwd_apply_to_e100pro);
                        break;
                    //过高温度预警 ServiceType
                    case "high_temperature":
                        iconResId = com.brivaro.doorbell.R.drawable.voice_call_high_temperature_alarm;
                        titleText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_high_temperature_alarm);
                        hintText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_high_temperature_apply_to_h5);
                        break;
                    default:
                        iconResId = com.brivaro.doorbell.R.drawable.voice_call_low_battery_alarm;
                        titleText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_low_battery_alarm);
                        hintText = activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_low_battery_apply_to_h5_t1);
                        break;
                }
                //更新支持设备
                updateSupportDevType(serviceTypeStr);
                // Must follow updateSupportDevType, which refreshes devTypes. When device names
                // come back, the formatted scene hint overrides the per-case hintText chosen
                // above.
                String devNticks = getDevNicks();
                if (StringUtils.isNotBlank(devNticks)) {
                    hintText = StringUtils2.format(activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_scene_hint), devNticks);
                }
                iconView.setImageResource(iconResId);
                typeHintView.setText(titleText);
                supportDevView.setText(hintText);
            }

        } else {
            ToastLog.logDebug(TAG, " setData() voiceScenarioList is null... ");
        }
        // A new listener is attached on every bind; it captures this call's position, so a
        // recycled holder reports the row it was last bound to.
        demoVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 1, 0);
            }
        });
    }


    /**
     * 更新支持设备类型
     *
     * @param serviceTypeStr 服务类型
     */
    public void updateSupportDevType(String serviceTypeStr) {
        //匹配当前服务类型的支持设备对象
        if (devRoles == null) {
            devRoles = new ArrayList<>();
        } else {
            devRoles.clear();
        }

        // Returns early when either userName or serviceTypeStr is blank; devTypes then keeps
        // whatever an earlier call stored.
        if (!StringUtils.isNotBlank(userName) || !StringUtils.isNotBlank(serviceTypeStr)) {
            ToastLog.logDebug(TAG, " updateSupportDevType() userName or serviceTypeStr is null... ");
            return;
        }
        List<TabBuddyInfo> buddyInfo = BuddyInfoService.getInstance().listNotHiddenByUser(userName);
        if (buddyInfo != null && buddyInfo.size() > 0) {
            //获取负责同类型设备
            for (int i = 0; i < buddyInfo.size(); i++) {
                String voiceScenario = buddyInfo.get(i).getVoiceScenario();
                //设备发送的使用场景
                if (StringUtils.isNotEmpty(voiceScenario)) {
                    // This is a plain substring test on the device's raw scenario string, so the
                    // key only has to appear somewhere inside it.
                    if (voiceScenario.contains(serviceTypeStr)) {
                        devRoles.add(String.valueOf(buddyInfo.get(i).getRole()));
                    }
                }
            }
            // devTypes is reassigned only on this path, with repeated roles removed so each device
            // type is named once.
            devTypes = DeviceToolsHelper.removeDuplicates(devRoles);
        } else {
            ToastLog.logDebug(TAG, " updateSupportDevType() buddyInfos is null... ");
        }

    }


}
