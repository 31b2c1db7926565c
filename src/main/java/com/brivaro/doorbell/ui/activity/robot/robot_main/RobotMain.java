/*
 * Shows the latest health readings of the robot account marked as current for the signed-in
 * doorbell user, and opens a detail screen for each reading. getIntentData reads that account from
 * RobotLoginService, fills in the name and sex, and asks RobotClient for every reading, with a
 * timeout set on the handler. onResult parses the JSON reply into one display string per reading
 * plus a Gson bean, then posts message 2 so that showAllValues runs through the handler. Each show
 * method writes its tile and adds a graded RobotDetailsBean to detailsList, which the
 * report-details click hands on. An EventBus message of type 225 runs getIntentData again to
 * reload.
 */
package com.brivaro.doorbell.ui.activity.robot.robot_main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.robot.RobotClient;

import com.brivaro.doorbell.bean.robot.RobotAllMonitoringResultBean;
import com.brivaro.doorbell.bean.robot.RobotDetailsBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.RobotLoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.db3.RobotLoginService;

import app.util.StringUtils2;
import app.util.AppHolder;
import app.util.EmptyChecker;

import app.event.EventMessage;

import app.log.ToastLog;

/**
 * Registered as the RobotClient callback before each request, so onResult receives the reply to
 * getAllCapabilityData.
 */
public class RobotMain extends BaseActivity implements RobotClient.ResultCallback {

    private final String tag = "RobotMain";

    @BindView(com.brivaro.doorbell.R.id.tv_sex)
    TextView tvSex;
    @BindView(com.brivaro.doorbell.R.id.tv_username)
    TextView tvUsername;
    @BindView(com.brivaro.doorbell.R.id.rl_ecg_parent)
    RelativeLayout rlEcgParent;
    @BindView(com.brivaro.doorbell.R.id.rl_inbody_parent)
    RelativeLayout rlInbodyParent;
    @BindView(com.brivaro.doorbell.R.id.tv_blood_pressure_value)
    TextView tvBloodPressureValue;
    @BindView(com.brivaro.doorbell.R.id.tv_blood_sugar_value)
    TextView tvBloodSugarValue;
    @BindView(com.brivaro.doorbell.R.id.tv_blood_oxygen_value)
    TextView tvBloodOxygenValue;
    @BindView(com.brivaro.doorbell.R.id.tv_ecg_value)
    TextView tvEcgValue;
    @BindView(com.brivaro.doorbell.R.id.tv_inbody_value)
    TextView tvInbodyValue;
    @BindView(com.brivaro.doorbell.R.id.rl_blood_pressure_parent)
    RelativeLayout rlBloodPressureParent;
    @BindView(com.brivaro.doorbell.R.id.rl_blood_sugar_parent)
    RelativeLayout rlBloodSugarParent;
    @BindView(com.brivaro.doorbell.R.id.rl_blood_oxygen_parent)
    RelativeLayout rlBloodOxygenParent;
    @BindView(com.brivaro.doorbell.R.id.tv_all_report_details)
    TextView tvAllReportDetails;

    /**
     * Null until the first getIntentData, which creates it or clears it before each request; the
     * show methods append one graded entry per reading that is present.
     */
    private ArrayList<RobotDetailsBean> detailsList = null;
    /**
     * Holds only the entry most recently built by addDetail; the list keeps every entry.
     */
    private RobotDetailsBean currentDetails;
    /**
     * Null until a reply whose data is a JSON object arrives; onViewClicked ignores every click
     * while it is empty.
     */
    public RobotAllMonitoringResultBean allMonitoringResult;

    /**
     * Created in onCreate before getIntentData runs, because showLoading calls it without a null
     * check.
     */
    private LoadingDialog loadingDialog;

    /**
     * These fields are copied from the login record flagged as current and keep their previous
     * values when no record is flagged.
     */
    private String username = "";
    private String accountName = "";
    private String robotId = "";
    private String robotNonce;
    private String robotToken;
    /**
     * Only the value 1 selects the first sex label and the first set of uric acid and waist
     * thresholds; 0 and any other value select the second.
     */
    private int gender = 0;

