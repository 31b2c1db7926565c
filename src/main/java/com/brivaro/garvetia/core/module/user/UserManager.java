/*
 * Manages the local user's side of the network: the server WebSocket session, LAN discovery and
 * LAN control links, and a cache of buddies keyed by nid. The role chosen in the constructor picks
 * a side. A client joins the discovery group and opens a TCP link to each device it finds, then
 * sends lanlogin. A device announces itself and answers lanlogin on its control server. Server
 * replies reach handleMethod, and LAN handshakes reach the two TCP listeners; both update the
 * shared buddies map and report changed entries to the listener as clones. Most map work runs in
 * tasks given to engine.schedule, and disconnect paths drop an entry once neither its server
 * socket nor its LAN socket is left.
 */
package com.brivaro.garvetia.core.module.user;

import app.util.ServerConfig;

import com.brivaro.garvetia.api.GARVETIAListener;
import com.brivaro.garvetia.core.iface.GARVETIAModule;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.NamedRunnable;
import com.brivaro.garvetia.core.module.discovery.DiscoveryClient;
import com.brivaro.garvetia.core.module.discovery.DiscoveryService;
import com.brivaro.garvetia.nio.base.SimpleTCPListener;
import com.brivaro.garvetia.nio.base.SimpleWebSocket;
import com.brivaro.garvetia.nio.simplesocket.SimpleIncomeSocket;
import com.brivaro.garvetia.nio.simplesocket.SimpleServer;
import com.brivaro.garvetia.nio.simplesocket.SimpleSocket;
import com.brivaro.garvetia.utils.ELog;
import com.brivaro.garvetia.utils.MsgEntity;
import result.FailResult;
import com.brivaro.garvetia.websocket.OKResult;
import com.brivaro.garvetia.websocket.WSClient;
import com.brivaro.garvetia.websocket.WebServiceListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户管理模块
 *  * 设置用户角色
 *  * 获取数据
 *  * 向服务器发送命令等
 *
 */
public class UserManager implements GARVETIAModule{

	private static final String TAG = UserManager.class.getSimpleName();
	public static final String STR_CLIENT = "user" ;
	public static final String STR_DEVICE =  "device" ;

	/**
	 * Key is the buddy's nid. Each value may hold a server socket (websocket) and a LAN socket
	 * (lansocket), and the disconnect paths remove an entry only when both are null.
	 */
	HashMap<String, Buddy> buddies = new HashMap<String, Buddy>();
	/**
	 * Set before setUserName runs, because that method picks the nid scheme from it. The
	 * constructor also uses it to choose whether to open discovery as searcher or as announcer.
	 */
	private GARVETIARoleType role;//客户端或者设备

	private  GARVETIAEngineImpl engine ;
	private GARVETIAListener listener = null;
	private WSClient wsClient;
	/**
	 * Read each time llogin runs and passed to WSClient.login, so a new value affects only later
	 * logins.
	 */
	private int loginTimeout = 15000;
	private GARVETIACoreImpl core;

	private String uid;
	private String localIP;
	private String localUsername;  //用户名，或设备名
	/**
	 * For a client this is a random 16-character alphanumeric string; for a device it is the user
	 * name. It is sent in lanlogin and, for clients, in the login extras.
	 */
	private String localNid;  //唯一id

	/**
	 * Multicast group and port shared by DiscoveryClient and DiscoveryService. lanCtrlPort is
	 * advertised by the service and is where ctrlServer listens.
	 */
	private String groupIP = "224.101.113.117";
	private int groupPort = 7020;
	private int lanCtrlPort = 8020;

	private DiscoveryClient discoveryClient;
	private DiscoveryService discoveryService;
	private SimpleServer ctrlServer;

	/**
	 * Maps the IP of each device already being connected to its port.
	 * ClientTCPListener.onDisconnect removes the entry so that a later discovery of that IP
	 * connects again.
	 */
	HashMap<String, Integer> devicelist = new HashMap<>();

	private DiscoveryClient.DiscoveryListener discoverListener = new DiscoveryClient.DiscoveryListener(){

		@Override
		public void onFoundDevice(final String devicename, final String ip, final int port) {
			ELog.i(TAG, "found device: " + devicename + ", " + ip + ", " + port);
			engine.schedule(new NamedRunnable() {
				@Override
				public String getName() {
					return "onFoundDevice";
				}

				@Override
				public void run() {
					//这里对发现的每一个设备做个缓存，后面找到不用再次去连接
					if (devicelist.containsKey(ip)) {
						ELog.d(TAG, "device list contains this devcie.");
					} else {
						devicelist.put(ip, port);
						connectDevice(devicename, ip, port);
					}
				}
			});
		}
	};

	/**
	 * Each connection gets its own ClientTCPListener, holding the IP so its disconnect can clear
	 * devicelist. The lanlogin handshake starts in onConnect. Direct callers bypass the devicelist
	 * check.
	 */
	public void connectDevice(String devicename, String ip, int port){
		SimpleSocket socket = new SimpleSocket();
		ClientTCPListener listener = new ClientTCPListener();
		listener.ip = ip;
		socket.open(ip, port, listener);
	}

