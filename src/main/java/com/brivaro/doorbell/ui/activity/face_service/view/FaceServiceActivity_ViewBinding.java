/*
 * Binds FaceServiceActivity's three view fields from a source view and routes clicks on the apply
 * button and pay area to onViewClicked; unbind reverses all of this.
 */
package com.brivaro.doorbell.ui.activity.face_service.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class FaceServiceActivity_ViewBinding implements Unbinder {
  private FaceServiceActivity target;
  private View applyFaceView;
  private View payParentView;

  @UiThread
  public FaceServiceActivity_ViewBinding(final FaceServiceActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, so every listed
    // view must exist in the layout.
    target.icloudFaceDateDurationTv = (TextView) Utils.findRequiredViewAsType(source, R.id.icloud_face_date_duration_tv, "field 'icloudFaceDateDurationTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_apply_face, "field 'tvApplyFace' and method 'onViewClicked'");
    target.tvApplyFace = (TextView) Utils.castView(view, R.id.tv_apply_face, "field 'tvApplyFace'", TextView.class);
    this.applyFaceView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, and otherwise
    // forwards it to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pay_parent, "field 'rlPayParent' and method 'onViewClicked'");
    target.rlPayParent = (RelativeLayout) Utils.castView(view, R.id.rl_pay_parent, "field 'rlPayParent'", RelativeLayout.class);
    this.payParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FaceServiceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icloudFaceDateDurationTv = null;
    target.tvApplyFace = null;
    target.rlPayParent = null;

    // Listeners are removed and view references dropped so the views no longer reach the activity.
    this.applyFaceView.setOnClickListener(null);
    this.applyFaceView = null;
    this.payParentView.setOnClickListener(null);
    this.payParentView = null;
  }
}
