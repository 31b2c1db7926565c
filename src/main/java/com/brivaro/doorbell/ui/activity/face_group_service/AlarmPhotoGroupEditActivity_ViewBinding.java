/*
 * Binds seven views of an Android layout onto fields of AlarmPhotoGroupEditActivity with Butter
 * Knife. It attaches debounced click listeners to rlDelGroup and rlGroupPushSet, and both
 * listeners call the activity's onViewClicked. unbind clears those fields, detaches both
 * listeners, and throws if the binding was already cleared.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.MyGridView;

public class AlarmPhotoGroupEditActivity_ViewBinding implements Unbinder {
  private AlarmPhotoGroupEditActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still remove the listener once those
   * fields are null.
   */
  private View viewRlDelGroup;

  private View viewRlGroupPushSet;

  /**
   * Runs on the UI thread. Each id must exist in source with a matching class; otherwise Butter
   * Knife throws and the remaining views stay unbound.
   */
  @UiThread
  public AlarmPhotoGroupEditActivity_ViewBinding(final AlarmPhotoGroupEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.rlGroupEditParent = Utils.findRequiredViewAsType(source, R.id.rl_group_edit_parent, "field 'rlGroupEditParent'", RelativeLayout.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    target.linearGroupLabelContent = Utils.findRequiredViewAsType(source, R.id.linear_group_label_content, "field 'linearGroupLabelContent'", LinearLayout.class);
    target.groupImgGridview = Utils.findRequiredViewAsType(source, R.id.group_img_gridview, "field 'groupImgGridview'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.rl_del_group, "field 'rlDelGroup' and method 'onViewClicked'");
    target.rlDelGroup = Utils.castView(view, R.id.rl_del_group, "field 'rlDelGroup'", RelativeLayout.class);
    viewRlDelGroup = view;
    // Both rows share onViewClicked, so the handler has to branch on v's id. The debouncing
    // wrapper suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_push_set, "field 'rlGroupPushSet' and method 'onViewClicked'");
    target.rlGroupPushSet = Utils.castView(view, R.id.rl_group_push_set, "field 'rlGroupPushSet'", RelativeLayout.class);
    viewRlGroupPushSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPushOptions = Utils.findRequiredViewAsType(source, R.id.tv_push_options, "field 'tvPushOptions'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmPhotoGroupEditActivity target = this.target;
    // Because target is nulled on the first call, any second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGroupEditParent = null;
    target.etGroupName = null;
    target.linearGroupLabelContent = null;
    target.groupImgGridview = null;
    target.rlDelGroup = null;
    target.rlGroupPushSet = null;
    target.tvPushOptions = null;

    // Listener removal uses the saved views because the activity's fields were cleared above.
    viewRlDelGroup.setOnClickListener(null);
    viewRlDelGroup = null;
    viewRlGroupPushSet.setOnClickListener(null);
    viewRlGroupPushSet = null;
  }
}
