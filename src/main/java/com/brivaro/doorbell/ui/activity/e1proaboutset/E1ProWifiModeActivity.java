/*
 * Shows which of three Wi-Fi connection modes is selected for a device, with one check image per
 * mode. The starting mode comes from the "wifi_state" extra. Tapping a row changes the mode only
 * while the network is connected, and updateModeView shows the check for the new mode.
 * WifiModeHandler message 0 closes the loading dialog, finishes the screen and shows a toast.
 */
package com.brivaro.doorbell.ui.activity.e1proaboutset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.event.EventMessage;
import app.wifi.NetworkUtils;
import app.log.ToastLog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class E1ProWifiModeActivity extends BaseActivity {
    private final String TAG = E1ProWifiModeActivity.class.getSimpleName();

    @BindView(R.id.iv_con_mode_one)
    ImageView ivConModeOne;
    @BindView(R.id.rl_connect_mode_one_parent)
    RelativeLayout rlConnectModeOneParent;
    @BindView(R.id.iv_con_mode_two)
    ImageView ivConModeTwo;
    @BindView(R.id.rl_connect_mode_two_parent)
    RelativeLayout rlConnectModeTwoParent;
    @BindView(R.id.iv_con_mode_three)
    ImageView ivConModeThree;
    @BindView(R.id.rl_connect_mode_three_parent)
    RelativeLayout rlConnectModeThreeParent;

    private String userName;
    private String deviceId;
    /**
     * Mode index 0, 1 or 2, matching rows one to three; it is 0 when the extra is missing.
     */
    private int wifiState = 0;

    private final WifiModeHandler handler = new WifiModeHandler(this);

    /**
     * It holds the activity through a weak reference so queued messages do not keep it alive;
     * message 0 finishes the screen before the toast is shown.
     */
    public static class WifiModeHandler extends Handler {
        private final String tag = WifiModeHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public WifiModeHandler(E1ProWifiModeActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final E1ProWifiModeActivity activity = (E1ProWifiModeActivity) activityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.onSetSuccess();
                    activity.finish();
                    ToastLog.toastShortMessage(activity, " 设置成功 ");
                }
            } else {
                ToastLog.logDebug(this.tag, " activity is null... ");
            }
        }
    }

    private void getIntentData() {
        userName = getIntent().getStringExtra("userName");
        deviceId = getIntent().getStringExtra("bid");
        wifiState = getIntent().getIntExtra("wifi_state", 0);
    }

    /**
     * Exactly one check image stays visible; any value other than 1 or 2 shows the first one, so
     * for example 5 marks row one.
     */
    public void updateModeView(int wifiState) {
        switch (wifiState) {
            case 0: {
                ivConModeOne.setVisibility(View.VISIBLE);
                ivConModeTwo.setVisibility(View.GONE);
                ivConModeThree.setVisibility(View.GONE);
                break;
            }
            case 1: {
                ivConModeOne.setVisibility(View.GONE);
                ivConModeTwo.setVisibility(View.VISIBLE);
                ivConModeThree.setVisibility(View.GONE);
                break;
            }
            case 2: {
                ivConModeOne.setVisibility(View.GONE);
                ivConModeTwo.setVisibility(View.GONE);
                ivConModeThree.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                ivConModeOne.setVisibility(View.VISIBLE);
                ivConModeTwo.setVisibility(View.GONE);
                ivConModeThree.setVisibility(View.GONE);
                break;
            }
        }
    }

    private boolean isLoadingShowing;

    /**
     * Closes the loading dialog and resets the flag.
     */
    public void onSetSuccess() {
        dismissLoadingDialog();
        isLoadingShowing = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.e1pro_wifi_mode_activity);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events are delivered only while the
        // screen exists.
        EventBus.getDefault().register(this);
        getIntentData();
        updateModeView(wifiState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared so the handler cannot finish or toast after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshEvent(EventMessage eventMessage) {
        eventMessage.getType();
    }

    @OnClick({R.id.rl_connect_mode_one_parent, R.id.rl_connect_mode_two_parent, R.id.rl_connect_mode_three_parent})
    public void onViewClicked(View view) {
        final int id = view.getId();
        // When the network is offline, the tap only shows an error and the selection stays as it
        // was.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
            return;
        }
        if (id == R.id.rl_connect_mode_one_parent) {
            wifiState = 0;
        } else if (id == R.id.rl_connect_mode_two_parent) {
            wifiState = 1;
        } else if (id == R.id.rl_connect_mode_three_parent) {
            wifiState = 2;
        }
        // Ids other than the three rows leave wifiState unchanged, but the view is still
        // refreshed.
        updateModeView(wifiState);
    }

    @Override
    public void initTitleBar() {
        // The base class sets up the title bar first, then the title text is replaced.
        super.initTitleBar();
        getTitleText().setText(getString(com.brivaro.doorbell.R.string.e1pro_wifi_connect_model_set));
    }


}
