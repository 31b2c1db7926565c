/*
 * Wires ActivityBindTmall's annotated view fields and its submit click handler to the inflated
 * layout, and undoes this in unbind. The constructor looks up each view by id, failing if one is
 * absent, and routes debounced clicks on the submit view to onViewClicked. unbind nulls those
 * fields, detaches the listener, and may be called only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class ActivityBindTmall_ViewBinding implements Unbinder {
  private ActivityBindTmall target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been nulled.
   */
  private View nextOrSubmitView;

  @UiThread
  public ActivityBindTmall_ViewBinding(final ActivityBindTmall target, View source) {
    this.target = target;

    View view;
    target.ivBindTmallTop = Utils.findRequiredViewAsType(source, R.id.iv_bind_tmall_top, "field 'ivBindTmallTop'", ImageView.class);
    target.tvBindTmallHintOne = Utils.findRequiredViewAsType(source, R.id.tv_bind_tmall_hint_one, "field 'tvBindTmallHintOne'", TextView.class);
    target.tvBindTmallHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_bind_tmall_hint_two, "field 'tvBindTmallHintTwo'", TextView.class);
    target.tvBindTmallHintThree = Utils.findRequiredViewAsType(source, R.id.tv_bind_tmall_hint_three, "field 'tvBindTmallHintThree'", TextView.class);
    // The description string only appears in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_next_or_submit, "field 'tvNextOrSubmit' and method 'onViewClicked'");
    target.tvNextOrSubmit = Utils.castView(view, R.id.tv_next_or_submit, "field 'tvNextOrSubmit'", TextView.class);
    nextOrSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBindTmall target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBindTmallTop = null;
    target.tvBindTmallHintOne = null;
    target.tvBindTmallHintTwo = null;
    target.tvBindTmallHintThree = null;
    target.tvNextOrSubmit = null;

    nextOrSubmitView.setOnClickListener(null);
    nextOrSubmitView = null;
  }
}