	/** 客户端调用，搜索设备 */
	public void searchDevices() {
		// Does nothing for a device, where discoveryClient was never opened.
		if (discoveryClient != null)
			discoveryClient.search();
	}

	/**
	 * 一个UserManager, 对应一个角色
	 * @param role
	 */
	public UserManager(String username, GARVETIARoleType role, GARVETIACoreImpl core, GARVETIAEngineImpl engine, GARVETIAListener listener) {
		this.engine = engine;
		this.listener = listener;
		this.core = core;

		// The role is assigned first because setUserName reads it to decide how localNid is made.
		this.role = role;
		setUserName(username);
		if (this.role == GARVETIARoleType.CLIENT) {
			ELog.d(TAG, "discoveryClient open");
			discoveryClient = DiscoveryClient.getInstance();
			discoveryClient.open(groupIP, groupPort, discoverListener);
		} else {
			ELog.d(TAG, "discoveryService open");
			discoveryService =  DiscoveryService.getInstance();
			// Announces the user name and lanCtrlPort, so a client's onFoundDevice receives the
			// port to connect to.
			discoveryService.open(groupIP, groupPort, username, lanCtrlPort);
			ctrlServer = new SimpleServer();
			// The Creator is called per accepted connection, so each ServerTCPListener keeps its
			// own login state and remote nid.
			ctrlServer.open(null, lanCtrlPort, new SimpleServer.Creator() {
				@Override
				public SimpleTCPListener create() {
					return new ServerTCPListener();
				}
			});
		}
	}

	public String getNid() {
		return localNid;
	}

	/**
	 * For a client, each call draws a new random nid, and llogin calls this on every login. For a
	 * device the nid equals the name, which ServerTCPListener also returns as its nid in the
	 * lanlogin reply.
	 */
	private void setUserName(String username) {
		this.localUsername = username;
		if (role == GARVETIARoleType.CLIENT) {
			this.localNid = RandomStringUtils.random(16, true, true);
		} else {
			this.localNid = localUsername;
		}
	}

	/**
	 * Changes only the field; the discovery side and nid scheme chosen in the constructor are not
	 * redone.
	 */
	@Override
	public void setRole(GARVETIARoleType role) {
		this.role = role;
	}

    public WSClient getWSClient() {
    	return this.wsClient;
    }

	public SimpleWebSocket getSocket(String nid) {
		return wsClient;
	}

	public String getUid() {
		return uid;
	}

	public String getLocalIP() {
		return localIP;
	}

    /**
     * Asks the server for the away-message count, which comes back through the "awymsg" branch of
     * handleMethod. When there is no session nothing is sent.
     */
    public void getAwayMsg() {
		JSONObject json = new JSONObject();
		try {
			json.put("method", "awymsg");
			if (wsClient != null)
				wsClient.sendMessage(json.toString());
		}catch (Exception ex) {
			ex.printStackTrace();
		}
    }

	/**
	 * Silently does nothing when no login has created wsClient or after logout.
	 */
	public void sendMessage(String message) throws IOException {
		if (wsClient != null) {
			wsClient.sendMessage(message);
		}
	}

	public void setLoginTimeout(int timeout) {
		this.loginTimeout = timeout;
	}

	/**
	 * Reports UNKNOWN before the first login and after logout, since both leave wsClient null.
	 */
	public WSClient.State getLoginState() {
		return wsClient == null ? WSClient.State.UNKNOWN: wsClient.getLoginState();
	}

	public boolean isLogined() {
		return wsClient == null ? false : wsClient.isLogined();
	}

	/**
	 * A null extra becomes an empty map. A non-null map from the caller is changed in place when
	 * the client nid is added. The connection itself is made later in llogin on the engine, and
	 * its outcome arrives via serviceListener.
	 */
	public void login(final String subprotocol, final String username, final String password, final boolean passwdIsMd5, HashMap<String, String> extra) {

		final HashMap<String, String> extraMap = extra == null ? new HashMap<String, String>() : extra;
		if (role == GARVETIARoleType.CLIENT)
			extraMap.put("nid", localNid);

		engine.schedule(new NamedRunnable() {

			@Override
			public void run() {
				llogin(subprotocol, username, password, passwdIsMd5, extraMap);
			}

	    	@Override
	    	public String getName(){
	    		return "login";
	    	}
		});

	}

	/**
	 * Runs on the caller's thread and nulls wsClient, so isLogined becomes false and getLoginState
	 * reports UNKNOWN.
	 */
	public void logout() {
		if (wsClient != null) {
			wsClient.close();
			wsClient = null;
		}
	}

