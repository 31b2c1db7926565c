/*
 * Binds the video preview layout to a PreviewVideoActivity: the constructor writes twelve
 * looked-up views into the activity's fields. Four of them are back, download, collect and play,
 * and each gets a debouncing listener that forwards to the activity's onViewClicked. unbind nulls
 * those fields, detaches the four listeners and can run only once.
 */
package com.brivaro.doorbell.ui.activity.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as released.
   */
  private PreviewVideoActivity target;

  /**
   * The four View fields below exist only so unbind can remove the click listeners added in the
   * constructor.
   */
  private View backView;

  private View downloadView;

  private View collectView;

  private View playView;

  /**
   * Must run on the UI thread with source already inflated. Each required lookup throws if its id
   * is absent or the view is not of the requested class.
   */
  @UiThread
  public PreviewVideoActivity_ViewBinding(final PreviewVideoActivity target, View source) {
    this.target = target;

    View view;
    target.vvPreviewVideo = Utils.findRequiredViewAsType(source, R.id.vv_preview_video, "field 'vvPreviewVideo'", VideoView.class);
    // The back control is cast to TextView; its clicks go to onViewClicked like the other three
    // controls.
    view = Utils.findRequiredView(source, R.id.tv_preview_back, "field 'tvPreviewBack' and method 'onViewClicked'");
    target.tvPreviewBack = Utils.castView(view, R.id.tv_preview_back, "field 'tvPreviewBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPreviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_title, "field 'tvPreviewTitle'", TextView.class);
    // R.id.tv_preview_download is cast to ImageView, so the layout must declare an ImageView (or
    // subclass) under that id or construction throws.
    view = Utils.findRequiredView(source, R.id.tv_preview_download, "field 'tvPreviewDownload' and method 'onViewClicked'");
    target.tvPreviewDownload = Utils.castView(view, R.id.tv_preview_download, "field 'tvPreviewDownload'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The id R.id.tv_preview_collect fills the field ivPreviewCollect; both the id and the field
    // name appear in the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_preview_collect, "field 'ivPreviewCollect' and method 'onViewClicked'");
    target.ivPreviewCollect = Utils.castView(view, R.id.tv_preview_collect, "field 'ivPreviewCollect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The play button's debouncing listener drops a repeat tap that comes before it re-enables, so
    // one fast double tap yields one onViewClicked call.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onViewClicked'");
    target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The time labels, seek bar and container layouts get no listeners; any progress or visibility
    // handling is left to the activity.
    target.tvPreviewTimeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_preview_time_current, "field 'tvPreviewTimeCurrent'", TextView.class);
    target.sbPreviewProgress = Utils.findRequiredViewAsType(source, R.id.sb_preview_progress, "field 'sbPreviewProgress'", SeekBar.class);
    target.tvPreviewTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_preview_time_total, "field 'tvPreviewTimeTotal'", TextView.class);
    target.llPreviewControlBar = Utils.findRequiredViewAsType(source, R.id.ll_preview_control_bar, "field 'llPreviewControlBar'", LinearLayout.class);
    target.rlPreviewHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_preview_head_parent, "field 'rlPreviewHeadParent'", RelativeLayout.class);
    target.rlReviewVideoParent = Utils.findRequiredViewAsType(source, R.id.rl_review_video_parent, "field 'rlReviewVideoParent'", RelativeLayout.class);
  }

  /**
   * Releases the binding once; afterwards the activity's view fields are null.
   */
  @Override
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // A repeated unbind throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Uses the local copy because this.target is already null at this point.
    target.vvPreviewVideo = null;
    target.tvPreviewBack = null;
    target.tvPreviewTitle = null;
    target.tvPreviewDownload = null;
    target.ivPreviewCollect = null;
    target.playBtn = null;
    target.tvPreviewTimeCurrent = null;
    target.sbPreviewProgress = null;
    target.tvPreviewTimeTotal = null;
    target.llPreviewControlBar = null;
    target.rlPreviewHeadParent = null;
    target.rlReviewVideoParent = null;

    // Removing the listeners breaks the link from each view back to the activity captured by the
    // anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
