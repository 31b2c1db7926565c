/*
 * Keeps each subclass activity bound to DoorBellService while it exists. onCreate binds, the
 * connection callback unwraps the local binder into a static field, and onDestroy unbinds. Because
 * the field is static, every activity sees the service from the most recent connection.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;

public class BaseServiceActivity extends AppCompatActivity {
    private final String tag = BaseServiceActivity.class.getSimpleName();

    /**
     * Null until the first onServiceConnected, which arrives after bindService returns, so code
     * inside onCreate cannot use it yet.
     */
    protected static DoorBellService doorBellService;

    /**
     * 服务连接
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            ToastLog.logDebug(tag, " BaseServiceActivity ServiceConnection onServiceConnected start... ");
            // The cast holds only for the in-process LocalBinder that DoorBellService hands back.
            doorBellService = ((DoorBellService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            ToastLog.logDebug(tag, " BaseServiceActivity ServiceConnection onServiceDisconnected start... ");

        }
    };

    /**
     * 绑定DoorBellService
     */
    public void bindDoorBellService() {

        Intent intent = new Intent(this, DoorBellService.class);
        intent.setPackage(this.getPackageName());
        // BIND_AUTO_CREATE starts the service if needed and keeps it running while a binding
        // exists.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 解绑DoorBellService
     */
    public void unbindDoorBellService() {
        // Pairs with the bind in onCreate; unbinding a connection that is not bound throws
        // IllegalArgumentException.
        unbindService(serviceConnection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindDoorBellService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDoorBellService();
    }
}
