/*
 * Holds one RecyclerView row whose GridView shows a group's face images, and can collapse or
 * restore that row.
 */
package com.brivaro.doorbell.ui.activity.face_group_service.faceviewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

/**
 * 展示该组对应的人脸图片列表
 */

public class GridViewHolder extends RecyclerView.ViewHolder {

    public GridView gridView;

    public GridViewHolder(View itemView) {
        super(itemView);
        gridView=(GridView) itemView.findViewById(R.id.grid_created_group_data);
    }

    /**
     * Hiding sets GONE and a 0x0 size so the row takes no space; showing restores wrap_content
     * height and full width. The cast expects RecyclerView.LayoutParams on itemView.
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
}
