/*
 * Sends a feed command to a pet device after menus and, if the last feed was under five minutes
 * ago, a confirm dialog. sendFood checks status and connection, then shows either a left/right
 * chooser or the food option menu. A picked option goes through sendFoodWithConfirm into
 * sendFoodInternal. There, status 1 sends at once. Status 2 stores a PendingFood, starts a
 * main-thread loop that keeps waking the device, and subscribes to EventBus so that a refresh
 * showing the device online sends the queued feed. The static pendingFood, retryCount and EventBus
 * flag are shared by both paths, and resetState ends either one.
 */
package animal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.garvetia.DeviceApi;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.ClickThrottle;
import app.util.PopUtils;

import app.util.DialogHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 宠物喂食统一管理：
 * - 负责喂食指令的发送与重试控制
 * - 统一封装宠物喂食相关弹窗与交互
 * <p>
 * 设备状态为 2 时每 500ms 重试唤醒，最多 60 次；设备状态变为 1 时发送一次。
 */
public abstract class FoodFeedManager {

    /**
     * Bound to the main looper, so the retry loop runs on the UI thread, the same thread as the
     * MAIN-mode EventBus handler that also touches the static state.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a status-2 send is waiting. Starting a new wait replaces any earlier
     * one, so at most one feed is queued.
     */
    private static PendingFood pendingFood;
    /**
     * Counts wake-up calls in the current wait; it resets to 0 whenever a new wait starts or the
     * state is cleared.
     */
    private static int retryCount = 0;
    private static boolean eventBusRegistered = false;
    /**
     * The class is abstract, so this empty subclass is the one instance that EventBus can register
     * for the instance method onDeviceListRefresh.
     */
    private static final FoodFeedManager subscriber = new FoodFeedManager() { };

    private static void resetState() {
        // pendingFood must be cleared before unregisterEventBus runs, because that method only
        // unregisters when nothing is pending.
        pendingFood = null;
        retryCount = 0;
        mainHandler.removeCallbacks(retryRunnable);
        unregisterEventBus();
    }