	/**
	 * An existing session is closed first. Each login then gets a new WSClient bound to
	 * serviceListener, pointed at the login path on the configured server over wss.
	 */
	private void llogin(String subProtocol, final String username, final String password, final boolean passwdIsMd5, HashMap<String, String> extra) {
		if (wsClient != null) {  //已有连接时先关闭，再重新登录
		    ELog.w(TAG, "Warning, this use is logined, try to relogin");
		    wsClient.close();
		}

		wsClient = new WSClient(serviceListener);
		wsClient.login("wss://" + ServerConfig.getServerIp() + "/api/garvetia/login", subProtocol, username, password, passwdIsMd5, extra, loginTimeout);
		// The name and nid are updated after the login request has been started with the extras
		// built in login.
		setUserName(username);
	}

	private WebServiceListener serviceListener = new WebServiceListener(){
		@Override
		public void onLoginSuccess(OKResult result) {
		    // STUN/TURN settings and the uid from the reply are stored before the listener hears
		    // success code 4000, so they are ready when it reacts.
		    core.setStun(result.stunip, result.stunport);
			core.setTurn(result.turnip, result.turnport, result.turnusr, result.turnpass, result.srvflx);
			uid = result.uid;

			listener.onLoginComplete(4000);
		}

		@Override
		public void onLoginFailed(FailResult result) {
			 listener.onLoginComplete(result.getCode());
		}

		@Override
		public void onMessage(String message) {
			engine.dispatchMessage(wsClient, null, message);
		}

		@Override
		public void onBinary(byte[] bin) {
		}

		@Override
		public void onDisconnect(final int reason) {
			// The listener hears of the loss at once; the buddy cleanup follows in a scheduled
			// task.
			if (listener != null) listener.onDisconnect(reason);
			engine.schedule(new NamedRunnable(){
				@Override
				public void run() {
					// Only buddies reached through the server are touched. Each loses its
					// websocket and is marked OFFLINE, and it stays in the map only if a LAN
					// socket still links it. Iterator.remove allows deletion while iterating.
					final Iterator<Map.Entry<String, Buddy>> it = buddies.entrySet().iterator();
					List<Buddy> list = new ArrayList<>();
					while (it.hasNext()) {
						final Map.Entry<String, Buddy> entry = it.next();
						Buddy buddy = entry.getValue();
						if (buddy.websocket != null) {
							buddy.websocket = null;
							buddy.status = BuddyStatus.OFFLINE;
							if (buddy.lansocket == null) it.remove();
							ELog.i(TAG, "onDisconnect: " +  buddy);
							list.add(buddy.clone());
						}
					}
					// No callback is made when no buddy had a server socket.
					if (list.size() > 0) listener.onUpdateBuddyInfo(list);
				}
				@Override
				public String getName() {
					return "WebServiceListener:onDisconnect";
				}
			});
		}

		@Override
		public void onPingPong() {
			ELog.d(TAG, "onPingPong, ping pong is ok");
			// A pong cancels the timeout task that ping started.
			cancelPingTimeoutTask();
		}
	};

	/**
	 * The map is keyed by nid, so lookup by uid is a linear scan that skips buddies with a null
	 * uid and returns the first match, or null.
	 */
	public Buddy getBuddyByUid(String uid) {
		assert(uid != null);
		ELog.d(TAG, "getBuddy buddy id: ", uid);
		final Iterator<Map.Entry<String, Buddy>> it = buddies.entrySet().iterator();
		while (it.hasNext()) {
			final Map.Entry<String, Buddy> entry = it.next();
			Buddy buddy = entry.getValue();
			ELog.d(TAG, "buddy.uid: ", buddy.getUid());
			if (buddy.uid != null && buddy.uid.equals(uid)) return buddy;
		}

		return null;
	}

	public Buddy getBuddyByNid(String nid) {
		return buddies.get(nid);
	}

     /**
      * Returns the map itself, so changes made by the caller change the cache.
      */
     public HashMap<String, Buddy> getBuddyList() {
     	return buddies;
     }

     /**
      * The reply is handled in the "buddies" branch of handleMethod; a server "refresh" message
      * also calls this.
      */
     public void pullBuddyList() {
     	engine.schedule(new NamedRunnable(){
     		@Override
     		public void run() {
	           JSONObject json = new JSONObject();
		         try {
			    json.put("method", "buddies");
			    wsClient.sendMessage(json.toString());
		         }catch(Exception ex) {
			    ex.printStackTrace();
		         }
     		}

	    	@Override
	    	public String getName() {
	    		return "buddyList";
	    	}
     	});
     }

     /**
      * A failure to send is reported as code 4003; the server's answer arrives through the
      * "addbdy" branch.
      */
     public void addBuddy(final String username) {
     	engine.schedule(new NamedRunnable(){

     		@Override
     		public void run() {
	           JSONObject json = new JSONObject();
		         try {
			   json.put("method", "addbdy");
			   json.put("usr", username);
			   wsClient.sendMessage(json.toString());
		         }catch(Exception ex) {
			   ex.printStackTrace();
			   listener.onAddBuddyComplete(4003);
		          }
     		}

	    	@Override
	    	public String getName() {
	    		return "addBuddy";
	    	}
     	});
        }

