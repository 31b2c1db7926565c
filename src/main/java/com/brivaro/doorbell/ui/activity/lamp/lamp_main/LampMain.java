/*
 * Shows and controls a lamp screen, keeping the lamp's on/off state and four lighting modes in
 * boolean fields. initView loads these flags once from the stored buddy record, and button clicks
 * change them afterwards. Each click flips the matching flags, writes the new value through
 * BuddyInfoService.updateLampStatus, and posts a delayed message to LampMainHandler. The handler
 * then repaints the buttons, the label, the background and the status bar through
 * refreshAllStates. The refresh methods only read the flags, so any flag change must be followed
 * by a refresh before the UI shows it. onDestroy drops pending messages so that no repaint runs
 * after the screen is gone.
 */
package com.brivaro.doorbell.ui.activity.lamp.lamp_main;

import android.graphics.Color;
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

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.jaeger.library.StatusBarUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.db3.BuddyInfoService;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;

import java.lang.ref.WeakReference;

import app.mvp.BaseView;

import org.apache.commons.lang3.StringUtils;

/**
 * lamp_main界面
 */
public class LampMain extends BaseMvpActivity<Object> implements BaseView {

    private final String tag = LampMain.class.getSimpleName();
    @BindView(R.id.iv_lamp_back_btn)
    ImageView ivLampBackBtn;
    @BindView(R.id.tv_lamp_switch_status)
    TextView tvLampSwitchStatus;
    @BindView(R.id.iv_lamp_switch)
    ImageView ivLampSwitch;
    @BindView(R.id.iv_lamp_switch_btn)
    ImageView ivLampSwitchBtn;
    @BindView(R.id.iv_lamp_read_btn)
    ImageView ivLampReadBtn;
    @BindView(R.id.iv_lamp_computer_btn)
    ImageView ivLampComputerBtn;
    @BindView(R.id.iv_lamp_night_btn)
    ImageView ivLampNightBtn;
    @BindView(R.id.iv_lamp_sleep_btn)
    ImageView ivLampSleepBtn;
    @BindView(R.id.rl_lamp_parent)
    RelativeLayout rlLampParent;
    /**
     * Created in onCreate if absent; dismissLoading closes it, and the handler's message 0 marks
     * it failed.
     */
    private LoadingDialog loadingDialog;
    /**
     * lampOn gates the four mode flags below: clicks on mode buttons are refused while it is
     * false, and switching it off clears all four.
     */
    private boolean lampOn = false; //灯的状态
    /**
     * A click that turns one of these four modes on or off also sets the other three to false;
     * loadDeviceInfo instead sets each one separately from the record.
     */
    private boolean readOn = false; //阅读模式
    private boolean computerOn = false; //电脑模式
    private boolean nightOn = false; //夜灯模式
    private boolean sleepOn = false; //睡眠模式

    /**
     * onViewClicked posts messages here with a 500 ms delay; what values 2 to 6 identify the
     * button that was pressed, but all five lead to the same full refresh.
     */
    private final LampMainHandler handler = new LampMainHandler(LampMain.this);
    /**
     * Static, and it holds the activity only through a WeakReference, so a queued message does not
     * keep a finished LampMain alive; a message that arrives after the activity is collected is
     * only logged.
     */
    private static class LampMainHandler extends Handler {
        private final String tag = "LampMain_MyHandler";
        private final WeakReference activityRef;

        public LampMainHandler(LampMain activity) {
            this.activityRef = new WeakReference<>(activity); //建立弱引用
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LampMain activity = (LampMain) activityRef.get(); //获取当前activity的弱引用
            if (activity != null) {
                switch (msg.what) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        activity.refreshAllStates();
                        break;
                    case 0:
                        // Message 0 drops any refresh still queued, marks the loading dialog
                        // failed and then calls showLoading, which closes the dialog and removes
                        // further 0 messages.
                        removeMessages(2);
                        removeMessages(3);
                        removeMessages(4);
                        removeMessages(5);
                        removeMessages(6);
                        activity.loadingDialog.loadFailed();
                        activity.showLoading();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Sets the toolbar to white as a side effect of supplying the layout id.
        setToolbarColor(Color.WHITE);
        return R.layout.lamp_main_layout;
    }

    @Override
    public void showLoading() {
        // Shows nothing: it forwards to dismissLoading, so calling it closes any open dialog.
        dismissLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null){
            loadingDialog.close();
        }
        // Also cancels a pending message 0, so its failure handling cannot fire after the dialog
        // has been closed.
        handler.removeMessages(0);
    }

