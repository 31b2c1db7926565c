/*
 * Shows a device's basic settings (record mode, video quality, status lamp, image mirror and flip,
 * motion-tracking speed, speaker volume) and writes changes back through DeviceConfigHelper.
 * onCreate binds views, reads the device from the intent and calls requestAllSettings. That method
 * queues six config names in pendingRequests and asks the device for each; the get callbacks
 * remove names and close the loading dialog once the list is empty, and an 8-second handler
 * timeout clears whatever is left. Lamp, mirror and flip change local state first, send
 * setDevConfig, and are confirmed or rolled back in onSetSuccess and onSetFailed. The other
 * settings open a picker activity with request code 102 and apply its result in onActivityResult.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.google.gson.Gson;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.DevVolumeBean;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.bratevia.DeviceConfigHelper;
import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.util.EmptyChecker;
import app.util.StringUtils2;

import listener.ConfigCallback;
import listener.ConfigResultListener;

/**
 * 基础设置
 */
public class C03BasicSetupActivity extends BaseActivity implements ConfigResultListener, ConfigCallback {
  private final String TAG = "C03BasicSetupActivity";
  @BindView(R.id.ll_basic_setup_video_mode)
  LinearLayout llBasicSetupVideoMode;
  @BindView(R.id.tv_basic_setup_video_mode_value)
  TextView tvBasicSetupVideoModeValue;
  @BindView(R.id.ll_basic_setup_video_quality)
  LinearLayout llBasicSetupVideoQuality;
  @BindView(R.id.tv_basic_setup_video_quality_value)
  TextView tvBasicSetupVideoQualityValue;
  @BindView(R.id.ll_basic_setup_status_lamp)
  LinearLayout llBasicSetupStatusLamp;
  @BindView(R.id.cb_basic_setup_status_lamp)
  CheckBox cbBasicSetupStatusLamp;
  @BindView(R.id.ll_basic_setup_warning_tone)
  LinearLayout llBasicSetupWarningTone;
  @BindView(R.id.cb_basic_setup_warning_tone)
  CheckBox cbBasicSetupWarningTone;
  @BindView(R.id.ll_basic_setup_img_left_right_flip)
  LinearLayout llBasicSetupImgLeftRightFlip;
  @BindView(R.id.cb_basic_setup_img_left_right_flip)
  CheckBox cbBasicSetupImgLeftRightFlip;
  @BindView(R.id.ll_basic_setup_img_up_down_flip)
  LinearLayout llBasicSetupImgUpDownFlip;
  @BindView(R.id.cb_basic_setup_img_up_down_flip)
  CheckBox cbBasicSetupImgUpDownFlip;
  @BindView(R.id.ll_basic_setup_shake_head_speed)
  LinearLayout llBasicSetupShakeHeadSpeed;
  @BindView(R.id.tv_basic_setup_shake_head_speed_value)
  TextView tvBasicSetupShakeHeadSpeedValue;
  @BindView(R.id.ll_basic_setup_speaker_volume)
  LinearLayout llBasicSetupSpeakerVolume;
  @BindView(R.id.tv_basic_setup_speaker_volume_value)
  TextView tvBasicSetupSpeakerVolumeValue;
  private LoadingDialog loadingDialog;
  private String devId;
  private DevEntityObj devEntity;
 // 图像镜像反转
  private Boolean pictureMirror;
  // 图像翻转
  private Boolean pictureFlip;
  // 状态灯
  private FbExtraStateCtrlBean fbExtraStateCtrlBean;
  // 当前喇叭音量
  private DevVolumeBean devVolumeBean;
  /**
   * Config names whose read is still awaited; each get callback removes its own name, and the
   * loading dialog closes when the list is empty or the timeout clears it.
   */
  private final List pendingRequests = new ArrayList();
  /**
   * Each setting keeps a current value and a saved (last confirmed) copy; the lamp toggle derives
   * its next state from the saved copy, and onSetFailed restores from it.
   */
  private int sensitivity = 1;
  private int savedSensitivity = 1;
  private int lampState = 0;
  private int savedLampState = 0;
  private int leftVolume;
  private int rightVolume;
  private DetectTrackBean detectTrackBean;
  private CameraParamBean cameraParamBean;
  /**
   * One label/code pair shared by the video-quality and shake-head pickers; loadOptions swaps
   * which resource arrays they hold, and a picker position indexes both.
   */
  private String[] valueLabels = null;
  private int[] valueCodes = null;
  private int quality = 1;
  private int savedQuality = 1;
  private String audioMode;
  private SimplifyEncodeBean simplifyEncodeBean;
  private RecordParamBean recordParamBean;
  private String recordMode;
  private String savedRecordMode;
  /**
   * Posts the loading timeout as message 0; showLoading sends it and hideLoading removes it.
   */
  private final MyHandler handler = new MyHandler(this);