     /**
      * The buddy is looked up by uid on the engine, and its uid is sent with the new nick. Any
      * exception while building or sending is reported to onReNameBuddy as 4003.
      */
     public void setNickName(final String nick, final String uid) {
     	engine.schedule(new NamedRunnable(){
     		@Override
     		public void run() {
	           Buddy buddy = getBuddyByUid(uid);
	           JSONObject json = new JSONObject();
		    try {
		       json.put("method", "setnick");
		       json.put("uid", buddy.getUid());
		       json.put("nick", nick);
		       wsClient.sendMessage(json.toString());
		   }catch(Exception ex) {
		       ex.printStackTrace();
		       listener.onReNameBuddy(4003);
		    }

     		}

	    	@Override
	    	public String getName() {
	    		return "setNickName";
	    	}
     	});
     }

     /**
      * Only the request is sent here; the map changes when a "delbdy" reply with code 4000
      * arrives.
      */
     public void delBuddy(final String uid) {
      	engine.schedule(new NamedRunnable(){
      		 @Override
      		public void run() {
        		JSONObject json = new JSONObject();
        	        try {
        		        json.put("method", "delbdy");
        		        json.put("uid", uid);
        		        wsClient.sendMessage(json.toString());
        		}catch(Exception ex) {
        		         ex.printStackTrace();
        		         listener.onDelBuddyComplete(4003);
        		}
      		 }

	    	@Override
	    	public String getName() {
	    		return "delBuddy";
	    	}
      	});
      }

    /**
     * Returns null when "type" is missing or 0. A missing status means OFFLINE, and a status code
     * that BuddyStatus.code rejects leaves UNKNOWN. Example: {"type":1,"name":"cam"} yields nid
     * "cam", nick "cam", OFFLINE, and no socket.
     */
    private Buddy createBuddyFromJson(JSONObject json, SimpleWebSocket socket) {
        Buddy buddy = new Buddy();
        String uid = json.optString("uid", null);
        String nid = json.optString("nid", null);
        String name = json.optString("name", null);
        String nick = json.optString("nick", null);
        int type = json.optInt("type", 0);
        if (type == 0) {
        		ELog.e(TAG, "unknonwn buddy type: ", type);
        		return null;
        }

        BuddyStatus status = BuddyStatus.UNKNOWN;
        try {
        	    int s = json.optInt("status", -1);
        	    if (s == -1)
        	    	status = BuddyStatus.OFFLINE;
        	    else
                status =  BuddyStatus.code(s);
        }catch(Exception ex) {
            ex.printStackTrace();
        }

        if (nick == null) nick = name;
        if (nid == null) nid = name;

        buddy.setNickname(nick);
        buddy.setUid(uid);
        buddy.setNid(nid);
        buddy.setName(name);
        buddy.setStatus(status);
        // The socket is attached only to online records, so merging an offline record never brings
        // in a socket.
        if (status.isOnline()) 
        	buddy.websocket = socket;
        return buddy;
    }

