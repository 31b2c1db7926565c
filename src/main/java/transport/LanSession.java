/*
 * Wraps a LAN transport session that holds either a LAN peer or a LAN server handle, which its
 * creator injects through the setters, and exposes the channel of whichever handle is present.
 * Closing cancels the timeout, unregisters from the session manager, marks the session CLOSED and
 * then releases the server and peer handles.
 */
package transport;

import app.log.ToastLog;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.jni.TransportLanPeer;
import com.brivaro.garvetia.jni.TransportLanServer;

/**
 * 局域网会话
 */
public class LanSession extends TransportSession {
	private String address;
	private TransportLanPeer peer;
	private TransportLanServer server;

	public LanSession(GARVETIAEngineImpl engine, TransportSessionManager sessionFactory, String sessionId) {
		this.engine = engine;
		this.sessionFactory = sessionFactory;
		this.sessionId = sessionId;
		this.startTimeoutTask();
	}
	public String getAddress(){
		return address;
	}

	@Override
	public void close() {
		ToastLog.logDebug("LanSe", " lan session close");
		// An already closed session returns at once, so a repeat call does not unregister or
		// release anything twice.
		if(state == State.CLOSED){
			return;
		}
		this.cancelTimeoutTask();
		
		if(sessionFactory != null){
			sessionFactory.closeLanSession(this);
		}
		state = State.CLOSED;
		if(server != null){
			server.close();
			server = null;
		}
		if(peer != null){
			peer.close();
			peer = null;
		}
	}

	@Override
	public long getChannel(){
		// The peer wins over the server, and a server channel is looked up by this session's id.
		// With neither handle, 0 is returned after logging.
		if(peer != null){
			return peer.getChannel();
		}
		if(server != null){
			return server.getChannel(sessionId);
		}
		ToastLog.logError("LanSe", "get channel failed");
		return 0;
	}

	@Override
	public String getType() {
		return "lan";
	}
	
	public void setPeer(TransportLanPeer peer){
		this.peer = peer;
	}
	public void setServer(TransportLanServer server){
		this.server = server;
	}
}
