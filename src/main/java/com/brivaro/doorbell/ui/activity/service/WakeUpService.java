package com.brivaro.doorbell.ui.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import app.log.ToastLog;

/**
 * Wakes sleeping devices: started with one device ("bid") or a list ("bidStrList"), it sends each
 * a wake-up through the device client. While it runs, further lists are handed to its instance.
 */
public class WakeUpService extends Service {

    private static final String TAG = "WakeUpService";

    private static WakeUpService instance;

    public static WakeUpService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String bid = intent.getStringExtra("bid");
            if (bid != null) {
                wakeUp(bid);
            }
            ArrayList<String> bidList = intent.getStringArrayListExtra("bidStrList");
            if (bidList != null) {
                wakeUpDevList(bidList);
            }
        }
        return START_NOT_STICKY;
    }

    public void wakeUpDevList(List<String> bidList) {
        for (String bid : bidList) {
            wakeUp(bid);
        }
    }

    private void wakeUp(String bid) {
        if (DoorBellService.client == null) {
            ToastLog.logDebug(TAG, " wakeUp() client is null... ");
            return;
        }
        ToastLog.logDebug(TAG, " wakeUp() bid: ", bid);
        DoorBellService.client.setWakeUp(bid);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