    /**
     * Chooses a branch by method name. A missing key makes getInt/getString throw JSONException,
     * which the outer catch prints, abandoning the rest of that message.
     */
    @Override
    public void handleMethod(MsgEntity msg) {
		final JSONObject json = msg.json;
		final String method = msg.method;
		try {
			
			if (method.equals("buddies")) {

		            // A bad item further on aborts the loop through the outer catch, and
		            // onBuddyList is then not called.
		            JSONArray devs = json.getJSONArray("buddies");
		            int count = json.getInt("bdycnt"); 
		            int len = devs.length();
		           
		            List<Buddy> modifiedList = new ArrayList<Buddy>(len);

		            for (int i = 0; i < len; i ++) {
				JSONObject item = devs.getJSONObject(i);
				Buddy buddy = createBuddyFromJson(item, msg.socket);
				if (buddy == null) {
					ELog.e(TAG, "create buddy from json failed");
					continue;
				}
				
				//先从本地找是否已经存在
				Buddy old = buddies.get(buddy.nid);
				// A new buddy that is online is cached, while a new offline one is only reported.
				// A known buddy going offline loses its server socket and leaves the map unless a
				// LAN socket remains; otherwise it is merged.
				if (old == null) {
					ELog.i(TAG, "[buddies] not found ", buddy.nid);
					if (buddy.status.isOnline())
						buddies.put(buddy.nid, buddy);
					modifiedList.add(buddy.clone());
				} else {
		                        if (buddy.status == BuddyStatus.OFFLINE) {
			                        old.websocket = null;
			                        old.status = buddy.status;
			                        if (old.lansocket == null)
			    	                    buddies.remove(buddy.nid);
		                        } else {

			                        old.merge(buddy);
				                ELog.i(TAG, "[buddies] old", old);
		    		        }
		    		        modifiedList.add(old.clone());
			        }
		            }

		            // The list holds only the buddies in this message, as clones, alongside the
		            // server's count.
		            listener.onBuddyList(modifiedList, count);
		
	      } else if (method.equals("addbdy")) {
		        int code = json.getInt("code");
		        listener.onAddBuddyComplete(code);
		        
	      } else if (method.equals("bdyadd")) {
	      		
				ELog.e(TAG," type == TYPE_WIFI_DOOR ");
		        int code = json.getInt("code");
		        // On 4000 the buddy is cached whatever its status. On 4404 the listener gets the
		        // "bindby" string; other codes pass null.
		        if (code == 4000) {
				Buddy buddy = createBuddyFromJson(json, msg.socket);
				Buddy old = buddies.get(buddy.nid);
				Buddy modifed;
				if (old == null) {
					buddies.put(buddy.nid, buddy);
					modifed = buddy.clone();
				}
		        else {
		        	old.merge(buddy);
		        	modifed = old.clone();
		        }

			    listener.onNewBuddy(code, modifed);
		        } else if (code == 4404) {
				String bindby = json.getString("bindby");
				listener.onNewBuddy(code, bindby);
		        } else {
		        	listener.onNewBuddy(code, null);
		        }
                    
	      } else if (method.equals("bdydel")) {
	         
            		String uid = json.optString("uid", null);
            		// With no uid the message is only logged and the listener is not called.
            		if (uid == null) {
                      
            	            ELog.e(TAG, "error, not found uid in bdydel json");
            		} else {
	    		    buddies.remove(uid);
	    		    listener.onDeleteBuddy(uid);
            		}
	        
	      } else if (method.equals("delbdy")) {
	            int code = json.getInt("code");
	            String uid = json.getString("uid");
			
		    // Only the first buddy with a matching uid is removed. The break is needed because
		    // map.remove outside the iterator would make the next it.next() throw
		    // ConcurrentModificationException.
		    if (code == 4000){
			    
		              final Iterator<Map.Entry<String, Buddy>> it = buddies.entrySet().iterator();
		              while (it.hasNext()) {
		            	    final Map.Entry<String, Buddy> entry = it.next();
		            	    Buddy buddy = entry.getValue();
		            	    ELog.d(TAG, "buddy.uid: ", buddy.getUid());
					if (uid.equals(buddy.getUid())) {
						buddies.remove(entry.getKey());  //从自己好友里面移除
						break;
					}
		                      
		             }
		    }
		    
	            // The listener gets the code whether or not anything was removed.
	            listener.onDelBuddyComplete(code);
	      } else if (method.equals("refresh")) {
		    ELog.i(TAG, "refresh");
		    pullBuddyList();
		    
	     } else if (method.equals("devst")) {
		    ELog.i(TAG, "devst");
			
		    // Applies the same caching rules as one item of "buddies" and reports the result as a
		    // one-element list.
		    Buddy  buddy = createBuddyFromJson(json, msg.socket);
		    if (buddy == null) {
		    		ELog.e(TAG, "create buddy from json failed");
		    } else {
			    Buddy old = buddies.get(buddy.nid);
			    List<Buddy> modifiedList = new LinkedList<Buddy>();
			    
			    if (old == null) {
				  ELog.i(TAG, "[devst] not found the buddy: ", buddy.nid);
				  if (buddy.status.isOnline())
					  buddies.put(buddy.nid, buddy);
				  modifiedList.add(buddy.clone());
				
			   } else {
				   ELog.i(TAG, "[devst] old buddy: ", old);
		                   if (buddy.status == BuddyStatus.OFFLINE) {
		    		             old.websocket = null;
		    		             old.status = buddy.status;
		    		             if (old.lansocket == null)
		    	                         buddies.remove(buddy.nid);
					} else  {
		                                old.merge(buddy);
					} 
			                modifiedList.add(old.clone());
				}

			   listener.onUpdateBuddyInfo(modifiedList);
		     }		
		   } else if (method.equals("setnick")) {
			int code = json.getInt("code");
			ELog.i(TAG, " set nick name is ok ? ", code);
			listener.onReNameBuddy(code);
		   }else if ("awymsg".equals(method)) {
			int count = json.getInt("count");
			listener.onAwayMsg(count);
		 } else if ("devupg".equals(method)) {
			String from = json.getString("from");
			listener.onUpgradeCMD(from);
		  } else if ("upgrade_result".equals(method)) {
	 			String from = json.getString("from");
	 			int result = json.getInt("result");
			listener.onUpgradeResult(from, result);
		} else if ("pong".equals(method)) {
				listener.onPingPongFailed();
		} else if ("upload_log".equals(method)) {
			String from = json.getString("from");
			int count = json.getInt("count");
			listener.onUploadLog(from, count);
		} else if ("upload_log_done".equals(method)) {
			String from = json.getString("from");
			int result = json.getInt("result");
			listener.onUploadLogDone(from, result);
		} else {
			ELog.e(TAG, "error, unknown method: ", method);
		}
		} catch (Exception ex) {
	ex.printStackTrace();
   }
   	
    }
     
