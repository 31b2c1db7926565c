/*
 * Row holder for view type 3 that inflates a ViewStub layout and keeps the MultiImageView found in
 * it.
 */
package com.brivaro.doorbell.ui.activity.face_group_service.faceviewholder;

import android.view.View;
import android.view.ViewStub;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.face_group_service.faceutils.MultiImageView;

/**
 * multimageview
 */

public class ImageViewHolder extends RecyclerViewHolder {

    /**
     * Has no initializer, so the value set by inflateImageStub while the superclass constructor
     * runs is kept.
     */
    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, 3);
    }

    @Override
    public void inflateImageStub(int viewType, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.recycler_viewstub_img);
        View inflatedView = viewStub.inflate();
        MultiImageView stubImageView = (MultiImageView) inflatedView.findViewById(R.id.multi_imagView);
        // Stays null if the inflated layout has no multi_imagView.
        if (stubImageView != null) {
            multiImageView = stubImageView;
        }

    }
}
