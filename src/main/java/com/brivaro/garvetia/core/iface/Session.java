/*
 * Abstract base for sessions that track a lifecycle state and can arm one 30-second timeout on the
 * engine's task timer. The mark methods move the state and the is methods read it. Subclasses
 * supply onTimeout, which runs on the engine thread as a queued task once the timer fires. engine
 * must be set before startTimeoutTask is called.
 */
package com.brivaro.garvetia.core.iface;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;

import app.log.ToastLog;

import java.util.TimerTask;

/**
 * 会话基类
 */
public abstract class Session {

	/**
	 * New sessions start in PREPARE.
	 */
	protected State state = State.PREPARE;
	
	protected String sessionId = null;

	public static enum State {
		PREPARE, TRYING, TRYOK,
		OK, RUNNING, STOPPED, CLOSED,
	}
	
	public State getState() {
		return state;
	}

	public void markOk() {
		this.state = State.OK;
	}

	public void markRunning() {
        ToastLog.logInfo("Session", "onRunning");
		this.state = State.RUNNING;
	}

	public void markTrying() {
		this.state = State.TRYING;
	}


	public void markTryOk() {
		this.state = State.TRYOK;
	}

	public boolean isPrepare() {
		return this.state == State.PREPARE;
	}

	public boolean isTrying() {
		return this.state == State.TRYING;
	}

	public boolean isStoppedOrClosed() {
		return this.state == State.STOPPED || this.state == State.CLOSED;
	}
	
	public boolean isClosed() {
		return this.state == State.CLOSED;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	protected GARVETIAEngineImpl engine;

	public abstract void onTimeout();
	

	private TimerTask timeoutTask;

	public void startTimeoutTask(){
        if(this.timeoutTask != null){
            ToastLog.logInfo("Session", " Session timertask INITED ");
        }

        // Without an engine no timer is armed, and timeoutTask keeps whatever value it had before.
        if(this.engine == null){
            ToastLog.logError("Session", " startTimeoutTask, engine is null");
            return;
        }
            this.timeoutTask = engine.scheduleTask(new Task() {

			@Override
			public void run() {
                ToastLog.logInfo("Session" , " CallLogs, onTimeout begin ");
				Session.this.onTimeout();
                ToastLog.logInfo("Session", " CallLogs, onTimeout end");
			}

			@Override
			public String getName() {
				return "Sessoin_TImeoutTask";
			}
		}, 30000); //通话session定时器30s
        }

	public void cancelTimeoutTask(){
        if(timeoutTask != null) {
            // The engine's task reports true from cancel even when the timer has already fired. If
            // the task is already queued, onTimeout still runs. Clearing the field lets a later
            // startTimeoutTask arm a fresh timer.
            boolean ret = timeoutTask.cancel();
            ToastLog.logInfo("Session", " Session timeoutTask.cancel() end ", " ret: " , ret);
            timeoutTask = null;
        }
    }
}