    /**
     * Inner class with private setters, so only this manager fills in its fields. websocket is the
     * path through the server and lansocket the direct LAN link.
     */
    public class Buddy {
    	private String nid;
    	private String name;
    	private  String nickname;
    	private String uid;
    	private int type;
    	private BuddyStatus status;
    	private int ver  ;
    	private int fup  ; 
    	private String pt; 
    	private int version;  //暂无作用
    	private String lanIP = null;
        private SimpleWebSocket websocket;
        private SimpleWebSocket lansocket;

        /**
         * Copies every field into a new instance. The sockets are shared references, so later
         * changes to the cached entry's fields do not show in the clone, but the sockets are the
         * same objects.
         */
        @Override
        public Buddy clone() {
        	    Buddy buddy = new Buddy();
        	    buddy.nid = nid;
        	    buddy.name = name;
        	    buddy.nickname = nickname;
        	    buddy.uid = uid; 
        	    buddy.type = type;
        	    buddy.status = status;
        	    buddy.ver = ver;
        	    buddy.fup = fup;
        	    buddy.version = version;
        	    buddy.pt = pt;
        	    buddy.lanIP = lanIP;
        	    buddy.websocket = websocket;
        	    buddy.lansocket = lansocket;
        	    return buddy;
        }

        /**
         * True when a direct LAN link exists.
         */
        public boolean isWLan() { return lansocket != null; }
        public SimpleWebSocket getWebSocket() { return websocket; } 
        public SimpleWebSocket getLanSocket() { return lansocket; }
        
        /**
         * Does nothing when the nids differ. Null or empty names and a null status never
         * overwrite, and sockets are only ever set by merge, so clearing a socket is done
         * explicitly by the callers. uid is not merged.
         */
        private Buddy merge(Buddy newBuddy) {
        	    if (!nid.equals(newBuddy.nid)) {
        	    	ELog.e(TAG, "can not merge, nid different");
        	    } else {
                        if (newBuddy.nickname != null && newBuddy.nickname.length() > 0) this.nickname = newBuddy.nickname;
        	    		if (newBuddy.name != null && newBuddy.name.length() > 0) this.name = newBuddy.name;
        	    		if (newBuddy.status != null && this.status != newBuddy.status) this.status = newBuddy.status;
        	    		if (newBuddy.websocket != null) this.websocket = newBuddy.websocket;
        	    		if (newBuddy.lansocket != null) this.lansocket = newBuddy.lansocket;
        	    } 
        	    return this;
        }

        private boolean equals(Buddy buddy) {
        	   return buddy == null ? false : this.nid.equals(buddy.nid) && 
        			   this.uid.equals(buddy.uid) &&
        			   this.nickname.equals(buddy.nickname) &&
        			   this.status == buddy.status;
        }

		public String getNid() {
			return nid;
		}

		private void setNid(String nid) {
			this.nid = nid;
		}

		public String getNickname() {
			return nickname;
		}

		private void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUid() {
			return uid;
		}

		private void setUid(String uid) {
			this.uid = uid;
		}

		public BuddyStatus getStatus() {
			return status;
		}

		private void setStatus(BuddyStatus status) {
			this.status = status;
		}

		public String getLanIP() {
			return lanIP;
		}

		public String getName() {
			return name;
		}

		private void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		private void setType(int type) {
			this.type = type;
		}

		public int getFup() {
			return fup;
		}

		public int getVer() {
			return ver;
		}

		public int getVersion() {
			return version;
		}

		public String getPt() {
			return pt;
		}

		@Override
		public String toString() {
			return "Buddy [nid=" + nid + ", name=" + name + ", nickname="
					+ nickname + ", uid=" + uid + ", type=" + type
					+ ", status=" + status + ", ver=" + ver + ", fup=" + fup
					+ ", version=" + version + ", pt=" + pt + ", lanIP="
					+ lanIP + ", websocket=" + websocket + ", lansocket="
					+ lansocket + "]";
		}   
   }

    /**
     * Client side of a LAN link. logined stays false until the device answers lanlogin with code
     * 4000.
     */
    private class ClientTCPListener implements SimpleTCPListener {
    	private SimpleSocket socket;
    	private String ip;
    	boolean logined = false;
	    private String remoteNid;
	    private String username;

    	public ClientTCPListener() {}

	@Override
	public void onConnect(SimpleWebSocket s) {
		socket = (SimpleSocket)s;
		ELog.i(TAG, "connect success");
	    try {
		    JSONObject json = new JSONObject();
		    // Sends the local name and nid; the device answers with its own nid.
		    json.put("method", "lanlogin");
		    json.put("username", localUsername);
		    json.put("nid", localNid);
		    s.sendMessage(json.toString());
	    }catch(Exception ex) {
		    ex.printStackTrace();
	    }
	}

