/*
 * Lists the smart devices attached to one buddy of one user, both taken from the starting intent,
 * and opens a settings screen for the tapped device. loadDevices queries the stored SmartDevInfo
 * rows and the buddy's status, then turns each row into a SmartDevData for SmartDevListAdapter. A
 * buddy status of 0 marks the list as not online, covers it with an overlay and blocks item taps.
 * Settings screens start with request code 0 and the list is rebuilt when they return; sticky
 * EventBus events of type 105 or 57 close the screen.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.SmartDevData;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockSettingActivity;

import adapter.SmartDevListAdapter;

import app.log.ToastLog;

import java.util.ArrayList;
import java.util.List;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.SmartDevInfo;

import org.greenrobot.eventbus.Subscribe;

import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;

import app.util.AppHolder;
import app.util.DeviceToolsHelper;

import app.event.EventMessage;

import app.db3.AlarmUnreadTagManager;

import org.greenrobot.eventbus.EventBus;

public class SmartDevShowListActivity extends BaseActivity{
    private final String TAG = "SmartDevShowListActivity";
    @BindView(com.brivaro.doorbell.R.id.rl_smart_box)
    RelativeLayout rlSmartBox;
    @BindView(com.brivaro.doorbell.R.id.lock_list)
    ListView smartDevList;
    @BindView(com.brivaro.doorbell.R.id.lock_not_online_bg)
    View devNotOnlineBg;
    /**
     * Replaced by a new list of SmartDevData on each loadDevices call and handed to the adapter.
     */
    private List devList;
    private int devRole;
    private int screenWidth;
    /**
     * Set by updateNotOnlineBg; while it is true, onItemClick shows a network error toast instead
     * of opening settings.
     */
    private boolean devNotOnline;
    private SmartDevListAdapter devAdapter;
    private String userName;
    private String bid;
    private String uid;
    /**
     * Raw SmartDevInfo rows from the last query; keeps its earlier value when userName or bid is
     * blank.
     */
    private List buddyList;
    private SecurePrefs adHelper;

    private final int  defaultValue =  0;
    /**
     * Stays 0 when no TabBuddyInfo row is found for the bid and user, and updateNotOnlineBg treats
     * 0 as not online.
     */
    private  int buddyStatus = 0;


    /**
     * The "type" extra carries devRole, which initView read from the "dev_role" extra and which is
     * -1 when that extra is absent.
     */
    @OnClick(com.brivaro.doorbell.R.id.rl_smart_box)
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.rl_smart_box) {
            Intent intent = new Intent(this, MarsBoxSettingManager.class);
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", bid);
            intent.putExtra("uid",uid);
            intent.putExtra("type", devRole);
            startActivity(intent);
            return;
        }
    }

    /**
     * Creates the adapter once and afterwards only swaps its data. An empty result hides the list
     * and leaves the adapter unset.
     */
    private void refreshDevList(){
        loadDevices();
        if (devList.size() > 0) {
            if (devAdapter == null) {
                devAdapter = new SmartDevListAdapter(this, devList);
            } else {
                devAdapter.setDevices(devList);
            }
            smartDevList.setAdapter(devAdapter);
        } else {
            smartDevList.setVisibility(View.GONE);
        }
        updateNotOnlineBg(buddyStatus);
    }


    private void initView() {
        //get user id and buddy id
        userName = getIntent().getStringExtra("userName");
        bid = getIntent().getStringExtra("bid");
        uid = getIntent().getStringExtra("uid");
        devRole = getIntent().getIntExtra("dev_role", -1);
        screenWidth = DeviceToolsHelper.getScreenWidth(this);
    }

    /**
     * Status 0 sets the flag and defers sizing the overlay to the next layout pass, when the list
     * has a measured height; the overlay then gets screenWidth by that height. Any other status
     * only clears the flag and leaves the overlay's visibility as it is.
     */
    public void updateNotOnlineBg(int buddyStatus ) {
        if (buddyStatus  == 0) {
            this.devNotOnline = true;
            smartDevList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs once per call. setLayoutParams
                    // triggers another layout pass, which would otherwise call it again.
                    smartDevList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    devNotOnlineBg.setVisibility(View.VISIBLE);
                    devNotOnlineBg.setClickable(false);
                    devNotOnlineBg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, smartDevList.getHeight()));
                }
            });
        } else {
            this.devNotOnline = false;
        }
    }

    public void loadDevices() {
        // With a blank userName or bid, neither query runs, so buddyList and buddyStatus keep
        // their earlier values.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(bid)) {
            buddyList = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, bid);
            TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
            if(tabBuddyInfo !=null){
                buddyStatus = tabBuddyInfo.getBuddyStatus();
            }
        }
        if (devList != null && devList.size() > 0) {
            devList.clear();
            devList = null;
        }
        devList = new ArrayList();
        if (buddyList != null && buddyList.size() > 0) {
            smartDevList.setVisibility(View.VISIBLE);
            // Locks get generated names instead of their stored nick: the resource text, then "0",
            // then a count over type-2 rows only. Rows of types 2, 1, 2 give the suffixes 01 and
            // 02, and a tenth lock gets 010.
            int lockCount = 0;
            for (int i = 0; i < buddyList.size(); i++) {
                SmartDevData devItem = new SmartDevData();
                int devType = ((SmartDevInfo) buddyList.get(i)).getType();
                // A row of any other type is still added, as a SmartDevData with none of these
                // fields set.
                switch (devType) {
                    case 1:
                        devItem.setSmartDevSet(getResources().getString(R.string.r700_set_hint));
                        devItem.setSmartDevNick(((SmartDevInfo) buddyList.get(i)).getNick());
                        devItem.setSmartDevSid(((SmartDevInfo) buddyList.get(i)).getSid());
                        devItem.setSmartDevType(devType);
                        break;
                    case 2:
                        lockCount++;
                        devItem.setSmartDevSet(getResources().getString(R.string.lock_set_hint));
                        devItem.setSmartDevNick(getResources().getString(R.string.buddy_type_lock) + "0" + lockCount);
                        devItem.setSmartDevSid(((SmartDevInfo) buddyList.get(i)).getSid());
                        devItem.setSmartDevType(devType);
                        break;
                }
                devList.add(devItem);
            }
        } else {
            smartDevList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onItemClick uses for both settings screens.
        if (requestCode == 0) {
            loadDevices();
            if (devList.size() > 0) {
                devAdapter.setDevices(devList);
            } else {
                smartDevList.setVisibility(View.GONE);
            }
            updateNotOnlineBg(buddyStatus);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.settings);
    }


    /**
     * Because the subscription is sticky, an event posted before this activity registers is
     * delivered during register in onCreate. POSTING runs the handler on the thread that posted
     * the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onRefreshDevList(EventMessage event) {
        switch (event.getType()) {
            case 105:
                finish();
                ToastLog.toastShortRes(SmartDevShowListActivity.this, R.string.setting_success);
                break;
            // Each stored device of this buddy has its data cleared through the doorbell service,
            // and its unread alarm tags are deleted by device sid and userName, before the screen
            // closes.
            case 57: {
                if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(bid)) {
                    List temp = SmartDevInfoManager.getInstance().queryByUserNameMid(userName,
                            bid);
                    if (temp.size() > 0) {
                        for (int i = 0; i < temp.size(); i++) {
                            AppHolder.getDoorBellService().clearBuddyData(null,
                                    (SmartDevInfo) temp.get(i));
                            AlarmUnreadTagManager.getInstance().deleteByBidAndUserName(((SmartDevInfo) temp.get(i)).getSid(),
                                    userName);
                        }
                    }
                }
                NotificationManager notifyManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // cancelAll removes every notification this app has posted, not only those of this
                // buddy.
                notifyManager.cancelAll();
                finish();
            }
            break;
        }
    }

    @OnItemClick({com.brivaro.doorbell.R.id.lock_list})
    public void onItemClick(View view, int position) {
        // Row data is read back from the TextViews held in the ViewHolder stored as the row's tag.
        // The type text must parse as an integer, or Integer.valueOf throws NumberFormatException.
        SmartDevListAdapter.ViewHolder viewHolder = (SmartDevListAdapter.ViewHolder) view.getTag();
        String sid = (String) viewHolder.sidText.getText();
        String name = (String) viewHolder.nickText.getText();
        String hint = (String) viewHolder.settingText.getText();
        int type = Integer.valueOf(viewHolder.typeText.getText().toString()).intValue();
        if (this.devNotOnline) {
            ToastLog.toastShortRes(this, R.string.m1_network_error);
            return;
        }
        Intent intent;
        switch (type) {
            case 1:
                // Type 1 is opened through an action string limited to this package, with a fixed
                // dev_role of 28. For both types, the device's sid goes in as the "bid" extra.
                intent = new Intent("com.brivaro.doorbell.R700DetailsActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("userName", userName);
                intent.putExtra("bid", sid);
                intent.putExtra("dev_role", 28);
                startActivityForResult(intent, 0);
                return;
            case 2:
                intent = new Intent(this, SmartLockSettingActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("userName", userName);
                intent.putExtra("bid", sid);
                startActivityForResult(intent, 0);
                return;
            default:
        }
    }

    /**
     * Order matters here. Binding must come before anything that touches the bound views. register
     * comes before initView, so a sticky event delivered during register sees userName and bid
     * still null, and type 57 then skips the data clearing. initView must run before
     * refreshDevList because loadDevices needs userName and bid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.smart_dev_show_list_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (adHelper == null) {
            adHelper = new SecurePrefs(this);
        }
        initView();
        refreshDevList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears every sticky event on the default bus, so a 105 or 57 event
        // is not delivered again to the next instance that registers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
