/*
 * Bottom-sheet dialog that explains one permission request. The Builder collects a permission type
 * and two optional button listeners. create() inflates the layout into a new dialog, wires the
 * buttons and fills the title, description and icon for that type. Setters must be called before
 * create(), because listeners and type are only read there.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PermissionDialog extends BottomSheetDialog {
    /**
     * The Builder always passes R.style.BottomSheetDialog as the theme.
     */
    public PermissionDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private final Context context;
        /**
         * Either may stay null; that button then gets no click handler from this builder.
         */
        private DialogInterface.OnClickListener knowListener, againListener;
        /**
         * Replaced on every create(); click handlers report whichever dialog was built last.
         */
        private PermissionDialog dialog;
        private int permissionType;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns void, unlike the listener setters, so it cannot be chained.
         */
        public void setPermissionType(int type) {
            this.permissionType = type;
        }

        /**
         * Each call builds a fresh dialog that can be dismissed with back or an outside touch.
         */
        public PermissionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new PermissionDialog(context, R.style.BottomSheetDialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // 加载权限说明布局
            View layout = inflater.inflate(R.layout.item_permission_layout, null);
            // 将布局添加为对话框内容
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView againBtn = layout.findViewById(R.id.btn_again);
            if (againListener != null) {
                againBtn.setOnClickListener(this::onAgainClick);
            }
            TextView knowBtn = layout.findViewById(R.id.btn_know);
            if (knowListener != null) {
                knowBtn.setOnClickListener(this::onKnowClick);
            }
            TextView des = layout.findViewById(R.id.tv_des);
            TextView title = layout.findViewById(R.id.tv_title);
            ImageView icon = layout.findViewById(R.id.img_icon);
            bindPermissionContent(des, title, icon);
            return dialog;
        }

        private void onAgainClick(View v) {
            // Reported as BUTTON_POSITIVE and the other button as BUTTON_NEGATIVE, so one shared
            // listener can tell them apart; neither handler dismisses the dialog.
            againListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        private void onKnowClick(View v) {
            knowListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        // 按权限类型设置说明文字、标题和图标
        private void bindPermissionContent(TextView des, TextView title, ImageView icon) {
            // Codes 9000 to 9005 select camera, storage, location, microphone, bluetooth and phone
            // texts. Any other value, including 0 when no type was set, keeps the layout's
            // defaults.
            switch (this.permissionType) {
                case 9000:
                    des.setText(context.getString(R.string.permission_sys_ask_camera_hint));
                    title.setText(context.getString(R.string.permission_sys_ask_camera));
                    icon.setImageResource(R.mipmap.p_camera);
                    break;
                case 9001:
                    des.setText(context.getString(R.string.permission_sys_ask_storage_hint));
                    title.setText(context.getString(R.string.permission_sys_ask_storage));
                    icon.setImageResource(R.mipmap.p_storage);
                    break;
                case 9002:
                    des.setText(context.getString(R.string.permission_sys_ask_location_hint));
                    title.setText(context.getString(R.string.permission_sys_ask_location));
                    icon.setImageResource(R.mipmap.p_location);
                    break;
                case 9003:
                    des.setText(context.getString(R.string.permission_sys_ask_mic_hint));
                    title.setText(context.getString(R.string.permission_sys_ask_mic));
                    icon.setImageResource(R.mipmap.p_microphone);
                    break;
                case 9004:
                    des.setText(context.getString(R.string.permission_sys_ask_blu_hint));
                    title.setText(context.getString(R.string.permission_sys_ask_blu));
                    icon.setImageResource(R.mipmap.p_bluetooth);
                    break;
                case 9005:
                    des.setText(context.getString(R.string.permission_sys_ask_phone_hint));
                    title.setText(context.getString(R.string.permission_sys_ask_phone));
                    icon.setImageResource(R.mipmap.p_phone);
                    break;
            }

        }

        /**
         * Returns the builder so calls can be chained before create().
         */
        public Builder setKnowListener(android.content.DialogInterface.OnClickListener listener) {
            this.knowListener = listener;
            return this;
        }

        public Builder setAgainListener(android.content.DialogInterface.OnClickListener listener) {
            this.againListener = listener;
            return this;
        }
    }
}
