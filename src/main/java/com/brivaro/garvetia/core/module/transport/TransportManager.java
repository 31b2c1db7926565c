/*
 * Sets up data channels to a remote buddy in one of three ways: UDP hole punching, a direct LAN
 * connection, or a TURN relay. Each channel is negotiated by exchanging JSON signalling messages
 * with method "punch", "lan" or "turn" and a state of open, try, ok or close, sent through the
 * Sender that the core provides for that buddy. The side that starts a channel calls createP2P,
 * createLan or createTurn, which stores the session in transportMap under a fresh random sid. The
 * other side answers through handleMethod, which looks up or creates the session by that sid.
 * Native transports report results to the inner listener classes, which pass each session update
 * to engine.schedule instead of changing the session inside the callback. The close methods tell
 * the peer that the channel is closed and drop the sid from the map.
 */
package com.brivaro.garvetia.core.module.transport;

import com.brivaro.garvetia.core.iface.GARVETIAModule;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.NamedRunnable;
import com.brivaro.garvetia.core.module.user.UserManager;
import com.brivaro.garvetia.core.module.user.UserManager.Buddy;
import com.brivaro.garvetia.jni.NativeLanListener;
import com.brivaro.garvetia.jni.NativeP2PListener;
import com.brivaro.garvetia.jni.NativeTurnClientListener;
import com.brivaro.garvetia.jni.NativeTurnPeerListener;
import com.brivaro.garvetia.jni.TransportLanPeer;
import com.brivaro.garvetia.jni.TransportLanServer;
import com.brivaro.garvetia.jni.TransportP2P;
import com.brivaro.garvetia.jni.TransportTurnClient;
import com.brivaro.garvetia.jni.TransportTurnPeer;
import com.brivaro.garvetia.utils.ELog;
import com.brivaro.garvetia.utils.MsgEntity;
import com.brivaro.garvetia.utils.Sender;
import com.brivaro.garvetia.websocket.WSClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportManager implements GARVETIAModule {
	
	private static final String TAG = "TransportManager";
	/**
	 * One shared secure generator supplies every session id, so sids from different sessions
	 * cannot be predicted from one another.
	 */
	private static final SecureRandom SID_RANDOM = new SecureRandom();
	// 系统模块
	private GARVETIARoleType	role;
	private GARVETIACoreImpl	core	= null;

	/**
	 * Only sent to the opener in the lan "ok" reply, telling it which port to connect to;
	 * TransportLanServer is built without being given a port here.
	 */
	private final int		lanDataPort = 9020;
	
	// stun注册服务地址(local)
	private String 			stunIP 	= null;
	/**
	 * stunIP and stunPort are handed to every TransportP2P; their setters ignore blank or
	 * non-positive values, so null and 0 stay until a usable value is set.
	 */
	private int 			stunPort 		= 0;
	
	// turn地址
	private String			turnIP			= null;
	private int				turnPort		= 0;
	private String			turnUsername	= null;
	private String			turnPassword	= null;
	// turn 的外网地址
	private String			srvflxIP		= null;

	private UserManager 	userModule;

	private TransportLanServer lanServer = null;
	
	// 传输通道集合
	private ConcurrentHashMap<String, TransportSession>  transportMap		= new ConcurrentHashMap<String, TransportSession>();
	
	private GARVETIAEngineImpl engine;
	

	public TransportManager(GARVETIACoreImpl core, GARVETIAEngineImpl engine, UserManager userModule) {
		this.core = core;
		this.engine = engine;
		this.userModule = userModule;
	}

	/**
	 * The IP and port only replace the current values when non-null and positive, but the
	 * credentials and srvflxIP are always overwritten, so passing null clears them; a null
	 * srvflxIP makes createTurn gather its address instead.
	 */
	public void setTurn(String ip, int port, String username, String password, String srvflxIP) {
		if (ip != null) {
			this.turnIP = ip;
		}
		
		if (port > 0) {
			this.turnPort = port;
		}
		
		this.turnUsername = username;
		this.turnPassword = password;
		this.srvflxIP     = srvflxIP;
	}
	
	/**
	 * Writes the number of sessions and each session's channel type and state to the log, for
	 * diagnostics only.
	 */
	public void enumTransports() {
		ELog.i(TAG, "transport count: ", transportMap.size());
		Iterator<?> iter = transportMap.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, TransportSession> entry = (Map.Entry<String, TransportSession>) iter.next();
			TransportSession session = entry.getValue();
			ELog.i(TAG, session.getChannelType(), " state: ", session.getState());
		}
	}
	
	/**
	 * Methods other than punch, turn and lan are ignored; a JSONException from a missing field
	 * (getString or getInt) is printed here instead of reaching the caller.
	 */
	@Override
	public void handleMethod(MsgEntity msg) {
		String method = msg.method;
		try {
			if ("punch".equals(method)) {
				handlePunchMessage(msg);
			}
			else if ("turn".equals(method)) {
				handleTurnMessage(msg);
			}
			else if ("lan".equals(method)) {
				handleLanMessage(msg);
			}
		} catch(JSONException ex){
			ex.printStackTrace();
		}
	}
	
	public void setStunIP(String ip) {
		if (StringUtils.isNotBlank(ip)) {
			this.stunIP = ip;
		}
	}
	
	public void setStunPort(int port) {
		if (port > 0) {
			this.stunPort = port;
		}
	}

	@Override
	public void setRole(GARVETIARoleType roleType) {
		this.role = roleType;
	}
	
	/**
	 * Notifies the peer with a punch "close" and forgets the sid; the removal sits outside the
	 * try, so the sid is dropped even when sending fails, and the session and its native transport
	 * are not touched here.
	 */
	public void closeP2P(P2PSession session) {
		JSONObject retJson = new JSONObject();
		try {
			Sender sender = core.getSender(session.getRemoteBuddy());
			retJson.put("method", "punch");
			retJson.put("from", sender.from);
			retJson.put("to", sender.to);
			retJson.put("sid", session.getSid());
			retJson.put("state", "close");
			
			sender.socket.sendMessage(retJson.toString());
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		transportMap.remove(session.getSid());
	}
	
	/**
	 * Same pattern as closeP2P, using the "lan" method.
	 */
	public void closeLan(LanSession session) {
		JSONObject retJson = new JSONObject();
		try {
			Sender sender = core.getSender(session.getRemoteBuddy());
			retJson.put("method", "lan");
			retJson.put("from", sender.from);
			retJson.put("to", sender.to);
			retJson.put("sid", session.getSid());
			retJson.put("state", "close");
			
			sender.socket.sendMessage(retJson.toString());
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		transportMap.remove(session.getSid());
	}
	
	/**
	 * Same pattern as closeP2P, using the "turn" method.
	 */
	public void closeTurn(TurnSession session) {
		JSONObject retJson = new JSONObject();
		try {
			Sender sender = core.getSender(session.getRemoteBuddy());
			
			retJson.put("method", "turn");
			retJson.put("from", sender.from);
			retJson.put("to", sender.to);
			retJson.put("sid", session.getSid());
			retJson.put("state", "close");
			
			sender.socket.sendMessage(retJson.toString());
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		transportMap.remove(session.getSid());
	}
	
	/**
	 * The type argument plays no part in the lookup; only channelID is used as the sid key.
	 */
	public TransportSession getTransportSessoin(String type, String channelID) {
		return transportMap.get(channelID);
	}

	/**
	 * Closing is scheduled on the engine rather than done in the caller's thread; a
	 * ConcurrentHashMap iterator does not throw if a session removes its sid while it is being
	 * closed.
	 */
	@Override
	public void close() {
		engine.schedule(new NamedRunnable() {
			
			@Override
			public void run() {
				Iterator<?> iter = transportMap.entrySet().iterator();
				while (iter.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, TransportSession> entry = (Map.Entry<String, TransportSession>) iter.next();
					entry.getValue().close();
				}
			}

			@Override
			public String getName() {
				return "TransportManager_close";
			}
		});
	}
	
	/**
	 * Builds 16 characters drawn from letters and digits using SID_RANDOM; no check is made
	 * against sids already in transportMap.
	 */
	private static String newSid() {
		return RandomStringUtils.random(16, 0, 0, true, true, null, SID_RANDOM);
	}
	
	/**
	 * Gives the negotiation object a back reference to this manager and the shared engine.
	 */
	public TransportNegotiation createTransportNegotiation() {
		TransportNegotiation tn = new TransportNegotiation();
		tn.manager = this;
		tn.engine  = engine;
		return tn;
	}
	
	/**
	 * Opener side of hole punching: gather() finds the local host and server-reflexive addresses,
	 * and NativeP2PListenerImpl.onGatherSuccess then sends "open" with them, because the new
	 * session is still in its prepare state.
	 */
	public P2PSession createP2P(Buddy remoteBuddy, DataChannelCompleteListener p2pListener) {
		final P2PSession p2pSession = new P2PSession(engine, this, newSid());
		p2pSession.setListener(p2pListener);
		// The last argument is true only when this node's role is DEVICE.
		final TransportP2P trans   = new TransportP2P(stunIP, stunPort, role == GARVETIARoleType.DEVICE);
		p2pSession.setTransport(trans);
		p2pSession.setRemoteBuddy(remoteBuddy);
		trans.setListener(new NativeP2PListenerImpl(p2pSession));
		
		trans.gather();
	
		transportMap.put(p2pSession.getSid(), p2pSession);
		
		return p2pSession;
	}
	
	/**
	 * Opener side of a LAN channel; the remote IP is taken from the buddy's existing LAN socket,
	 * and the connection is made later when the peer's "ok" arrives with a port.
	 */
	public LanSession createLan(Buddy remoteBuddy, DataChannelCompleteListener lanListener) {
		final LanSession lanSession = new LanSession(engine, this, newSid());
		lanSession.setListener(lanListener);
		lanSession.setRemoteIp(remoteBuddy.getLanSocket().getRemoteAddress().getAddress().getHostAddress());
		lanSession.setRemoteBuddy(remoteBuddy);
		
		JSONObject json = new JSONObject();
		try {
			Sender sender = core.getSender(lanSession.getRemoteBuddy());
			json.put("method", "lan");
			json.put("from", sender.from);
			json.put("to", sender.to);
			json.put("state", "open");
			json.put("sid", lanSession.getSid());
		
			sender.socket.sendMessage(json.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			// If sending fails, the caller gets null and the session is never stored in
			// transportMap.
			return null;
		}
		
		transportMap.put(lanSession.getSid(), lanSession);
		return lanSession;
	}
	
	/**
	 * Opener side of a TURN channel; the "open" message must carry this node's server-reflexive
	 * address so the peer's TURN client can grant it permission.
	 */
	public TurnSession createTurn(Buddy remoteBuddy, DataChannelCompleteListener turnListener) {
		TurnSession session = new TurnSession(engine, this, newSid());
		session.setListener(turnListener);
		session.setRemoteBuddy(remoteBuddy);
		
		// With no configured address, a TransportP2P is used only to learn the public address, and
		// TurnGatherListener sends "open" once gathering succeeds; otherwise "open" is sent right
		// away.
		if (StringUtils.isBlank(srvflxIP)) {
			final TransportP2P p2pTransport = new TransportP2P(stunIP, stunPort, role == GARVETIARoleType.DEVICE);
			p2pTransport.setListener(new TurnGatherListener(session));
			session.setP2PHandle(p2pTransport);
			p2pTransport.gather();			
		}
		else {
			session.setLocalSrvflx(srvflxIP);
			JSONObject json = new JSONObject();
			try {
				Sender sender = core.getSender(session.getRemoteBuddy());
				json.put("method", "turn");
				json.put("from", sender.from);
				json.put("to", sender.to);
				json.put("state", "open");
				json.put("sid", session.getSid());
				json.put("srvflx", session.getLocalSrvflx());

				sender.socket.sendMessage(json.toString());
			
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
	
		// In the gather path the session is stored before its "open" has gone out, so a later
		// gather error still finds it in the map.
		transportMap.put(session.getSid(), session);
		return session;
	}
	
	/**
	 * Handles both sides of a LAN channel: "open" is handled by the answering side, "ok" and
	 * "close" by whichever side receives them.
	 */
	private void handleLanMessage(MsgEntity msg) throws JSONException {
		JSONObject json		= msg.json;
		
		String sid = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");
		
		Buddy buddy = null;
		// Messages arriving over a WSClient identify the sender by uid, while messages from other
		// sockets identify it by nid; an unknown sender is dropped before any session is touched.
		if (msg.socket instanceof WSClient) {
			buddy = userModule.getBuddyByUid(from);
		}else {
			buddy = userModule.getBuddyByNid(from);
		}
		
		if (buddy == null) {
			ELog.e(TAG, "received a call from stranger");
			return;
		}else {
			ELog.i(TAG, "received a call from ", from);
		}
		
		LanSession session = (LanSession)transportMap.get(sid);
		// A repeated "open" for an existing sid is rejected, so one sid never maps to two
		// sessions.
		if (state.equals("open")) {
			if (session != null) {
				ELog.e(TAG, "invalid punch open mesage: sid already exist"); 
				return;
			}else {
				session = new LanSession(engine, this, sid);
				session.setRemoteBuddy(buddy);
				session.onTrying();

				JSONObject retJson = new JSONObject();
				try {
					// The answerer starts a LAN server, replies "ok" with lanDataPort and marks
					// the session OK right after sending; if any step throws, the session is
					// closed and never stored in the map.
					TransportLanServer server = new TransportLanServer(new NativeLanClientListenerImpl(session));	
					session.setLanServer(server);
					
					Sender sender = core.getSender(buddy);
					retJson.put("method", msg.method);
					retJson.put("from", sender.from);
					retJson.put("to", sender.to);
					retJson.put("sid", sid);
					retJson.put("state", "ok");
					retJson.put("port", lanDataPort);
					
					sender.socket.sendMessage(retJson.toString());
					session.onOK();
				}catch(Exception ex) {
					ex.printStackTrace();
					session.close();
					return;
				}
				
				transportMap.put(sid, session);
			}
			
		}
		else if (state.equals("try")) {
		}
		else if (state.equals("ok")) {
			ELog.v(TAG, "turn msg: ok");
			if (session == null) {
				ELog.e(TAG, "the turn session not exist");
				return;
			}
			if (session.isClosed()) {
				ELog.e(TAG, "this turn session already closed");
				return;
			}
			
			int port = json.getInt("port");
			
			try {
				TransportLanPeer trans = new TransportLanPeer();
				trans.setListener(new NativeLanPeerListenerImpl(session));
				session.setLanPeer(trans);
				trans.connect(sid, session.getRemoteIp(), port);
			
			}catch(IOException ex) {
				// When the connect fails, the peer is told with close code 4003 and a reason, then
				// the local session is closed with the same code and its sid removed.
				JSONObject retJson = new JSONObject();
				
				Sender sender = core.getSender(session.getRemoteBuddy());
				
				retJson.put("method", "lan");
				retJson.put("from", sender.from);
				retJson.put("to", sender.to);
				retJson.put("sid", sid);
				retJson.put("state", "close");
				retJson.put("code", 4003);
				retJson.put("reason", "connect to lan address failed");
				
				try {
					sender.socket.sendMessage(retJson.toString());
				}catch(IOException ex1){
					ex1.printStackTrace();
				}
				ex.printStackTrace();
				session.onClose(4003);
				transportMap.remove(sid);
				return;
			}
			
		}
		else if (state.equals("close")) {
			ELog.v(TAG, "turn msg: close");
			if (session == null) {
				ELog.e(TAG, "the turn session not exist");
				return;
			}
			
			// A remote close only calls onClose(4000); this branch does not remove the sid from
			// transportMap.
			session.onClose(4000);
		}
	}
	
	/**
	 * TURN negotiation: the answerer gets the opener's srvflx in "open", replies "try" and starts
	 * a TURN client. When permission is granted, TurnClientListenerImpl sends "ok" with the relay
	 * address, and the opener's "ok" branch connects to that relay.
	 */
	private void handleTurnMessage(MsgEntity msg) throws JSONException {
		JSONObject json		= msg.json;
		
		String sid = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");
		
		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userModule.getBuddyByUid(from);
		}else {
			buddy = userModule.getBuddyByNid(from);
		}
		
		if (buddy == null) {
			ELog.e(TAG, "received a call from stranger");
			return;
		}else {
			ELog.i(TAG, "received a call from ", from);
		}
		
		TurnSession session = (TurnSession)transportMap.get(sid);
		if (state.equals("open")) {
			if (session != null) {
				ELog.e(TAG, "invalid punch open mesage: sid already exist"); 
				return;
			}else {
				session = new TurnSession(engine, this, sid);
				session.setRemoteBuddy(buddy);
				session.onTrying();
				
				// "srvflx" is required; if it is missing, the JSONException ends handling before
				// anything is sent or stored.
				String srvflx = json.getString("srvflx");
				session.setRemoteSrvflx(srvflx);
				
				JSONObject retJson = new JSONObject();
				
				try {
					Sender sender = core.getSender(buddy);
					retJson.put("method", "turn");
					retJson.put("from", sender.from);
					retJson.put("to", sender.to);
					retJson.put("sid", sid);
					retJson.put("state", "try");
					sender.socket.sendMessage(retJson.toString());
					
					// The TURN client uses this node's configured server and is told the opener's
					// srvflx, which is the address it permits.
					final TransportTurnClient turnServer = new TransportTurnClient(turnIP, turnPort, srvflx, new TurnClientListenerImpl(session));
					// Credentials are applied only when both username and password are non-blank.
					if (StringUtils.isNotBlank(turnUsername) && StringUtils.isNotBlank(turnPassword)) {
						turnServer.setCredential(turnUsername, turnPassword);
					}
					session.setTurnClient(turnServer);
					turnServer.start();
				}catch(Exception e) {
					e.printStackTrace();
					session.close();
					return;
				}
				
				transportMap.put(sid, session);
			}
			
		}
		else if (state.equals("try")) {
		}
		else if (state.equals("ok")) {
			ELog.v(TAG, "turn msg: ok");
			if (session == null) {
				ELog.e(TAG, "the turn session not exist");
				return;
			}
			if (session.isClosed()) {
				ELog.e(TAG, "this turn session already closed");
				return;
			}
			
			String relay = json.getString("relay");
			String[] segs = relay.split(":");
			
			try {
				// Creating the peer is what connects it to the relay; its success or failure
				// arrives in TurnPeerListenerImpl.
				TransportTurnPeer turnClient = new TransportTurnPeer(segs[0], Integer.valueOf(segs[1]), new TurnPeerListenerImpl(session));
				session.setTurnPeer(turnClient);
			}catch(IOException ex) {
				JSONObject retJson = new JSONObject();
				
				Sender sender = core.getSender(session.getRemoteBuddy());
				
				retJson.put("method", "turn");
				retJson.put("from", sender.from);
				retJson.put("to", sender.to);
				retJson.put("sid", sid);
				retJson.put("state", "close");
				retJson.put("code", 4003);
				retJson.put("reason", "connect to relay address failed");
				
				try {
					sender.socket.sendMessage(retJson.toString());
				}catch(IOException ex1){
					ex1.printStackTrace();
				}
				ex.printStackTrace();
				// On failure the peer gets a 4003 close with a reason, and the local session is
				// closed with the same code and removed.
				session.onClose(4003);
				transportMap.remove(sid);
				return;
			}
			
		}
		else if (state.equals("close")) {
			ELog.v(TAG, "turn msg: close");
			if (session == null) {
				ELog.e(TAG, "the turn session not exist");
				return;
			}
			
			session.onClose(4000);
		}
	}
	
	/**
	 * Hole-punch signalling: "open" makes this side gather its own addresses and later answer
	 * "try"; "try" gives the opener the answerer's addresses and starts its punching; "ok"
	 * confirms the peer punched through; "close" ends the session with 4000.
	 */
	public void handlePunchMessage(MsgEntity msg) throws JSONException {
		JSONObject json		= msg.json;
		
		String sid = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");
		
		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userModule.getBuddyByUid(from);
		}else {
			buddy = userModule.getBuddyByNid(from);
		}
		
		if (buddy == null) {
			ELog.e(TAG, "received a punch from stranger");
			return;
		}else {
			ELog.i(TAG, "received a punch from ", from);
		}
		
		P2PSession p2pSession = (P2PSession)transportMap.get(sid);
		if (state.equals("open")) {
			if (p2pSession != null) {
				ELog.e(TAG, "invalid punch open mesage: sid already exist"); 
				return;
			}else {
				// The answerer's session is stored before gathering finishes, so the callback's
				// "try" reply and the later "ok" and "close" messages can find it by sid.
				p2pSession = new P2PSession(engine, this, sid);
				p2pSession.setRemoteBuddy(buddy);
				TransportP2P trans = new TransportP2P(stunIP, stunPort, role == GARVETIARoleType.DEVICE);
				trans.setListener(new NativeP2PListenerImpl(p2pSession));
				p2pSession.setTransport(trans);
				p2pSession.onTrying();
				
				String[] hostSegs = json.getString("host").split(":");
				String[] srvSegs = json.getString("srvflx").split(":");
				p2pSession.setRemoteNetwork(hostSegs[0], Integer.valueOf(hostSegs[1]), srvSegs[0], Integer.valueOf(srvSegs[1]));
				
				trans.gather();
				
				transportMap.put(sid, p2pSession);
			}
			
		}
		else if (state.equals("try")) {
			if (p2pSession == null) {
				ELog.e(TAG, "the punch session not exist");
			}else {
				String[] hostSegs = json.getString("host").split(":");
				String[] srvSegs = json.getString("srvflx").split(":");
				p2pSession.setRemoteNetwork(hostSegs[0], Integer.valueOf(hostSegs[1]), srvSegs[0], Integer.valueOf(srvSegs[1]));
			
				// The opener starts punching only when the answerer's addresses arrive here; the
				// answerer starts as soon as its "try" has been sent.
				p2pSession.startPunch();
			}
			
		}
		else if (state.equals("ok")) {
			ELog.v(TAG, "received punch ok");
			if (p2pSession == null) {
				ELog.e(TAG, "the punch session not exist");
			}else {
				// The peer's "ok" is what moves this side to OK; a native punch success only
				// triggers sending our own "ok".
				p2pSession.onOK();
			}
		}
		else if (state.equals("close")) {
			if (p2pSession == null) {
				ELog.e(TAG, "the punch session not exist");
			}else {
				p2pSession.onClose(4000);
			}
		}
	}
	
	/**
	 * Listens to the answerer's LAN server; a native error is passed to the session's close on the
	 * engine, while a success callback only logs.
	 */
	private class NativeLanClientListenerImpl implements NativeLanListener {
		
		private LanSession lanSession;
		
		public NativeLanClientListenerImpl(LanSession s) {
			this.lanSession = s;
		}
		
		@Override
		public void onSuccess() {
			ELog.i("not support");
		}

		@Override
		public void onError(final int errorCode) {
			ELog.i("lan peer connect success");
			
			engine.schedule(new NamedRunnable() {

				@Override
				public String getName() {
					return "NativeLanPeerListenerImpl:onSuccess"; 
				}

				@Override
				public void run() {
					lanSession.onClose(errorCode);
				}
				
			});
		}

	}
	
	/**
	 * Listens to the opener's outgoing LAN connection; success marks the session OK and an error
	 * closes it with the native code, both scheduled on the engine.
	 */
	private class NativeLanPeerListenerImpl implements NativeLanListener {
		
		private LanSession lanSession;
		
		public NativeLanPeerListenerImpl(LanSession s) {
			this.lanSession = s;
		}
		@Override
		public void onSuccess() {
			ELog.i("lan peer connect success");
			
			engine.schedule(new NamedRunnable() {

				@Override
				public String getName() {
					return "NativeLanPeerListenerImpl:onSuccess"; 
				}

				@Override
				public void run() {
					lanSession.onOK();
				}
				
			});
		}

		@Override
		public void onError(final int errorCode) {
            ELog.i("lan peer connect success");
			
			engine.schedule(new NamedRunnable() {

				@Override
				public String getName() {
					return "NativeLanPeerListenerImpl:onSuccess"; 
				}

				@Override
				public void run() {
					lanSession.onClose(errorCode);
				}
				
			});
		}
		
	}
	
	/**
	 * Reports gathering, punch results and errors from a TransportP2P used for hole punching.
	 */
	private class NativeP2PListenerImpl implements NativeP2PListener {
		
		private P2PSession p2pSession;
		
		public NativeP2PListenerImpl(P2PSession session) {
			this.p2pSession = session;
		}

		@Override
		public void onGatherSuccess(final String hostIp, final int hostPort, final String srvflxIp, final int srvflxPort) {
			
			ELog.i(TAG, "p2p onGatherSuccess");
			
			// Only the first gather result is used; later callbacks for a session that already
			// reports being gathered are ignored.
			if (p2pSession.isGathered()) {
				ELog.e(TAG, "warning, is already gathered");
				return;
			}
			ELog.v(TAG, "gather success, host ", hostIp, ":", hostPort, ", srv: ", srvflxIp, ":", srvflxPort);
			
			// The local addresses are stored immediately in the callback, and only the signalling
			// is deferred to the engine.
			p2pSession.setLocalNetwork(hostIp, hostPort, srvflxIp, srvflxPort);
			
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					// The session may have died between the callback and the scheduled run; in
					// that case nothing is sent.
					if (p2pSession.isDied()) {
						ELog.e(TAG, "p2p session is died");
						return;
					}
					
					try {
						Sender sender = core.getSender(p2pSession.getRemoteBuddy());
						JSONObject json = new JSONObject();
						json.put("method", "punch");
						json.put("from", sender.from);
						json.put("to", sender.to);
						
						// The session state decides the reply: a prepare session (opener, from
						// createP2P) sends "open", and a trying session (answerer, after onTrying)
						// sends "try"; any other state closes it with 4500.
						if (p2pSession.isPerpare()) {
							json.put("state", "open");
						}else if (p2pSession.isTrying()) {
							json.put("state", "try");
						}else {
							ELog.e(TAG, "p2p session invalid state: " + p2pSession.getState());
							p2pSession.onClose(4500);
							return;
						}
						json.put("sid", p2pSession.getSid());
						json.put("host", hostIp + ":" + hostPort);
						json.put("srvflx", srvflxIp + ":" + srvflxPort);
						
						sender.socket.sendMessage(json.toString());
						
					}catch(Exception ex) {
						ex.printStackTrace();
						p2pSession.onClose(4500);
						return;
					}
					
					// Only the answerer starts punching here, since it already learned the
					// opener's addresses from "open".
					if (p2pSession.isTrying()) {
						p2pSession.startPunch();
					}
				}

				@Override
				public String getName() {
					return "NativeP2PListenerImpl_onGatherSuccess";
				}
				
			});
			
		}

		@Override
		public void onPunchSuccess() {
			ELog.v(TAG, "P2P onPunchSuccess");
			
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					if (p2pSession.isDied()) {
						ELog.v(TAG, "P2P session already died");
						return;
					}
					
					JSONObject json = new JSONObject();
					try {
						Sender sender = core.getSender(p2pSession.getRemoteBuddy());
						json.put("method", "punch");
						json.put("from", sender.from);
						json.put("to", sender.to);
						json.put("state", "ok");
						json.put("sid", p2pSession.getSid());
						
						sender.socket.sendMessage(json.toString());
						
					}catch(Exception ex){
						ex.printStackTrace();
						p2pSession.onClose(4003);
					}
				}

				@Override
				public String getName() {
					return "NativeP2PListenerImpl_onPunchSuccess";
				}
				
			});
			
		}

		@Override
		public void onError(final int errorCode) {
			ELog.e(TAG, "NativeP2PListenerImpl, error, code: ", errorCode);
			
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					p2pSession.onClose(errorCode);
				}

				@Override
				public String getName() {
					return "NativeP2PListenerImpl_onError";
				}
				
			});
		}
	}
	
	/**
	 * Listens to the TURN client on the answering side and turns permission success or failure
	 * into session updates.
	 */
	private class TurnClientListenerImpl implements NativeTurnClientListener {
		
		TurnSession session = null;
		
		public TurnClientListenerImpl(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onPermitSuccess(

				String relayip, int relayport) {
			ELog.v(TAG, "onPermitSuccess");
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					if (session.isDied()) {
						ELog.e(TAG, "call session died");
						return;
					}
					// The session is marked OK before the "ok" is sent; the relay address in that
					// message is read from the session, not from the callback arguments.
					session.onOK();
					JSONObject json = new JSONObject();
					try {
						Sender sender = core.getSender(session.getRemoteBuddy());
						json.put("method", "turn");
						json.put("from", sender.from);
						json.put("to", sender.to);
						json.put("state", "ok");
						json.put("sid", session.getSid());
						json.put("relay", session.getRelayIP() + ":" + session.getRelayPort());
						sender.socket.sendMessage(json.toString());
						
					}catch(Exception ex) {
						ex.printStackTrace();
						// If the "ok" cannot be sent, the session is closed with 4003, even though
						// it was already marked OK.
						session.onClose(4003);
					}
				}

				@Override
				public String getName() {
					return "TurnClientListenerImpl_onPermitSuccess";
				}
				
			});
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, "TurnClientListenerImpl, error code: ", code);
			
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					session.onClose(code);
				}

				@Override
				public String getName() {
					return "TurnClientListenerImpl_onError";
				}
				
			});
		}
		
	}
	
	/**
	 * Used only to learn the opener's server-reflexive address for TURN when no srvflxIP is
	 * configured; its punch callback does nothing.
	 */
	private class TurnGatherListener implements NativeP2PListener {
		
		private TurnSession turnSession = null;
		
		public TurnGatherListener(TurnSession session) {
			turnSession = session;
		}
		
		@Override
		public void onGatherSuccess(final String hostIp, final int hostPort,
				final String srvflxIp, final int srvflxPort) {
			ELog.i(TAG, "TURN onGatherSuccess: ", srvflxIp);
			// A non-null local srvflx means a result was already taken, so later gather callbacks
			// are ignored.
			if (turnSession.getLocalSrvflx() != null) {
				ELog.w(TAG, "warning, this turn session is already gathered");
				return;
			}
			turnSession.setLocalSrvflx(srvflxIp);
			
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					if (turnSession.isDied()) {
						ELog.w(TAG, "turn session already died");
						return;
					}
					// Gathering is stopped once the address is known, before "open" is sent to the
					// peer.
					turnSession.closeGather();
					
					JSONObject json = new JSONObject();
					try {
						Sender sender = core.getSender(turnSession.getRemoteBuddy());
						json.put("method", "turn");
						json.put("from", sender.from);
						json.put("to", sender.to);
						json.put("state", "open");
						json.put("sid", turnSession.getSid());
						json.put("srvflx", turnSession.getLocalSrvflx());

						sender.socket.sendMessage(json.toString());
					
					} catch (Exception ex) {
						ex.printStackTrace();
						// A failure to send "open" closes the session with 4003.
						turnSession.onClose(4003);
					}
				}

				@Override
				public String getName() {
					return "TurnGatherListener_onGatherSuccess";
				}
				
			});
		}

		@Override
		public void onPunchSuccess() {
			
		}

		@Override
		public void onError(final int errorCode) {
			ELog.e(TAG, "gather srvflx ip for turn session failed");    
			
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					turnSession.onClose(errorCode);
				}

				@Override
				public String getName() {
					return "TurnGatherListener_onError";
				}
				
			});
		}
		
	}
	
	/**
	 * Listens to the opener's connection to the peer's relay: success marks the session OK unless
	 * it has already died, and an error closes it with the native code.
	 */
	private class TurnPeerListenerImpl implements NativeTurnPeerListener {
		
		TurnSession session = null;
		public TurnPeerListenerImpl(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, "TurnPeerListenerImpl, error, code: ", code);   
			engine.schedule(new NamedRunnable() {

				@Override
				public String getName() {
					return "TurnPeerListenerImpl onError";
				}

				@Override
				public void run() {
					session.onClose(code);
				}
				
			});
		}

		@Override
		public void onSuccess() {
			ELog.i(TAG, "TurnPeerListenerImpl, onSuccess");
			engine.schedule(new NamedRunnable() {

				@Override
				public void run() {
					if (session.isDied()) {
						ELog.e(TAG, "this turn session is already closed");
						return ;
					}

					session.onOK();
				}

				@Override
				public String getName() {
					return "TurnPeerListenerImpl_onSuccess";
				}
				
			});
		}
		
	}

}
