/*
 * Binds four views of the list-select settings screen onto its activity's fields and releases them
 * again; the constructor looks each view up by id in the given root, and unbind clears the same
 * four fields.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

/**
 * C03AllSettingsListSelectActivity 的控件绑定
 */
public class C03AllSettingsListSelectActivity_ViewBinding implements Unbinder {
  private C03AllSettingsListSelectActivity target;

  @UiThread
  public C03AllSettingsListSelectActivity_ViewBinding(C03AllSettingsListSelectActivity target, View source) {
    // Kept so unbind can reach the activity; null marks the binding as already released.
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // has another type, so the layout must contain all four ids.
    target.tvOnlySmartHomeIntervalHeadHint = Utils.findRequiredViewAsType(source, R.id.tv_only_smart_home_interval_head_hint, "field 'tvOnlySmartHomeIntervalHeadHint'", TextView.class);
    target.lvAllSelect = Utils.findRequiredViewAsType(source, R.id.lv_all_select, "field 'lvAllSelect'", ListView.class);
    target.sbSpeakerVolume = Utils.findRequiredViewAsType(source, R.id.sb_speaker_volume, "field 'sbSpeakerVolume'", SeekBar.class);
    target.llSpeakerVolumeParent = Utils.findRequiredViewAsType(source, R.id.ll_speaker_volume_parent, "field 'llSpeakerVolumeParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    C03AllSettingsListSelectActivity target = this.target;
    // A second unbind call ends here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOnlySmartHomeIntervalHeadHint = null;
    target.lvAllSelect = null;
    target.sbSpeakerVolume = null;
    target.llSpeakerVolumeParent = null;
  }
}
