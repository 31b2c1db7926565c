/*
 * Binds a settings row holding one button and works like the style four holder, but for jump type
 * 124 and the set_restart_dev_btn button. A non-blank title on a 124 row is looked up as a string
 * resource name and becomes the button text when it resolves. A click reports the position, app id
 * and jump type to the EventDispatcher with no payload. With a null view, the button comes from an
 * inflated setting_style_three layout.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.DevCloudSetInfo;

import app.log.ToastLog;

import listener.EventDispatcher;

public class DevCloudSetThreeViewHolder extends RecyclerView.ViewHolder {

    private final Activity activity;

    private final String logTag = "DevCloudSetOneViewHolder";

    private final EventDispatcher actionHandler;

    Button actionButton;

    /**
     * Set in bind before the listener is attached, so a click always reports the values of the
     * latest bind.
     */
    private int itemType;
    private int itemCode;

    public DevCloudSetThreeViewHolder(Activity activity, View itemView, EventDispatcher actionHandler) {
        super(itemView);
        this.activity = activity;
        this.actionHandler = actionHandler;


        View rowView = itemView;
        if (itemView == null) {
            rowView = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_three, null);
        }
        this.actionButton = (Button) rowView.findViewById(com.brivaro.doorbell.R.id.set_restart_dev_btn);
    }

    public void bind(DevCloudSetInfo settingItem, final int position) {

        this.itemType = settingItem.getBaseAppId();
        // A non-numeric jump type makes parseInt throw before any text or listener is set.
        this.itemCode = Integer.parseInt(settingItem.getInterfaceJumpType());
        String settingTitle = settingItem.getSettingTitle();
        if (itemCode == 124 && StringUtils.isNotBlank(settingTitle)) {
            //传入资源名称，返回资源id
            int resId = getStringResourceId(settingTitle);
            // Names that do not resolve give 0 from getIdentifier and are skipped here, so the
            // layout's own text is kept.
            if (resId > 0) {
                actionButton.setText(resId);
            }
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                actionHandler.onEvent(position, itemType, itemCode, null);
            }
        });
    }


    /**
     * 传入资源名称，返回资源id
     *
     * @param resName 资源字符串名称
     * @return -1: 获取id为空
     */
    public int getStringResourceId(String resName) {

        if (StringUtils.isBlank(resName)) {
            ToastLog.logDebug(logTag, " 获取资源名称为空 ");
            return -1;
        }

        int resId = activity.getResources().getIdentifier(resName, "string", activity.getPackageName());
        if (resId < 0) {
            ToastLog.logDebug(logTag, " 获取资源id为空 ");
            return -1;
        }
        return resId;
    }
}
