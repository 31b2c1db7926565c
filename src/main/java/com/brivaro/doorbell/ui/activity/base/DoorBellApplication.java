/*
 * Application subclass that, after the base setup, obtains the shared LogHelper and starts it on
 * create, then stops it on terminate.
 */
package com.brivaro.doorbell.ui.activity.base;

import com.brivaro.doorbell.tools.log.LogHelper;

public class DoorBellApplication extends BaseAppApplication {
	
    public final static boolean DEBUG = true;    
    LogHelper log;

	@Override
	public void onCreate() {
		super.onCreate();
		log = LogHelper.getINSTANCE(this);
		log.start();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		log.stop();
	}
}
