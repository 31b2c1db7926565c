/*
 * Holds a RecyclerView item whose root view must itself be an ImageView. The constructor casts it
 * and throws ClassCastException for any other root type.
 */
package com.brivaro.doorbell.ui.activity.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView;
    }
}
