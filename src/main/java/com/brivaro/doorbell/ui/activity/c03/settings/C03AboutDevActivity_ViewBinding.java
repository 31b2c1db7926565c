/*
 * Binds the about-device screen's views into fields of C03AboutDevActivity and routes taps on two
 * rows to the activity. The constructor looks up seven TextViews and two LinearLayouts in source,
 * and gives both layouts a click listener that calls target.onViewClicked. unbind clears every
 * bound field and detaches both listeners. It works once per instance; a second call throws
 * IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class C03AboutDevActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; setting it to null marks the bindings as cleared.
   */
  private C03AboutDevActivity target;

  /**
   * Kept here so unbind can remove the listener even after it has nulled the activity's own field
   * for this layout.
   */
  private View upgradeFirmwareView;

  private View factoryResetView;

  @UiThread
  public C03AboutDevActivity_ViewBinding(final C03AboutDevActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted string names the field
    // in that error.
    target.tvDevAboutSequenceCodeValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_about_sequence_code_value, "field 'tvDevAboutSequenceCodeValue'", TextView.class);
    target.tvDevAboutDevVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_about_dev_version_value, "field 'tvDevAboutDevVersionValue'", TextView.class);
    target.tvDevAboutSoftVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_about_soft_version_value, "field 'tvDevAboutSoftVersionValue'", TextView.class);
    target.tvDevAboutReleaseDateValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_about_release_date_value, "field 'tvDevAboutReleaseDateValue'", TextView.class);
    target.tvDevAboutTimezoneValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_about_timezone_value, "field 'tvDevAboutTimezoneValue'", TextView.class);
    target.tvDevAboutCameraTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_about_camera_time_value, "field 'tvDevAboutCameraTimeValue'", TextView.class);
    target.tvDevAboutUpgradeFirmwareValue = Utils.findRequiredViewAsType(source, R.id.tv_dev_about_upgrade_firmware_value, "field 'tvDevAboutUpgradeFirmwareValue'", TextView.class);
    // Looked up as a plain View so the same reference serves the typed field, the stored field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.ll_dev_about_upgrade_firmware, "field 'llDevAboutUpgradeFirmware' and method 'onViewClicked'");
    target.llDevAboutUpgradeFirmware = Utils.castView(view, R.id.ll_dev_about_upgrade_firmware, "field 'llDevAboutUpgradeFirmware'", LinearLayout.class);
    upgradeFirmwareView = view;
    // Butter Knife's DebouncingOnClickListener ignores repeat clicks in quick succession, so a
    // fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both rows share this handler, so the activity must tell them apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dev_about_factory_reset, "field 'llDevAboutFactoryReset' and method 'onViewClicked'");
    target.llDevAboutFactoryReset = Utils.castView(view, R.id.ll_dev_about_factory_reset, "field 'llDevAboutFactoryReset'", LinearLayout.class);
    factoryResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    C03AboutDevActivity target = this.target;
    // Unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevAboutSequenceCodeValue = null;
    target.tvDevAboutDevVersionValue = null;
    target.tvDevAboutSoftVersionValue = null;
    target.tvDevAboutReleaseDateValue = null;
    target.tvDevAboutTimezoneValue = null;
    target.tvDevAboutCameraTimeValue = null;
    target.tvDevAboutUpgradeFirmwareValue = null;
    target.llDevAboutUpgradeFirmware = null;
    target.llDevAboutFactoryReset = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    upgradeFirmwareView.setOnClickListener(null);
    upgradeFirmwareView = null;
    factoryResetView.setOnClickListener(null);
    factoryResetView = null;
  }
}
