/*
 * Races a P2P session against a relay session for one call and reports a single outcome to a
 * NegotiationListener. start() creates whichever sessions CallOptions asks for. When P2P is
 * requested, a relay that completes within the first 2000 ms is held back to give P2P a chance,
 * and the scheduled task reports the relay after that window if it is active. The first completion
 * sets completed, notifies the listener once and closes the other session. onResult fires only
 * when every present session is finished.
 */
package transport;

import app.log.ToastLog;
import app.user.Buddy;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;
import com.brivaro.garvetia.core.module.call.Result;

import org.apache.commons.lang3.StringUtils;

import app.call.CallOptions;

/**
 * 传输协商器
 * 负责协商三种传输端(默认,P2P和中继)
 * 分别创建端口,并管理三者的互斥关系.
 * 
 */
public class TransportNegotiator {
	public long startTime = 0;
	public NegotiationListener listener;
	public GARVETIAEngineImpl engine;
	private boolean completed = false;
	public TransportSessionManager sessionFactory;
	private TransportSession defaultSession;
	private P2PSession p2pSession;
	private CallOptions request;
	private RelaySession relaySession;
	/**
	 * True while the 2000 ms P2P grace window is open. A relay completion during the window is
	 * ignored and left for the scheduled task to report.
	 */
	private boolean waitingP2P = false;

	public void start(CallOptions request, Buddy connectionInfo){
		this.request = request;
		sessionFactory.setStarted(false);


		ToastLog.logDebug("TransportNe", " start() createP2P()...2222 " + request.useP2p);
		if(request.useP2p){
			ToastLog.logDebug("TransportNe", " start() createP2P()...2222 ");
			waitingP2P = true;
			p2pSession = sessionFactory.createP2PSession(connectionInfo, 0, new P2PListener());

			// 等待2s,看p2p端口是否准备好
			engine.scheduleTask(new Task() {
				@Override
				public String getName() {
					return "TransportNegotiation_waitingP2P";
				}

				@Override
				public void run() {
					// The window is closed first, so any later relay completion goes through
					// RelayListener normally.
					waitingP2P = false;
					ToastLog.logDebug("TransportNe", " start() waiting p2p prepare complete... ");
					// If the relay became active during the window, its completion is reported
					// here, because RelayListener already returned early for it. Otherwise nothing
					// happens, and a later relay or P2P callback decides.
					if(relaySession != null && relaySession.isActive() && !completed){
						ToastLog.logError("TransportNe", " start() Relay Session create success notify onCompleted()... ");
						completed = true;
						listener.onCompleted();
					}else{
						ToastLog.logError("TransportNe", " start() Relay Session create failed continue p2p... ");
					}
				}
			}, 2000);
		}
		if(request.useRelay){
			ToastLog.logDebug("TransportNe", " start() createRelay()... ");

			relaySession = sessionFactory.createRelaySession(connectionInfo, new RelayListener());
		}
	}

	public void setChannel(String type, String sessionId){
		// A blank type or id leaves the current sessions untouched.
		if(StringUtils.isBlank(type) || StringUtils.isBlank(sessionId)){
			return;
		}

		// Adopts an existing session from the manager and points its callbacks at this negotiator.
		// A session of any other type is ignored.
		TransportSession session = sessionFactory.getSession(type, sessionId);
		if(session instanceof P2PSession){
			ToastLog.logInfo("TransportNe", " setChannel() p2p... ");
			p2pSession = (P2PSession)session;
			p2pSession.setListener(new P2PListener());
		}else if(session instanceof RelaySession){
			ToastLog.logInfo("TransportNe", " setChannel() relay... ");
			relaySession = (RelaySession)session;
			relaySession.setListener(new RelayListener());
		}
	}