    private static final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            PendingFood current = pendingFood;
            if (current == null) {
                return;
            }
            // status is set to 1 by the refresh handler; either path sends once and then clears
            // all state.
            if (current.status == 1) {
                sendPendingNow(current);
                stopRetry();
            } else {
                // The first run is posted with no delay, and each later run waits 500 ms. That
                // gives 60 wake-ups over about 30 seconds, then the 61st run stops without
                // sending.
                if (retryCount >= 60) {
                    stopRetry();
                    return;
                }
                DeviceApi client = DoorBellService.client;
                // Without a client the wake-up is skipped, but the attempt still counts toward the
                // limit of 60.
                if (client != null) {
                    client.wakeUpDevice(current.devId, 2, 1);
                }
                retryCount++;
                mainHandler.postDelayed(this, 500);
            }
        }
    };

    private static void stopRetry() {
        resetState();
    }

    private static void sendPendingNow(PendingFood pendingFood) {
        sendFoodNow(pendingFood);
    }

    /**
     * Public way to drop a queued feed and stop the retry loop. It is harmless when nothing is
     * pending.
     */
    public static void cancelFoodSend() {
        resetState();
    }

    /**
     * 外部触发：开始发送喂食流程。
     *
     * @param activity        当前页面用于弹窗
     * @param headerView      弹窗定位锚点，为 null 时使用 android.R.id.content
     * @param doorInfo        当前设备
     * @param curBuddy        当前用户
     * @param prefs           本地偏好
     * @param networkFallback 服务不可用时的替代行为
     */
    public static void sendFood(Activity activity,
                                View headerView,
                                DevEntityObj doorInfo,
                                String curBuddy,
                                SecurePrefs prefs,
                                Runnable networkFallback) {
        // Any null among activity, device or prefs, or a tap too soon after the last one, ends the
        // flow silently.
        if (activity == null || doorInfo == null || prefs == null || ClickThrottle.isFastClick()) {
            return;
        }
        // The anchor is only where the option pop-up is placed; it falls back to the activity's
        // content root.
        View anchor = headerView != null ? headerView :
                activity.findViewById(android.R.id.content);
        int status = resolveDeviceStatus(doorInfo, curBuddy);
        if (status == 0) {
            ToastLog.toastShortRes(activity, R.string.device_offline);
            return;
        }
        DeviceApi client = DoorBellService.client;
        // A missing or disconnected client never reaches the menus. The caller's fallback runs if
        // given; otherwise an internet-error toast is shown.
        if (client == null || !client.isConnected()) {
            if (networkFallback != null) {
                networkFallback.run();
            } else {
                ToastLog.toastShortRes(activity, R.string.internet_error);
            }
            return;
        }

        int devType = doorInfo.getDevType();
        // Devices with the alarm feature first choose left or right. Others go straight to the
        // options with animalTag -1, meaning none chosen.
        if (AnimalNavigator.isAnimalAlarmEnabled(doorInfo.getDevId(), curBuddy, devType)) {
            showAnimalChooser(activity, anchor, doorInfo, curBuddy, prefs, status);
        } else {
            showOptionsDialog(activity, anchor, doorInfo, curBuddy, prefs, status, -1);
        }
    }

    /**
     * 距上次发送不足 5 分钟时先弹窗确认，否则直接发送。
     */
    private static void sendFoodWithConfirm(Activity activity, DevEntityObj doorInfo,
                                            String curBuddy, SecurePrefs prefs,
                                            int shownStatus, int foodType, int animalTag) {
        // The key is the device id plus a suffix, the same key that sendFoodNow writes after each
        // send, so the five-minute check is per device.
        long lastTime = prefs.getLong(doorInfo.getDevId() + "send_food_time");
        long curTime = System.currentTimeMillis();
        if (isRecentlySent(curTime, lastTime)) {
            DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(activity);
            builder.setMessage(activity.getString(R.string.pre_send_food_msg));
            builder.setNegativeButton(R.string.ssdk_oks_cancel, (dialog, which) -> dismissDialog(dialog, which));
            builder.setPositiveButton(R.string.ssdk_oks_confirm, (dialog, which) -> onConfirmSend(activity, doorInfo, curBuddy, prefs, shownStatus, foodType, animalTag, dialog, which));
            builder.create().show();
            return;
        }
        sendFoodInternal(activity, doorInfo, curBuddy, prefs, shownStatus, foodType, animalTag);
    }

    /**
     * 根据设备状态决定是立即发送还是启动重试。
     */
    private static void sendFoodInternal(Activity activity, DevEntityObj doorInfo,
                                         String curBuddy, SecurePrefs prefs,
                                         int shownStatus, int foodType, int animalTag) {
        String bid = doorInfo.getDevId();
        // Status is read again rather than trusting shownStatus, so a change while a dialog was
        // open is taken into account.
        int status = resolveDeviceStatus(doorInfo, curBuddy);
        if (status == 0) {
            ToastLog.toastShortRes(activity, R.string.device_offline);
            return;
        }

        PendingFood pending = new PendingFood(activity, bid, curBuddy, prefs, foodType, animalTag, status);
        if (status == 1) {
            sendFoodNow(pending);
            return;
        }
        // This order matters. registerEventBus runs before pendingFood is set, and any earlier
        // queued run is removed before a new one is posted, so two loops never run at once.
        if (status == 2) {
            ToastLog.toastShortRes(activity, R.string.send_food_ing);
            registerEventBus();
            pendingFood = pending;
            retryCount = 0;
            mainHandler.removeCallbacks(retryRunnable);
            mainHandler.post(retryRunnable);
            return;
        }
        // Any status other than 0, 1 or 2 sends nothing and only shows this toast.
        ToastLog.toastShortRes(activity, R.string.bind_split_sleep);
    }

    /**
     * 真实发送喂食指令。
     */
    private static void sendFoodNow(PendingFood pending) {
        // The activity is held weakly. If it has been collected by the time a delayed send fires,
        // nothing is sent and the send time is not stored.
        Activity activity = pending.activityRef.get();
        if (activity == null) {
            return;
        }
        DeviceApi client = DoorBellService.client;
        if (client == null) {
            return;
        }
        ToastLog.toastShortRes(activity, R.string.send_food_ing);
        // Only a positive tag is forwarded. For example, a menu position of 0 with no preselected
        // animal becomes -1.
        int animalTag = pending.animalTag > 0 ? pending.animalTag : -1;
        client.sendFood(pending.devId, pending.foodType, animalTag);
        // The time is recorded right after handing the command to the client, and this is what
        // starts the next five-minute confirm window.
        pending.prefs.putLong(pending.devId + "send_food_time", System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListRefresh(EventMessage event) {
        if (event == null || pendingFood == null) {
            return;
        }
        // Only event type 0 is treated as a device-list refresh; other events are ignored.
        if (event.getType() != 0) {
            return;
        }
        PendingFood pending = pendingFood;
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(pending.devId, pending.buddyId);
        // The online check uses the stored buddy status for the queued device and user, not any
        // data in the event itself.
        if (tabBuddyInfo != null && tabBuddyInfo.getBuddyStatus() == 1) {
            pending.status = 1;
            sendFoodNow(pending);
            resetState();
        }
    }

    private static void registerEventBus() {
        // The flag prevents a second EventBus registration when several waits start in a row.
        if (!eventBusRegistered) {
            EventBus.getDefault().register(subscriber);
            eventBusRegistered = true;
        }
    }

    private static void unregisterEventBus() {
        if (eventBusRegistered && pendingFood == null) {
            EventBus.getDefault().unregister(subscriber);
            eventBusRegistered = false;
        }
    }

    /**
     * 判断距离上次发送是否过于频繁。
     */
    private static boolean isRecentlySent(long curTime, long lastTime) {
        // A gap under 300000 ms (5 minutes) counts as recent. For example, a last send 180000 ms
        // ago asks for confirmation. Because of abs, a stored time in the future also counts.
        return Math.abs(curTime - lastTime) < 300000L;
    }

    /**
     * 关闭确认弹窗。
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 点击确认发送按钮。
     */
    private static void onConfirmSend(Activity activity, DevEntityObj doorInfo, String curBuddy, SecurePrefs prefs, int shownStatus, int foodType, int animalTag, DialogInterface dialog, int which) {
        dialog.dismiss();
        sendFoodInternal(activity, doorInfo, curBuddy, prefs, shownStatus, foodType, animalTag);
    }

    /**
     * 选项选定后进入发送确认；已预选动物时优先使用预选值。
     */
    private static void sendFoodWithPosition(int animalTag, Activity activity, DevEntityObj doorInfo, String curBuddy, SecurePrefs prefs, int status, int foodType, int position) {
        // A side chosen in the chooser (1 or 2) overrides the menu position. With animalTag -1,
        // the position is used as the tag.
        sendFoodWithConfirm(activity, doorInfo, curBuddy, prefs, status, foodType, animalTag > 0 ? animalTag : position);
    }

    /**
     * 选择左右后弹出喂食选项。
     */
    private static void onAnimalSelected(Activity activity, View headerView, DevEntityObj doorInfo, String curBuddy, SecurePrefs prefs, int status, DialogInterface dialog, int which) {
        // The first list item (which 0) maps to tag 1, and any other item maps to tag 2.
        showOptionsDialog(activity, headerView, doorInfo, curBuddy, prefs, status, which == 0 ? 1 : 2);
    }


    private static int resolveDeviceStatus(DevEntityObj doorInfo, String curBuddy) {
        if (doorInfo == null) {
            return 0;
        }
        // The stored buddy record for this device and user takes priority. The device object's own
        // status is used only when no record exists.
        TabBuddyInfo item = BuddyInfoService.getInstance().findByBidAndUser(doorInfo.getDevId(), curBuddy);
        if (item != null) {
            return item.getBuddyStatus();
        }
        return doorInfo.getDevStatus();
    }

    /**
     * 弹出喂食选项弹窗。
     */
    private static void showOptionsDialog(Activity activity, View headerView,
                                          DevEntityObj doorInfo, String curBuddy, SecurePrefs prefs,
                                          int status, int animalTag) {
        // Only device type 24002 gets option mode 1; every other type uses mode 0.
        int optionMode = doorInfo.getDevType() == 24002 ? 1 : 0;
        PopUtils pop = new PopUtils(activity);
        pop.setAnchorView(headerView)
                .setOutsideTouchable(true)
                .setOptionMode(optionMode, 1)
                .setOnOptionSelectListener((foodType, position) -> sendFoodWithPosition(animalTag, activity, doorInfo, curBuddy, prefs, status, foodType, position));
        // When a side is already known, it is marked in the pop-up so the user sees which animal
        // the feed is for.
        if (animalTag > 0) {
            pop.setSelectedAnimal(animalTag, true);
        }
        pop.showAtGravity(19);
    }

    /**
     * 显示左右选择的基础弹窗。
     */
    private static void showAnimalChooser(Activity activity, View headerView,
                                          DevEntityObj doorInfo, String curBuddy, SecurePrefs prefs,
                                          int status) {
        // The item order fixes the mapping in onAnimalSelected: left is index 0, and right is
        // index 1.
        String[] animals = {activity.getString(R.string.anim_left), activity.getString(R.string.anim_right)};
        new AlertDialog.Builder(activity)
                .setItems(animals, (dialog, which) -> onAnimalSelected(activity, headerView, doorInfo, curBuddy, prefs, status, dialog, which))
                .show();
    }

    /**
     * Captures everything needed to send later, so the retry loop and the EventBus handler do not
     * depend on the dialogs that created it.
     */
    private static final class PendingFood {
        final WeakReference<Activity> activityRef;
        final String devId;
        final String buddyId;
        final SecurePrefs prefs;
        final int foodType;
        final int animalTag;
        /**
         * This is the only mutable field; the refresh handler sets it to 1 just before sending.
         */
        int status;

        PendingFood(Activity activity, String devId, String buddyId,
                    SecurePrefs prefs, int foodType, int animalTag, int status) {
            this.activityRef = new WeakReference<>(activity);
            this.devId = devId;
            this.buddyId = buddyId;
            this.prefs = prefs;
            this.foodType = foodType;
            this.animalTag = animalTag;
            this.status = status;
        }
    }

}
