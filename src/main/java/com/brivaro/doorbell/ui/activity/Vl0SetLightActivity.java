/*
 * Lets the user choose a device's screen timeout and send it to the device. onCreate binds the
 * views, registers on the EventBus and creates prefs. It then calls getIntentData, which reads the
 * intent extras and the stored "vl0_screen_time" value, ticks one row and relabels rows for device
 * types 71, 68 and 69. Row clicks go to onViewClicked, which moves the tick and sets screenTime.
 * The nav bar's Save button passes screenTime to saveLightSetting. A type 230 event stores the
 * value locally and calls checkSupervisionStatus, which shows a toast or opens
 * LowBatteryDialogActivity.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;

import app.request2.ShadowSettingsRequest;

import app.log.ToastLog;

import app.storage.SecurePrefs;

import app.db3.BuddyInfoService;

import app.db3.DeviceDetailsManager;

import app.event.EventMessage;

import app.util.DeviceToolsHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class Vl0SetLightActivity extends BaseActivity {
    private static final String TAG = "Vl0SetLightActivity";
    @BindView(com.brivaro.doorbell.R.id.rel_time_five)
    RelativeLayout relTimeFive;
    @BindView(com.brivaro.doorbell.R.id.rel_time_ten)
    RelativeLayout relTimeTen;
    @BindView(com.brivaro.doorbell.R.id.rel_time_fifteen)
    RelativeLayout relTimeFifteen;
    @BindView(com.brivaro.doorbell.R.id.rel_time_twenty)
    RelativeLayout relTimeTwenty;
    @BindView(com.brivaro.doorbell.R.id.img_choose_ten)
    ImageView imgChooseTen;
    @BindView(com.brivaro.doorbell.R.id.img_choose_fifteen)
    ImageView imgChooseFifteen;
    @BindView(com.brivaro.doorbell.R.id.img_choose_twenty)
    ImageView imgChooseTwenty;
    @BindView(com.brivaro.doorbell.R.id.img_choose_five)
    ImageView imgChooseFive;
    @BindView(com.brivaro.doorbell.R.id.view_line)
    View viewLine;
    @BindView(com.brivaro.doorbell.R.id.tv_thirty)
    TextView tvThirty;
    @BindView(com.brivaro.doorbell.R.id.tv_one)
    TextView tv_one;
    @BindView(com.brivaro.doorbell.R.id.tv_two)
    TextView tv_two;

    /**
     * Device id from the "bid" extra; it is the key for sending the setting, saving it and looking
     * up the buddy record.
     */
    private String busId = "";
    /**
     * Timeout value that Save sends; it holds one of the numbers the rows map to (5, 10, 15, 20 or
     * 30).
     */
    private int screenTime = 0;
    private int devType = 0;
    private int devVersion = 0;
    /**
     * Created in onCreate only if still null; getIntentData and the event handler both read or
     * write through it.
     */
    public SecurePrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_vl0_set_light);
        // Binding must come before getIntentData, which changes the visibility and text of bound
        // views.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it a type 230 event would never reach
        // onRefreshDevList.
        EventBus.getDefault().register(this);
        // prefs must exist before getIntentData reads the stored timeout from it.
        if(prefs==null){
            prefs=new SecurePrefs(this);
        }

        logNavigationBarInfo();
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onRefreshDevList(EventMessage event) {
        // Only type 230 is acted on; any other event type falls through the switch and is ignored.
        int type = event.getType();
        switch (type) {
            // screen timeout was applied on the device
            case 230:
                // Stores the screenTime field as it is when the event arrives; a row tapped after
                // Save changes what gets stored.
                prefs.putInt("vl0_screen_time", screenTime);
                DeviceDetailsManager.getInstance().setLcdDuration(screenTime,busId, getUserName());
                checkSupervisionStatus();
                break;
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.rel_time_five, com.brivaro.doorbell.R.id.rel_time_ten,
            com.brivaro.doorbell.R.id.rel_time_fifteen, com.brivaro.doorbell.R.id.rel_time_twenty})
    public void onViewClicked(View view) {
        // All four ticks are cleared first, so after the branch below at most one row shows a
        // tick.
        imgChooseFive.setVisibility(View.GONE);
        imgChooseTen.setVisibility(View.GONE);
        imgChooseFifteen.setVisibility(View.GONE);
        imgChooseTwenty.setVisibility(View.GONE);
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.rel_time_five) {
            imgChooseFive.setVisibility(View.VISIBLE);
            screenTime = 5;
        } else if (id == com.brivaro.doorbell.R.id.rel_time_ten) {
            imgChooseTen.setVisibility(View.VISIBLE);
            screenTime = 10;
        } else if (id == com.brivaro.doorbell.R.id.rel_time_fifteen) {
            imgChooseFifteen.setVisibility(View.VISIBLE);
            // For type 71 the third row stands for 20 rather than 15, matching the relabelling in
            // getIntentData.
            if (devType != 71)
                screenTime = 15;
            else
                screenTime = 20;
        } else if (id == com.brivaro.doorbell.R.id.rel_time_twenty) {
            imgChooseTwenty.setVisibility(View.VISIBLE);
            // Types 68 and 69 map the last row to 20, and getIntentData relabels that row to 20
            // for them; every other type gets 30.
            if (devType == 68 || devType == 69)
                screenTime = 20;
            else
                screenTime = 30;
        }
    }

    private void getIntentData() {
        // Device type and version default to 0 when the extras are absent, so such a device takes
        // the non-71 branches below.
        busId = getIntent().getStringExtra("bid");
        screenTime = prefs.getInt("vl0_screen_time");
        devType = getIntent().getIntExtra("type", 0);
        devVersion = getIntent().getIntExtra("version", 0);
        // The five-second tick is not reset here, so its starting visibility comes from the
        // layout.
        imgChooseTen.setVisibility(View.GONE);
        imgChooseFifteen.setVisibility(View.GONE);
        imgChooseTwenty.setVisibility(View.GONE);
        if (devType != 71) {
            // Maps a stored value to a row: 15 gives the third row, 20 or 30 gives the last, 5
            // gives the first, and anything else, such as 10, gives the ten row.
            if (screenTime == 15) {
                imgChooseFifteen.setVisibility(View.VISIBLE);
            } else if (screenTime == 30 || screenTime == 20) {
                imgChooseTwenty.setVisibility(View.VISIBLE);
            } else if (screenTime == 5) {
                imgChooseFive.setVisibility(View.VISIBLE);
            } else {
                imgChooseTen.setVisibility(View.VISIBLE);
            }
            // These types show the five-second row and its divider and relabel the last row to 20.
            if (devType == 68 || devType == 69) {
                relTimeFive.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                tvThirty.setText(getString(R.string.second_20));
            }
        } else {
            // For type 71 three row labels are rewritten to 5, 20 and 30. A stored 20 ticks the
            // fifteen row, 30 ticks the twenty row, and any other value ticks the ten row.
            tv_one.setText(getString(R.string.second_5));
            tv_two.setText(getString(R.string.second_20));
            tvThirty.setText(getString(R.string.second_30));
            if (screenTime == 20) {
                imgChooseFifteen.setVisibility(View.VISIBLE);
            } else if (screenTime == 30) {
                imgChooseTwenty.setVisibility(View.VISIBLE);
            } else {
                imgChooseTen.setVisibility(View.VISIBLE);
            }
        }
    }

    public void logNavigationBarInfo() {
        // Diagnostic only: it logs whether a navigation bar is present and, if so, its height;
        // nothing else reads the result.
        boolean isShow = DeviceToolsHelper.hasNavigationBar(this, getWindow());
        ToastLog.logDebug(TAG, " MyFavoriteActivity-->navigationBarIsShow:  ", isShow);
        if (isShow) {
            ToastLog.logDebug(TAG, " MyFavoriteActivity-->navigationBarHeight:  ", DeviceToolsHelper.getNavigationBarHeight(this));
        }
    }

    private void saveLightSetting(View view) {
        // Type 1010 devices below version 30000 receive the timeout through the service client.
        // Every other device gets a shadow-settings request whose JSON body carries the value as a
        // string, e.g. screenTime 10 gives {"lcd_timeout":"10"}.
        if (devType == 1010 && devVersion < 30000) {
            DoorBellService.client.setLcdTimeout(busId, screenTime);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("lcd_timeout", String.valueOf(screenTime));
            } catch (JSONException e) {
                // If put fails, the request below still goes out with an empty JSON object.
                e.printStackTrace();
            }
            new ShadowSettingsRequest(prefs, getUserName(), null, null, null, busId, null, object.toString(), 2, 18).start();
        }
    }


    public void checkSupervisionStatus() {
        // A matching record with status 1 yields a success toast. A missing record or any other
        // status opens LowBatteryDialogActivity with the user, the bid, role 1010 and operation
        // type 6.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(busId, getUserName());
        if ((buddyInfo != null && buddyInfo.getBuddyStatus() == 1)) {
            ToastUtils.showShort(getString(R.string.superviory_success));
        } else {
            Intent intent = new Intent(this, LowBatteryDialogActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("username", getUserName());
            intent.putExtra("bid", busId);
            intent.putExtra("dev_role", 1010);
            intent.putExtra("operationType", 6);
            startActivity(intent);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        Navbar navbar = getNavbar();
        TextView titleTextView = navbar.getTvTitleBarText();
        titleTextView.setText(R.string.smart_lock_add_light_setting);
        TextView rightText = navbar.getTvNavbarRightText();
        TextView leftBack = navbar.getTvNavBarLeftBack();
        leftBack.setText(getString(R.string.cancel));
        rightText.setText(getString(R.string.save));
        // The right-side nav button is the only place saveLightSetting is triggered from.
        getNavbarRight().setOnClickListener(view -> saveLightSetting(view));
    }
}
