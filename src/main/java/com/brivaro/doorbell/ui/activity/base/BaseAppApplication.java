/*
 * On process start, stores the running Application statically and in AppHolder and then
 * initializes DatabaseManager, before any activity or service is created. getInstance returns null
 * until onCreate has run.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.app.Application;

import app.db2.DatabaseManager;
import app.util.AppHolder;

/**
 * The application base that AppHolder and the managers read: keeps the running instance and opens
 * the app's database before any screen or service uses it.
 */
public class BaseAppApplication extends Application {

    private static BaseAppApplication instance;

    public static BaseAppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHolder.setApplication(this);
        DatabaseManager.init(this);
    }
}
