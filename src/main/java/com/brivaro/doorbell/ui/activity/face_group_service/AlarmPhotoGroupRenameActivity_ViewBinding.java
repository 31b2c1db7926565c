/*
 * Binds eight views of an Android layout onto fields of AlarmPhotoGroupRenameActivity with Butter
 * Knife. Only gvFamilyNickParent gets a listener: item taps go to the activity's
 * onItemClickListener with the tapped view and its position. unbind clears every bound field and
 * that listener, and it may be called only once.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.MyGridView;

public class AlarmPhotoGroupRenameActivity_ViewBinding implements Unbinder {
  private AlarmPhotoGroupRenameActivity target;

  /**
   * Held separately so unbind can still reach the grid after the activity's gvFamilyNickParent
   * field is nulled.
   */
  private View viewGvFamilyNickParent;

  /**
   * UI-thread only. A missing id or a view of the wrong class makes Butter Knife throw, which
   * leaves the later fields unset.
   */
  @UiThread
  public AlarmPhotoGroupRenameActivity_ViewBinding(final AlarmPhotoGroupRenameActivity target,
      View source) {
    this.target = target;

    View view;
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    target.llGroupHintParent = Utils.findRequiredViewAsType(source, R.id.ll_group_hint_parent, "field 'llGroupHintParent'", LinearLayout.class);
    target.llGroupLabelContentParent = Utils.findRequiredViewAsType(source, R.id.ll_group_label_content_parent, "field 'llGroupLabelContentParent'", RelativeLayout.class);
    target.linearGroupLabelContent = Utils.findRequiredViewAsType(source, R.id.linear_group_label_content, "field 'linearGroupLabelContent'", LinearLayout.class);
    // The grid is looked up untyped so one reference serves both the typed field and the listener;
    // the description string names the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.gv_family_nick_parent, "field 'gvFamilyNickParent' and method 'onItemClickListener'");
    target.gvFamilyNickParent = Utils.castView(view, R.id.gv_family_nick_parent, "field 'gvFamilyNickParent'", MyGridView.class);
    viewGvFamilyNickParent = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Of the AdapterView callback's arguments, only the item view and position reach the
        // activity; parent and id are discarded.
        target.onItemClickListener(itemView, position);
      }
    });
    target.llFamilyNickParent = Utils.findRequiredViewAsType(source, R.id.ll_family_nick_parent, "field 'llFamilyNickParent'", LinearLayout.class);
    target.scrollEditContent = Utils.findRequiredViewAsType(source, R.id.scroll_edit_content, "field 'scrollEditContent'", ScrollView.class);
    target.rlGroupEditParent = Utils.findRequiredViewAsType(source, R.id.rl_group_edit_parent, "field 'rlGroupEditParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AlarmPhotoGroupRenameActivity target = this.target;
    // A second unbind call fails here because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listener is detached, so the grid is then reached through
    // viewGvFamilyNickParent rather than the activity.
    target.etGroupName = null;
    target.llGroupHintParent = null;
    target.llGroupLabelContentParent = null;
    target.linearGroupLabelContent = null;
    target.gvFamilyNickParent = null;
    target.llFamilyNickParent = null;
    target.scrollEditContent = null;
    target.rlGroupEditParent = null;

    ((AdapterView<?>) viewGvFamilyNickParent).setOnItemClickListener(null);
    viewGvFamilyNickParent = null;
  }
}
