/*
 * Shows and changes the city used for a device's weather reminder. On creation it reads the bind
 * id from the intent, looks up the user's role and stored device details to show the current city,
 * and wires a click that requests permissions before opening the city chooser. A chosen city
 * updates the label and is sent as a JSON settings request keyed by the bind id.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.log.ToastLog;

import app.data.entity.DeviceDetailsInfo;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;

import app.request2.ShadowSettingsRequest;

import app.url.PermissionConstants;

import app.util.EmptyChecker;
import app.util.PermissionHelper;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DevWeatherSetActivity extends BaseActivity {

    private TextView tvCity;
    private TextView tvTitleBarText;
    /**
     * Taken from the "bid" intent extra and used as the key for every lookup and for the settings
     * request.
     */
    private String bindId;
    private String cityName;
    /**
     * Stays 0 when no buddy record is found, so the default title is kept.
     */
    private int role;

    // 定义ActivityResultLauncher
    private ActivityResultLauncher<Intent> cityPickerLauncher;

    /**
     * When no stored details exist for this bind id and user, the label and cityName keep their
     * earlier values.
     */
    private void loadCity() {
        DeviceDetailsInfo detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bindId, getUserName());
        if (EmptyChecker.isEmpty(detailsInfo)) {
            return;
        }

        cityName = detailsInfo.getCity();
        tvCity.setText(cityName);
    }

    // 请求权限后立即打开的城市选择方法
    private void openCityChooser(boolean permissionGranted) {
        // A denied permission does nothing; the chooser opens only when the callback reports
        // granted.
        if (permissionGranted) {
            Intent intent = new Intent(DevWeatherSetActivity.this, ChooseCityActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("scan_m1", "choose_bind_model");
            cityPickerLauncher.launch(intent);
        }
    }

    private void requestCityPermission(View view) {
        PermissionHelper.getInstance()
                .setContext(this)
                .setCallback((permissionGranted) -> openCityChooser(permissionGranted))
                .requestPermission(9002, PermissionConstants.CHOOSE_CITY_PERMISSIONS);
    }

    private void onCityResult(ActivityResult result) {
        // A chooser closed without result data leaves the city unchanged and sends nothing.
        if (result.getData() != null) {
            ToastLog.logDebug("", "result: ", result.getData().getStringExtra("city"));
            cityName = result.getData().getStringExtra("city");
            tvCity.setText(cityName);
            saveCity(cityName);
        }
    }

    private void registerCityPicker() {
        cityPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCityResult
        );
    }

    private void saveCity(String city) {
        JSONObject jsobj = new JSONObject();
        try {
            // The payload is a single-key object such as {"city":"Paris"}.
            jsobj.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int weathRemindCmdId = 2;
        // Sends the payload for this user and bind id with command id 2 and a final argument of 7,
        // leaving the null arguments unset.
        ShadowSettingsRequest shadowRequest = new ShadowSettingsRequest(context, getUserName(), null, null, null, bindId, null,
                jsobj.toString(), weathRemindCmdId, 7);
        shadowRequest.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 0);
        setContentLayout(R.layout.activity_dev_weather_set);

        tvCity = findViewById(R.id.tv_city);
        bindId = getIntent().getStringExtra("bid");

        TabBuddyInfo bindInfo = BuddyInfoService.getInstance().findByBidAndUser(bindId, getUserName());
        if (bindInfo != null) {
            role = bindInfo.getRole();
        }

        loadCity();
        findViewById(R.id.cst_show_time).setOnClickListener((v) -> requestCityPermission(v));

        // 注册城市选择器启动器
        registerCityPicker();

        // Role 71 replaces the title set in initTitleBar, so tvTitleBarText must already be
        // assigned there.
        if (role == 71) {
            tvTitleBarText.setText(com.brivaro.doorbell.commons.R.string.weather_remind_cat);
        }
    }

    // 标题栏
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        tvTitleBarText = getTitleBar().getTvTitleBarText();
        tvTitleBarText.setText(com.brivaro.doorbell.commons.R.string.weather_remind);
        // The right title-bar view is hidden, and the back view only closes this screen.
        getTitleBarRightView().setVisibility(View.GONE);
        getTitleBarBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
