/*
 * Shows a screen of thirteen buttons that each send one request through the shared RobotClient
 * instance, and holds a loading dialog plus a Handler that can close it. onCreate sets the layout,
 * binds the buttons through RobotTest_ViewBinding, and creates the dialog. Clicks then arrive at
 * onViewClicked, which picks the request by view id. The Handler reaches the activity only through
 * a weak reference, and for message 0 or 1 it calls dismissLoading, which closes the dialog and
 * drops any queued message 0.
 */
package com.brivaro.doorbell.ui.activity.robot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import app.log.ToastLog;
import app.robot.RobotClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class RobotTest extends BaseActivity {
    private final String tag="RobotTest";
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.logout)
    Button logout;
    @BindView(R.id.all_capability)
    Button all_capability;
    @BindView(R.id.alone_capability)
    Button alone_capability;
    @BindView(R.id.blood_pressure)
    Button bloodPressure;
    @BindView(R.id.blood_sugar)
    Button bloodSugar;
    @BindView(R.id.blood_oxygen)
    Button bloodOxygen;
    @BindView(R.id.temp)
    Button temp;
    @BindView(R.id.ecg)
    Button ecg;
    @BindView(R.id.whr)
    Button whr;
    @BindView(R.id.uric_acid)
    Button uricAcid;
    @BindView(R.id.cholesterol)
    Button cholesterol;
    @BindView(R.id.inboby)
    Button inboby;
    /**
     * Created in onCreate. dismissLoading tolerates null, but case 0 of the handler calls it
     * directly, so the dialog must exist before message 0 is handled.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * The no-argument Handler constructor ties this handler to the looper of the thread
     * constructing the activity, so its messages are handled on that thread.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Static so it holds no implicit reference to the activity; a message still queued after the
     * activity is collected finds a null weak reference and is only logged.
     */
    private static class ActivityHandler extends Handler {

        private final String logTag = "RobotTest_MyHandler";
        private final WeakReference<RobotTest> activityRef;

        public ActivityHandler(RobotTest activityInstance) {
            activityRef = new WeakReference<>(activityInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final RobotTest activity = activityRef.get();
            if (activity == null) {

                ToastLog.logDebug(logTag, " activity is null... ");

                return;
            }

            switch (msg.what) {

                // Message 0 marks the dialog as failed first, then closes it and purges further
                // queued 0 messages.
                case 0:

                    activity.loadingDialog.loadFailed();
                    activity.dismissLoading();

                    break;

                /**隐藏加载对话框*/
                case 1:

                    activity.dismissLoading();

                    break;

                default:
                    break;

            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }

        // Removing queued message 0 means a failure posted earlier is not handled after the dialog
        // has already been closed here.
        handler.removeMessages(0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before binding, because the binding looks up each button by id
        // and fails when one is absent.
        setContentLayout(R.layout.robot_layout);
        ButterKnife.bind(this);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
    }

    /**
     * With no ids listed, the binding class decides which views reach this method. There, all
     * thirteen buttons are wired to it.
     */
    @OnClick()
    public void onViewClicked(View view) {
        // Ids are compared in turn, and an id matching none of the branches does nothing.
        int id = view.getId();
        if (id == R.id.login) {
            RobotClient.getInstance().login();
        }else if (id==R.id.logout){
            RobotClient.getInstance().logOut();
        }else if (id==R.id.all_capability){
            // Only this button uses GET, on the last-all path; each path is passed twice, first
            // with a leading '&' and then with a leading '/'.
            RobotClient.getInstance().getAllCapabilityData(null,null,"GET","&v2/monitoring/last-all?","/v2/monitoring/last-all?");
        }
        else if (id==R.id.alone_capability){
            // Asks for a single capability with the fixed arguments "15" and "blood_pressure"
            // instead of a path.
            RobotClient.getInstance().getSingleCapabilityData("15", "blood_pressure");
        }else if (id==R.id.blood_pressure){
            // Every analysis button from here on sends POST with its own analysis-* path, passed
            // in the same '&' and '/' pair as above.
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-blood-pressure?","/v2/monitoring/analysis-blood-pressure?");
        }else if (id==R.id.blood_sugar){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-blood-sugar?","/v2/monitoring/analysis-blood-sugar?");
        }else if (id==R.id.blood_oxygen){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-blood-oxygen?","/v2/monitoring/analysis-blood-oxygen?");
        }else if (id==R.id.temp){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-temperature?","/v2/monitoring/analysis-temperature?");
        }else if (id==R.id.ecg){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-ecg?","/v2/monitoring/analysis-ecg?");
        }else if (id==R.id.whr){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-whr?","/v2/monitoring/analysis-whr?");
        }else if (id==R.id.uric_acid){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-uric-acid?","/v2/monitoring/analysis-uric-acid?");
        }else if (id==R.id.cholesterol){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-cholesterol?","/v2/monitoring/analysis-cholesterol?");
        }else if (id==R.id.inboby){
            RobotClient.getInstance().getAllCapabilityData(null,null,"POST","&v2/monitoring/analysis-inbody?","/v2/monitoring/analysis-inbody?");
        }
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Sets the title text after the base class has prepared the title bar, so the super call
        // must come first.
        getTitleView().setText("养生机器人");
    }
}