    /**
     * 刷新控制 按钮的状态UI
     */
    public void refreshSwitchState(){
        // Picks the label, lamp image and switch image ids from lampOn and applies them together;
        // the background and status bar get the same color so they match.
        int stateStringId, switchImgId, bgImgId;
        if (lampOn){
            rlLampParent.setBackgroundColor(getResources().getColor(R.color.lamp_ffa30d));
            stateStringId = R.string.lamp_status_on;
            switchImgId = R.drawable.lamp_on;
            bgImgId = R.drawable.lamp_switch_on;
            StatusBarUtil.setColor(this,getResources().getColor(R.color.lamp_ffa30d),0);
        }else {
            stateStringId = R.string.lamp_status_off;
            switchImgId = R.drawable.lamp_off;
            bgImgId = R.drawable.lamp_switch_off;
            rlLampParent.setBackgroundColor(getResources().getColor(R.color.lamp_2a2e51));
            StatusBarUtil.setColor(this,getResources().getColor(R.color.lamp_2a2e51),0);
        }
        tvLampSwitchStatus.setText(stateStringId);
        ivLampSwitch.setImageResource(switchImgId);
        ivLampSwitchBtn.setImageResource(bgImgId);
    }

    /**
     * 刷新 阅读模式
     */
    public void refreshReadState(){
        // Starts from the off image, and only when readOn is true does it also repaint the
        // background and status bar; when false it leaves whatever color was set before it.
        int viewBgId = R.drawable.lamp_read_off;
        if(readOn){
            rlLampParent.setBackgroundColor(getResources().getColor(R.color.lamp_e6ffa30d));
            viewBgId = R.drawable.lamp_read_on;
            StatusBarUtil.setColor(this,getResources().getColor(R.color.lamp_e6ffa30d),0);
        }
        ivLampReadBtn.setImageResource(viewBgId);
    }

    /**
     * 刷新 电脑模式
     */
    public void refreshComputerState(){
        // Same pattern as read mode: the background and status bar change only while computerOn is
        // true.
        int viewBgId = R.drawable.lamp_computer_off;
        if(computerOn){
            rlLampParent.setBackgroundColor(getResources().getColor(R.color.lamp_cbffa30d));
            viewBgId = R.drawable.lamp_computer_on;
            StatusBarUtil.setColor(this,getResources().getColor(R.color.lamp_cbffa30d),0);
        }
        ivLampComputerBtn.setImageResource(viewBgId);
    }

    /**
     * 刷新 夜灯模式
     */
    public void refreshNightState(){
        // Night mode recolors the screen only while nightOn is true; otherwise it sets just its
        // button image.
        int viewBgId = R.drawable.lamp_night_off;
        if(nightOn){
            rlLampParent.setBackgroundColor(getResources().getColor(R.color.lamp_99ffa30d));
            viewBgId = R.drawable.lamp_night_on;
            StatusBarUtil.setColor(this,getResources().getColor(R.color.lamp_99ffa30d),0);
        }
        ivLampNightBtn.setImageResource(viewBgId);
    }

    /**
     * 刷新 睡眠模式
     */
    public void refreshSleepState(){
        // Sleep mode follows the same rule and runs last in refreshAllStates, so its color wins
        // when it is on.
        int viewBgId = R.drawable.lamp_sleep_off;
        if(sleepOn){
            rlLampParent.setBackgroundColor(getResources().getColor(R.color.lamp_4dffa30d));
            viewBgId = R.drawable.lamp_sleep_on;
            StatusBarUtil.setColor(this,getResources().getColor(R.color.lamp_4dffa30d),0);
        }
        ivLampSleepBtn.setImageResource(viewBgId);
    }

    /**
     * 刷新所有状态
     */
    public void refreshAllStates(){
        // Order matters here: the switch state paints the base background first, and each mode
        // that is on then overwrites it. With the lamp on and nightOn true, the background ends as
        // lamp_99ffa30d. If several modes were on, the last one in this order wins.
        refreshSwitchState();
        refreshReadState();
        refreshComputerState();
        refreshNightState();
        refreshSleepState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields stay null until this runs, and every refresh method uses them.
        ButterKnife.bind(this);
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
    }

    @Override
    public void initView() {
        // Paints the stored state once; after this, only clicks change the flags.
        loadDeviceInfo();
    }

