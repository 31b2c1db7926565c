/*
 * Shows a single image URL full screen in a dialog with gesture zoom. newInstance stores the URL
 * in the fragment arguments. onCreateDialog then builds the dialog, attaches a PhotoViewAttacher
 * to the image and starts a Glide bitmap load. That load's target sets the image and refreshes the
 * same attacher, and tapping the surrounding container closes the dialog.
 */
package com.brivaro.doorbell.ui.activity.imgpreview

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.widget.photoview.PhotoViewAttacher

/**
 * Full-screen image preview dialog.
 * 全屏图片预览 Dialog（基于 DialogFragment）。
 */
class ImagePreviewDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_URL = "arg_url"

        /**
         * Stores the URL in arguments, which the fragment manager keeps, so the URL is still
         * available after the fragment is recreated.
         */
        fun newInstance(url: String): ImagePreviewDialogFragment {
            return ImagePreviewDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_URL, url) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_image_preview)
        val container = dialog.findViewById<View>(R.id.container)
        val imageView = dialog.findViewById<ImageView>(R.id.image)
        val url = requireArguments().getString(ARG_URL).orEmpty()

        // 初始化 PhotoView 手势控制
        val attacher = PhotoViewAttacher(imageView).apply {
            // For example, a tap at scale 2.5 animates back to 1.0, while a tap at any scale up to
            // 1.05 animates to 2.5.
            setOnTapListener { _, _, _ ->
                // 点击切换缩放：大于 1.05 倍时恢复到 1.0，否则放大到 2.5 倍
                setScale(if (scale > 1.05f) 1.0f else 2.5f, true)
            }
        }

        // 目标尺寸：宽为屏幕宽度，高为宽度的 3/4（均至少为 1）
        val targetW = maxOf(resources.displayMetrics.widthPixels, 1)
        // A 1080-pixel-wide screen gives a 1080 by 810 target, and AT_MOST downsampling keeps the
        // decoded bitmap within those bounds.
        val targetH = maxOf((targetW * 3) / 4, 1)
        Glide.with(imageView)
            .asBitmap()
            .load(url)
            .apply(RequestOptions().override(targetW, targetH).downsample(DownsampleStrategy.AT_MOST))
            .into(ImagePreviewTarget(targetW, targetH, imageView, attacher))

        // 布局变化时刷新缩放状态
        imageView.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every layout pass, so the attacher's matrix follows the view's current size.
            attacher.update()
        }

        // dismissAllowingStateLoss does not throw when the fragment state has already been saved,
        // which plain dismiss would.
        container.setOnClickListener { dismissAllowingStateLoss() }
        return dialog
    }
}
