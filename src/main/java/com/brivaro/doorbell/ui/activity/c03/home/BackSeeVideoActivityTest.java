/*
 * Hosts a back-see screen for one device, whose DevEntityObj arrives as an intent extra. One
 * container shows either a card fragment or a cloud fragment, chosen by backSeeType. onCreate
 * binds the views, registers with EventBus, reads the intent and commits the first fragment.
 * Tapping the header type opens a PopupManager, and the chosen action (7 or 8) comes back through
 * onActionSelected and swaps the fragment. Fragments receive the shared ActivityHandler, and the
 * LoadingDialog shown by showLoading gets a 12-second timeout on that handler, which hideLoading
 * cancels. EventBus events of type 223 can close the screen.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.c03.home.fragment.CardBackSeeFragment;
import com.brivaro.doorbell.ui.activity.c03.home.fragment.CloudBackSeeFragment;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.jaeger.library.StatusBarUtil;
import com.utils.XUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.log.ToastLog;
import app.db3.BuddyInfoService;
import app.bratevia.DeviceListManager;
import app.event.EventMessage;
import app.util.AppHolder;
import app.util.PopupManager;
import app.util.WindowUtils;
import app.util.PathUtils;
import app.util.ScreenUtils;
import app.util.ActivityNavigator;
import listener.BackSeeCallback;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BackSeeVideoActivityTest extends AppCompatActivity implements PopupManager.ActionListener, BackSeeCallback {

    private final String tag = "BackSeeVideoActivityTest";
    private final boolean debugMode = false;
    /**
     * There is one handler per activity. attachFragment hands it to every fragment it creates, so
     * a fragment can post to it as well.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    private LoadingDialog loadingDialog;
    private boolean initialized = true;
    @BindView(com.brivaro.doorbell.R.id.rl_back_see_parent)
    LinearLayout rlBackSeeParent;
    @BindView(com.brivaro.doorbell.R.id.rl_video_top_head)
    RelativeLayout rlVideoTopHead;
    @BindView(com.brivaro.doorbell.R.id.back_see_main_fragment_layout)
    FrameLayout backSeeMainFragmentLayout;
    @BindView(com.brivaro.doorbell.R.id.rl_video_back)
    RelativeLayout rlVideoBack;
    @BindView(com.brivaro.doorbell.R.id.tv_head_back_see_type)
    TextView tvHeadBackSeeType;
    @BindView(com.brivaro.doorbell.R.id.rl_video_set)
    RelativeLayout rlVideoSet;
    /* 设备实体和设备ID */
    private DevEntityObj devEntity;
    /**
     * devId stays null when the intent carries no devEntityObj. refreshData passes it to the
     * delete calls.
     */
    private String devId;
    /* 屏幕尺寸和状态栏高度 px */
    private int screenWidthPx;
    private int screenHeightPx;
    private int statusHeightPx;
    /* 屏幕尺寸 */
    private int screenWidth;
    private int screenHeight;
    /* 回放类型 */
    private int backSeeType;
    /**
     * Created lazily in addFragment. onDestroy reads it directly, so it depends on onCreate having
     * already called addFragment.
     */
    private FragmentManager fragmentManager = null;
    private CardBackSeeFragment cardFragment;
    private CloudBackSeeFragment cloudFragment;
    private Calendar calendar;

    public BackSeeVideoActivityTest() {
    }

    /**
     * The handler is static and holds the activity through a WeakReference, so a delayed message
     * such as the 12-second timeout does not keep a finished activity in memory. Once the activity
     * is collected, handleMessage only logs.
     */
    private static class ActivityHandler extends Handler {

        private final String tag = "BackSeeVideoActivity_MyHandler";

        private final WeakReference activityRef;

        public ActivityHandler(BackSeeVideoActivityTest activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        private BackSeeVideoActivityTest getActivity() {
            BackSeeVideoActivityTest activity = (BackSeeVideoActivityTest) activityRef.get();

            if (activity == null) {
                ToastLog.logDebug(tag, " activity is null... ");
            }

            return activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BackSeeVideoActivityTest activity = getActivity();

            if (activity != null) {

                switch (msg.what) {
                    // Message 0 is the loading timeout queued by showLoading. The dialog first
                    // shows its failed state, then hideLoading closes it and removes any other
                    // pending 0 messages.
                    case 0:
                        getLoadingDialog(activity).loadFailed();
                        activity.hideLoading();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns the dialog that getIntentData creates; it is null until then.
     */
    private static LoadingDialog getLoadingDialog(BackSeeVideoActivityTest activity) {
        return activity.loadingDialog;
    }

    /**
     * 获取数据
     */
    private void getIntentData() {
        // backSeeType always starts at 1, so the first fragment added in onCreate is the card
        // fragment, whatever the intent holds.
        backSeeType = 1;
        calendar = Calendar.getInstance();

        // The dialog must exist before any fragment calls onWaitStart, because showLoading uses it
        // directly. The guard keeps a single dialog if this method runs again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (devEntity != null) {
            devId = devEntity.getDevId();
        }
        screenWidth = XUtils.getScreenWidth(this);
        screenHeight = XUtils.getScreenHeight(this);
    }

    private void initData() {
        PathUtils.getMediaPath();
        initialized = true;
    }

    /* 获取屏幕尺寸 */
    public void loadScreenSize() {
        ToastLog.logDebug(tag, " 获取屏幕尺寸和状态栏高度 ");
        // Within this class these three values are only written and logged.
        screenWidthPx = ScreenUtils.getScreenWidth(this);
        screenHeightPx = ScreenUtils.getScreenHeight(this);
        statusHeightPx = ScreenUtils.getStatusBarHeight(this);
        ToastLog.logDebug(tag, " getScreenSize() \n screenWidthPx: ", screenWidthPx, " \n screenHeightPx: ", screenHeightPx
                , " \n statusHeightPx: ", statusHeightPx);
    }

    /**
     * Each call starts a new transaction, which attachFragment fills and commits.
     */
    public void addFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        attachFragment(transaction);
    }

    /**
     * Type 1 puts a new CardBackSeeFragment into the container and type 2 a new
     * CloudBackSeeFragment. replace removes the fragment already there, so only one is attached at
     * a time. Both get devEntityObj under the same key this activity read. Any other type commits
     * an empty transaction and leaves the current fragment in place.
     */
    public void attachFragment(FragmentTransaction transaction) {
        switch (backSeeType) {
            case 1: // 卡机回放
                cardFragment = new CardBackSeeFragment(this);
                cardFragment.setHandler(handler);
                Bundle cardBundle = new Bundle();
                cardBundle.putSerializable("devEntityObj", devEntity);
                cardFragment.setArguments(cardBundle);
                // onDestroy uses this tag to find the fragment again.
                transaction.replace(com.brivaro.doorbell.R.id.back_see_main_fragment_layout, cardFragment
                        , "card_back_see_fragment");
                break;
            case 2: // 云回放
                cloudFragment = new CloudBackSeeFragment(this);
                cloudFragment.setHandler(handler);
                Bundle cloudBundle = new Bundle();
                cloudBundle.putSerializable("devEntityObj", devEntity);
                cloudFragment.setArguments(cloudBundle);
                transaction.replace(com.brivaro.doorbell.R.id.back_see_main_fragment_layout, cloudFragment
                        , "cloud_back_see_fragment");
                break;
            default:
                break;
        }
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
    }

    /**
     * Pairs with onWaitEnd. If onWaitEnd does not arrive within 12 seconds, the handler timeout
     * closes the dialog instead.
     */
    public void onWaitStart() {
        ToastLog.logDebug(tag, " 开始请求等待 ");
        showLoading();
    }

    public void onWaitEnd() {
        ToastLog.logDebug(tag, " 结束请求等待 ");
        hideLoading();
    }

    /**
     * For example, in card mode the user picks 8: backSeeType becomes 2, the header shows the
     * cloud string, and a new CloudBackSeeFragment replaces the card one. Any other action keeps
     * the type but still rebuilds the current fragment.
     */
    @Override
    public void onActionSelected(int action) {
        switch (action) {
            case 7: // 卡机回放
                backSeeType = 1;
                tvHeadBackSeeType.setText(R.string.xm_video_load_back_see);
                break;
            case 8: // 云回放
                backSeeType = 2;
                tvHeadBackSeeType.setText(R.string.xm_video_cloud_back_see);
                break;
            default:
                break;
        }
        addFragment();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        // This also works when no timeout is pending, because removeMessages then finds nothing to
        // remove.
        handler.removeMessages(0);
    }

    public void showLoading() {
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
        // Queues message 0 for 12000 ms. If hideLoading is not called before then, ActivityHandler
        // marks the load as failed and closes the dialog.
        handler.sendEmptyMessageDelayed(0, 12000);
    }

    @Override
    public void onOrientationChanged(boolean isVisible) {
        if (isVisible) {
            rlVideoTopHead.setVisibility(View.VISIBLE);
        } else {
            // GONE also gives up the header's layout space, unlike INVISIBLE.
            rlVideoTopHead.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastLog.logDebug(tag, " onBackPressed() start... ");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtils.setFullScreen(this);
        // Binding needs the inflated layout, and getIntentData must set devEntity, backSeeType and
        // the dialog before addFragment builds the first fragment.
        setContentView(com.brivaro.doorbell.R.layout.c03_back_see_fragment_layout);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        ButterKnife.bind(this);
        // This registration is balanced by the unregister call in onDestroy; refreshData receives
        // events from here on.
        EventBus.getDefault().register(this);

        getIntentData();
        initData();
        addFragment();
        loadScreenSize();
    }

    @Override
    protected void onDestroy() {
        // Both fragments are looked up by the tags attachFragment uses, and each one found is only
        // logged with its isRemoving state.
        Fragment popupFragment = fragmentManager.findFragmentByTag("card_back_see_fragment");
        Fragment cloudTransitionFragment = fragmentManager.findFragmentByTag("cloud_back_see_fragment");
        if (popupFragment != null) {
            ToastLog.logDebug(tag, " onDestroy() isExistCardBackSeeFragment: "
                    , fragmentManager.findFragmentByTag("card_back_see_fragment").isRemoving());
        }
        if (cloudTransitionFragment != null) {
            ToastLog.logDebug(tag, " onDestroy() isExistCloudBackSeeFragment: "
                    , fragmentManager.findFragmentByTag("cloud_back_see_fragment").isRemoving());
        }
        // Drops the pending timeout so that no message reaches the dialog after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({com.brivaro.doorbell.R.id.rl_video_back, com.brivaro.doorbell.R.id.tv_head_back_see_type,
            com.brivaro.doorbell.R.id.rl_video_set})
    public void onViewClicked(View view) {
        Intent intent = null;

        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.rl_video_back:
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_head_back_see_type:
                // 7: 卡机回放, 8: 云回放
                int backSeeType = (this.backSeeType == 1) ? 7 : 8;
                new PopupManager(this)
                        .setPopupAndGravity(0, 1)
                        .setActionListener(this)
                        .setAnchorView(rlBackSeeParent)
                        .setDisplayFlag(backSeeType)
                        .showPopup(2, 9);
                break;
            case com.brivaro.doorbell.R.id.rl_video_set:
                // This implicit intent is resolved by its action string; setPackage below limits
                // it to this app.
                intent = new Intent("com.brivaro.doorbell.C03SettingsActivity");
                break;
            default:
                break;
        }

        // Only the settings branch sets an intent. It is sent with the same devEntityObj extra
        // this screen received.
        if (intent != null) {
            intent.setPackage(this.getPackageName());
            intent.putExtra("devEntityObj", devEntity);
            startActivity(intent);
        }
    }

    /**
     * 注册一个共享事件 refreshData, 设置线程模式为在主线程 (UI线程) 中响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage event) {
        // Events whose type is not 223 are ignored. For type 223, the count then decides the
        // action.
        final int refreshCode = event.getType();
        ToastLog.logDebug(tag, " 回放界面接收响应 refreshCode: ", refreshCode);

        if (refreshCode != 223) {
            ToastLog.logDebug(tag, " 拦截其它响应 ");
            return;
        }

        final int eventType = event.getCount();
        ToastLog.logDebug(tag, " 回放界面 eventType: ", eventType);

        // Count 27 only finishes the screen. Count 28 sends broadcast 223, deletes the
        // BuddyInfoService record for devId and the current user name, removes devId from
        // DeviceListManager, and then finishes. Any other count does nothing.
        switch (eventType) {
            case 27:
                finish();
                break;
            case 28:
                ActivityNavigator.getInstance().sendBroadcast(this, 223);
                BuddyInfoService.getInstance().deleteByBid(devId
                        , AppHolder.getDoorBellService().getUserName());
                DeviceListManager.getInstance().removeDevice(devId);
                finish();
                break;
            default:
                break;
        }
    }
}