	/**
	 * Null slots count as failed, so with no sessions at all this returns true.
	 */
	public boolean isAllFailed(){
		if(defaultSession != null && !defaultSession.isFinished()) {
			return false;
		}
		if(p2pSession != null && !p2pSession.isFinished()) {
			return false;
		}
		if(relaySession != null && !relaySession.isFinished()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Each session's timeout field holds the code passed to closeWithCode. The result therefore
	 * lists one code per present session, in default, P2P, relay order. For example, a timed-out
	 * P2P contributes 4002.
	 */
	public Result getResult(){
		Result result = new Result();
		if(defaultSession != null){
			result.add(defaultSession.getTimeout());
		}
		if(p2pSession != null){
			result.add(p2pSession.getTimeout());
		}
		if(relaySession != null){
			result.add(relaySession.getTimeout());
		}
		ToastLog.logInfo("TransportNe", " getResult(): ", result);
		return result;
	}

	public void close(){
		ToastLog.logInfo("TransportNe", " close()... ");
		if(defaultSession != null){
			ToastLog.logInfo("TransportNe", " close() default session... ");
			defaultSession.close();
			defaultSession = null;
		}
		if(relaySession != null){
			ToastLog.logInfo("TransportNe", " close() relay session... ");
			relaySession.close();
			relaySession = null;
		}
		if(p2pSession != null){
			ToastLog.logInfo("TransportNe", " close() p2p session... ");
			p2pSession.close();
			p2pSession = null;
		}
	}

	/**
	 * Picking a P2P or relay winner also closes and clears the other slot, so this getter has side
	 * effects. A default session wins without touching either slot.
	 */
	public TransportSession getActiveSession(){
		ToastLog.logInfo("TransportNe", "default: ", defaultSession, " p2p: ", p2pSession, "relay: ", relaySession);
		if(defaultSession != null) {
			return defaultSession;
		}
		if(p2pSession != null && p2pSession.isActive()){
			if(relaySession != null){
				 relaySession.close();
				 relaySession = null;
			}
			return p2pSession;
		}
         if(relaySession != null && relaySession.isActive()){
			if(p2pSession != null){
				 p2pSession.close();
				 p2pSession = null;
			}
			return relaySession;
		}
		return null;
	}

	private class RelayListener implements TransportListener {
		@Override
		public void onCompleted(){
			ToastLog.logInfo("TransportNe", " RelayListener: onCompleted() ");
			if(waitingP2P){
				ToastLog.logInfo("TransportNe", " RelayListener: waiting p2p");
				return;
			}
			ToastLog.logInfo("TransportNe", " RelayListener: completed: ", completed);
			// The listener hears of success before P2P is closed. P2PSession.close does not call
			// its listener, so no onError follows.
			if(!completed){
				completed = true;
				listener.onCompleted();
				if(p2pSession != null){
					ToastLog.logInfoMessage("TransportNe", " RelayListener: Relay Session completed close P2P Session ");
					p2pSession.close();
					p2pSession = null;
				}
			}
		}
		@Override
		public void onError(int err, String what){
			ToastLog.logError("TransportNe", " RelayListener: onError() : ", err, " reason: ", what);
			// Errors are reported only once every present session is finished; a single failure on
			// its own stays silent.
			if(isAllFailed() ){
				ToastLog.logError("TransportNe", " RelayListener: all transport failed, notify the call");
				listener.onResult(getResult());
			}
		}
	}

	private class P2PListener implements TransportListener {
		@Override
		public void onCompleted(){
			ToastLog.logInfo("TransportNe", " P2PListener: onCompleted() completed: ", completed);
			// Any P2P outcome, success or error, ends the grace window.
			waitingP2P = false;
			if(!completed){
				completed = true;
				listener.onCompleted();
				if(relaySession != null){
					ToastLog.logInfoMessage("TransportNe", " P2PListener: P2P Session completed close Relay Session ");
					// The winning P2P session closes the relay. When it is closed this way, the
					// relay's onError does not fire, because close() does not call the listener.
					relaySession.close();
					relaySession = null;
				}
			}
		}
		@Override
		public void onError(int err, String what){
			waitingP2P = false;
			ToastLog.logError("TransportNe", " p2p Listener: onError() : ", err, " reason: ", what);
			if(isAllFailed() ){
				ToastLog.logError("TransportNe", "p2p Listener: all transport failed, notify the call ");
				listener.onResult(getResult());
			}
		}
	}
}
