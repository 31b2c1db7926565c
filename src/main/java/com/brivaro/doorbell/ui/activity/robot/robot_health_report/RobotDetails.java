/*
 * Builds a health report screen from data handed over by the launching intent and the signed-in
 * user's stored robot login record. onCreate binds the views, creates the loading dialog and then
 * calls loadData. loadData fills the user fields from the login record flagged as current, writes
 * them into the text views, and shows the report beans in a three-column vertical grid. A static
 * handler holding only a weak reference to the activity closes the dialog on message 1, or marks
 * it failed and closes it on message 0. onDestroy drops every pending message.
 */
package com.brivaro.doorbell.ui.activity.robot.robot_health_report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.bean.robot.RobotDetailsBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.robot.adapter.RobotHealthReportAdapter;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.RobotLoginInfo;

import app.db3.RobotLoginService;

import app.log.ToastLog;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.StringUtils2;

public class RobotDetails extends BaseActivity{

    private final String TAG = "RobotDetails";

    //个人信息
    private String userName;
    private int userSex;
    /**
     * Holds the raw birth string from the login record until setAgeText runs, and afterwards the
     * computed age text if that age is positive.
     */
    private String birthYear;
    private int userNumber;
    private String userId;
    private String userAddress;
    private String userPhone;

    //控件
    @BindView(com.brivaro.doorbell.R.id.userName)
    TextView tvUserName;
    @BindView(com.brivaro.doorbell.R.id.sex)
    TextView tvSex;
    @BindView(com.brivaro.doorbell.R.id.age)
    TextView tvAge;
    @BindView(com.brivaro.doorbell.R.id.number)
    TextView tvNumber;
    @BindView(com.brivaro.doorbell.R.id.date)
    TextView tvDate;
    @BindView(com.brivaro.doorbell.R.id.rv_medical_report_parent)
    RecyclerView rvMedicalReportParent;

    private ArrayList<RobotDetailsBean> robotDetailsBeans = null;
    private RobotHealthReportAdapter adapter = null;
    private GridLayoutManager layoutManager;
    private LoadingDialog loadingDialog;

    /**
     * The weak reference lets the activity be garbage-collected while messages are still queued,
     * so handleMessage checks for null before touching it.
     */
    private final RobotDetailsHandler myHandler = new RobotDetailsHandler(this);
    private static class RobotDetailsHandler extends Handler {
        private final static String TAG = "RobotDetails_MyHandler";
        private final WeakReference activityRef;

        public RobotDetailsHandler(RobotDetails activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            RobotDetails activity = (RobotDetails) activityRef.get();
            if(activity != null) {
                switch (msg.what) {
                    case 0:
                        // The dialog is marked failed first, and only then does dismissLoading
                        // close it and drop any other queued 0 messages.
                        activity.loadingDialog.loadFailed();
                        activity.dismissLoading();
                        break;
                    case 1:
                        activity.dismissLoading();
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " activity is null... ");
            }
        }
    }

    //加载数据
    private void loadData() {
        // This may be null; the null list is still passed to the adapter below.
        robotDetailsBeans = this.getIntent().getParcelableArrayListExtra("RobotDetailsBeans");
        if(robotDetailsBeans != null && robotDetailsBeans.size() > 0){
            for(int i = 0; i < robotDetailsBeans.size(); i++){
                ToastLog.logDebug(TAG, " robotDetailsBeans ", i, " : ", robotDetailsBeans.get(i).toString());
            }
        }else {
            ToastLog.logDebug(TAG, " robotDetailsBeans is null... ");
        }

        //通过查询数据库更新个人用户信息
        List<RobotLoginInfo> robotLoginInfoList = RobotLoginService.getInstance().listByUser(AppHolder.getDoorBellService().getUserName());
        if(robotLoginInfoList != null && robotLoginInfoList.size() > 0){
            for(int i = 0; i < robotLoginInfoList.size(); i++){
                RobotLoginInfo robotLoginInfo = robotLoginInfoList.get(i);
                boolean isDefault = robotLoginInfo.getLoginCurrent();
                // The loop does not break, so if several records are flagged current the last one
                // wins; if none is, the fields keep their defaults of null and 0.
                if(isDefault){
                    userId = String.valueOf(robotLoginInfo.getUserId());
                    userPhone = robotLoginInfo.getPhone();
                    userName = robotLoginInfo.getUserName();
                    userSex = robotLoginInfo.getSex();
                    birthYear = robotLoginInfo.getBirth();
                    userNumber = robotLoginInfo.getUserId();
                }
            }
        }

        //设置个人数据到UI
        setUserNameText();
        setSexText();
        setAgeText();
        setNumberText();
        setDateText();

        // The layout manager is set before the adapter so the grid is ready when the data arrives.
        initLayoutManager();
        initAdapter();
    }

    private void initAdapter(){
        // Only the first call creates the adapter; a later call just notifies, so a list read into
        // robotDetailsBeans afterwards is never handed to the existing adapter.
        if(adapter == null){
            adapter = new RobotHealthReportAdapter(this, robotDetailsBeans);
            rvMedicalReportParent.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initLayoutManager() {
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvMedicalReportParent.setLayoutManager(layoutManager);
    }

    public void setAgeText(){
        int age = 0;
        if(StringUtils.isNotBlank(birthYear)){
            // Only the first four characters are parsed as the year. A shorter string throws
            // StringIndexOutOfBoundsException and non-digit characters throw
            // NumberFormatException; for example, a year 30 below the current one gives an age of
            // 30.
            String tempBirthYear = birthYear.substring(0, 4);
            int birth = Integer.parseInt(tempBirthYear);

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);

            age = currentYear - birth;
        }
        // An age of 0 or less leaves birthYear as the raw stored string, so that string is
        // displayed instead.
        if(age > 0){
            birthYear = String.valueOf(age);
        }
        tvAge.setText(StringUtils2.format(getString(R.string.robot_age), birthYear));
    }

    public void setDateText(){
        String currentDateCompact = DateUtils.getInstance().today();
        tvDate.setText(StringUtils2.format(getString(R.string.robot_date), currentDateCompact));
    }

    public void setNumberText(){
        String currentDateCompact = DateUtils.getInstance().todayCompact();
        // The user number is appended as decimal digits to today's compact date. With no current
        // login record, userNumber stays 0, so a trailing 0 is appended.
        currentDateCompact += userNumber;
        tvNumber.setText(StringUtils2.format(getString(R.string.robot_number), currentDateCompact));
    }

    public void setSexText(){
        String sex = "\u5973";
        // Only the value 1 selects the second label; 0, the default, and any other value keep the
        // first.
        if(userSex == 1){
            sex = "\u7537";
        }
        tvSex.setText(StringUtils2.format(getString(R.string.robot_sex), sex));
    }

    public void setUserNameText(){
        tvUserName.setText(StringUtils2.format(getString(R.string.robot_username), userName));
    }

    public void dismissLoading(){
        if(loadingDialog != null){
            loadingDialog.close();
        }
        // Removing pending 0 messages stops a queued failure from reopening the failed state after
        // the dialog has closed.
        myHandler.removeMessages(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.robot_data_report_layout);
        ButterKnife.bind(this);
        // ButterKnife must bind before loadData runs, because loadData writes into the bound
        // views.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued callback and message, so the handler cannot act on a
        // destroyed activity.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        getTitleView().setText(R.string.robot_health_synthesize_report);
    }
}
