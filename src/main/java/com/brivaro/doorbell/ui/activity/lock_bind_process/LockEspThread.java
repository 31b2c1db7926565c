/*
 * Opens a TCP connection to the given IP on port 10001 on its own thread. It exposes the socket's
 * output stream through the public outputStream field and sends the handler a message with what 13
 * once connected. outputStream stays null until that point, so writers should wait for the
 * message. An empty IP returns without connecting, and an IOException is only printed, with no
 * message sent.
 */
package com.brivaro.doorbell.ui.activity.lock_bind_process;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.log.ToastLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LockEspThread extends Thread {
    private Socket socket;
    public OutputStream outputStream;
    private String serverIp;
    private Handler handler;

    private String logTag;

    public LockEspThread(String serverIp, Handler handler, String logTag) {
        this.serverIp = serverIp;
        this.handler = handler;
        this.logTag = logTag;
    }

    @Override
    public void run() {
        super.run();
        if (TextUtils.isEmpty(serverIp)) {
            ToastLog.logDebug(logTag, " serverIP is null... ");
            return;
        }

        try {
            ToastLog.logDebug(logTag, " serverIp: ", serverIp);
            socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(serverIp, 10001);
            // Blocks this thread for up to 15000 ms, that is 15 seconds, before failing with an
            // IOException.
            socket.connect(socketAddress,15000);

            outputStream = socket.getOutputStream();
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 13;
                handler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
