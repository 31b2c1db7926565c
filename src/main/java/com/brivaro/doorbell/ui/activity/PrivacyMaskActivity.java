/*
 * Shows and changes one device's privacy mask setting for the logged-in user. initData reads the
 * device id from the launching Intent, and loadData pulls the role, the buddy status and the py_cd
 * string from the local buddy and device-details stores. The number after the last '-' in that
 * string is the on/off flag that drives the switch image. Tapping the switch flips that flag,
 * sends the whole string through ShadowSettingsRequest, and waits for a type-203 EventBus message
 * before storing it locally and reloading. Tapping the setting row checks the device status and
 * video permissions, then opens a video screen flagged isSetPrivacy.
 */
package com.brivaro.doorbell.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.basemvp.BaseActivity;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity;
import com.brivaro.doorbell.ui.view.Navbar;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.url.PermissionConstants;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.data.entity.DeviceDetailsInfo;
import app.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.log.ToastLog;
import app.request2.ShadowSettingsRequest;
import app.storage.SecurePrefs;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.PermissionHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私屏蔽界面
 *
 */
public class PrivacyMaskActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate assigns these four view fields, and they stay null until then;
     * loadData writes to them through updateSwitchImage and updateMaskView, so it relies on
     * binding having happened first.
     */
    @BindView(com.brivaro.doorbell.R.id.iv_privacy_mask_switch)
    ImageView iv_privacy_mask_switch;
    @BindView(com.brivaro.doorbell.R.id.iv_privacy_mask)
    ImageView iv_privacy_mask;
    @BindView(com.brivaro.doorbell.R.id.head_layout_parent)
    Navbar navBar;
    @BindView(com.brivaro.doorbell.R.id.tv_privacy_mask_title)
    TextView tv_privacy_mask_title;

    /**
     * Created in initData; it supplies userName and the ring_call flag and is also handed to
     * ShadowSettingsRequest.
     */
    private SecurePrefs prefs;
    private TabBuddyInfo buddyInfo;

    /**
     * Taken from the "device_bid" extra; it keys every database lookup, both video Intents and the
     * upload request.
     */
    private String deviceBid;

    /**
     * Raw py_cd string of '-'-separated fields whose last field is the mask flag; it stays null
     * until loadData finds both records, and a tap on the switch is ignored while it is null.
     */
    private String privacyCode;

    private String userName = null;

    /**
     * Role and buddyStatus keep 0 when no buddy record exists, and a status of 0 makes
     * checkAndSwitchPrivacy stop with the offline toast.
     */
    private int role = 0;

    private int buddyStatus = 0;

    /**
     * Reset by every checkAndSwitchPrivacy call and passed to the video call as isWakeUp.
     */
    boolean wakeUp = false; //是否是恢复连接

    /**
     * Created lazily by the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * Runs from initData and again after event types 0 and 203. userName falls back to "" when it
     * is not stored, and role and buddyStatus are only overwritten when a buddy record is found.
     */
    private void loadData(){
        userName = prefs.getStringOr("userName","");
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
        if(!EmptyChecker.isEmpty(buddyInfo)){
            role = buddyInfo.getRole();
            buddyStatus = buddyInfo.getBuddyStatus();
        }
        DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, userName);

        // The guard tests both buddyInfo and info, since the next line reads info.
        if(!EmptyChecker.isEmpty(buddyInfo) && !EmptyChecker.isEmpty(info)){
            privacyCode = info.getPyCd();
            // Example: "1-2-1" splits into ["1","2","1"], the last element parses to 1, and the
            // switch is drawn on. Split drops trailing empty fields, so a string made only of
            // dashes gives length 0 and leaves maskEnabled unchanged.
            String[] cs = privacyCode.split("-");
            if(cs.length>0){
                maskEnabled = Integer.parseInt(cs[cs.length-1]);
            }
            updateSwitchImage();
        }


        // Only role 72 swaps in the privacy-mask title and image; other roles keep whatever the
        // layout shows.
        if(role == 72){//双开门锁 需要更新UI
            updateMaskView();
        }
    }

    /**
     * A value of 1 means the switch is drawn on, and any other value means off; the field
     * initializer runs before any method, so its position below loadData does not matter.
     */
    private int maskEnabled = 0;

    public void dismissLoading() {
        if(this.loadingDialog != null)
            this.loadingDialog.close();
    }

    /**
     * The dialog blocks the back key and is closed only by dismissLoading, which the type-203
     * event handler calls after an upload.
     */
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        this.loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
    }

    /**
     * Permission callback: nothing happens when permission is denied. Role 72 opens
     * DoubleDevVideoActivity with isSetPrivacy and the bid, and every other role goes through
     * startVideoCall.
     */
    private void onPrivacyAuthorized(boolean granted){
        if(granted){
            if(role==72){
                Intent intent = new Intent(PrivacyMaskActivity.this, DoubleDevVideoActivity.class);
                intent.putExtra("isSetPrivacy", true);
                intent.putExtra("bid", deviceBid);
                startActivity(intent);
            }else {
                startVideoCall(wakeUp);
            }
        }
    }

    private void startVideoCall(boolean wake) {
        // Clears ring_call before launching. The implicit action Intent is limited by setPackage
        // so it resolves only inside this app.
        this.prefs.putBoolean("ring_call", false);
        Intent intent = new Intent("com.brivaro.doorbell.VideoCallE6Activity")
                .putExtra("inComingFlag", false).putExtra("bid", deviceBid).setPackage(getPackageName())
                .putExtra("online", true).putExtra("isWakeUp", wake).putExtra("isSetPrivacy", true).putExtra("role", role);
        startActivity(intent);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage eventMessage) {
        if (eventMessage.getType() == 0) {
            loadData();
        }else if(eventMessage.getType() == 203){
            dismissLoading();
            ToastUtils.showShort(R.string.superviory_success);
            //update local data
            DeviceDetailsManager.getInstance().setRemark(privacyCode,deviceBid,userName);

            loadData();
        }
    }

    private void uploadPrivacySetting(){
        // The loading dialog shown here stays up until a type-203 message arrives. The body is
        // {"py_cd": privacyCode}, and the numeric arguments 2 and 17 are passed through unchanged.
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("py_cd", privacyCode);
        }catch (JSONException e){
            e.printStackTrace();
        }
        ShadowSettingsRequest shadowSettingsRequest = new ShadowSettingsRequest(this.prefs, this.userName, null, null, null, this.deviceBid,
                null, jsonObject.toString(), 2, 17);
        shadowSettingsRequest.start();
    }

    private void updateSwitchImage(){
        if(maskEnabled==1){
            iv_privacy_mask_switch.setImageResource(R.mipmap.button_switch_on);
        }else {
            iv_privacy_mask_switch.setImageResource(R.mipmap.button_switch_off);
        }
    }

    private void updateMaskView(){
        tv_privacy_mask_title.setText(R.string.privacy_mask_title);
        iv_privacy_mask.setImageResource(R.mipmap.img_privacy_mask);
    }

    /**
     * A status of 0 aborts with a toast, and a status of 2 marks the call as a wake-up; any other
     * status proceeds with wakeUp false.
     */
    private void checkAndSwitchPrivacy(){
        wakeUp = false;
        if(buddyStatus==0){
            ToastUtils.showLong(R.string.device_offline);
            return;
        }

        if(buddyStatus==2){
            wakeUp = true;
        }

        // Request code 9003 asks for the video permissions, and the result arrives in
        // onPrivacyAuthorized.
        PermissionHelper.getInstance().setContext(this)
                .setCallback(granted -> onPrivacyAuthorized(granted))
                .requestPermission(9003, PermissionConstants.VIDEO_PERMISSIONS);
    }

    /**
     * Gives the dialog listener in onViewClicked a way to reach checkAndSwitchPrivacy from its
     * anonymous class.
     */
    static void invokeSwitch(PrivacyMaskActivity activity){
        activity.checkAndSwitchPrivacy();
    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.activity_privacy_mask;
    }

    public void initNavBar() {
        navBar.getTvTitleBarText().setText(R.string.privacy_mask);
        navBar.setNavBarParentBg(R.color.titlebar_bg_color);
        // The left navbar button only closes this screen.
        navBar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Prefs must exist before loadData runs, because loadData reads userName from them.
        this.prefs = new SecurePrefs(this);

        Intent intent = getIntent();
        deviceBid = intent.getStringExtra("device_bid");
        loadData();
    }

    @Override
    public void initView() {
        initNavBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before registration, so a delivered event always finds the view fields
        // set.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({com.brivaro.doorbell.R.id.rl_privacy_mask_setting, com.brivaro.doorbell.R.id.rl_privacy_mask_switch})
    public void onViewClicked(View view) {

        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.rl_privacy_mask_setting ) {
            checkAndSwitchPrivacy();
        }else if(id == com.brivaro.doorbell.R.id.rl_privacy_mask_switch){
            if(privacyCode == null){
                return;
            }
            // Example toggle: with "1-2-1" and maskEnabled 1, maskEnabled becomes 0 and the code
            // becomes "1-2" + "-0" = "1-2-0", which is then uploaded.
            if(!privacyCode.contains("0-0-0")){
                try {
                    if(maskEnabled == 1){
                        maskEnabled = 0;
                    }else {
                        maskEnabled = 1;
                    }
                    // A string with no '-' makes lastIndexOf return -1, so substring throws; the
                    // catch below swallows that before any upload starts.
                    privacyCode = privacyCode.substring(0,privacyCode.lastIndexOf("-"))+"-"+maskEnabled;
                    ToastLog.logError("TAG", "py_cd..." + privacyCode);
                    uploadPrivacySetting();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // When the code contains "0-0-0", the switch is not toggled; the user is asked
                // instead. Button index 0 runs the same path as the setting row, and every button
                // dismisses the dialog.
                InputDialogManager dialogManager = InputDialogManager.getInstance(PrivacyMaskActivity.this);
                dialogManager.setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0){//确定
                            invokeSwitch(PrivacyMaskActivity.this);
                        }
                        dialog.dismiss();
                    }
                });
                dialogManager.showDialogTwoButtons(PrivacyMaskActivity.this, R.string.privacy_mask_hint, R.string.ok, R.string.cancel);
            }
        }
    }
}
