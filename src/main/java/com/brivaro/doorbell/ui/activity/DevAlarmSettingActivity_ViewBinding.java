/*
 * Wires the views of a DevAlarmSettingActivity to the activity and routes their clicks back into
 * it, using ButterKnife's Unbinder contract. The constructor looks up each required view in the
 * given source view and assigns it straight into the activity's fields. It also attaches listeners
 * that call target.onViewClicked or target.onVideoModeClicked. Every view that gets a listener is
 * also kept in a private field here, so unbind can detach that listener after the activity's own
 * fields are cleared. The expected order is one construction, then at most one unbind, because a
 * second unbind throws.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and the listener-bearing views between construction and unbind; after unbind
 * every field of this object is null.
 */
public class DevAlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  private DevAlarmSettingActivity target;

  /**
   * This field and the nine like it below exist because unbind nulls the activity's fields before
   * it removes listeners, so these private copies are what still reach the clickable views at that
   * point.
   */
  private View listviewDevAlarmSettingView;

  private View realyPirModePictureView;

  private View realyPirModeVideoView;

  private View btnMarsUpdateView;

  private View btnMarsRecoverView;

  private View linearSensitivityAutoRegulationView;

  private View rlVideoModeShortView;

  private View rlVideoModeMiddleView;

  private View rlVideoModeLongView;

  private View lvDevPirVideoView;

  /**
   * Runs on the UI thread because it reads views and sets listeners. Each lookup is required: if
   * the source lacks an id, or the id resolves to a view of another class, Utils throws and
   * binding stops partway with earlier fields already set. Any layout used with this activity must
   * therefore contain all of these ids with the listed view types. The quoted strings only name
   * the field and method in that error message.
   */
  @UiThread
  public DevAlarmSettingActivity_ViewBinding(final DevAlarmSettingActivity target, View source) {
    this.target = target;

    // Scratch variable for clickable views: it holds the untyped lookup result, which is then cast
    // into the activity field, stored in a private field and given a listener.
    View view;
    // Assigns directly into the activity's field, so these fields on DevAlarmSettingActivity
    // cannot be private.
    target.menuHint = Utils.findRequiredViewAsType(source, R.id.menu_hint, "field 'menuHint'", TextView.class);
    target.pirSensitivityHint = Utils.findRequiredViewAsType(source, R.id.pir_sensitivity_hint, "field 'pirSensitivityHint'", TextView.class);
    // Views that also need a listener use the two-step findRequiredView then castView;
    // display-only views use the one-call findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.listview_devAlarmSetting, "field 'listviewDevAlarmSetting' and method 'onViewClicked'");
    target.listviewDevAlarmSetting = Utils.castView(view, R.id.listview_devAlarmSetting, "field 'listviewDevAlarmSetting'", ListView.class);
    listviewDevAlarmSettingView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
        // Item clicks pass the row view and its position, so they reach the two-argument
        // onViewClicked overload rather than the one-argument one used for the click areas below;
        // item clicks are not debounced.
        target.onViewClicked(p1, p2);
      }
    });
    target.seekbarAlarmSettingVolume = Utils.findRequiredViewAsType(source, R.id.seekbar_alarmSettingVolume, "field 'seekbarAlarmSettingVolume'", SeekBar.class);
    target.devMuteState = Utils.findRequiredViewAsType(source, R.id.dev_muteState, "field 'devMuteState'", ImageView.class);
    target.realyParentVoice = Utils.findRequiredViewAsType(source, R.id.realy_parent_voice, "field 'realyParentVoice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.realy_pir_mode_picture, "field 'realyPirModePicture' and method 'onViewClicked'");
    target.realyPirModePicture = Utils.castView(view, R.id.realy_pir_mode_picture, "field 'realyPirModePicture'", RelativeLayout.class);
    realyPirModePictureView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all instances and
    // re-enables it on a later main-thread post, so a second tap on this or any other debounced
    // view before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click area sends only the tapped view, so onViewClicked has to tell the areas
        // apart from that view.
        target.onViewClicked(p0);
      }
    });
    target.tvCaptureHint = Utils.findRequiredViewAsType(source, R.id.tv_capture_hint, "field 'tvCaptureHint'", TextView.class);
    target.icPirModePictureSelect = Utils.findRequiredViewAsType(source, R.id.ic_pir_mode_picture_select, "field 'icPirModePictureSelect'", ImageView.class);
    target.tvPirModePictureHint = Utils.findRequiredViewAsType(source, R.id.tv_pir_mode_picture_hint, "field 'tvPirModePictureHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.realy_pir_mode_video, "field 'realyPirModeVideo' and method 'onViewClicked'");
    target.realyPirModeVideo = Utils.castView(view, R.id.realy_pir_mode_video, "field 'realyPirModeVideo'", RelativeLayout.class);
    realyPirModeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icPirModeVideoSelect = Utils.findRequiredViewAsType(source, R.id.ic_pir_mode_video_select, "field 'icPirModeVideoSelect'", ImageView.class);
    target.ivAngle = Utils.findRequiredViewAsType(source, R.id.iv_angle, "field 'ivAngle'", ImageView.class);
    target.tvNoScardHint = Utils.findRequiredViewAsType(source, R.id.tv_no_scard_hint, "field 'tvNoScardHint'", TextView.class);
    target.relative_marsUpdate = Utils.findRequiredViewAsType(source, R.id.relative_marsUpdate, "field 'relative_marsUpdate'", RelativeLayout.class);
    target.tv_marsVersion = Utils.findRequiredViewAsType(source, R.id.tv_marsVersions, "field 'tv_marsVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_marsUpdate, "field 'btn_marsUpdate' and method 'onViewClicked'");
    target.btn_marsUpdate = Utils.castView(view, R.id.btn_marsUpdate, "field 'btn_marsUpdate'", Button.class);
    btnMarsUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relative_marsRecover = Utils.findRequiredViewAsType(source, R.id.relative_marsRecover, "field 'relative_marsRecover'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_marsRecover, "field 'btn_marsRecover' and method 'onViewClicked'");
    target.btn_marsRecover = Utils.castView(view, R.id.btn_marsRecover, "field 'btn_marsRecover'", Button.class);
    btnMarsRecoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAutoRegulationParent = Utils.findRequiredViewAsType(source, R.id.rl_auto_regulation_parent, "field 'rlAutoRegulationParent'", RelativeLayout.class);
    // The whole auto-regulation row is the click target; the checkbox cbAutoRegulation inside it
    // is bound below only as a field and gets no listener of its own.
    view = Utils.findRequiredView(source, R.id.linear_sensitivity_auto_regulation, "field 'linearSensitivityAutoRegulation' and method 'onViewClicked'");
    target.linearSensitivityAutoRegulation = Utils.castView(view, R.id.linear_sensitivity_auto_regulation, "field 'linearSensitivityAutoRegulation'", LinearLayout.class);
    linearSensitivityAutoRegulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAutoRegulation = Utils.findRequiredViewAsType(source, R.id.cb_auto_regulation, "field 'cbAutoRegulation'", CheckBox.class);
    target.llVideoSelectedShow = Utils.findRequiredViewAsType(source, R.id.ll_video_selected_show, "field 'llVideoSelectedShow'", LinearLayout.class);
    // The short, middle and long video-mode rows all share the one-argument handler; their
    // checkboxes bound further down get no listeners from this binding.
    view = Utils.findRequiredView(source, R.id.rl_video_mode_short, "field 'rlVideoModeShort' and method 'onViewClicked'");
    target.rlVideoModeShort = Utils.castView(view, R.id.rl_video_mode_short, "field 'rlVideoModeShort'", RelativeLayout.class);
    rlVideoModeShortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_mode_middle, "field 'rlVideoModeMiddle' and method 'onViewClicked'");
    target.rlVideoModeMiddle = Utils.castView(view, R.id.rl_video_mode_middle, "field 'rlVideoModeMiddle'", RelativeLayout.class);
    rlVideoModeMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_mode_long, "field 'rlVideoModeLong' and method 'onViewClicked'");
    target.rlVideoModeLong = Utils.castView(view, R.id.rl_video_mode_long, "field 'rlVideoModeLong'", RelativeLayout.class);
    rlVideoModeLongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbVideoModeShort = Utils.findRequiredViewAsType(source, R.id.cb_video_mode_short, "field 'cbVideoModeShort'", CheckBox.class);
    target.cbVideoShort = Utils.findRequiredViewAsType(source, R.id.cb_video_short, "field 'cbVideoShort'", CheckBox.class);
    target.rlVideoShort = Utils.findRequiredViewAsType(source, R.id.rl_video_short, "field 'rlVideoShort'", RelativeLayout.class);
    target.cbVideoModeMiddle = Utils.findRequiredViewAsType(source, R.id.cb_video_mode_middle, "field 'cbVideoModeMiddle'", CheckBox.class);
    target.cbLongVideo = Utils.findRequiredViewAsType(source, R.id.cb_long_video, "field 'cbLongVideo'", CheckBox.class);
    target.tvR700RecoverHint = Utils.findRequiredViewAsType(source, R.id.tv_r700_recover_hint, "field 'tvR700RecoverHint'", TextView.class);
    target.ivScreenLumMin = Utils.findRequiredViewAsType(source, R.id.iv_screen_lum_min, "field 'ivScreenLumMin'", ImageView.class);
    target.ivScreenLumMax = Utils.findRequiredViewAsType(source, R.id.iv_screen_lum_max, "field 'ivScreenLumMax'", ImageView.class);
    target.llDevVersionNumber = Utils.findRequiredViewAsType(source, R.id.ll_dev_version_number, "field 'llDevVersionNumber'", LinearLayout.class);
    target.llT1DevVersionDetails = Utils.findRequiredViewAsType(source, R.id.ll_t1_dev_version_details, "field 'llT1DevVersionDetails'", LinearLayout.class);
    target.rlVersionNumParent = Utils.findRequiredViewAsType(source, R.id.rl_version_num_parent, "field 'rlVersionNumParent'", RelativeLayout.class);
    target.tvT1Version = Utils.findRequiredViewAsType(source, R.id.tv_t1_version, "field 'tvT1Version'", TextView.class);
    target.tvUpdateHint = Utils.findRequiredViewAsType(source, R.id.tv_update_hint, "field 'tvUpdateHint'", TextView.class);
    target.tv_update_hint_one = Utils.findRequiredViewAsType(source, R.id.tv_update_hint_one, "field 'tv_update_hint_one'", TextView.class);
    target.tvPirVideoModeHint = Utils.findRequiredViewAsType(source, R.id.tv_pir_video_mode_hint, "field 'tvPirVideoModeHint'", TextView.class);
    target.linearPirVideoParent = Utils.findRequiredViewAsType(source, R.id.linear_pir_video_parent, "field 'linearPirVideoParent'", LinearLayout.class);
    // The second list view sends its item clicks to onVideoModeClicked instead of onViewClicked,
    // again with row view and position.
    view = Utils.findRequiredView(source, R.id.lv_dev_pir_video, "field 'lvDevPirVideo' and method 'onVideoModeClicked'");
    target.lvDevPirVideo = Utils.castView(view, R.id.lv_dev_pir_video, "field 'lvDevPirVideo'", ListView.class);
    lvDevPirVideoView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
        // Positions count from 0, so tapping the third row calls onVideoModeClicked(rowView, 2).
        target.onVideoModeClicked(p1, p2);
      }
    });
    target.tvUpdateHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_update_hint_two, "field 'tvUpdateHintTwo'", TextView.class);
    target.tvUpdateHintThree = Utils.findRequiredViewAsType(source, R.id.tv_update_hint_three, "field 'tvUpdateHintThree'", TextView.class);
    target.tvLongMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_long_menu_title, "field 'tvLongMenuTitle'", TextView.class);
    target.tvLongVideoHint = Utils.findRequiredViewAsType(source, R.id.tv_long_video_hint, "field 'tvLongVideoHint'", TextView.class);
    target.tvVideoLongTime = Utils.findRequiredViewAsType(source, R.id.tv_video_long_time, "field 'tvVideoLongTime'", TextView.class);
  }

  /**
   * Reads and clears the stored activity, nulls each view field on it, then removes every listener
   * this binding installed and drops the private view copies.
   */
  @Override
  public void unbind() {
    DevAlarmSettingActivity target = this.target;
    // A second call finds the field already null and throws, so callers may unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work so a repeat call is rejected, while the local copy is
    // still used for the nulling below.
    this.target = null;

    // Once these are null, activity code that runs after unbind and dereferences any of these
    // fields throws a NullPointerException.
    target.menuHint = null;
    target.pirSensitivityHint = null;
    target.listviewDevAlarmSetting = null;
    target.seekbarAlarmSettingVolume = null;
    target.devMuteState = null;
    target.realyParentVoice = null;
    target.realyPirModePicture = null;
    target.tvCaptureHint = null;
    target.icPirModePictureSelect = null;
    target.tvPirModePictureHint = null;
    target.realyPirModeVideo = null;
    target.icPirModeVideoSelect = null;
    target.ivAngle = null;
    target.tvNoScardHint = null;
    target.relative_marsUpdate = null;
    target.tv_marsVersion = null;
    target.btn_marsUpdate = null;
    target.relative_marsRecover = null;
    target.btn_marsRecover = null;
    target.rlAutoRegulationParent = null;
    target.linearSensitivityAutoRegulation = null;
    target.cbAutoRegulation = null;
    target.llVideoSelectedShow = null;
    target.rlVideoModeShort = null;
    target.rlVideoModeMiddle = null;
    target.rlVideoModeLong = null;
    target.cbVideoModeShort = null;
    target.cbVideoShort = null;
    target.rlVideoShort = null;
    target.cbVideoModeMiddle = null;
    target.cbLongVideo = null;
    target.tvR700RecoverHint = null;
    target.ivScreenLumMin = null;
    target.ivScreenLumMax = null;
    target.llDevVersionNumber = null;
    target.llT1DevVersionDetails = null;
    target.rlVersionNumParent = null;
    target.tvT1Version = null;
    target.tvUpdateHint = null;
    target.tv_update_hint_one = null;
    target.tvPirVideoModeHint = null;
    target.linearPirVideoParent = null;
    target.lvDevPirVideo = null;
    target.tvUpdateHintTwo = null;
    target.tvUpdateHintThree = null;
    target.tvLongMenuTitle = null;
    target.tvLongVideoHint = null;
    target.tvVideoLongTime = null;

    ((AdapterView<?>) listviewDevAlarmSettingView).setOnItemClickListener(null);
    // The anonymous listeners capture the final target parameter, so removing them stops the views
    // from holding a path back to the activity; the cast matches the AdapterView type the listener
    // was set on.
    listviewDevAlarmSettingView = null;
    // Plain click areas are cleared with setOnClickListener(null) in the same order they were
    // bound.
    realyPirModePictureView.setOnClickListener(null);
    realyPirModePictureView = null;
    realyPirModeVideoView.setOnClickListener(null);
    realyPirModeVideoView = null;
    btnMarsUpdateView.setOnClickListener(null);
    btnMarsUpdateView = null;
    btnMarsRecoverView.setOnClickListener(null);
    btnMarsRecoverView = null;
    linearSensitivityAutoRegulationView.setOnClickListener(null);
    linearSensitivityAutoRegulationView = null;
    rlVideoModeShortView.setOnClickListener(null);
    rlVideoModeShortView = null;
    rlVideoModeMiddleView.setOnClickListener(null);
    rlVideoModeMiddleView = null;
    rlVideoModeLongView.setOnClickListener(null);
    rlVideoModeLongView = null;
    ((AdapterView<?>) lvDevPirVideoView).setOnItemClickListener(null);
    // After this line every field of this object is null, and only the exception above remains for
    // a later unbind call.
    lvDevPirVideoView = null;
  }
}
