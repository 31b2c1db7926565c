/*
 * Binds FreeVideoAlarmSetActivity's root, its two option rows and their check images, and sends
 * taps on both rows to the activity's onViewClicked, which tells them apart by view id. Each
 * lookup throws if its id is missing or has the wrong type. The two clickable rows are also kept
 * in fields here so unbind can remove their listeners, and unbind may run only once per instance.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class FreeVideoAlarmSetActivity_ViewBinding implements Unbinder {
  private FreeVideoAlarmSetActivity target;

  /**
   * These are kept only so unbind can remove the listeners after the activity's fields are nulled.
   */
  private View pictureClickView;
  private View videoClickView;

  @UiThread
  public FreeVideoAlarmSetActivity_ViewBinding(FreeVideoAlarmSetActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cb_picture, "field 'cbPicture' and method 'onViewClicked'");
    target.cbPicture = Utils.castView(view, R.id.cb_picture, "field 'cbPicture'", ConstraintLayout.class);
    pictureClickView = view;
    // The debouncing listener drops a click that comes while another debounced click is pending,
    // so a double tap does not send the alarm mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_video, "field 'cbVideo' and method 'onViewClicked'");
    target.cbVideo = Utils.castView(view, R.id.cb_video, "field 'cbVideo'", ConstraintLayout.class);
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPictureCheck = Utils.findRequiredViewAsType(source, R.id.img_picture_check, "field 'imgPictureCheck'", ImageView.class);
    target.imgVideoCheck = Utils.findRequiredViewAsType(source, R.id.img_video_check, "field 'imgVideoCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    FreeVideoAlarmSetActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.cbPicture = null;
    target.cbVideo = null;
    target.imgPictureCheck = null;
    target.imgVideoCheck = null;

    // Removing the listeners drops the captured activity reference held by the views.
    pictureClickView.setOnClickListener(null);
    pictureClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
  }
}
