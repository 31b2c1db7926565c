/*
 * Shows the analysis of one robot health measurement, for the type named in the launching Intent.
 * On creation, initData builds the loading dialog. getIntentData then reads the type, nonce and
 * token, and maps the type to a display name and a pair of request fields. When both credentials
 * are present, it shows the dialog, registers this activity as RobotClient's callback and starts
 * the request. onResult parses the JSON reply into either the inbody bean or the general analysis
 * bean, then showResult fills the text views and updateProgress sets the gauge. MyHandler carries
 * the timeout and dismiss messages, and both end in dismissLoading.
 */
package com.brivaro.doorbell.ui.activity.robot.robot_alone_capability_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.bean.robot.RobotInbodyMonitoringResultBean;
import com.brivaro.doorbell.bean.robot.RobotMonitoringResultAnalysisBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.widget.CustomProgress;
import com.google.gson.Gson;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;
import app.robot.RobotClient;
import app.util.EmptyChecker;
import app.util.StringUtils2;

public class RobotAloneCapabilityAnalysis extends BaseActivity implements RobotClient.ResultCallback {
    private final String tag = "RobotAloneCapabilityAnalysis";
    @BindView(com.brivaro.doorbell.R.id.tv_alone_detection_result)
    TextView tvAloneDetectionResult;
    @BindView(com.brivaro.doorbell.R.id.tv_medical_science)
    TextView tvMedicalScience;
    @BindView(com.brivaro.doorbell.R.id.tv_definition)
    TextView tvDefinition;
    @BindView(com.brivaro.doorbell.R.id.tv_health_hint)
    TextView tvHealthHint;
    @BindView(com.brivaro.doorbell.R.id.custom_progress)
    CustomProgress customProgress;
    /**
     * Set by getCapabilityName and reused by showResult as the first value in the status line.
     */
    String typeName;
    /**
     * Filled by onResult only when analysisType is "inbody"; showResult then reads this bean
     * instead of analysisResult.
     */
    private RobotInbodyMonitoringResultBean inbodyResult = null;
    /**
     * Filled by onResult for every type other than "inbody".
     */
    private RobotMonitoringResultAnalysisBean analysisResult = null;
    private LoadingDialog loadingDialog;
    private String robotToken;
    private String robotNonce;
    private String requestPrefix; // 接口字段拼接的前面的字段
    /**
     * Like requestPrefix, this stays null when getCapabilityName falls into its default case.
     */
    private String requestPath;
    /**
     * Only set from a non-inbody analysis result, so it is still null when the medical science
     * link is tapped for inbody or before any result arrives.
     */
    private String reportUrl = null;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity; its what-0 messages are timeouts and what-1 messages are result dismissals.
     */
    private final MyHandler handler = new MyHandler(this);
    private String analysisType;
    private String capabilityName; // 指标 名称

    private static class MyHandler extends Handler {
        private final String tag = "RobotAloneCapabilityAnalysis_MyHandler";
        /**
         * A weak reference lets a pending delayed timeout run after the activity is gone without
         * keeping it reachable; handleMessage then only logs.
         */
        private final WeakReference activityRef;

