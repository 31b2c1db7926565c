/*
 * Binds a settings row holding one button. When the row's jump type parses to 125 and its title
 * names a string resource, that resource becomes the button text. A click sends the row position,
 * app id and jump type to the shared EventDispatcher with a null payload. The button is found in
 * the passed view, or in a freshly inflated setting_style_four layout when that view is null.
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

public class DevCloudSetFourViewHolder extends RecyclerView.ViewHolder {

    private final Activity activity;

    private final String logTag = "DevCloudSetOneViewHolder";

    private final EventDispatcher actionHandler;

    Button actionButton;

    /**
     * Copied from the item in bind and read by the click listener. A recycled holder keeps the
     * last bound values until bind runs again.
     */
    private int itemType;
    private int itemCode;

    public DevCloudSetFourViewHolder(Activity activity, View itemView, EventDispatcher actionHandler) {
        super(itemView);
        this.activity = activity;
        this.actionHandler = actionHandler;


        View rowView = itemView;
        if (itemView == null) {
            rowView = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_four, null);
        }
        this.actionButton = (Button) rowView.findViewById(com.brivaro.doorbell.R.id.set_del_dev_btn);
    }

    public void bind(DevCloudSetInfo settingItem, final int position) {
        this.itemType = settingItem.getBaseAppId();
        // Throws NumberFormatException when the jump type is not a plain integer, so such an item
        // cannot be bound.
        this.itemCode = Integer.parseInt(settingItem.getInterfaceJumpType());
        String settingTitle = settingItem.getSettingTitle();
        if (itemCode == 125 && StringUtils.isNotBlank(settingTitle)) {
            //传入资源名称，返回资源id
            int resId = getStringResourceId(settingTitle);
            // getIdentifier gives 0 for an unknown name, so only a positive id replaces the text.
            // Otherwise the text from the layout stays.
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