    /**
     * A null or blank string makes the matching tile show the no-data text and skips its detail
     * entry; onResult sets each one from the reply.
     */
    private String bloodPressureValue = null;
    private String bloodSugarValue = null;
    private String bloodOxygenValue = null;
    private String ecgValue = null;
    private String inbodyValue = null;

    /**
     * These four follow the same rule as the five fields above and are filled and shown the same
     * way.
     */
    private String temperatureValue = null;
    private String uricAcidValue = null;
    private String cholesterolValue = null;
    private String whrValue = null;

    @BindView(com.brivaro.doorbell.R.id.rl_temperature_parent)
    RelativeLayout rlTemperatureParent;
    @BindView(com.brivaro.doorbell.R.id.tv_temperature_value)
    TextView tvTemperatureValue;
    @BindView(com.brivaro.doorbell.R.id.rl_uric_acid_parent)
    RelativeLayout rlUricAcidParent;
    @BindView(com.brivaro.doorbell.R.id.tv_uric_acid_value)
    TextView tvUricAcidValue;
    @BindView(com.brivaro.doorbell.R.id.rl_cholesterol_parent)
    RelativeLayout rlCholesterolParent;
    @BindView(com.brivaro.doorbell.R.id.tv_cholesterol_value)
    TextView tvCholesterolValue;
    @BindView(com.brivaro.doorbell.R.id.rl_whr_parent)
    RelativeLayout rlWhrParent;
    @BindView(com.brivaro.doorbell.R.id.tv_whr_value)
    TextView tvWhrValue;

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that creates the activity.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * A static nested class keeps no implicit reference to the activity, and the WeakReference
     * lets a destroyed activity be collected while delayed messages are still queued.
     */
    private static class MyHandler extends Handler {

        private final String handlerTag = "RobotMain_MyHandler";
        private final WeakReference activityRef;

        public MyHandler(RobotMain activity) {
            this.activityRef = new WeakReference(activity);
        }

