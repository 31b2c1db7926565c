/*
 * Binds ActivityUsingHelp's eight annotated views to the inflated layout and removes those
 * bindings in unbind. The four row containers are looked up with a required-view check, cast to
 * LinearLayout, and given debounced click listeners. All four listeners call onViewClicked with
 * the clicked view, so the activity tells the rows apart by id. The four display views are only
 * looked up. unbind nulls every field, detaches each listener through the saved row references,
 * and throws if called a second time.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class ActivityUsingHelp_ViewBinding implements Unbinder {
  private ActivityUsingHelp target;

  /**
   * The row views are held here rather than read back from the activity, so unbind can still
   * detach their listeners after nulling the activity's fields.
   */
  private View useHelpView;

  private View faqView;

  private View callCenterView;

  private View openDebugView;

  @UiThread
  public ActivityUsingHelp_ViewBinding(final ActivityUsingHelp target, View source) {
    this.target = target;

    View view;
    // Each row repeats the same three steps: find the required view, cast it into the activity
    // field, then attach a listener. Splitting find from cast lets one view serve as both a field
    // and a click target.
    view = Utils.findRequiredView(source, R.id.ll_use_help, "field 'llUseHelp' and method 'onViewClicked'");
    target.llUseHelp = Utils.castView(view, R.id.ll_use_help, "field 'llUseHelp'", LinearLayout.class);
    useHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "field 'llFaq' and method 'onViewClicked'");
    target.llFaq = Utils.castView(view, R.id.ll_faq, "field 'llFaq'", LinearLayout.class);
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_center, "field 'llCallCenter' and method 'onViewClicked'");
    target.llCallCenter = Utils.castView(view, R.id.ll_call_center, "field 'llCallCenter'", LinearLayout.class);
    callCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_debug, "field 'llOpenDebug' and method 'onViewClicked'");
    target.llOpenDebug = Utils.castView(view, R.id.ll_open_debug, "field 'llOpenDebug'", LinearLayout.class);
    openDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views have no click handling, so they need no saved reference.
    target.imgDebugState = Utils.findRequiredViewAsType(source, R.id.img_debug_state, "field 'imgDebugState'", ImageView.class);
    target.tvHelpName = Utils.findRequiredViewAsType(source, R.id.tv_help_name, "field 'tvHelpName'", TextView.class);
    target.imgEr = Utils.findRequiredViewAsType(source, R.id.img_er, "field 'imgEr'", ImageView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityUsingHelp target = this.target;
    // Fails on a second call, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUseHelp = null;
    target.llFaq = null;
    target.llCallCenter = null;
    target.llOpenDebug = null;
    target.imgDebugState = null;
    target.tvHelpName = null;
    target.imgEr = null;
    target.tvNumber = null;

    useHelpView.setOnClickListener(null);
    useHelpView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    callCenterView.setOnClickListener(null);
    callCenterView = null;
    openDebugView.setOnClickListener(null);
    openDebugView = null;
  }
}
