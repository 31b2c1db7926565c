/*
 * Base holder for rows that carry a ViewStub and a create-group button. The constructor stores
 * viewType, lets the subclass inflate the stub through inflateImageStub, then looks up
 * tv_creat_group_btn.
 */
package com.brivaro.doorbell.ui.activity.face_group_service.faceviewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

/**
 * 展示用户未分类信息或者描述
 */

public abstract   class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public int viewType;
    public TextView createGroupButton;

    public RecyclerViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;

        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        // Runs during construction, before subclass field initializers, so implementations must
        // not rely on their own initialized fields.
        inflateImageStub(viewType, viewStub);
        createGroupButton=(TextView) itemView.findViewById(R.id.tv_creat_group_btn);
    }

    /**
     * Hiding sets GONE plus a 0x0 size; showing restores wrap_content height and full width.
     */
    public void setItemVisible(boolean visible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);

        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }

    public abstract void inflateImageStub(int viewType, ViewStub viewStub);
}
