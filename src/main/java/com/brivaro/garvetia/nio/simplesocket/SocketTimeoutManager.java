/*
 * Closes idle TCP handlers. One shared instance holds the registered handlers and a Timer that
 * fires every 360 seconds while any remain. Each run reads every handler's parser alive flag. A
 * cleared flag means no data came since the last run, so the handler is closed; a set flag is
 * cleared for the next round. putSocket starts the timer on demand and removeSocket cancels it
 * when the set empties.
 */
package com.brivaro.garvetia.nio.simplesocket;

import com.brivaro.garvetia.nio.base.SimpleTCPParser;
import com.brivaro.garvetia.nio.base.SimpleWebSocketHandler;
import com.brivaro.garvetia.utils.ELog;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class SocketTimeoutManager {
	private final static String TAG="SocketTimeoutManager";
	/**
	 * 360 seconds, in milliseconds, used for both the first delay and the period.
	 */
	private final static  int TIME=360 * 1000;
	/**
	 * A copy-on-write set lets the timer loop over a snapshot while close removes entries.
	 */
	private Set<SimpleWebSocketHandler> socketSet = new CopyOnWriteArraySet<SimpleWebSocketHandler>();
	private Timer timer = null;
	private static SocketTimeoutManager manager=new SocketTimeoutManager();
	
	private void startTimer(){
		if (timer==null){
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					// This locks the TimerTask, while putSocket and removeSocket lock the class,
					// so the block does not exclude them.
					synchronized (this) {
						for (SimpleWebSocketHandler socket : socketSet) {
							SimpleTCPParser parser = socket.getTCPParser();
							// A handler with no parser is dropped without being closed.
							if (parser==null){
								manager.socketSet.remove(socket);
							}else{
								boolean isAlive=parser.isIsAlive();
								// Example: data at 100 s sets the flag, and the run at 360 s
								// clears it. If nothing arrives, the run at 720 s closes the
								// socket, so idle time before close is between 360 and 720 s.
								if (!isAlive) { //超过360秒没有数据到来
									ELog.i(TAG, "socket not alive, try to close it");
									// For SimpleSocket and SimpleIncomeSocket, close calls
									// removeSocket, which may cancel the timer mid-run; the loop
									// still finishes its snapshot.
									socket.close();
								}else{
									parser.setIsAlive(false); //还没有超过360秒，则直接设为false，如果到达下一个360秒，还是false，则超时
								}
							}
							
						}

					}
				}
			}, TIME, TIME);
		}
	}
	
	
	public static synchronized  void  putSocket(SimpleWebSocketHandler socket){
		// startTimer only creates a Timer when none exists, so repeated puts share one schedule.
		manager.startTimer();
		manager.socketSet.add(socket);
		
	}
	
     public static synchronized void removeSocket(SimpleWebSocketHandler socket){
    	 ELog.i(TAG, "remove socket from set");
		manager.socketSet.remove(socket);
		//移除之后删除定时任务。
		if (manager.socketSet.isEmpty()) {
			ELog.i(TAG, "no socket, close timer");
			if (manager.timer != null) {
				manager.timer.cancel();
				// A cancelled Timer cannot be reused, so clearing it lets the next putSocket build
				// a new one.
				manager.timer=null;
			}
		}
	}
	
}
