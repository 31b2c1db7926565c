/*
 * Finds EditUserInfoActivity's swipe list and root layout, stores them in its fields, and sends
 * debounced clicks on the next view to onViewClicked. unbind clears those fields, detaches that
 * listener, and throws if it is called a second time.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  private View linNextView;

  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.lin_root = Utils.findRequiredViewAsType(source, R.id.lin_root, "field 'lin_root'", LinearLayout.class);
    // The next view is not a field of the activity, so it is kept here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.lin_next, "method 'onViewClicked'");
    linNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.lin_root = null;

    // Detaching the listener drops the view's reference to it, since the listener holds the
    // activity.
    linNextView.setOnClickListener(null);
    linNextView = null;
  }
}
