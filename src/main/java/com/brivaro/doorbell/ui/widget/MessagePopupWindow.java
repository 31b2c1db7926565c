/*
 * Wraps a caller-supplied view in a popup that is full-width and as tall as its content. The
 * constructor sets the size, focus, outside-touch handling and a background drawable.
 * toggleDropDown then shows the popup under an anchor view, or dismisses it if it is already
 * showing.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MessagePopupWindow extends PopupWindow {

    public MessagePopupWindow(Context context, View popupView) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(popupView);
        //设置PopupWindow的宽度为窗口的宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        //设置弹出窗体可点击
        setOutsideTouchable(true);
        update();
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(50000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    /**
     * 显示或关闭弹窗
     *
     * @param parent 弹窗依附的控件
     */
    public void toggleDropDown(View parent) {
        if (!this.isShowing()) {
            // The x offset is half the anchor's layout-params width, so a width of 200 gives an
            // offset of 100 px, with a fixed 2 px drop. With MATCH_PARENT (-1) or WRAP_CONTENT
            // (-2), integer division gives 0 or -1.
            this.showAsDropDown(parent, (parent.getLayoutParams().width) / 2, 2);
        } else {
            this.dismiss();
        }
    }
}
