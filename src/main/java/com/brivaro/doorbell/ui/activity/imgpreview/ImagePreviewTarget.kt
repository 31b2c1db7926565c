/*
 * Glide target used by the preview dialog. It caps the loaded bitmap's size, puts it in the view
 * and makes the shared attacher recompute its matrix for the new drawable.
 */
package com.brivaro.doorbell.ui.activity.imgpreview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import app.doorbell.util.FileHelper

import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget
import com.brivaro.doorbell.ui.widget.photoview.PhotoViewAttacher

/**
 * Bitmap target for the preview: shows the loaded image and refreshes the attacher.
 */
class ImagePreviewTarget(
    width: Int,
    height: Int,
    private val imageView: ImageView,
    private val attacher: PhotoViewAttacher
) : CustomTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val limited = FileHelper.limitTo4Megapixels(resource)
        // When the helper returns null, the original bitmap is shown unchanged.
        val finalBitmap = limited ?: resource
        imageView.setImageBitmap(finalBitmap)
        // Called after setImageBitmap so the attacher measures the newly set image.
        attacher.update()
    }

    override fun onLoadCleared(drawable: Drawable?) {
        // Glide calls this when the bitmap may be recycled; swapping the drawable here stops the
        // view from drawing a freed bitmap.
        imageView.setImageDrawable(drawable)
    }
}
