/*
 * Binds the views of an Android layout onto fields of AlarmPhotoGroupEditActivityNew and wires
 * their handlers through Butter Knife. The constructor looks up each of the fourteen views by
 * resource id inside the given source view, stores it on the activity, and attaches listeners.
 * Four clickable views share the activity's onViewClicked, and the grid forwards item taps to
 * onItemClickListener. unbind undoes this: it clears the activity's fields and detaches every
 * listener it attached, and it may be called only once per binding.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.view.View;
import android.widget.AdapterView;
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

public class AlarmPhotoGroupEditActivityNew_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private AlarmPhotoGroupEditActivityNew target;

  /**
   * Raw references to each view that got a listener, kept apart from the activity's fields so
   * unbind can detach listeners after those fields are cleared.
   */
  private View viewTvGroupName;

  private View viewRlDelGroup;

  private View viewRlGroupPushSet;

  private View viewGvFamilyNickParent;

  private View viewLlGroupRemindSet;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is absent from source or the
   * view has the wrong class, Butter Knife throws with the quoted field name in the message, and
   * the fields after it stay unbound.
   */
  @UiThread
  public AlarmPhotoGroupEditActivityNew_ViewBinding(final AlarmPhotoGroupEditActivityNew target,
      View source) {
    this.target = target;

    View view;
    target.rlGroupEditParent = Utils.findRequiredViewAsType(source, R.id.rl_group_edit_parent, "field 'rlGroupEditParent'", RelativeLayout.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    // Clickable views are found untyped first, so one reference can be cast for the field and also
    // kept for listener removal; the description names both the field and the handler for error
    // messages.
    view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName' and method 'onViewClicked'");
    target.tvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    viewTvGroupName = view;
    // Clicks that arrive before the UI thread has run the re-enable step posted by the previous
    // click are dropped, so a fast double tap reaches onViewClicked once. All four click handlers
    // call the same method, so the activity must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearGroupLabelContent = Utils.findRequiredViewAsType(source, R.id.linear_group_label_content, "field 'linearGroupLabelContent'", LinearLayout.class);
    target.llGroupLabelContentParent = Utils.findRequiredViewAsType(source, R.id.ll_group_label_content_parent, "field 'llGroupLabelContentParent'", RelativeLayout.class);
    target.groupImgGridview = Utils.findRequiredViewAsType(source, R.id.group_img_gridview, "field 'groupImgGridview'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.rl_del_group, "field 'rlDelGroup' and method 'onViewClicked'");
    target.rlDelGroup = Utils.castView(view, R.id.rl_del_group, "field 'rlDelGroup'", RelativeLayout.class);
    viewRlDelGroup = view;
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
    view = Utils.findRequiredView(source, R.id.gv_family_nick_parent, "field 'gvFamilyNickParent' and method 'onItemClickListener'");
    target.gvFamilyNickParent = Utils.castView(view, R.id.gv_family_nick_parent, "field 'gvFamilyNickParent'", MyGridView.class);
    viewGvFamilyNickParent = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Of the callback's arguments, only the tapped item view and its position are passed on;
        // the parent and row id are dropped.
        target.onItemClickListener(itemView, position);
      }
    });
    target.tvPushRemindOptions = Utils.findRequiredViewAsType(source, R.id.tv_push_remind_options, "field 'tvPushRemindOptions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group_remind_set, "field 'llGroupRemindSet' and method 'onViewClicked'");
    target.llGroupRemindSet = Utils.castView(view, R.id.ll_group_remind_set, "field 'llGroupRemindSet'", LinearLayout.class);
    viewLlGroupRemindSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBtnBottomParent = Utils.findRequiredViewAsType(source, R.id.ll_btn_bottom_parent, "field 'llBtnBottomParent'", LinearLayout.class);
    target.llFamilyNickParent = Utils.findRequiredViewAsType(source, R.id.ll_family_nick_parent, "field 'llFamilyNickParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlarmPhotoGroupEditActivityNew target = this.target;
    // target is nulled before anything else, so a second call fails here instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGroupEditParent = null;
    target.etGroupName = null;
    target.tvGroupName = null;
    target.linearGroupLabelContent = null;
    target.llGroupLabelContentParent = null;
    target.groupImgGridview = null;
    target.rlDelGroup = null;
    target.rlGroupPushSet = null;
    target.tvPushOptions = null;
    target.gvFamilyNickParent = null;
    target.tvPushRemindOptions = null;
    target.llGroupRemindSet = null;
    target.llBtnBottomParent = null;
    target.llFamilyNickParent = null;

    // Listeners are removed through the saved views because the activity's own fields are already
    // null at this point.
    viewTvGroupName.setOnClickListener(null);
    viewTvGroupName = null;
    viewRlDelGroup.setOnClickListener(null);
    viewRlDelGroup = null;
    viewRlGroupPushSet.setOnClickListener(null);
    viewRlGroupPushSet = null;
    ((AdapterView<?>) viewGvFamilyNickParent).setOnItemClickListener(null);
    viewGvFamilyNickParent = null;
    viewLlGroupRemindSet.setOnClickListener(null);
    viewLlGroupRemindSet = null;
  }
}
