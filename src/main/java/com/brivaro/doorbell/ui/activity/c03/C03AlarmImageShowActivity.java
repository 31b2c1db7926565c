/*
 * Waits for an alarm image file to appear at the path passed in the intent extra "path", then
 * hands the file to C03PhotoPagerActivity and closes. onResume starts a poll on AlarmImageHandler.
 * Message 3 checks for the file every 200 ms and becomes message 0 on success or message 1 after
 * too many misses. Success opens the pager only while the screen is resumed; otherwise
 * successPending defers it to the next onResume. The handler and the lifecycle methods share the
 * isResumed and paused flags, and onDestroy clears every queued message.
 */
package com.brivaro.doorbell.ui.activity.c03;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.log.ToastLog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.view.Navbar;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class C03AlarmImageShowActivity extends BaseActivity {

    String imagePath;
    /**
     * Counts missed file checks. It is reset to 0 on every resume, which gives a poll still in
     * progress a fresh budget.
     */
    int loadCount = 0;
    private final String TAG = "C03AlarmImageShowActivity";
    /**
     * The handler reads this through isActivityResumed to decide whether it may start the pager
     * now.
     */
    private boolean isResumed;
    @BindView(com.brivaro.doorbell.R.id.relay_rootView)
    RelativeLayout relay_rootView;
    @BindView(com.brivaro.doorbell.R.id.linear_alarmImageShow)
    LinearLayout linearAlarmImageShow;
    @BindView(com.brivaro.doorbell.R.id.linear_loading)
    LinearLayout linearLoading;
    @BindView(com.brivaro.doorbell.R.id.rl_news_expired_none_parent)
    RelativeLayout rlNewsExpiredNoneParent;
    @BindView(com.brivaro.doorbell.R.id.iv_close_ac)
    ImageView ivCloseAc;
    @BindView(com.brivaro.doorbell.R.id.btn_openCloudStorage)
    Button btnOpenCloudStorage;
    @BindView(com.brivaro.doorbell.R.id.info_details_nav_bar)
    Navbar infoDetailsNavBar;

    /**
     * 页面暂停过一次后，再次 onResume 时不再显示 loading
     */
    private boolean paused = false;
    /**
     * Set when the image appeared while this screen was paused; the pager is opened on resume.
     */
    private boolean successPending = false;
    /**
     * Built while the activity is constructed on the main thread, so its messages run there and
     * may touch views.
     */
    private final AlarmImageHandler handler = new AlarmImageHandler(this);

    private static class AlarmImageHandler extends Handler {
        private final String logTag = AlarmImageHandler.class.getSimpleName();
        /**
         * The weak reference lets a finished activity be collected while delayed messages are
         * still queued; once it is cleared, handleMessage only logs.
         */
        private final WeakReference activityRef;

        private AlarmImageHandler(C03AlarmImageShowActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            C03AlarmImageShowActivity activity = (C03AlarmImageShowActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Success. The pager is started only while this screen is resumed; otherwise
                    // it is remembered and handled again on resume.
                    case 0: {
                        ToastLog.logWarning(logTag, " MyHandler-->MESSAGE_WHAT_SUCCESS ");
                        if (isActivityResumed(activity)) {
                            hideLoadingFromHandler(activity);
                            String imageLocalPath = "file://" + activity.imagePath;
                            Intent it = new Intent(activity, C03PhotoPagerActivity.class);
                            it.setPackage(activity.getPackageName());
                            ArrayList<String> list = new ArrayList<>();
                            list.add(imageLocalPath);
                            it.putStringArrayListExtra("image_urls", list);
                            activity.startActivity(it);
                            // Finishing here means that pressing back from the pager skips this
                            // waiting screen.
                            activity.finish();
                        } else {
                            ToastLog.logDebug(logTag, "Error, showImage, C03AlarmImageShowActivity is onPause...");
                            // Nothing is retried here; onResume replays message 0 when it sees
                            // this flag.
                            activity.successPending = true;
                        }
                    }
                    break;

                    case 1: {
                        ToastLog.logWarning(logTag, " MyHandler-->MESSAGE_WHAT_FAILED ");
                        hideLoadingFromHandler(activity);
                        activity.linearAlarmImageShow.setVisibility(View.VISIBLE);
                        ToastLog.toastShortMessage(activity, activity.getString(R.string.loading_failed_network_error));
                    }
                    break;

                    case 3: {
                        ToastLog.logWarning(logTag, " MyHandler-->MESSAGE_WHAT_LOADING ");
                        File f = new File(activity.imagePath);
                        if (!f.exists()) {
                            // The post-increment compares the old count. The first check after
                            // resume runs with 0, so the 51st miss (count 50) fails. Adding the
                            // initial 200 ms delay, failure comes about 51 × 200 ms ≈ 10.2 s after
                            // resume.
                            if (activity.loadCount++ >= 50) {
                                // Drops any other queued check so that no poll outlives the
                                // decision.
                                removeMessages(3);
                                sendEmptyMessage(1);
                            } else {
                                sendEmptyMessageDelayed(3, 200);
                            }
                        } else {
                            removeMessages(3);
                            sendEmptyMessage(0);
                        }
                    }
                    break;

                    default: {
                        ToastLog.logWarning(logTag, " MyHandler-->DEFAULT ");
                        hideLoadingFromHandler(activity);
                    }
                    break;
                }
            } else {
                ToastLog.logDebug(logTag, " activity is null... ");
            }
            super.handleMessage(msg);
        }

    }

    private static boolean isActivityResumed(C03AlarmImageShowActivity activity) {
        return activity.isResumed;
    }

    private static void hideLoadingFromHandler(C03AlarmImageShowActivity activity) {
        activity.hideLoading();
    }

    public void showLoading() {
        linearLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        linearLoading.setVisibility(View.GONE);
    }

    /**
     * 初始化导航栏
     */
    public void initNavBar() {

        infoDetailsNavBar.getTvTitleBarText().setText(R.string.photo_info_title);

        infoDetailsNavBar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_alarm_image_show);

        ButterKnife.bind(this);

        //更改状态栏背景色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.review_info_bg_color), 0);
        // The path of the image file to wait for. Each check builds a File from it, so a null
        // extra makes that check throw.
        imagePath = getIntent().getStringExtra("path");

        initNavBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued checks and results so that nothing starts the pager after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        paused = true;
        ToastLog.logInfo(TAG, "C03AlarmImageShowActivity onPause----------------------->");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logInfo(TAG, "C03AlarmImageShowActivity onResume----------------------->");
        isResumed = true;
        loadCount = 0;
        // Only the first resume shows the loading view and starts polling. Later resumes rely on
        // the poll already running, since onPause does not stop the handler.
        if (!paused) {
            showLoading();
            handler.sendEmptyMessageDelayed(3, 200);
        }
        // Replays a success that arrived while paused; message 0 checks isResumed again, and it is
        // now true.
        if (successPending) {
            successPending = false;
            handler.sendEmptyMessage(0);
        }
    }


    @OnClick(com.brivaro.doorbell.R.id.iv_close_ac)
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.iv_close_ac) {
            finish();
        }
    }
}
