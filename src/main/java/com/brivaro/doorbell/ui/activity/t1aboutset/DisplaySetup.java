/*
 * Shows a device's picture resolution, screen-off time, night vision and backlight compensation
 * settings, read from the local device-details store, and opens other screens to change them.
 * onCreate reads the user, device id and type from the intent, then refreshUi loads the stored
 * values into fields and fills or hides each row. Changes come back as sticky EventBus messages,
 * which onRefreshDevList writes to the store before redrawing the matching row. A backlight change
 * comes back through onActivityResult instead. The value fields are shared by the loader, the
 * update methods, the event handler and the click handler, all on the main thread.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.util.EmptyChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DisplaySetup extends BaseActivity {
    private final String TAG = DisplaySetup.class.getSimpleName();
    /**
     * Night-mode codes matched in updateNightModeView; any other value, including the initial -1,
     * hides the night row.
     */
    private final int MODE_AUTO = 0;
    private final int MODE_ALL_DAY = 1;
    private final int MODE_ALL_NIGHT = 2;
    @BindView(R.id.tv_pic_resolution_ratio)
    TextView tvPicResolutionRatio;
    @BindView(R.id.linear_pic_resolution_parent)
    LinearLayout linearPicResolutionParent;
    @BindView(R.id.tv_screen_timeout_time)
    TextView tvScreenTimeoutTime;
    @BindView(R.id.linear_screen_timeout_parent)
    LinearLayout linearScreenTimeoutParent;
    @BindView(R.id.linear_screen_luminance_parent)
    LinearLayout linearScreenLuminanceParent;
    @BindView(R.id.tv_night_mode)
    TextView tvNightMode;
    @BindView(R.id.ll_night_parent)
    LinearLayout llNightParent;
    @BindView(R.id.tv_backlight_mode)
    TextView tvBacklightMode;
    @BindView(R.id.ll_backlight_improve_parent)
    LinearLayout llBacklightImproveParent;
    private String[] resolutionOptions;// 分辨率选项文字表
    private String[] screenTimeoutOptions;// 息屏时间选项文字表
    /**
     * Taken from the "type" extra, 0 when absent; refreshUi hides rows for certain values of it.
     */
    private int deviceType;
    private String userName;
    private String deviceId;
    private DeviceDetailsInfo deviceInfo = null;
    private int resolutionIndex = 0;// 分辨率值
    /**
     * With no stored record this default of 20 shows option 1 in updateScreenTimeoutView.
     */
    private int screenTimeoutValue = 20;// 息屏时间值
    private int luminanceValue = 0;// 亮度值
    /**
     * Both modes start at -1, so their rows stay hidden unless the store or an event supplies a
     * recognised code.
     */
    private int nightMode = -1;// 夜视模式值
    private int backlightMode = -1;// 背光补偿模式值

    /**
     * Needs deviceId and userName set first. If either is blank or no record comes back, the
     * fields keep their current values, so defaults stay on first load and earlier values survive
     * a later reload.
     */
    public void loadDeviceInfo() {
        /**
         * 从数据库读取设备显示参数
         */
        if (StringUtils.isNotBlank(deviceId) && StringUtils.isNotBlank(userName)) {
            deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, userName);
            if (!EmptyChecker.isEmpty(deviceInfo)) {
                resolutionIndex = deviceInfo.getResol();
                screenTimeoutValue = deviceInfo.getLcdTimeout();
                luminanceValue = deviceInfo.getLcdLum();
                nightMode = deviceInfo.getDaynightSwitch();
                backlightMode = deviceInfo.getCameraEffect();
            }
        }

    }

    /**
     * Order matters: the option arrays must be loaded before the update methods index them, and
     * loadDeviceInfo must run before the views read the fields.
     */
    public void refreshUi() {
        resolutionOptions = getResources().getStringArray(R.array.resolution_list);
        screenTimeoutOptions = getResources().getStringArray(R.array.screen_timeout_time);
        loadDeviceInfo();
        // Type 46 skips drawing the resolution and night rows and hides them along with the
        // backlight row; every other type draws both rows from the loaded values.
        if (deviceType != 46) {
            updateResolutionView();
            updateNightModeView();
        } else {
            linearPicResolutionParent.setVisibility(View.GONE);
            llNightParent.setVisibility(View.GONE);
            llBacklightImproveParent.setVisibility(View.GONE);
        }
        //这些型号不显示分辨率、息屏、亮度
        if (deviceType == 64 || deviceType == 66 || deviceType == 73 || deviceType == 65) {
            linearPicResolutionParent.setVisibility(View.GONE);
            linearScreenTimeoutParent.setVisibility(View.GONE);
            linearScreenLuminanceParent.setVisibility(View.GONE);
        }
        // These two run for every type, so for type 46 updateBacklightView makes the backlight row
        // visible again when backlightMode is 0 or 1, and the screen-off text is set even where
        // its row is hidden.
        updateScreenTimeoutView();
        updateBacklightView();
    }

    /**
     * 夜间模式按钮显示依据nightMode的值
     */
    public void updateNightModeView() {
        // The row is made visible first so that a recognised code shows it again after an earlier
        // unrecognised value had hidden it.
        llNightParent.setVisibility(View.VISIBLE);
        switch (nightMode) {
            case MODE_AUTO://自动
                tvNightMode.setText(R.string.tv_t1_night_auto);
                break;
            case MODE_ALL_DAY:// 全天
                tvNightMode.setText(R.string.tv_t1_night_all_day);
                break;
            case MODE_ALL_NIGHT:// 全天夜晚
                tvNightMode.setText(R.string.tv_t1_night_all_night);
                break;
            default:
                llNightParent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 屏幕分辨率按钮显示依据resolutionIndex的值
     */
    public void updateResolutionView() {
        // resolutionIndex must lie within the resolution_list array; a stored value of 2, for
        // example, shows its third entry.
        tvPicResolutionRatio.setText(resolutionOptions[resolutionIndex]);
    }

    /**
     * 屏幕息屏时间按钮显示依据screenTimeoutValue的值
     */
    public void updateScreenTimeoutView() {
        // Accepts either an index 0 to 2 or the values 10, 20 and 30 that the click handler sends,
        // both forms mapping to the same option. For example, 2 and 30 both show option 2, while
        // any other value such as 45 falls back to option 1.
        switch (screenTimeoutValue) {
            case 0:
            case 10:
                tvScreenTimeoutTime.setText(screenTimeoutOptions[0]);
                break;
            case 1:
            case 20:
                tvScreenTimeoutTime.setText(screenTimeoutOptions[1]);
                break;
            case 2:
            case 30:
                tvScreenTimeoutTime.setText(screenTimeoutOptions[2]);
                break;
            default:
                tvScreenTimeoutTime.setText(screenTimeoutOptions[1]);
                break;
        }
    }

    /**
     * 背光补偿模式按钮显示依据backlightMode的值
     */
    public void updateBacklightView() {
        // Only codes 0 and 1 show the row, with closed and open text; anything else, including the
        // default -1, hides it.
        switch (backlightMode) {
            case 0:
                llBacklightImproveParent.setVisibility(View.VISIBLE);
                tvBacklightMode.setText(R.string.fragment_device_item_pir_close);
                break;
            case 1:
                llBacklightImproveParent.setVisibility(View.VISIBLE);
                tvBacklightMode.setText(R.string.fragment_device_item_pir_open);
                break;
            default:
                llBacklightImproveParent.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the backlight screen, opened with request code 101, returns result code
        // 102. The store is then re-read but only the backlight row is redrawn.
        if (requestCode == 101 && resultCode == 102) {
            loadDeviceInfo();
            updateBacklightView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.display_setup_activity);
        ButterKnife.bind(this);
        userName = getIntent().getStringExtra("userName");
        deviceId = getIntent().getStringExtra("bid");
        // Type defaults to 0 when the extra is missing, which leaves every row subject only to its
        // stored value.
        deviceType = getIntent().getIntExtra("type", 0);
        refreshUi();
        // Registers for events once the ids and option arrays are set, as a pending sticky event is
        // delivered during registration; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only the ones this screen handled, so
        // later subscribers do not receive them on registering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus keeps only the latest sticky EventMessage, so one pending message at most is
     * replayed on registration, and handling runs on the UI thread where the views are touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        // Each handled type copies the event count into its field, writes it to the store for this
        // device and user, then redraws that row. Type 138 has no row to redraw, and unlisted
        // types are ignored.
        switch (event.getType()) {
            case 94:
                //获取分辨率设置

                resolutionIndex = event.getCount();
                DeviceDetailsManager.getInstance().setT1Identify(resolutionIndex, deviceId, userName);
                updateResolutionView();

                break;
            case 138://获取亮度设置/
                luminanceValue = event.getCount();
                DeviceDetailsManager.getInstance().setBrightness(luminanceValue, deviceId, userName);
                break;
            case 147:// 息屏时间设置
                screenTimeoutValue = event.getCount();
                DeviceDetailsManager.getInstance().setDelay(screenTimeoutValue, deviceId, userName);
                updateScreenTimeoutView();
                break;
            case 186:// 日夜切换设置
                nightMode = event.getCount();
                DeviceDetailsManager.getInstance().setNightValue(nightMode, deviceId, userName);
                updateNightModeView();
                break;
        }
    }

    @OnClick({R.id.linear_pic_resolution_parent, R.id.linear_screen_timeout_parent,
            R.id.linear_screen_luminance_parent, R.id.ll_night_parent, R.id.ll_backlight_improve_parent
    })
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == com.brivaro.doorbell.settings.R.id.linear_pic_resolution_parent) {
            /**
             * 分辨率
             */
            Intent intent = new Intent("com.brivaro.doorbell.DevAlarmSettingActivity");
            intent.putExtra("userName", userName);
            intent.putExtra("type", deviceType);
            intent.putExtra("bid", deviceId);
            intent.putExtra("uid", deviceId);
            intent.setPackage(getPackageName());
            intent.putExtra("devAlarmSetttingValues", String.valueOf(resolutionIndex));
            intent.putExtra("devAlarmSetttingValuesFlag", 76);
            startActivity(intent);

        } else if (i == com.brivaro.doorbell.settings.R.id.linear_screen_timeout_parent) {
            // Converts a stored index 0, 1 or 2 into 10, 20 or 30 and passes any other value
            // unchanged. A stored 1 is sent as "20", and a stored 30 as "30".
            int sendValue;
            switch (screenTimeoutValue) {
                case 0:
                    sendValue = 10;
                    break;
                case 1:
                    sendValue = 20;
                    break;
                case 2:
                    sendValue = 30;
                    break;
                default:
                    sendValue = screenTimeoutValue;
                    break;
            }
            /**
             * 屏幕息屏时间选择
             */
            Intent intent = new Intent("com.brivaro.doorbell.DevAlarmSettingActivity");
            intent.putExtra("userName", userName);
            intent.putExtra("type", deviceType);
            intent.putExtra("bid", deviceId);
            intent.putExtra("uid", deviceId);
            intent.setPackage(getPackageName());

            intent.putExtra("devAlarmSetttingValues", String.valueOf(sendValue));
            intent.putExtra("devAlarmSetttingValuesFlag", 134);
            startActivity(intent);

        } else if (i == com.brivaro.doorbell.settings.R.id.linear_screen_luminance_parent) {
            /**
             * 亮度
             */
            Intent intent = new Intent("com.brivaro.doorbell.DevAlarmSettingActivity");
            intent.putExtra("userName", userName);
            intent.putExtra("type", deviceType);
            intent.putExtra("bid", deviceId);
            intent.putExtra("uid", deviceId);
            intent.setPackage(getPackageName());
            // Luminance is put as an int extra while resolution and screen-off time go as Strings,
            // so the receiver must read each with the matching type.
            intent.putExtra("devAlarmSetttingValues", luminanceValue);
            intent.putExtra("devAlarmSetttingValuesFlag", 135);
            startActivity(intent);

        } else if (i == com.brivaro.doorbell.settings.R.id.ll_night_parent) {
            /**
             * 智能夜视
             */
            Intent intent = new Intent("com.brivaro.doorbell.IntelligentNightActivity");
            intent.putExtra("userName", userName);
            intent.putExtra("bid", deviceId);
            intent.putExtra("type", deviceType);
            intent.setPackage(getPackageName());
            startActivity(intent);

        } else if (i == com.brivaro.doorbell.settings.R.id.ll_backlight_improve_parent) {
            // Started for a result with request code 101, which onActivityResult matches in order
            // to refresh the backlight row.
            Intent intent = new Intent("com.brivaro.doorbell.BacklightActivity");
            intent.putExtra("userName", userName);
            intent.setPackage(getPackageName());
            intent.putExtra("bid", deviceId);
            startActivityForResult(intent, 101);

        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.display_settings_settings);
    }

}