    @OnClick({R.id.iv_lamp_back_btn, R.id.iv_lamp_switch_btn, R.id.iv_lamp_read_btn,
            R.id.iv_lamp_computer_btn, R.id.iv_lamp_night_btn, R.id.iv_lamp_sleep_btn})
    public void onViewClicked(View view) {
        // Each branch toggles its own flag and sends the new value with a key string and the
        // current user name. It then queues a repaint 500 ms later instead of refreshing at once.
        int vid = view.getId();
        if (vid == R.id.iv_lamp_back_btn) {
            finish();
        }else if (vid == R.id.iv_lamp_switch_btn){
            lampOn = !lampOn;
            // Turning the lamp off clears every mode locally, but only the "switch" value is sent.
            if (!lampOn){
                readOn = false;
                computerOn = false;
                nightOn = false;
                sleepOn = false;
            }
            BuddyInfoService.getInstance().updateLampStatus(
                    "switch",
                    lampOn, AppHolder.getDoorBellService().getUserName());
            //刷新UI
            handler.sendEmptyMessageDelayed(2,500);
        }else if (vid == R.id.iv_lamp_read_btn){
            //执行操作
            if (!lampOn){
                // Mode buttons are refused while the lamp is off: the flag stays unchanged,
                // nothing is sent and no repaint is queued.
                ToastLog.toastShortRes(this, R.string.lamp_operation_error);
                return;
            }
            // Toggles read mode and forces the other three off; for example, with computerOn true,
            // a read click gives readOn true and computerOn false.
            readOn = !readOn;
            computerOn = false;
            nightOn = false;
            sleepOn = false;

            BuddyInfoService.getInstance().updateLampStatus(
                    "read",
                    readOn, AppHolder.getDoorBellService().getUserName());
            handler.sendEmptyMessageDelayed(3,500);
        }else if (vid == R.id.iv_lamp_computer_btn){
            //执行操作
            if (!lampOn){
                ToastLog.toastShortRes(this, R.string.lamp_operation_error);
                return;
            }
            // Computer, night and sleep follow the same toggle-and-clear-others pattern, each with
            // its own key and message number.
            computerOn = !computerOn;
            readOn = false;
            nightOn = false;
            sleepOn = false;

            BuddyInfoService.getInstance().updateLampStatus(
                    "computer",
                    computerOn, AppHolder.getDoorBellService().getUserName());
            handler.sendEmptyMessageDelayed(4,500);
        }else if (vid == R.id.iv_lamp_night_btn){
            //执行操作
            if (!lampOn){
                ToastLog.toastShortRes(this, R.string.lamp_operation_error);
                return;
            }
            nightOn = !nightOn;
            readOn = false;
            computerOn = false;
            sleepOn = false;
            BuddyInfoService.getInstance().updateLampStatus(
                    "night",
                    nightOn, AppHolder.getDoorBellService().getUserName());
            handler.sendEmptyMessageDelayed(5,500);
        }else if (vid == R.id.iv_lamp_sleep_btn){
            //执行操作
            if (!lampOn){
                ToastLog.toastShortRes(this, R.string.lamp_operation_error);
                return;
            }
            sleepOn = !sleepOn;
            readOn = false;
            computerOn = false;
            nightOn = false;

            BuddyInfoService.getInstance().updateLampStatus(
                    "sleep",
                    sleepOn, AppHolder.getDoorBellService().getUserName());
            handler.sendEmptyMessageDelayed(6,500);
        }
    }

    private void loadDeviceInfo() {
        // Looks up the record for bid hgz_lamp_1 and the current user; if none is found, all flags
        // keep their false defaults and the screen paints as off.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(
                "hgz_lamp_1", AppHolder.getDoorBellService().getUserName());
        if (!EmptyChecker.isEmpty(buddyInfo)){
            // The lamp state comes from getC03DevPirState; each mode counts as on only when its
            // string equals "1", so "0" or "true" gives false.
            lampOn = buddyInfo.getC03DevPirState();
            // A mode is read only when StringUtils.isNotBlank passes for its string. When it fails, the mode keeps
            // its current value.
            if (StringUtils.isNotBlank(buddyInfo.getCloud_status())){
                readOn = buddyInfo.getCloud_status().equals("1");
            }
            if (StringUtils.isNotBlank(buddyInfo.getCloudstorage())){
                computerOn = buddyInfo.getCloudstorage().equals("1");
            }
            if (StringUtils.isNotBlank(buddyInfo.getFace_status())){
                nightOn = buddyInfo.getFace_status().equals("1");
            }
            if (StringUtils.isNotBlank(buddyInfo.getFace_method())){
                sleepOn = buddyInfo.getFace_method().equals("1");
            }
        }
        // Runs whether or not a record was found, so the UI matches the current flags from the
        // start.
        refreshAllStates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every queued repaint or failure message so that none reaches the handler after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
