/*
 * Static helpers tell whether the device has a usable network, and one of them performs a plain
 * HTTP GET. Each network check fetches the ConnectivityManager by its service name "connectivity"
 * and reads NetworkInfo states. isNetworkConnected and networkConnected share the same body: the
 * Wi-Fi state is checked first, then replaced by the mobile state when a mobile entry exists.
 * isNetConnected scans every network entry, getConnectedType reports the active network's type,
 * and reqToServer fetches a URL with a cookie header and returns the body text. No state is
 * shared; callers pass a Context on every call.
 */
package com.brivaro.doorbell.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetConnctioUtils {
    public static boolean isNetworkConnected(Context context) {
        boolean success = false;
        ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");
        // When no mobile entry exists below, state keeps this Wi-Fi value, so the second check
        // repeats the Wi-Fi result; once success is true it is never set back to false.
        android.net.NetworkInfo.State state = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if(android.net.NetworkInfo.State.CONNECTED == state) {
            success = true;
        }
        NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(networkInfo != null) {
            state = networkInfo.getState();
        }
        if(android.net.NetworkInfo.State.CONNECTED == state) {
            success = true;
        }
        return success;
    }
    public static boolean isNetConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        if(cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if(infos != null) {
                int count = infos.length;

                // The loop stops at the first connected entry; an empty array leaves the result
                // false.
                for(int i = 0; i < count; ++i) {
                    NetworkInfo info = infos[i];
                    if(info.isConnected()) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }
    public static boolean isMobileConnected(Context context) {
        boolean connected = false;
        // A null context gives false rather than an exception.
        if(context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(networkInfo != null) {
                android.net.NetworkInfo.State state = networkInfo.getState();
                if(android.net.NetworkInfo.State.CONNECTED == state) {
                    connected = true;
                }
            }
        }
        return connected;
    }
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        if(context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");
            android.net.NetworkInfo.State state = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if(android.net.NetworkInfo.State.CONNECTED == state) {
                connected = true;
            }
        }
        return connected;
    }
    /**
     * Returns the active network's ConnectivityManager type constant, such as TYPE_WIFI or
     * TYPE_MOBILE, or -1 when the context is null, nothing is active, or the active network is not
     * available.
     */
    public static int getConnectedType(Context context) {
        if(context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.getType();
            }
        }
        return -1;
    }
    /**
     * Same steps as isNetworkConnected: a CONNECTED state on Wi-Fi or on mobile gives true.
     */
    public static boolean networkConnected(Context ctx) {
        boolean success = false;
        ConnectivityManager connectMgr = (ConnectivityManager)ctx.getSystemService("connectivity");
        android.net.NetworkInfo.State state = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if(android.net.NetworkInfo.State.CONNECTED == state) {
            success = true;
        }
        NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(networkInfo != null) {
            state = networkInfo.getState();
        }
        if(android.net.NetworkInfo.State.CONNECTED == state) {
            success = true;
        }
        return success;
    }
    /**
     * Returns the response body only for HTTP 200; any other status gives null, and so does an
     * IOException, which is printed first.
     */
    public static String reqToServer(String urlstr, String jsessionid) {
        try {
            URL url = new URL(urlstr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // The jsessionid argument is sent verbatim as the entire cookie header value.
            conn.setRequestProperty("cookie", jsessionid);
            conn.setRequestMethod("GET");
            // Only the connect phase is limited, to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            if(conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                StringBuffer strb = new StringBuffer();

                int ch;
                // The body is decoded as UTF-8, so multi-byte characters come back intact.
                InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                // Characters are read one at a time and appended until the reader returns -1 at
                // end of stream.
                while((ch = reader.read()) != -1) {
                    strb.append((char)ch);
                }

                return strb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
