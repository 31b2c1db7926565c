/*
 * Answers device-discovery searches: open joins the given multicast group and, for each JSON
 * "disreq" received, the listener sends a "disres" straight back to the sender carrying this
 * device's serial and control port. It is the counterpart of DiscoveryClient, whose listener reads
 * exactly the "from" and "ctrlport" fields set here. One process-wide instance holds the group,
 * serial and port from open, which must be called before any reply can be sent.
 */
package com.brivaro.garvetia.core.module.discovery;

import com.brivaro.garvetia.nio.base.SelectorService;
import com.brivaro.garvetia.nio.base.SimpleUDPListener;
import com.brivaro.garvetia.nio.simplesocket.SimpleMulticastSocket;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.json.JSONObject;

public class DiscoveryService {
    private static final String TAG = "DiscoveryService";
    /**
     * Counts replies sent by this service, not the request's seq; the first reply carries 0.
     */
    private int seq = 0;
    private static DiscoveryService mService;
    private String groupIP;
    private int groupPort;
    /**
     * Reported as "from" in every reply; null until open runs.
     */
    private String deviceSn = null;
    private int ctrlPort;
    
    private SimpleMulticastSocket simpleSocket;

    private DiscoveryService() {
        SelectorService.startService();
    }
    
    public boolean open(String mulicastIp, int multicastPort, String sn, int ctrlport) {
        this.groupIP = mulicastIp;
        this.groupPort = multicastPort;
        this.deviceSn = sn;
        this.ctrlPort = ctrlport;
        try {
            ELog.d(TAG, "open multicast socket");
            simpleSocket = new SimpleMulticastSocket(groupIP, groupPort, listener);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static DiscoveryService getInstance() {
        if (null == mService) {
            synchronized (DiscoveryService.class) {
                mService = new DiscoveryService();
            }
        }
        return mService;
    }

    public void close() {
        if (null != simpleSocket) {
            ELog.d(TAG, "[DiscoveryService] begin to close socket");
            simpleSocket.close();
            // Nulling the field makes repeated close calls do nothing.
            simpleSocket = null;
        }
    }
    
    private SimpleUDPListener listener = new SimpleUDPListener() {

        @Override
        public void onMessage(String message, SocketAddress from) {
            ELog.d(TAG, "on Message: " + message + ", from " + from.toString());
            try {
                JSONObject json = new JSONObject(message);
                String method = json.optString("method");
                if (method.equals("disreq")) {
                    ELog.d(TAG, "found master : " + ((InetSocketAddress)from).toString());
                    JSONObject ret = new JSONObject();
                    ret.put("method", "disres");
                    ret.put("from", deviceSn);
                    ret.put("ctrlport", ctrlPort);
                    
                    ret.put("seq", seq++);
                    
                    ELog.d(TAG, "reply: " + ret.toString());
                    // Replies go to the sender's address rather than the group, so only the
                    // searching client receives them.
                    simpleSocket.sendTo(ret.toString(), from);
                } else {
                    ELog.d(TAG, "not found method : " + method);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBinary(byte[] data, SocketAddress from) {
            
        }

        @Override
        public void onError(Exception e) {
        }        
    };
}
