/*
 * Binds the invitation code EditText to InvitationCodeActivity's ed_invitationCode field, throwing
 * while binding if the layout lacks that id, and sets the field back to null on unbind.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  private InvitationCodeActivity target;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
    this.target = target;

    target.ed_invitationCode = Utils.findRequiredViewAsType(source,
        R.id.et_inputInvitationCode, "field 'ed_invitationCode'", EditText.class);
  }

  @Override
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_invitationCode = null;
  }
}
