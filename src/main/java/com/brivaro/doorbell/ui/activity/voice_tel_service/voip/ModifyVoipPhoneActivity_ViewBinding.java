/*
 * Binds the confirm button and the number field of ModifyVoipPhoneActivity by id and clears both
 * on unbind; no click listener is set here because the activity attaches its own to the button.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class ModifyVoipPhoneActivity_ViewBinding implements Unbinder {
  private ModifyVoipPhoneActivity target;

  @UiThread
  public ModifyVoipPhoneActivity_ViewBinding(ModifyVoipPhoneActivity target, View source) {
    this.target = target;

    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    target.edt_input_number = Utils.findRequiredViewAsType(source, R.id.edt_input_number, "field 'edt_input_number'", EditText.class);
  }

  @Override
  public void unbind() {
    ModifyVoipPhoneActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_sure = null;
    target.edt_input_number = null;
  }
}
