/*
 * Base activity that fixes the startup order for every screen: the preInit hook, layout inflation,
 * binding to DoorBellService, ButterKnife view binding, then initData and initView. The bound
 * service instance is stored in a static field shared by all subclasses once the asynchronous
 * connection completes. onDestroy releases the view bindings and the service binding.
 */
package com.brivaro.doorbell.basemvp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;

/**
 * 功能:模板Activity封装
 */

public abstract  class BaseActivity  extends AppCompatActivity {
    private final String tag = "BaseActivity";

    public abstract  int getLayoutId();
    public abstract  void initView();
    protected abstract void initData();
    private Unbinder unbinder;

    /**
     * Static, so one value is shared by every activity instance; it is set in onServiceConnected
     * and not cleared on disconnect or destroy.
     */
    protected static DoorBellService doorBellService;

    /**
     * 获取实体完成绑定
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so an override executes ahead of AppCompatActivity's own
        // setup.
        preInit();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding is asynchronous, so doorBellService may still be null or from an earlier
        // activity while initData and initView run.
        bindDoorBellService();
        // Must follow setContentView because ButterKnife looks up views in the inflated layout;
        // the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
    }
    protected void preInit() {
    }

    public void bindDoorBellService(){
        Intent service_intent = new Intent(BaseActivity.this,DoorBellService.class);
        bindService(service_intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ToastLog.logDebug(tag," BaseActivity ServiceConnection onServiceConnected start... ");
            // The cast requires the service's onBind to return a DoorBellService.LocalBinder,
            // otherwise a ClassCastException is thrown.
            doorBellService = ((DoorBellService.LocalBinder)(service)).getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            ToastLog.logDebug(tag," BaseActivity ServiceConnection onServiceDisconnected start... ");
        }
    };

    /**
     * 销毁释放unbind框架
     */
    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
        unbindDoorBellService();
    }

    public void unbindDoorBellService(){
        // Uses the same connection object passed to bindService, which unbindService needs to
        // match the binding.
        unbindService(serviceConnection);
    }



}
