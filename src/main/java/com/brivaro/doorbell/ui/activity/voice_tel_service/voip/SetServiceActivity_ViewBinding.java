/*
 * Binds SetServiceActivity's three menu rows to its onViewClicked through
 * DebouncingOnClickListener. It also puts the recording row in the activity's rel_phone_rec field
 * so the activity can change its visibility. Each clickable view is stored here as well, so unbind
 * can remove its listener; unbind throws if called a second time.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetServiceActivity_ViewBinding implements Unbinder {
  private SetServiceActivity target;

  private View relPhoneRecView;

  private View relDisturbView;

  private View relRelationPhoneView;

  @UiThread
  public SetServiceActivity_ViewBinding(final SetServiceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rel_phone_rec, "field 'rel_phone_rec' and method 'onViewClicked'");
    target.rel_phone_rec = Utils.castView(view, R.id.rel_phone_rec, "field 'rel_phone_rec'", RelativeLayout.class);
    relPhoneRecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The do-not-disturb and linked-phone rows need only a click listener, so the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.rel_disturb, "method 'onViewClicked'");
    relDisturbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_relation_phone, "method 'onViewClicked'");
    relRelationPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_phone_rec = null;

    // Listeners are detached so the rows stop referring to the activity after unbind.
    relPhoneRecView.setOnClickListener(null);
    relPhoneRecView = null;
    relDisturbView.setOnClickListener(null);
    relDisturbView = null;
    relRelationPhoneView.setOnClickListener(null);
    relRelationPhoneView = null;
  }
}
