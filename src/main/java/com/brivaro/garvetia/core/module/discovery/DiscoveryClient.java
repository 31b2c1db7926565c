/*
 * Searches the local network for devices: search multicasts a JSON "disreq" to the configured
 * group, and the UDP listener turns each "disres" reply into a DiscoveryListener.onFoundDevice
 * call with the device's serial, the sender's IP and its control port. One instance serves the
 * whole process, and open must run before search, since it stores the group address and creates
 * the socket the search is sent on. Replies come from DiscoveryService, which answers to the
 * requesting address.
 */
package com.brivaro.garvetia.core.module.discovery;

import com.brivaro.garvetia.nio.base.SelectorService;
import com.brivaro.garvetia.nio.base.SimpleUDPListener;
import com.brivaro.garvetia.nio.simplesocket.SimpleUDPSocket;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryClient {
    private static final String TAG = "DiscoveryClient";
    static public interface DiscoveryListener {
        void onFoundDevice(String sn, String ip, int port);
    }
    /**
     * Sent with each request and incremented after use, so the first search carries 0; replies are
     * not matched against it.
     */
    private int seq = 0;
    private DiscoveryListener discoveryListener = null;
    private String localIP = null;
    private static DiscoveryClient mClient;
    private String groupIP;
    private int groupPort;
    
    private SimpleUDPSocket simpleSocket;

    private DiscoveryClient() {
        // Started once, when the single instance is created.
        SelectorService.startService();
    }
    
    public boolean open(String mulicastIp, int multicastPort, DiscoveryListener callback ) {
        this.groupIP = mulicastIp;
        this.groupPort = multicastPort;
        this.discoveryListener = callback;
        try {
            simpleSocket = new SimpleUDPSocket(listener);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static DiscoveryClient getInstance() {
        if (null == mClient) {
            synchronized (DiscoveryClient.class) {
                mClient = new DiscoveryClient();
            }
        }
        return mClient;
    }

    /**
     * Requires open to have run, since the group address and the socket both come from it.
     */
    public void search() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", "disreq");
            json.put("seq", seq++);

            InetSocketAddress multicastAddress = new InetSocketAddress(groupIP, groupPort);
            simpleSocket.broadcast(json.toString(), multicastAddress);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void close() {
        if (null != simpleSocket) {
            ELog.d(TAG, "[DiscoveryService] begin to close socket");
            simpleSocket.close();
            // Nulling the socket makes a second close do nothing; a later search needs a new open.
            simpleSocket = null;
        }
    }
    
    private SimpleUDPListener listener = new SimpleUDPListener() {

        @Override
        public void onMessage(String message, SocketAddress from) {
            ELog.d(TAG, "SlaveDiscovery on Message: " + message + ", from " + from.toString());
            try {
                JSONObject json = new JSONObject(message);
                ELog.d(TAG, "json: ", json.toString());
                String method = json.optString("method");
                if (method.equals("disres")) {
                    ELog.d(TAG, "found master : " + ((InetSocketAddress)from).toString());
                    // Missing fields do not fail: optString gives "" and optInt gives 0. Any
                    // exception, such as a non-JSON datagram, is caught below and only printed.
                    discoveryListener.onFoundDevice(json.optString("from"), ((InetSocketAddress)from).getAddress().getHostAddress(), json.optInt("ctrlport"));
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
