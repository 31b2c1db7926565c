/*
 * Binds the splash layout's views to SplashActivity fields and routes clicks on the parent layout
 * and the skip button to the activity's onViewClicked. The constructor fills the fields from the
 * source view and attaches debouncing listeners, and unbind() reverses this once, throwing if
 * called again.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * The two clickable views are kept so unbind() can remove their listeners.
   */
  private View rlSplashParentView;

  private View btnSkippedAdvertView;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_splash_parent, "field 'rlSplashParent' and method 'onViewClicked'");
    target.rlSplashParent = Utils.castView(view, R.id.rl_splash_parent, "field 'rlSplashParent'", RelativeLayout.class);
    rlSplashParentView = view;
    // Both clickable views share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Logo, countdown button and background are bound in one lookup-and-cast step and get no
    // listener.
    target.ivAppStartLogo = Utils.findRequiredViewAsType(source, R.id.iv_appStartLogo, "field 'ivAppStartLogo'", ImageView.class);
    target.btnCountDown = Utils.findRequiredViewAsType(source, R.id.btn_countDown, "field 'btnCountDown'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_skipped_advert, "field 'btnSkippedAdvert' and method 'onViewClicked'");
    target.btnSkippedAdvert = Utils.castView(view, R.id.btn_skipped_advert, "field 'btnSkippedAdvert'", Button.class);
    btnSkippedAdvertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.relayAppStartBg = Utils.findRequiredViewAsType(source, R.id.relay_appStartBg, "field 'relayAppStartBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A repeated unbind() throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSplashParent = null;
    target.ivAppStartLogo = null;
    target.btnCountDown = null;
    target.btnSkippedAdvert = null;
    target.relayAppStartBg = null;

    // Removing the listeners drops their references to the activity held through the views.
    rlSplashParentView.setOnClickListener(null);
    rlSplashParentView = null;
    btnSkippedAdvertView.setOnClickListener(null);
    btnSkippedAdvertView = null;
  }
}
