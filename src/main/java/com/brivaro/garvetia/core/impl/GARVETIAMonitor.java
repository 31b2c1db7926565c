/*
 * Logs engine and core state from a background thread started by open() and interrupted by
 * close(); it wakes every 2 seconds and reports on every sixth wake.
 */
package com.brivaro.garvetia.core.impl;

import com.brivaro.garvetia.utils.ELog;

public class GARVETIAMonitor {

	private static final String TAG = "GARVETIAMonitor";
	private final static int SLEEP_COUNT = 5;

	private GARVETIAEngineImpl engine;
	private GARVETIACoreImpl core;
	private Thread monitorThread = new Thread(new Runnable() {
		@Override
		public void run() {
			for (int sleep_count = 0;;) {
				if (monitorThread.isInterrupted()) {
					break;
				}
				// Post-increment tests the old count, so counts 0 to 4 skip and 5 reports: first
				// report after 10 s, then every 12 s.
				if (sleep_count++ >= SLEEP_COUNT) {
					sleep_count = 0;
					String engine_info = engine.getInfo();
					ELog.i(TAG, engine_info);
					core.enumCalls();
					core.enumTransports();
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ie) {
					ELog.w(TAG, "monitor thread run(), interrupted!");
					break;
				}
			}
			ELog.d(TAG, "monitor thread end");
		}
	});

	public GARVETIAMonitor(GARVETIACoreImpl core, GARVETIAEngineImpl engine) {
		this.engine = engine;
		this.core = core;
	}

	/**
	 * monitor模块初始化
	 */
	public void open() {
		monitorThread.start();
	}

	public void close() {
        monitorThread.interrupt();
	}

}
