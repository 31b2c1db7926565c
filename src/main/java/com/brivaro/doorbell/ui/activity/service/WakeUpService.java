/*
 * Keeps a list of device ids and sends each one a wake-up through the device client, once at once
 * and then every 5 seconds on the main thread. Ids come from the start intent or from
 * wakeUpDevList on the running instance. The list only grows while the service lives, and stopping
 * the service ends the loop.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.log.ToastLog;

/**
 * Wakes sleeping devices: started with one device ("bid") or a list ("bidStrList"), it sends each
 * a wake-up through the device client, and again every 5 seconds until it is stopped. While it runs,
 * further lists are handed to its instance.
 */
public class WakeUpService extends Service {

    private static final String TAG = "WakeUpService";

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not running.
     */
    private static WakeUpService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept free of duplicates by keep(); ids are never removed while the service runs.
     */
    private final List<String> bids = new ArrayList<>();
    private final Runnable wakeUpLoop = new Runnable() {
        @Override
        public void run() {
            for (String bid : bids) {
                wakeUp(bid);
            }
            // The loop reposts itself, so it continues until removeCallbacks stops it.
            handler.postDelayed(this, 5000L);
        }
    };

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
                keep(bid);
            }
            ArrayList<String> bidList = intent.getStringArrayListExtra("bidStrList");
            if (bidList != null) {
                for (String listed : bidList) {
                    keep(listed);
                }
            }
        }
        // Removing before posting keeps repeated starts from stacking loops: three starts still
        // give one wake-up per id every 5 seconds.
        handler.removeCallbacks(wakeUpLoop);
        handler.post(wakeUpLoop);
        // START_NOT_STICKY: if the system kills the service, it is not recreated with a null
        // intent.
        return START_NOT_STICKY;
    }

    /**
     * Wakes the new ids at once instead of waiting up to 5 seconds for the next round.
     */
    public void wakeUpDevList(List<String> bidList) {
        for (String bid : bidList) {
            keep(bid);
            wakeUp(bid);
        }
    }

    private void keep(String bid) {
        if (!bids.contains(bid)) {
            bids.add(bid);
        }
    }

    private void wakeUp(String bid) {
        // Without a client the id is skipped for this round and retried on the next one.
        if (DoorBellService.client == null) {
            ToastLog.logDebug(TAG, " wakeUp() client is null... ");
            return;
        }
        ToastLog.logDebug(TAG, " wakeUp() bid: ", bid);
        DoorBellService.client.setWakeUp(bid);
    }

    @Override
    public void onDestroy() {
        // Stopping the loop before clearing instance means no later round runs against a destroyed
        // service.
        handler.removeCallbacks(wakeUpLoop);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
