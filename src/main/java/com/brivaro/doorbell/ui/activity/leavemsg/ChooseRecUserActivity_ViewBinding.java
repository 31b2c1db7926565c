/*
 * Finds ChooseRecUserActivity's views in the given root, stores them in its fields, and routes
 * clicks on the add button and the add text to onViewClicked. It keeps both click views so that
 * unbind can detach their listeners and null every bound field. unbind may run only once after
 * construction.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseRecUserActivity_ViewBinding implements Unbinder {
  private ChooseRecUserActivity target;

  private View chooseUserButton;

  private View chooseUserText;

  @UiThread
  public ChooseRecUserActivity_ViewBinding(final ChooseRecUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or of another type; the string names
    // the field in that error.
    target.rv_choose_user = Utils.findRequiredViewAsType(source, R.id.rv_choose_user, "field 'rv_choose_user'", RecyclerView.class);
    target.ll_user_list = Utils.findRequiredViewAsType(source, R.id.ll_user_list, "field 'll_user_list'", LinearLayout.class);
    target.ll_user_empty = Utils.findRequiredViewAsType(source, R.id.ll_user_empty, "field 'll_user_empty'", LinearLayout.class);
    target.ll_choose_user_hint = Utils.findRequiredViewAsType(source, R.id.ll_choose_user_hint, "field 'll_choose_user_hint'", LinearLayout.class);
    // The button is both a field and a click target, so it is found once, cast for the field, and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_choose_user, "field 'btn_choose_use' and method 'onViewClicked'");
    target.btn_choose_use = Utils.castView(view, R.id.btn_choose_user, "field 'btn_choose_use'", Button.class);
    chooseUserButton = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_user, "method 'onViewClicked'");
    chooseUserText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseRecUserActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_choose_user = null;
    target.ll_user_list = null;
    target.ll_user_empty = null;
    target.ll_choose_user_hint = null;
    target.btn_choose_use = null;
    target.tvEmpty = null;

    // Removing the listeners drops the views' references to them, since they hold the activity.
    chooseUserButton.setOnClickListener(null);
    chooseUserButton = null;
    chooseUserText.setOnClickListener(null);
    chooseUserText = null;
  }
}