        /**
         * What 0 is the load timeout and marks the dialog as failed before closing it, 1 closes it
         * after a reply, and 2 redraws every tile; other codes are ignored.
         */
        @Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is cleared once the activity is collected, and the message is then
            // only logged.
            RobotMain activity = (RobotMain) this.activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    // Reached only if no reply removed the pending timeout first, because onResult
                    // and dismissLoading both remove every queued 0.
                    case 0:
                        activity.loadingDialog.loadFailed();
                        activity.dismissLoading();
                        break;
                    case 1:
                        activity.dismissLoading();
                        break;
                    // Comes from onResult, so that the TextView updates run on the handler's
                    // thread and not inside the callback.
                    case 2 :
                        activity.showAllValues();
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(this.handlerTag, " activity is null... ");
            }
        }
    }

    /**
     * Loads the current account, resets the detail list, shows the name and sex, and sends the
     * request when credentials exist. onCreate runs it and so does the 225 refresh event.
     */
    private void getIntentData() {
        // Only the login records stored for the doorbell user name are searched.
        List<RobotLoginInfo> list = RobotLoginService.getInstance().listByUser(AppHolder.getDoorBellService().getUserName());
        if (null != list && list.size() > 0) {
            // The loop has no break, so if several records are flagged as current, the last one in
            // the list wins.
            for (int i = 0; i < list.size(); i++) {
                RobotLoginInfo info = list.get(i);
                if (info.getLoginCurrent()) {
                    // The robot id is taken from the record's password field as it stands.
                    robotId = String.valueOf(info.getPassword());
                    robotNonce = info.getNonce();
                    robotToken = info.getToken();
                    username = info.getNickname();
                    accountName = info.getUserName();
                    gender = info.getSex();
                }
            }
        }

        // Clearing before the request keeps a reload from showing entries from the previous reply,
        // since the show methods only ever append.
        if (null == detailsList) {
            detailsList = new ArrayList<>();
        } else {
            detailsList.clear();
        }

        // The name and sex are written right away from the stored record and do not wait for the
        // reply.
        showUsername();
        showSex();

        ToastLog.logDebug(this.tag, " getIntentData() robotNonce: ", robotNonce);
        ToastLog.logDebug(this.tag, " getIntentData() robotToken set: ", String.valueOf(robotToken != null));

        // A request is sent only when both the nonce and the token pass the StringUtils.isNotBlank check. Otherwise
        // no loading dialog is shown and the screen keeps its current values.
        if (StringUtils.isNotBlank(robotNonce) && StringUtils.isNotBlank(robotToken)) {
            // showLoading queues timeout message 0 after 15 s, and the line below queues another
            // after 8 s, so the earlier one fires first unless a reply arrives; dismissLoading
            // then removes both.
            showLoading();

            // The callback is set again on each request so that this instance gets the reply.
            RobotClient.getInstance().setCallback(this);
            // The request passes the nonce, the token, the method "GET" and two forms of the
            // monitoring path.
            RobotClient.getInstance().getAllCapabilityData(robotNonce, robotToken,
                    "GET", "&v2/monitoring/last-all?", "/v2/monitoring/last-all?");
            handler.sendEmptyMessageDelayed(0, 8000);
        }
    }

    /**
     * Builds one graded entry and appends it to detailsList, so the list must already exist;
     * getIntentData creates it before any reply can trigger the show methods.
     */
    public void addDetail(String testItem, String value, String unit, String tip, int testLevel) {
        currentDetails = new RobotDetailsBean();
        currentDetails.setTestItem(testItem);
        currentDetails.setTestLevel(testLevel);
        currentDetails.setTip(tip);
        currentDetails.setUnit(unit);
        currentDetails.setValue(value);
        detailsList.add(currentDetails);
    }

    /**
     * Shows the raw string on the tile. Grading uses the bean's value with the percent sign
     * removed: above 94 gives 0, 91 to 94 gives 1, and 90 or below gives 2.
     */
    public void showBloodOxygen() {
        if (StringUtils.isBlank(bloodOxygenValue)) {
            tvBloodOxygenValue.setText(getString(R.string.robot_no_data));
        } else {
            tvBloodOxygenValue.setText(bloodOxygenValue);

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.BloodOxygenBean blood_oxygen = allMonitoringResult.getData().getBlood_oxygen();
                if (!EmptyChecker.isEmpty(blood_oxygen)) {
                    // Example: "96%" splits into "96", which parses to 96 and so gives level 0; a
                    // string with no percent sign is used whole.
                    String oxygen = blood_oxygen.getValue().split("%")[0];
                    int value = Integer.parseInt(oxygen);
                    // The level starts at 1 and is changed only for the two outer bands.
                    int testLevel = 1;
                    if (!(value <= 94)) {
                        testLevel = 0;
                    } else if (!(value > 90)) {
                        testLevel = 2;
                    }
                    String tip = blood_oxygen.getTip();
                    addDetail("blood_oxygen", String.valueOf(value), " %", tip, testLevel);
                }
            }
        }
    }

    /**
     * Grades "systolic/diastolic" from the bean value; the tile shows the display string inside
     * the mmHg format.
     */
    public void showBloodPressure() {
        if (StringUtils.isBlank(bloodPressureValue)) {
            tvBloodPressureValue.setText(getString(R.string.robot_no_data));
        } else {
            tvBloodPressureValue.setText(StringUtils2.format(getString(R.string.robot_mmgh), bloodPressureValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.BloodPressureBean blood_pressure = allMonitoringResult.getData().getBlood_pressure();
                if (!EmptyChecker.isEmpty(blood_pressure)) {
                    String value = blood_pressure.getValue();
                    // The value must contain a slash with an integer on each side.
                    String[] values = value.split("/");
                    int max = Integer.parseInt(values[0]);
                    int min = Integer.parseInt(values[1]);
                    int testLevel;
                    // The tighter bounds include the looser ones, so this test passes only when
                    // max is at most 140 and min at most 90; otherwise the level is 2. Example:
                    // "150/95" gives 2.
                    if (max <= 180 && min <= 110 && max <= 160 && min <= 100 && max <= 140 && min <= 90) {
                        // This reduces to max at most 90 and min at most 60, which gives 1; a
                        // value inside the outer bound but outside this one gives 0. Example:
                        // "130/85" gives 0 and "85/55" gives 1.
                        if (max <= 120 && min <= 80 && max <= 90 && min <= 60) {
                            testLevel = 1;
                        } else {
                            testLevel = 0;
                        }
                    } else {
                        testLevel = 2;
                    }
                    String tip = blood_pressure.getTip();
                    addDetail("blood_pressure", value, " mmHg", tip, testLevel);
                }
            }
        }
    }

    /**
     * Parses the bean value as a double for each comparison.
     */
    public void showBloodSugar() {
        if (StringUtils.isBlank(bloodSugarValue)) {
            tvBloodSugarValue.setText(getString(R.string.robot_no_data));
        } else {
            tvBloodSugarValue.setText(StringUtils2.format(getString(R.string.robot_mmol), bloodSugarValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.BloodSugarBean blood_sugar = allMonitoringResult.getData().getBlood_sugar();
                if (!EmptyChecker.isEmpty(blood_sugar)) {
                    String value = blood_sugar.getValue();
                    int testLevel;
                    // Above 7 gives 2, above 6.1 up to 7 gives 1, 3.9 or below also gives 1, and
                    // anything in between gives 0. Example: "5.0" gives 0 and "3.5" gives 1.
                    if (Double.parseDouble(value) > 7) {
                        testLevel = 2;
                    } else if (Double.parseDouble(value) > 6.1 || !(Double.parseDouble(value) > 3.9)) {
                        testLevel = 1;
                    } else {
                        testLevel = 0;
                    }
                    String tip = blood_sugar.getTip();
                    addDetail("blood_sugar", value, " mmol/L", tip, testLevel);
                }
            }
        }
    }

    /**
     * Shown inside the mmol format string.
     */
    public void showCholesterol() {
        if (StringUtils.isBlank(cholesterolValue)) {
            tvCholesterolValue.setText(getString(R.string.robot_no_data));
        } else {
            tvCholesterolValue.setText(StringUtils2.format(getString(R.string.robot_mmol), cholesterolValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.CholesterolBean cholesterol = allMonitoringResult.getData().getCholesterol();
                if (!EmptyChecker.isEmpty(cholesterol)) {
                    String value = cholesterol.getValue();
                    int testLevel;
                    // Above 6.2 gives 2, above 5.2 up to 6.2 gives 1, and 5.2 or below gives 0.
                    // Example: "5.8" gives 1.
                    if (Double.parseDouble(value) > 6.2) {
                        testLevel = 2;
                    } else if (Double.parseDouble(value) > 5.2) {
                        testLevel = 1;
                    } else {
                        testLevel = 0;
                    }
                    String tip = cholesterol.getTip();
                    addDetail("cholesterol", value, " mmol/L", tip, testLevel);
                }
            }
        }

    }

    /**
     * The tile shows the display string from onResult, and the grade uses the bean's integer value
     * with the per-minute unit.
     */
    public void showEcg() {
        if (StringUtils.isBlank(ecgValue)) {
            tvEcgValue.setText(getString(R.string.robot_no_data));
        } else {
            tvEcgValue.setText(StringUtils2.format(getString(R.string.robot_time), ecgValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.EcgBean ecg = allMonitoringResult.getData().getEcg();
                if (!EmptyChecker.isEmpty(ecg)) {
                    int value = ecg.getValue();
                    int testLevel;
                    // Above 100 gives 2, 61 to 100 gives 0, and 60 or below gives 1. Example: 72
                    // gives 0.
                    if (value > 100) {
                        testLevel = 2;
                    } else if (value > 60) {
                        testLevel = 0;
                    } else {
                        testLevel = 1;
                    }
                    String tip = ecg.getTip();
                    addDetail("ecg", String.valueOf(value), " 次/分", tip, testLevel);
                }
            }
        }
    }

    /**
     * Shown inside the kg format string, graded from the bean's integer value.
     */
    public void showInbody() {
        if (StringUtils.isBlank(inbodyValue)) {
            tvInbodyValue.setText(getString(R.string.robot_no_data));
        } else {
            tvInbodyValue.setText(StringUtils2.format(getString(R.string.robot_kg), inbodyValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.InbodyBean inbody = allMonitoringResult.getData().getInbody();
                if (!EmptyChecker.isEmpty(inbody)) {
                    int value = inbody.getValue();
                    int testLevel;
                    // Above 75 gives 2, 61 to 75 gives 0, and 60 or below gives 1. Example: 68
                    // gives 0.
                    if (value > 75) {
                        testLevel = 2;
                    } else if (value > 60) {
                        testLevel = 0;
                    } else {
                        testLevel = 1;
                    }
                    String tip = inbody.getTip();
                    addDetail("inbody", String.valueOf(value), " kg", tip, testLevel);
                }
            }
        }
    }

    /**
     * Builds the sex label from gender, where only 1 selects the first label, and writes it into
     * the robot_sex format string.
     */
    public void showSex() {
        String sex;
        if (gender == 1) { // 男
            sex = "男";
        } else {
            sex = "女";
        }
        tvSex.setText(StringUtils2.format(getString(R.string.robot_sex), sex));
    }

    /**
     * Shown inside the degrees format string.
     */
    public void showTemperature() {
        if (StringUtils.isBlank(temperatureValue)) {
            tvTemperatureValue.setText(getString(R.string.robot_no_data));
        } else {
            tvTemperatureValue.setText(StringUtils2.format(getString(R.string.robot_degrees), temperatureValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.TemperatureBean temperature = allMonitoringResult.getData().getTemperature();
                if (!EmptyChecker.isEmpty(temperature)) {
                    String value = temperature.getValue();
                    // Above 39.4 gives 2, above 37.7 gives 1, and above 35.4 gives 0; a value of
                    // 35.4 or lower falls through every branch and stays -1. Example: "36.5" gives
                    // 0.
                    int testLevel = -1;
                    if (Double.parseDouble(value) > 39.4) {
                        testLevel = 2;
                    } else if (Double.parseDouble(value) > 37.7) {
                        testLevel = 1;
                    } else if (Double.parseDouble(value) > 35.4) {
                        testLevel = 0;
                    }
                    String tip = temperature.getTip();
                    addDetail("temperature", value, " ℃", tip, testLevel);
                }
            }
        }
    }

    /**
     * Called from the handler for both message 0 and message 1.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        // Removing every queued 0 cancels both pending timeouts, so the dialog cannot be marked as
        // failed after a reply has closed it.
        handler.removeMessages(0);
    }

    /**
     * The thresholds depend on gender. For gender 1: above 0.42 gives 2, above 0.2 gives 0, and
     * otherwise 1. For other genders: above 0.36 gives 2, above 0.14 gives 0, and otherwise 1.
     * Example: a value of 0.3 with gender 0 gives level 0.
     */
    public void showUricAcid() {
        // Like the other tiles, the grade is computed only when the display string is not blank
        // and the parsed bean has this reading.
        if (StringUtils.isBlank(uricAcidValue)) {
            tvUricAcidValue.setText(getString(R.string.robot_no_data));
        } else {
            tvUricAcidValue.setText(StringUtils2.format(getString(R.string.robot_mmol), uricAcidValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.UricAcidBean uric_acid = allMonitoringResult.getData().getUric_acid();
                if (!EmptyChecker.isEmpty(uric_acid)) {
                    String value = uric_acid.getValue();
                    int testLevel;
                    if (gender == 1) { // 男
                        if (Double.parseDouble(value) > 0.42) {
                            testLevel = 2;
                        } else if (Double.parseDouble(value) > 0.2) {
                            testLevel = 0;
                        } else {
                            testLevel = 1;
                        }
                    } else {
                        if (Double.parseDouble(value) > 0.36) {
                            testLevel = 2;
                        } else if (Double.parseDouble(value) > 0.14) {
                            testLevel = 0;
                        } else {
                            testLevel = 1;
                        }
                    }
                    String tip = uric_acid.getTip();
                    addDetail("uric_acid", value, " mmol/L", tip, testLevel);
                }
            }
        }
    }

    /**
     * Shows the dialog with empty texts and the back key intercepted, then sets its own failure
     * timeout.
     */
    public void showLoading() {
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
        // The failure timeout is 15 seconds after showing; getIntentData adds a shorter one right
        // after this.
        handler.sendEmptyMessageDelayed(0, 15 * 1000);
    }

    /**
     * Writes the nickname from the current login record into the robot_username format string.
     */
    public void showUsername() {
        tvUsername.setText(StringUtils2.format(getString(R.string.robot_username), username));
    }

    /**
     * The level starts at 0 and becomes 2 only above the threshold for the gender: 90 when gender
     * is 1, and 85 otherwise. Example: "88" with gender 0 gives 2, and with gender 1 gives 0.
     */
    public void showWhr() {
        if (StringUtils.isBlank(whrValue)) {
            tvWhrValue.setText(getString(R.string.robot_no_data));
        } else {
            tvWhrValue.setText(StringUtils2.format(getString(R.string.robot_mmgh), whrValue));

            if (!EmptyChecker.isEmpty(allMonitoringResult)) {
                RobotAllMonitoringResultBean.DataBean.WhrBean whr = allMonitoringResult.getData().getWhr();
                if (!EmptyChecker.isEmpty(whr)) {
                    String value = whr.getValue();
                    int testLevel = 0;
                    if (gender == 1) { // 男
                        if (Double.parseDouble(value) > 90) {
                            testLevel = 2;
                        }
                    } else {
                        if (Double.parseDouble(value) > 85) {
                            testLevel = 2;
                        }
                    }
                    String tip = whr.getTip();
                    addDetail("whr", value, " cm", tip, testLevel);
                }
            }
        }
    }

    /**
     * Runs every show method once, so each reading that is present adds one entry to detailsList;
     * getIntentData is what clears the list between requests.
     */
    public void showAllValues() {
        showBloodPressure();
        showBloodSugar();
        showBloodOxygen();
        showEcg();
        showInbody();

        showTemperature();
        showUricAcid();
        showCholesterol();
        showWhr();
    }

    /**
     * Binds the views and creates the dialog before getIntentData, because that call writes to the
     * TextViews and may call showLoading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewLayout(com.brivaro.doorbell.R.layout.robot_main_data_layout);
        ButterKnife.bind(this);
        // Registered before the first load so that refresh events of type 225 are received while
        // the activity lives.
        EventBus.getDefault().register(this);

        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(RobotMain.this);
        }

        // Starts the first load.
        getIntentData();
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message, so no delayed timeout or redraw runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so getIntentData may touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage message) {
        switch (message.getType()) {
            // Only type 225 triggers a reload; every other type is ignored.
            case 225:
                getIntentData();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the report-details link and the nine reading tiles, opening the matching activity
     * within this app's package.
     */
    @OnClick({com.brivaro.doorbell.R.id.tv_all_report_details, com.brivaro.doorbell.R.id.rl_blood_sugar_parent, com.brivaro.doorbell.R.id.rl_ecg_parent,
            com.brivaro.doorbell.R.id.rl_blood_pressure_parent, com.brivaro.doorbell.R.id.rl_temperature_parent, com.brivaro.doorbell.R.id.rl_blood_oxygen_parent,
            com.brivaro.doorbell.R.id.rl_uric_acid_parent, com.brivaro.doorbell.R.id.rl_cholesterol_parent, com.brivaro.doorbell.R.id.rl_inbody_parent, com.brivaro.doorbell.R.id.rl_whr_parent})
    public void onViewClicked(View view) {
        // Before any object reply has been parsed there is nothing to open, so the click does
        // nothing and shows no message.
        if (EmptyChecker.isEmpty(allMonitoringResult)) {
            return;
        }

        Intent it = null;
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.tv_all_report_details) {
            // The full report opens only when at least one graded entry exists; otherwise the
            // no-data message is shown.
            if (null != detailsList && detailsList.size() > 0) {
                it = new Intent("com.brivaro.doorbell.RobotDetails");
                // The report gets both the whole parsed bean and the graded list.
                it.putExtra("RobotAllMonitoringResultBean", allMonitoringResult);
                it.putParcelableArrayListExtra("RobotDetailsBeans", detailsList);
            } else {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_blood_pressure_parent) {
            // Each tile opens the single-reading analysis screen named by its type key, or shows
            // the no-data message when the bean has no such reading.
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getBlood_pressure())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "blood_pressure");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_ecg_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getEcg())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "ecg");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_blood_sugar_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getBlood_sugar())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "blood_sugar");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_uric_acid_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getUric_acid())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "uric_acid");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_cholesterol_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getCholesterol())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "cholesterol");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_temperature_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getTemperature())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "temperature");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_blood_oxygen_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getBlood_oxygen())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "blood_oxygen");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_inbody_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getInbody())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "inbody");
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_whr_parent) {
            if (EmptyChecker.isEmpty(allMonitoringResult.getData().getWhr())) {
                ToastLog.toastShortRes(RobotMain.this, R.string.robot_no_data);
                return;
            } else {
                it = new Intent("com.brivaro.doorbell.RobotAloneCapabilityAnalysis");
                it.putExtra("TestCapabilityAnalysisType", "whr");
            }
        }

        // Stays null when the report had no entries, so nothing starts.
        if (it != null) {
            // Setting the package limits the action intent to activities in this app.
            it.setPackage(this.getPackageName());
            // Every screen opened here gets the current nonce and token.
            it.putExtra("RobotNonce", robotNonce);
            it.putExtra("RobotToken", robotToken);

            startActivity(it);
        }
    }

    /**
     * Shows the account-switch icon on the right and makes the right button open the add-account
     * screen within this app.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleText().setText(R.string.robot_dev_nick);

        ImageView iconView = getTitleRightImage();
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(R.drawable.robot_switch_account);

        getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent("com.brivaro.doorbell.RobotAddAccount");
                it.setPackage(RobotMain.this.getPackageName());
                startActivity(it);
            }
        });
    }

    /**
     * The reply first stops the timeout and queues a close of the dialog, then sets the value
     * fields and posts a redraw; any view update is done through the handler and not here.
     */
    @Override
    public void onResult(Object object) {
        handler.removeMessages(0);
        handler.sendEmptyMessage(1);

        // Only String replies are handled; any other object just closes the dialog.
        if (object instanceof String) {
            ToastLog.logDebug(tag, " object: " , object.toString());
            try {
                JSONObject json = new JSONObject((String) object);
                // A missing code reads as 0 with optInt, so it is treated as success.
                int error_code = json.optInt("code");
                if (error_code == 0) {
                    // Throws JSONException when the reply has no data key; the catch below then
                    // only prints the trace.
                    Object data = json.get("data");
                    // A string or array in data means the account has no readings yet: every value
                    // is cleared and the redraw shows the no-data text on each tile.
                    if (data instanceof String) {
                        ToastLog.logDebug(this.tag, " 新账号还没有任何检测数据 ");
                        bloodPressureValue = null;
                        bloodSugarValue = null;
                        bloodOxygenValue = null;
                        ecgValue = null;
                        inbodyValue = null;

                        temperatureValue = null;
                        uricAcidValue = null;
                        cholesterolValue = null;
                        whrValue = null;

                        handler.sendEmptyMessage(2);
                    } else if (data instanceof JSONArray) {
                        ToastLog.logDebug(this.tag, " 新账号还没有任何检测数据 ");

                        bloodPressureValue = null;
                        bloodSugarValue = null;
                        bloodOxygenValue = null;
                        ecgValue = null;
                        inbodyValue = null;

                        temperatureValue = null;
                        uricAcidValue = null;
                        cholesterolValue = null;
                        whrValue = null;

                        handler.sendEmptyMessage(2);
                    } else {
                        // A JSON object in data is parsed twice: Gson fills the bean used for
                        // grading and clicks, and org.json gives the display strings.
                        Gson gson = new Gson();
                        allMonitoringResult = gson.fromJson((String) object, RobotAllMonitoringResultBean.class);

                        // This is a non-null object here, because the branches above handled every
                        // other type.
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            // isNull is true for a missing key or a JSON null, and either case
                            // clears the value so the tile shows the no-data text.
                            if (!dataJson.isNull("blood_pressure")) {
                                // optString turns a numeric value into its text, so readings sent
                                // as numbers still display.
                                bloodPressureValue = dataJson.optJSONObject("blood_pressure").optString("value");
                            } else {
                                bloodPressureValue = null;
                            }

                            if (!dataJson.isNull("blood_sugar")) {
                                bloodSugarValue = dataJson.optJSONObject("blood_sugar").optString("value");
                            } else {
                                bloodSugarValue = null;
                            }

                            if (!dataJson.isNull("blood_oxygen")) {
                                bloodOxygenValue = dataJson.optJSONObject("blood_oxygen").optString("value");
                            } else {
                                bloodOxygenValue = null;
                            }

                            if (!dataJson.isNull("ecg")) {
                                ecgValue = dataJson.optJSONObject("ecg").optString("value");
                            } else {
                                ecgValue = null;
                            }

                            if (!dataJson.isNull("inbody")) {
                                inbodyValue = dataJson.optJSONObject("inbody").optString("value");
                            } else {
                                inbodyValue = null;
                            }

                            if (!dataJson.isNull("temperature")) {
                                temperatureValue = dataJson.optJSONObject("temperature").optString("value");
                            } else {
                                temperatureValue = null;
                            }

                            if (!dataJson.isNull("uric_acid")) {
                                uricAcidValue = dataJson.optJSONObject("uric_acid").optString("value");
                            } else {
                                uricAcidValue = null;
                            }

                            if (!dataJson.isNull("cholesterol")) {
                                cholesterolValue = dataJson.optJSONObject("cholesterol").optString("value");
                            } else {
                                cholesterolValue = null;
                            }

                            if (!dataJson.isNull("whr")) {
                                whrValue = dataJson.optJSONObject("whr").optString("value");
                            } else {
                                whrValue = null;
                            }

                            // Posted once after all nine fields are set, so the redraw sees a full
                            // set of values.
                            handler.sendEmptyMessage(2);
                        } else {
                            ToastLog.logDebug(this.tag, " 没有任何检测的数据，可以检测后再来查看 ");
                        }
                    }
                } else if (error_code == 40004) {
                    // Code 40004 passes true and accountName to updateLoginStatusAll; the values
                    // on screen are left unchanged.
                    ToastLog.logDebug(this.tag, " 不合法的 token ，请比对token的有效性（如是否过期）userName: ", accountName);
                    RobotLoginService.getInstance().updateLoginStatusAll(true, accountName);
                } else {
                    ToastLog.logDebug(this.tag, " 获取体检详情数据失败 error_code: ", error_code);
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; the dialog was already closed by message 1
                // above.
                e.printStackTrace();
            }
        }
    }
}