        public MyHandler(RobotAloneCapabilityAnalysis activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RobotAloneCapabilityAnalysis activity = (RobotAloneCapabilityAnalysis) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:     // 超时 dismiss dialog
                        // A timeout first switches the dialog to its failed state, then
                        // dismissLoading closes it and clears any other queued timeout.
                        activity.loadingDialog.loadFailed();
                        activity.dismissLoading();
                        break;
                    case 1:
                        // Sent by onResult; closes the dialog without the failed state.
                        activity.dismissLoading();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

    /**
     * 获取 Intent 中的数据，根据不同的闭环类型 拼接接口的字段
     */
    private void getIntentData() {
        analysisType = getIntent().getStringExtra("TestCapabilityAnalysisType");
        robotNonce = getIntent().getStringExtra("RobotNonce");
        robotToken = getIntent().getStringExtra("RobotToken");
        capabilityName = getCapabilityName();
        // The request is only sent when both nonce and token pass StringUtils.isNotBlank; otherwise no loading
        // dialog is shown and no timeout is scheduled.
        if (StringUtils.isNotBlank(robotNonce) && StringUtils.isNotBlank(robotToken)) {
            this.showLoading();
            RobotClient.getInstance().setCallback(this);
            RobotClient.getInstance().getAllCapabilityData(robotNonce, robotToken, "POST", requestPrefix, requestPath);
            // showLoading has already queued a 15 s what-0 timeout, so without a result this 8 s
            // one fires first, and dismissLoading then removes the later one.
            handler.sendEmptyMessageDelayed(0, 8 * 1000); // 8s 没有结果，dismiss dialog...
        }
    }

    /**
     * 获取 type 名称，同时拼接接口字段
     */
    public String getCapabilityName() {
        // Each known type sets the localized name plus two forms of the same endpoint: one with a
        // leading "&" and one with a leading "/". Both are passed unchanged to
        // getAllCapabilityData.
        switch (analysisType) {
            case "blood_oxygen":
                typeName = getString(R.string.robot_blood_oxygen);//血氧
                requestPrefix = "&v2/monitoring/analysis-blood-oxygen?";
                requestPath = "/v2/monitoring/analysis-blood-oxygen?";
                break;
            case "blood_pressure":
                typeName = getString(R.string.robot_blood_pressure);//血压
                requestPrefix = "&v2/monitoring/analysis-blood-pressure?";
                requestPath = "/v2/monitoring/analysis-blood-pressure?";
                break;
            case "blood_sugar":
                typeName = getString(R.string.robot_blood_sugar);//血糖
                requestPrefix = "&v2/monitoring/analysis-blood-sugar?";
                requestPath = "/v2/monitoring/analysis-blood-sugar?";
                break;
            case "temperature":
                typeName = getString(R.string.robot_temperature);//体温
                requestPrefix = "&v2/monitoring/analysis-temperature?";
                requestPath = "/v2/monitoring/analysis-temperature?";
                break;
            case "whr":
                typeName = getString(R.string.robot_whr);//胖瘦体型
                requestPrefix = "&v2/monitoring/analysis-whr?";
                requestPath = "/v2/monitoring/analysis-whr?";
                break;
            case "uric_acid":
                typeName = getString(R.string.robot_uric_acid);//尿酸
                requestPrefix = "&v2/monitoring/analysis-uric-acid?";
                requestPath = "/v2/monitoring/analysis-uric-acid?";
                break;
            case "ecg":
                typeName = getString(R.string.robot_ecg);//心率
                requestPrefix = "&v2/monitoring/analysis-ecg?";
                requestPath = "/v2/monitoring/analysis-ecg?";
                break;
            case "cholesterol":
                typeName = getString(R.string.robot_cholesterol);//血脂
                requestPrefix = "&v2/monitoring/analysis-cholesterol?";
                requestPath = "/v2/monitoring/analysis-cholesterol?";
                break;
            case "inbody":
                typeName = getString(R.string.robot_inbody);//inbody测量仪
                requestPrefix = "&v2/monitoring/analysis-inbody?";
                requestPath = "/v2/monitoring/analysis-inbody?";
                break;
            // Unknown types get the empty label and leave both request fields as they were.
            default:
                typeName = getString(R.string.robot_empty);// 空
                break;
        }
        return typeName;
    }

    /**
     * 展示结果
     */
    public void showResult() {
        String value;
        String unit;
        String tip;
        String definition;
        // The inbody reply has its own bean: score and somatotype stand in for value and tip,
        // there is no unit or definition, and advice is a single string.
        if (analysisType.equals("inbody")) {
            value = String.valueOf(inbodyResult.getData().getScore());
            unit = "";
            tip = inbodyResult.getData().getSomatotype();
            definition = "";
            String advice = inbodyResult.getData().getAdvice();
            tvHealthHint.setText(advice);
        } else {
            value = analysisResult.getData().getValue();
            unit = analysisResult.getData().getUnit();
            tip = analysisResult.getData().getTip();
            definition = analysisResult.getData().getAnalysis().getDefinition();
            List<String> advice = analysisResult.getData().getAnalysis().getAdvice();
            // A null or empty advice list leaves tvHealthHint with whatever text it had.
            if (advice != null && advice.size() > 0) {
                StringBuilder healthHint = new StringBuilder();
                // Numbers each item and adds a newline between items but not after the last; for
                // example ["Drink water","Rest"] becomes "1 Drink water\n2 Rest".
                for (int i = 0; i < advice.size(); i++) {
                    if (i == advice.size() - 1) {
                        healthHint.append((i + 1) + " " + advice.get(i));
                    } else {
                        healthHint.append((i + 1) + " " + advice.get(i) + "\n");
                    }
                }
                tvHealthHint.setText(healthHint.toString());
            }
        }
        // The template receives name, value plus unit, and tip in that order; for inbody the unit
        // is empty, so the value gets a trailing space, e.g. "85 ". The result is rendered as
        // HTML.
        String atUserText = StringUtils2.format(this.getString(R.string.robot_type_status),
                typeName, value + " " + unit, tip);
        tvAloneDetectionResult.setText(Html.fromHtml(atUserText));
        // The definition line is hidden when blank, which is always the case for inbody.
        if (StringUtils.isBlank(definition)) {
            tvDefinition.setVisibility(View.GONE);
        } else {
            tvDefinition.setVisibility(View.VISIBLE);
            tvDefinition.setText(definition);
        }
    }

    /**
     * 状态更新
     */
    public void updateProgress() {
        // Only these five types have gauge segment counts; blood sugar, uric acid, cholesterol and
        // inbody leave the progress view untouched.
        switch (analysisType) {
            case "blood_oxygen":
                customProgress.setQuadrants(3, "blood_oxygen");
                break;
            case "blood_pressure":
                customProgress.setQuadrants(6, "blood_pressure");
                break;
            case "temperature":
                customProgress.setQuadrants(3, "temperature");
                break;
            case "whr":
                customProgress.setQuadrants(2, "whr");
                break;
            case "ecg":
                customProgress.setQuadrants(3, "ecg");
                break;
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        // Removing all what-0 messages cancels both the 15 s and the 8 s timeouts, so a late one
        // cannot mark an already closed dialog as failed.
        handler.removeMessages(0);
    }

    public void showLoading() {
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300)
                .setLoadStyle(0)
                .show();
        handler.sendEmptyMessageDelayed(0, 15 * 1000); // 15s 没有结果，dismiss dialog...
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.robot_alone_date_analyze_layout);
        // Fields must be bound before initData, since a result ends in showResult writing to these
        // views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout or dismiss message so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({com.brivaro.doorbell.R.id.tv_medical_science})
    public void onViewClicked() {
        // An implicit action limited to this app's own package; h5_type 6 and reportUrl tell the
        // web view what to load.
        Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
        intent.setPackage(this.getPackageName());
        intent.putExtra("h5_type", 6);
        intent.putExtra("h5_type_url", reportUrl);
        this.startActivity(intent);
    }

    public void initData() {
        // The dialog must exist before getIntentData, because showLoading calls methods on it
        // directly.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        getIntentData();
        // Runs after getIntentData because capabilityName is only assigned there.
        getTitleView().setText(StringUtils2.format(getString(R.string.robot_health_title), capabilityName));
    }

    @Override
    public void onResult(Object object) {
        // Cancels the timeouts, then queues what 1 so the dialog is closed through the handler
        // instead of here.
        handler.removeMessages(0);
        handler.sendEmptyMessage(1);
        if (!EmptyChecker.isEmpty(object)) {
            // The inbody reply is parsed without the blank check used for the other types.
            if (analysisType.equals("inbody")) {
                inbodyResult = new Gson().fromJson(((String) object), RobotInbodyMonitoringResultBean.class);
            } else {
                String response = (String) object;
                if (StringUtils.isBlank(response)) {
                    ToastLog.logDebug(tag, " 数据为空 ");
                    return;
                } else {
                    ToastLog.logDebug(tag, " (String) object: ", object);
                    analysisResult = new Gson().fromJson(response, RobotMonitoringResultAnalysisBean.class);
                }
                // reportUrl is taken only after a non-empty parse, so it keeps its earlier value
                // otherwise.
                if (!EmptyChecker.isEmpty(analysisResult)) {
                    reportUrl = analysisResult.getData().getUrl();
                }
            }
            // Both display steps run only after one of the two beans has been filled from this
            // reply.
            showResult();
            updateProgress();
        } else {
            ToastLog.logDebug(tag, " 获取的数据为空 ");
        }
    }
}