  /**
   * Holds the activity weakly, so a delayed timeout message does not keep a finished activity
   * reachable.
   */
  private static class MyHandler extends Handler {
    private final WeakReference activityRef;

    public MyHandler(C03BasicSetupActivity activity) {
      this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      C03BasicSetupActivity activity = (C03BasicSetupActivity)this.activityRef.get();
      if (activity != null) {
        switch(msg.what) {
          case 0:
            // 等待超时，放弃未完成的请求
            if (C03BasicSetupActivity.getPendingRequests(activity) != null && C03BasicSetupActivity.getPendingRequests(activity).size() > 0) {
              C03BasicSetupActivity.getPendingRequests(activity).clear();
            }

            // Closes the dialog even though replies are missing; a reply arriving later still runs
            // its branch in onGetSuccess and refreshes its view.
            activity.hideLoading();
            break;
        }
      } else {
        ToastLog.logDebug("C03BasicSetupActivity_MyHandler", new Object[]{" activity is null... "});
      }

    }
  }

  /**
   * Creates the loading dialog before requestAllSettings runs, since showLoading uses it directly.
   */
  private void getIntentData() {
    if (this.loadingDialog == null) {
      this.loadingDialog = new LoadingDialog(this);
    }

    this.devEntity = (DevEntityObj)this.getIntent().getSerializableExtra("devEntityObj");
    if (this.devEntity != null) {
      this.devId = this.devEntity.getDevId();
    }
    // Loads the video-quality arrays so refreshVideoQuality can label the first quality reply.
    this.loadOptions(8);
  }