	@Override
	public void onMessage(String message) {
		ELog.i(TAG, "[client] onMessage: ", message);
			// The first message must be a lanlogin reply carrying a nid and code 4000; anything
			// else, or unparseable JSON, closes the socket. Later messages go to the engine with
			// this socket as source.
			if (!logined) {
				try {
					JSONObject json = new JSONObject(message);
					String method = json.getString("method");
					if (!method.equals("lanlogin")) {
						socket.close();
						return;
					}
					remoteNid = json.getString("nid");
                    username = json.optString("username");
					int code = json.getInt("code");
					if (code != 4000) {
						socket.close();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					socket.close();
					return;
				}


                ELog.i(TAG, "username: ", username);
				// Set before the buddy update task runs, so the next message is dispatched even if
				// that task is still queued.
				logined = true;
				engine.schedule(new NamedRunnable() {
					@Override
					public String getName() {
						return "ServerTCPListener_onMessage1";
					}

					@Override
					public void run() {
						// A LAN-only record has just nid, name and lansocket. Its null status
						// means a merge keeps the cached status and websocket and only adds the
						// LAN socket and name.
						Buddy buddy = new Buddy();
						buddy.nid = remoteNid;
						buddy.name = username;
						buddy.lansocket = socket;
						List<Buddy> modified = new LinkedList<Buddy>();
						Buddy old = buddies.get(buddy.nid);
						if (old == null) {
							buddies.put(buddy.nid, buddy);
							modified.add(buddy.clone());
						} else {
							old.merge(buddy);
							modified.add(old.clone());
						}
						listener.onUpdateBuddyInfo(modified);

					}
				});
			} else {
				engine.dispatchMessage(socket, null, message);
			}
	}

	@Override
	public void onBinary(byte[] bin) {

	}

	@Override
	public void onDisconnect(int reason, String description) {
		ELog.e(TAG, "ClientTCPListener: onDisconnect");
		// The IP is forgotten even when the handshake never finished, so rediscovery can
		// reconnect.
		engine.schedule(new NamedRunnable() {
			@Override
			public String getName() {
				return "ClientTCPListener_forgetDevice";
			}

			@Override
			public void run() {
				if (ip != null) devicelist.remove(ip);
			}
		});
		// Buddy cleanup needs the nid, which is known only once the lanlogin reply has been
		// parsed.
		if (remoteNid != null) {
		    engine.schedule(new NamedRunnable() {
			    @Override
			    public String getName() {
				    return "ServerTCPListener_onDisconnect";
			    }

			    @Override
			    public void run() {
				    Buddy old = buddies.get(remoteNid);
				    if (old != null) {
					    old.lansocket = null;
					    // The entry is removed only when no server socket remains. The reported
					    // clone shows lansocket as null.
					    if (old.websocket == null) {
						    ELog.i(TAG, "the buddy is died: ", remoteNid);
						    buddies.remove(remoteNid);
					    }
					    List<Buddy> list = new ArrayList<>(1);
					    list.add(old.clone());
					    listener.onUpdateBuddyInfo(list);
				    }
			    }
			});
		}
	}
    }

    /**
     * Device side of a LAN link, one per accepted connection. The first message must be lanlogin;
     * the reply carries code 4000 and the local name as both nid and username.
     */
    private class ServerTCPListener implements SimpleTCPListener {
	    private SimpleIncomeSocket socket;
	    private boolean logined = false;
	    private String remoteNid;
	    private String userName;

	@Override
	public void onConnect(SimpleWebSocket s) {
		socket = (SimpleIncomeSocket)s;
	}

	@Override
	public void onMessage(String message) {
		ELog.i(TAG, "[server] onMessage: ", message);
		if (!logined) {
		    try {
			    JSONObject json = new JSONObject(message);
			    String method = json.getString("method");
			    if (!method.equals("lanlogin")) {
				    socket.close();
				    return;
			    }
			    remoteNid = json.getString("nid");
                            userName = json.optString("username");
			    ELog.i(TAG, "userName: ", userName);
			    // 返回
			    JSONObject retJson = new JSONObject();
			    retJson.put("method", method);
			    retJson.put("code", 4000);
			    retJson.put("nid", localUsername);
			    retJson.put("username", localUsername);
			    // If the reply cannot be sent, the method returns without setting logined or
			    // closing, so the next message is again treated as a login request.
			    try {
				    socket.sendMessage(retJson.toString());
			    } catch (Exception ex) {
				    ex.printStackTrace();
				    return;
			    }
		    } catch (JSONException e) {
			    e.printStackTrace();
			    socket.close();
			    return;
		    }


		    // Messages after this point are dispatched to the engine with this socket as their
		    // source.
		    logined = true;
		    engine.schedule(new NamedRunnable() {
			    @Override
			    public String getName() {
				    return "ServerTCPListener_onMessage1";
			    }

			    @Override
			    public void run() {
				    Buddy buddy = new Buddy();
				    buddy.nid = remoteNid;
                    buddy.name = userName;
				    buddy.lansocket = socket;
				    List<Buddy> modified = new LinkedList<Buddy>();
				    Buddy old = buddies.get(buddy.nid);
				    if (old == null) {
					    buddies.put(buddy.nid, buddy);
					    modified.add(buddy.clone());
				    } else {
					    old.merge(buddy);
					    modified.add(old.clone());
				    }
				    listener.onUpdateBuddyInfo(modified);
			    }
		    });
		} else {
			engine.dispatchMessage(socket, null, message);
		}
	}

