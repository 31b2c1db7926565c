/*
 * Connects ChangeNickActivity's annotated fields to views in the inflated layout and routes clicks
 * on the submit button to onViewClicked. unbind clears those fields and the listener, and may be
 * called only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeNickActivity_ViewBinding implements Unbinder {
  private ChangeNickActivity target;

  private View submitView;

  @UiThread
  public ChangeNickActivity_ViewBinding(final ChangeNickActivity target, View source) {
    this.target = target;

    View view;
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.tvNickErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_nick_error_hint, "field 'tvNickErrorHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener drops a repeat click within the same debounce window, so a double
    // tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeNickActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickName = null;
    target.tvNickErrorHint = null;
    target.btnSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
