/*
 * Runs a background daemon thread that periodically logs the engine's debug info and the core
 * channel's sessions until the thread is interrupted.
 */
package com.brivaro.garvetia.core.impl;

import app.log.ToastLog;

// 用来监测Engine状况的类
public class EngineMonitor {

	private GARVETIAEngineImpl engine;
	private GARVETIACoreImpl healthChannel;

	private Thread monitorThread = new Thread(new Runnable() {
		public void run() {
			int count = 0;

			while (!monitorThread.isInterrupted()) {
				// The check runs before each 2 s sleep, and count resets to 0. The first report
				// therefore comes after 30 sleeps (about 60 s), and later ones come every 31
				// (about 62 s).
				if (count++ >= 30) {
					count = 0;
					ToastLog.logInfo("core", engine.getDebugInfo());
					healthChannel.logSessions();
				}

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					ToastLog.logWarning("core", "monitor thread run(), interrupted!");
					break;
				}
			}

			ToastLog.logDebug("core", "monitor thread end");
		}
	});

	public EngineMonitor(GARVETIACoreImpl channel, GARVETIAEngineImpl engine) {
		this.engine = engine;
		healthChannel = channel;
	}

	public void startMonitor() {
		monitorThread.setDaemon(true);
		monitorThread.start();
	}

}