	@Override
	public void onBinary(byte[] bin) {

	}

	@Override
	public void onDisconnect(int reason, String description) {
		ELog.e(TAG, "ServerTCPListener: onDisconnect");
		if (remoteNid != null) {
			engine.schedule(new NamedRunnable() {
				@Override
				public String getName() {
					return "ServerTCPListener_onDisconnect";
				}

				@Override
				public void run() {
					Buddy old = buddies.get(remoteNid);
					if (old != null) {
						old.lansocket = null;
						if (old.websocket == null) {
							ELog.i(TAG, "the buddy is died: ", remoteNid);
							buddies.remove(remoteNid);
						}

						List<Buddy> list = new ArrayList<>(1);
						list.add(old.clone());
						listener.onUpdateBuddyInfo(list);
					}
				}
			});
		}
	}
}

    /**
     * Holds the pending timeout scheduled by startPingTimeoutTask until a pong cancels it.
     */
    TimerTask pingTask = null;
    public void ping() {
	    engine.schedule(new NamedRunnable(){
		    @Override
		    public String getName() {
			    return "ping";
		    }

		    @Override
		    public void run() {
			    // Without a session nothing is sent and no timeout starts.
			    if (wsClient != null) {
				    try {
					    wsClient.ping();
				    } catch (Exception e) {
					    e.printStackTrace();
				    }

				    // The timeout starts even if sending the ping threw.
				    startPingTimeoutTask();
			    }
	               }
	    });
    }

    private void startPingTimeoutTask() {
	    if (engine == null) {
		    ELog.e(TAG, "startPingTimeoutTask, engine is null");
		    return;
	    }

	    // Unless onPingPong cancels it first, this task reports onPingPongFailed after the delay
	    // of 5000 passed to engine.schedule.
	    pingTask = engine.schedule(new NamedRunnable() {
		    @Override
		    public String getName() {
			    return "Sessoin_openCallTimeoutTask";
		    }

		    @Override
		    public void run() {
			    listener.onPingPongFailed();
		    }
	    }, 5000);
    }

    private void cancelPingTimeoutTask() {
	    if (pingTask != null) {
		    pingTask.cancel();
		    pingTask = null;
	    }
    }

	/**
	 * Discovery is closed at once on the caller's thread. The control server, every LAN socket and
	 * the server session are closed later inside a scheduled task.
	 */
	@Override
	public void close() {
	    if (discoveryClient != null) {
	    	    discoveryClient.close();
		    discoveryClient = null;
	    }

	    if (discoveryService != null ) {
	    	    discoveryService.close();
		    discoveryService = null;
	    }

	    // 关闭
	    engine.schedule(new NamedRunnable() {
		    @Override
		    public String getName() {
			    return "UserManager_close";
		    }

		    @Override
		    public void run() {
		        if (ctrlServer != null)
			        ctrlServer.close();

		        // The entries themselves are left in the map; only their LAN sockets are closed
		        // here.
		        final Iterator<Map.Entry<String, UserManager.Buddy>> it = buddies.entrySet().iterator();
		        while (it.hasNext()) {
			        final Map.Entry<String, UserManager.Buddy> entry = it.next();
			        UserManager.Buddy buddy = entry.getValue();
			        ELog.d( TAG, "buddy.uid: ", buddy.getUid() );
			        if ( buddy.lansocket != null )
			            buddy.lansocket.close();
		        }

				if (wsClient != null)
					wsClient.close();
		    }
	    });
	}

	/**
	 * Sent through core rather than wsClient, with core's uid as sender. A JSONException is
	 * printed and whatever was built is still sent.
	 */
	public void uploadLog(final String to, final int count) {
		engine.schedule(new NamedRunnable(){
			@Override
			public String getName() {
				return "upload log";
			}

			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("method", "upload_log");
					json.put("from", core.getUid());
					json.put("to", to);
					json.put("count", count);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					core.sendMessage(json.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same path as uploadLog, carrying the result instead of a count; the other side receives it
	 * in the "upload_log_done" branch.
	 */
	public void uploadLogDone(final String to, final int result) {
		engine.schedule(new NamedRunnable(){
			@Override
			public String getName() {
				return "upload log done";
			}

			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("method", "upload_log_done");
					json.put("from", core.getUid());
					json.put("to", to);
					json.put("result", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					core.sendMessage(json.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private enum State {
		IDLE,        //空闲状态
		RINGING,
		CALL_CONNECTING,        //等待远端接听
		CALL_CONFIRMED,        //会话已经建立
	}
}
