/*
 * Shows a live device stream in a video area sized to a 16:9 band of the screen width and handed
 * to the presenter for playback. onCreate binds the title and surface, sizes the surface, sets up
 * the player and shows the device id as the title. Playback starts half a second after each
 * resume, stops on pause and is torn down on destroy.
 */
package com.xm.activity.device.monitor.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.device.monitor.contract.XMMonitorContract;
import com.xm.activity.device.monitor.presenter.XMMonitorPresenter;
import com.xm.ui.widget.XTitleBar;

import com.brivaro.doorbell.R;

public class XMMonitorActivity extends XMBaseActivity<XMMonitorPresenter>
        implements XMMonitorContract.IXMMonitorView {

    private XTitleBar xbMonitorTitle;
    private ViewGroup surfaceView;

    @Override
    public XMMonitorPresenter getPresenter() {
        return new XMMonitorPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_monitor);
        initView();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start is posted to the main looper with a 500 ms delay, so startMonitor runs on the
        // UI thread half a second after onResume returns, not inside it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.startMonitor();
            }
        },500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.stopMonitor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroyMonitor();
    }

    private void initView() {
        xbMonitorTitle = findViewById(R.id.xb_monitor_title);
        surfaceView = findViewById(R.id.fl_monitor_surface);
        xbMonitorTitle.setLeftClick(this);
    }

    private void initData() {
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        if(null != layoutParams) {
            // Height comes from screenWidth to keep a 16:9 ratio: a width of 1080 gives 1080 * 9 /
            // 16 = 607, because integer division drops the .5.
            layoutParams.height = screenWidth * 9 / 16;
        }

        presenter.initMonitorPlayer(surfaceView);
        xbMonitorTitle.setTitleText(presenter.getDevId());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPlayState(int state) {
        // Any reported play state, whatever its value, dismisses the wait dialog.
        hideWaitDialog();
    }
}
