/*
 * Moves the legacy database into the current store on a background thread, then returns to the
 * splash screen. onCreate shows the layout and starts upgradeTask. That task hands
 * LegacyDbMigrator a readable database from SqliteOpenHelper and runs ten copy steps in sequence.
 * Two seconds after the last step returns, it posts message 0 to UpgradeHandler. The handler runs
 * on the thread that built the activity; it shows a toast, launches the splash screen and
 * finishes, and onDestroy drops any pending message so a closed screen never navigates.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.R;

import app.log.ToastLog;

import java.lang.ref.WeakReference;

import database.migration.LegacyDbMigrator;
import com.brivaro.doorbell.database.SqliteOpenHelper;

public class APPUpgradeActivity extends Activity {

    private final String tag = "APPUpgradeActivity";

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity. Android constructs activities on the main thread, which is why handleMessage
     * may touch the UI.
     */
    private final UpgradeHandler upgradeHandler = new UpgradeHandler(this);

    Runnable upgradeTask = new Runnable() {
        @Override
        public void run() {
            ToastLog.logInfo(tag, "DataBaseCopy start.......", System.currentTimeMillis());
            LegacyDbMigrator dataBaseCopy = new LegacyDbMigrator(APPUpgradeActivity.this);
            // the first version's database, which the copy reads from
            dataBaseCopy.setDatabase(new SqliteOpenHelper(APPUpgradeActivity.this).getReadableDatabase());
            dataBaseCopy.copyUserInfo();
            dataBaseCopy.copyBuddyInfo();
            dataBaseCopy.copyDevAlarmInfo();
            dataBaseCopy.copyCallHistory();
            dataBaseCopy.copyDeviceDetails();
            dataBaseCopy.copyLockInfo();
            dataBaseCopy.copyDeviceAlarmSettings();
            dataBaseCopy.copyAlarmDevice433();
            dataBaseCopy.copySmartLockAlarm();
            dataBaseCopy.copySmartLockMessage();
            ToastLog.logInfo(tag, "DataBaseCopy end.......", System.currentTimeMillis());
            // Posted only after every copy step has returned; if the activity is destroyed within
            // the 2000 ms delay, onDestroy removes this message and no navigation happens.
            upgradeHandler.sendEmptyMessageDelayed(0, 2000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upgrade);
        new Thread(upgradeTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        upgradeHandler.removeCallbacksAndMessages(null);
    }

    public static class UpgradeHandler extends Handler {
        private final String tag = UpgradeHandler.class.getSimpleName();
        /**
         * Held weakly so a delayed message cannot keep a finished activity alive; if the reference
         * has been cleared, the message only logs.
         */
        private final WeakReference<APPUpgradeActivity> activityRef;

        public UpgradeHandler(APPUpgradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final APPUpgradeActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        ToastLog.toastShortMessage(activity, "更新成功.");
                        // The splash screen is started by action name, and setPackage restricts
                        // resolution to this app's own components.
                        Intent intent = new Intent("com.brivaro.doorbell.ui.activity.SplashActivity");
                        intent.setPackage(activity.getPackageName());
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case 1:
                        ToastLog.toastShortMessage(activity, "更新失败.");
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " APPUpgradeActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }
}