  /**
   * Type 8 selects the video-quality arrays and 13 the shake-head arrays; any other type leaves
   * the current pair in place.
   */
  public void loadOptions(int operationType) {
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" getAllLoadData() start...operationType: ", operationType});
      switch(operationType) {
          case 8:
              this.valueLabels = this.getResources().getStringArray(R.array.c03_video_quality_array_str);
              this.valueCodes = this.getResources().getIntArray(R.array.c03_video_quality_array_int);
              break;
          case 13:
              this.valueLabels = this.getResources().getStringArray(R.array.c03_shake_head_speed_str);
              this.valueCodes = this.getResources().getIntArray(R.array.c03_shake_head_speed_int);
              break;
      }
  }

  public void refreshPictureMirror() {
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 图像左右翻转 pictureMirror: ", this.pictureMirror});
    this.cbBasicSetupImgLeftRightFlip.setChecked(this.pictureMirror);
  }

  public void refreshPictureFlip() {
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 图像上下翻转 pictureFlip: ", this.pictureFlip});
    this.cbBasicSetupImgUpDownFlip.setChecked(this.pictureFlip);
  }

  /**
   * Starts one read per setting and shows the dialog with its 8-second timeout until every read
   * has answered or failed.
   */
  public void requestAllSettings() {
    showLoading();
   //清除初始化请求数据
    if (this.pendingRequests != null && pendingRequests.size() > 0) {
      this.pendingRequests.clear();
    }
      //Record表示录像模式
    this.pendingRequests.add("Record");
      //Simplify.Encode表示视频录制画质
    this.pendingRequests.add("Simplify.Encode");
      //表示状态灯
    this.pendingRequests.add("FbExtraStateCtrl");
      //表示图像上下翻转，左右翻转
    this.pendingRequests.add("Camera.Param");
      //表示移动跟踪
    this.pendingRequests.add("Detect.DetectTrack");
      //表示喇叭音量
    this.pendingRequests.add("fVideo.Volume");

    for(int i = 0; i < this.pendingRequests.size(); ++i) {
      // Record, Camera.Param and fVideo.Volume are read with 0 and the other three with -1; for
      // example Simplify.Encode gets -1.
      int cmd = (!((String)this.pendingRequests.get(i)).equals("Record") && !((String)this.pendingRequests.get(i)).equals("Camera.Param") && !((String)this.pendingRequests.get(i)).equals("fVideo.Volume")) ? -1 : 0;
      // The listener is set again before each call, so every reply comes back to this activity's
      // onGetSuccess or onGetFailed.
      DeviceConfigHelper.getInstance().setResultListener(this).getDevConfig(this.devId, (String)this.pendingRequests.get(i), cmd);
    }

  }

  public void refreshShakeHeadSpeed() {
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 摇头速度 sensitivity: ", this.sensitivity});
    // Values 0, 1 and 2 map to slow, normal and fast; any other value also shows normal.
    switch(this.sensitivity) {
      case 0:
        this.tvBasicSetupShakeHeadSpeedValue.setText(R.string.xm_dev_basic_setup_shake_head_speed_slow);
        break;
      case 1:
        this.tvBasicSetupShakeHeadSpeedValue.setText(R.string.xm_dev_basic_setup_shake_head_speed_normal);
        break;
      case 2:
        this.tvBasicSetupShakeHeadSpeedValue.setText(R.string.xm_dev_basic_setup_shake_head_speed_fast);
        break;
      default:
        this.tvBasicSetupShakeHeadSpeedValue.setText(R.string.xm_dev_basic_setup_shake_head_speed_normal);
    }

  }

  /**
   * Only leftVolume is shown: with leftVolume 60, the string resource is formatted with "60".
   */
  public void refreshSpeakerVolume() {
    String speakerVolumeLableValue = this.getString(R.string.xm_dev_basic_setup_speaker_volume_value);
    speakerVolumeLableValue = StringUtils2.format(speakerVolumeLableValue, String.valueOf(this.leftVolume));
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 喇叭音量 speakerVolumeValue: ", speakerVolumeLableValue});
    if (StringUtils.isNotBlank(speakerVolumeLableValue)) {
      this.tvBasicSetupSpeakerVolumeValue.setText(speakerVolumeLableValue);
    }

  }

  public void refreshLampState() {
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 状态灯状态 ison: ", this.lampState});
    // Only the value 1 checks the box; 0 and any other value leave it unchecked.
    this.cbBasicSetupStatusLamp.setChecked(this.lampState == 1);
  }

  /**
   * position is an index into the picker list and selects both the label and the device code at
   * that index.
   */
  public void applyShakeHeadSpeed(int position) {
    if (this.valueLabels != null && this.valueLabels.length > 0) {
      this.tvBasicSetupShakeHeadSpeedValue.setText(this.valueLabels[position]);
    }

    if (this.valueCodes != null && this.valueCodes.length > 0) {
      // Current and saved values both take the code, as no set request is sent from here.
      this.savedSensitivity = this.sensitivity = this.valueCodes[position];
    }

    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" updateSensitivityShowValue() sensitivity: ", this.sensitivity});
  }

  @Override
  public void onSetFailed(int operationType, int errorCode) {
    this.hideLoading();
    // 设置失败，恢复原来的状态
    switch(operationType) {
      case 9:
        this.lampState = this.savedLampState;
        this.refreshLampState();
        break;
      case 11:
        this.pictureMirror = !this.pictureMirror;
        this.refreshPictureMirror();
        break;
      case 12:
        this.pictureFlip = !this.pictureFlip;
        this.refreshPictureFlip();
        break;
    }

  }

  /**
   * position indexes valueLabels and valueCodes together, the same way as applyShakeHeadSpeed.
   */
  public void applyVideoQuality(int position) {
    if (this.valueLabels != null && this.valueLabels.length > 0) {
      this.tvBasicSetupVideoQualityValue.setText(this.valueLabels[position]);
    }

    if (this.valueCodes != null && this.valueCodes.length > 0) {
      this.savedQuality = this.quality = this.valueCodes[position];
    }

    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" updateIntervalShowValue() quality: ", this.quality});
  }

  public void hideLoading() {
    if (this.loadingDialog != null) {
      this.loadingDialog.close();
    }

    // Cancels the pending timeout, so it cannot fire later and clear a request list that a new
    // round has started.
    this.handler.removeMessages(0);
  }

  public void refreshRecordMode() {
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 录像模式 recordMode: ", this.recordMode});
    if (StringUtils.isNotBlank(this.recordMode)) {
      // A parsed value of 7 shows the all-day text; any other non-blank value shows alarm-only,
      // and a blank value leaves the text unchanged.
      if (DoorbellUtils.parseNumber(this.recordMode) == 7) {
        this.tvBasicSetupVideoModeValue.setText(R.string.xm_dev_basic_setup_video_mode_all_day_long);
      } else {
        this.tvBasicSetupVideoModeValue.setText(R.string.xm_dev_basic_setup_video_mode_only_alarm_video);
      }
    }

  }

  public void showLoading() {
    this.loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
    // Each call posts its own 8-second timeout; hideLoading removes all of them at once.
    this.handler.sendEmptyMessageDelayed(0, 8000L);
  }

  public void refreshVideoQuality() {
    if (this.valueLabels != null && this.valueLabels.length > 0) {
      // The saved quality is used as a 1-based position: savedQuality 2 shows valueLabels[1].
      this.tvBasicSetupVideoQualityValue.setText(this.valueLabels[this.savedQuality - 1]);
    }

  }

  @Override
  public void onGetFailed(int cmd, int errorCode) {
    // Maps each read's operation code to its queued name, for example 16 to Detect.DetectTrack and
    // 29 to Record; an unknown code removes nothing but still reaches the emptiness check.
    switch(cmd) {
      case 8:
        this.pendingRequests.remove("Simplify.Encode");
        break;
      case 9:
        this.pendingRequests.remove("FbExtraStateCtrl");
        break;
      case 11:
        this.pendingRequests.remove("Camera.Param");
        break;
      default:
        break;
      case 14:
        this.pendingRequests.remove("fVideo.Volume");
        break;
      case 16:
        this.pendingRequests.remove("Detect.DetectTrack");
        break;
      case 29:
        this.pendingRequests.remove("Record");
    }

    // A failed read counts as finished, so a round where every read fails still closes the dialog.
    if (this.pendingRequests.size() == 0) {
      ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 所有请求结束，停止等待 "});
      this.hideLoading();
    }

    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 有失败的操作 更新设置状态 "});
  }

  @Override
  public void onGetSuccess(Object obj) {
    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 获取成功 obj: ", obj});
    // Branches by reply type; each branch removes its own name first so the emptiness check below
    // can close the dialog after the last reply.
    if (obj instanceof DetectTrackBean) {
      this.pendingRequests.remove("Detect.DetectTrack");
      this.detectTrackBean = (DetectTrackBean)obj;
      ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 获取到移动跟踪 摇头速度数据 "});
      if (this.detectTrackBean != null) {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" sensitivity: ", this.savedSensitivity = this.sensitivity = this.detectTrackBean.getSensitivity()});
      } else {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" detectTrackBean is null... "});
      }

      this.refreshShakeHeadSpeed();
    } else if (obj instanceof RecordParamBean) {
      this.pendingRequests.remove("Record");
      this.recordParamBean = (RecordParamBean)obj;
      if (this.recordParamBean != null) {
        // The record mode is taken from the first entry of the first row of Mask.
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" recordMode: ", this.savedRecordMode = this.recordMode = this.recordParamBean.Mask[0][0]});
      } else {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" recordParamBean is null... "});
      }

      this.refreshRecordMode();
    } else if (obj instanceof SimplifyEncodeBean) {
      this.pendingRequests.remove("Simplify.Encode");
      this.simplifyEncodeBean = (SimplifyEncodeBean)obj;
      if (this.simplifyEncodeBean != null) {
        // The quality read from the main stream also becomes the saved quality that
        // refreshVideoQuality and the quality picker use.
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" quality: ", this.savedQuality = this.quality = this.simplifyEncodeBean.MainFormat.Video.Quality});
      } else {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" simplifyEncodeBean is null... "});
      }

      this.refreshVideoQuality();
    } else if (obj instanceof CameraParamBean) {
      this.pendingRequests.remove("Camera.Param");
      this.cameraParamBean = (CameraParamBean)obj;
      if (this.cameraParamBean != null) {
        int PictureFlip1 = DoorbellUtils.parseNumber(this.cameraParamBean.PictureFlip);
        int PictureMirror1 = DoorbellUtils.parseNumber(this.cameraParamBean.PictureMirror);
        // A parsed value above 0 counts as on; 0 counts as off.
        this.pictureFlip = PictureFlip1 > 0;
        this.pictureMirror = PictureMirror1 > 0;
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" cameraParamBean.PictureFlip: ", this.cameraParamBean.PictureFlip, " cameraParamBean.PictureMirror: ", this.cameraParamBean.PictureMirror});
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" PictureFlip1: ", PictureFlip1, " PictureMirror1: ", PictureMirror1});
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" pictureFlip: ", this.pictureFlip, " pictureMirror: ", this.pictureMirror});
      } else {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" cameraParamBean is null... "});
      }

      this.refreshPictureFlip();
      this.refreshPictureMirror();
    } else if (obj instanceof FbExtraStateCtrlBean) {
      this.pendingRequests.remove("FbExtraStateCtrl");
      this.fbExtraStateCtrlBean = (FbExtraStateCtrlBean)obj;
      if (this.fbExtraStateCtrlBean != null) {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" ison: ", this.savedLampState = this.lampState = this.fbExtraStateCtrlBean.getIson()});
      } else {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" fbExtraStateCtrlBean is null... "});
      }

      this.refreshLampState();
    } else if (obj instanceof DevVolumeBean) {
      this.pendingRequests.remove("fVideo.Volume");
      this.devVolumeBean = (DevVolumeBean)obj;
      if (this.devVolumeBean != null) {
        this.audioMode = this.devVolumeBean.getAudioMode();
        this.leftVolume = this.devVolumeBean.getLeftVolume();
        // Both channels are stored, but refreshSpeakerVolume displays only the left one.
        this.rightVolume = this.devVolumeBean.getRightVolume();
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" audioMode: ", this.audioMode, " leftVolume: ", this.leftVolume, " rightVolume: ", this.rightVolume});
      } else {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" devVolumeBean is null... "});
      }

      this.refreshSpeakerVolume();
    }

    if (this.pendingRequests.size() == 0) {
      ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 所有请求结束，停止等待 "});
      this.hideLoading();
    }

    ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 成功 更新设置状态 "});
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    int operationType;
    // 102 is the request code from onViewClicked; result code 103 carries a string result (record
    // mode), and 101 an int result.
    if (requestCode == 102 && resultCode == 103) {
      operationType = data.getIntExtra("operationType", -1);
      ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" onActivityResult() operationType: ", operationType});
      if (operationType == 29) {
        // The picker has already applied the mode, so the current and saved copies are both
        // updated without another request.
        this.savedRecordMode = this.recordMode = data.getStringExtra("result");
        this.refreshRecordMode();
      }
    } else if (requestCode == 102 && resultCode == 101) {
      operationType = data.getIntExtra("operationType", -1);
      if (operationType > 0) {
        // The label and code arrays are shared by two pickers, so the pair for this operation is
        // loaded before the returned position indexes it.
        this.loadOptions(operationType);
      }

      switch(operationType) {
        case 8:
          // For types 8 and 13 the result is a list position; for type 14 it is the volume itself.
          this.applyVideoQuality(data.getIntExtra("result", -1));
          break;
        case 13:
          this.applyShakeHeadSpeed(data.getIntExtra("result", -1));
          break;
        case 14:
          // The returned volume is copied to both channels; for example 40 sets left and right to
          // 40.
          this.rightVolume = this.leftVolume = data.getIntExtra("result", -1);
          this.refreshSpeakerVolume();
      }
    }

  }

  /**
   * Every branch needs the bean from the initial read; if it is empty the user gets a
   * network-error toast and nothing is sent or opened.
   */
  @OnClick
  public void onViewClicked(View view) {
    Intent goIntent = null;
    int id = view.getId();
    if (id == com.brivaro.doorbell.R.id.ll_basic_setup_img_left_right_flip) {
            if (EmptyChecker.isEmpty(this.cameraParamBean)) {
                ToastLog.toastShortRes(this, R.string.check_dev_net_error);
                return;
            }
            // Inverted before sending, so the view reflects the request at once; onSetFailed
            // inverts it back and onSetSuccess only refreshes.
            this.pictureMirror = !this.pictureMirror;
            this.showLoading();
            this.cameraParamBean.PictureMirror = this.pictureMirror ? "0x00000001" : "0x00000000";
            // The operation type passed here (11 for mirror, 12 for flip) returns in onSetSuccess
            // or onSetFailed and selects the matching branch.
            DeviceConfigHelper.getInstance().setStateListener(this).setDevConfig(this.devId, "Camera.Param", 11, 0, this.cameraParamBean);
    } else if (id == com.brivaro.doorbell.R.id.ll_basic_setup_img_up_down_flip) {
            if (EmptyChecker.isEmpty(this.cameraParamBean)) {
                ToastLog.toastShortRes(this, R.string.check_dev_net_error);
                return;
            }
            this.pictureFlip = !this.pictureFlip;
            this.showLoading();
            this.cameraParamBean.PictureFlip = this.pictureFlip ? "0x00000001" : "0x00000000";
            DeviceConfigHelper.getInstance().setStateListener(this).setDevConfig(this.devId, "Camera.Param", 12, 0, this.cameraParamBean);
    } else if (id == com.brivaro.doorbell.R.id.ll_basic_setup_speaker_volume) {
            if (EmptyChecker.isEmpty(this.devVolumeBean)) {
                ToastLog.toastShortRes(this, R.string.check_dev_net_error);
                return;
            }

            goIntent = new Intent("com.brivaro.doorbell.C03AllSettingsListSelectActivity");
            goIntent.setPackage(this.getPackageName());
            goIntent.putExtra("operationType", 14);
            // The current bean goes to the picker as JSON for it to edit and send.
            goIntent.putExtra("need_operation_obj", new Gson().toJson(this.devVolumeBean));
    } else if (id == com.brivaro.doorbell.R.id.ll_basic_setup_status_lamp) {
            if (EmptyChecker.isEmpty(this.fbExtraStateCtrlBean)) {
                ToastLog.toastShortRes(this, R.string.check_dev_net_error);
                return;
            }

            // The next state comes from the saved copy, not the current one: saved 1 gives 0 and
            // saved 0 gives 1, even if an earlier request failed.
            this.lampState = this.savedLampState == 1 ? 0 : 1;
            this.showLoading();
            this.fbExtraStateCtrlBean.setIson(this.lampState);
            // savedLampState stays unchanged until onSetSuccess confirms type 9.
            DeviceConfigHelper.getInstance().setStateListener(this).setDevConfig(this.devId, "FbExtraStateCtrl", 9, 0, this.fbExtraStateCtrlBean);
    } else if (id == com.brivaro.doorbell.R.id.ll_basic_setup_shake_head_speed) {
            if (EmptyChecker.isEmpty(this.detectTrackBean)) {
                ToastLog.toastShortRes(this, R.string.check_dev_net_error);
                return;
            }

            goIntent = new Intent("com.brivaro.doorbell.C03AllSettingsListSelectActivity");
            goIntent.setPackage(this.getPackageName());
            goIntent.putExtra("operationType", 13);
            goIntent.putExtra("need_operation_obj", new Gson().toJson(this.detectTrackBean));
    } else if (id == com.brivaro.doorbell.R.id.ll_basic_setup_video_mode) {
            if (EmptyChecker.isEmpty(this.recordParamBean)) {
                ToastLog.toastShortRes(this, R.string.check_dev_net_error);
                return;
            }

            goIntent = new Intent("com.brivaro.doorbell.C03VideoModeActivity");
            goIntent.setPackage(this.getPackageName());
            goIntent.putExtra("operationType", 29);
            goIntent.putExtra("need_operation_obj", new Gson().toJson(this.recordParamBean));
    } else if (id == com.brivaro.doorbell.R.id.ll_basic_setup_video_quality) {
        if (EmptyChecker.isEmpty(this.simplifyEncodeBean)) {
          ToastLog.toastShortRes(this, R.string.check_dev_net_error);
          return;
        }

        goIntent = new Intent("com.brivaro.doorbell.C03AllSettingsListSelectActivity");
        goIntent.setPackage(this.getPackageName());
        goIntent.putExtra("operationType", 8);
        // Writes the last confirmed quality into the bean before it is serialized, so the picker
        // starts from that value.
        this.simplifyEncodeBean.MainFormat.Video.Quality = this.savedQuality;
        goIntent.putExtra("need_operation_obj", new Gson().toJson(this.simplifyEncodeBean));
    }

    // Only the picker branches set goIntent; toggles send their request directly and open nothing.
    if (goIntent != null) {
      goIntent.putExtra("devEntityObj", this.devEntity);
      goIntent.putExtra("bid", this.devId);
      // Result code 102 routes the picker's answer to onActivityResult.
      this.startActivityForResult(goIntent, 102);
    }

  }

  @Override
  public void onSetSuccess(Object obj) {
    this.hideLoading();
    // A String result names a config and an Integer result is the operation type given to
    // setDevConfig.
    if (obj instanceof String) {
      if (((String)obj).equals("Detect.DetectTrack")) {
        ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 摇头速度设置完成 "});
      }
    } else if (obj instanceof Integer) {
      switch((Integer)obj) {
        case 9:
          ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 状态灯设置完成 "});
          // Confirms the lamp change, so the next click toggles from this value.
          this.savedLampState = this.lampState;
          this.refreshLampState();
          break;
        case 11:
          ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 图像左右翻转设置完成 "});
          this.refreshPictureMirror();
          break;
        case 12:
          ToastLog.logDebug("C03BasicSetupActivity", new Object[]{" 图像上下翻转设置完成 "});
          this.refreshPictureFlip();
          break;
      }
    }
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    this.setTitleBarColor(R.color.xm_ffffff);
    this.getTitleView().setText(R.string.xm_dev_basic_setup);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentLayout(com.brivaro.doorbell.R.layout.c03_settings_basic_setup_layout);
    // Views are bound before getIntentData and requestAllSettings, whose callbacks update them.
    ButterKnife.bind(this);
    this.getIntentData();
    this.requestAllSettings();
  }

  /**
   * Lets MyHandler, a static nested class, reach the request list through the activity it holds.
   */
  static List getPendingRequests(C03BasicSetupActivity activity) {
    return activity.pendingRequests;
  }
}
