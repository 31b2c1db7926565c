/*
 * Extends BaseActivity with MVP support: lazily created preference stores and dialog helpers,
 * toolbar and status bar setup, presenter detaching, an AutoDispose converter and access to
 * DoorBellService. The setContentView override runs inside BaseActivity.onCreate, so the toolbar
 * and status bar colour are set before initData creates the helpers. Account getters and
 * reconnectDoorBell read or drive the service held by AppHolder or the shared static field.
 */
package com.brivaro.doorbell.basemvp;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.jaeger.library.StatusBarUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import app.util.AppHolder;
import app.util.Prefs;
import app.event.EventMessage;
import app.log.ToastLog;

/**
 * 功能:模板MVP Activity封装
 */

public abstract class BaseMvpActivity<T> extends BaseActivity implements BaseView {

    private final String tag2 = "BaseMvpActivity";
    /**
     * The type parameter has no bound, so onDestroy checks for BasePresenter before detaching.
     */
    protected T presenter;
    protected LoadingDialog loadingDialog;

    public UserPrefs storage;
    public SecurePrefs preferences;
    private DoorbellUtils progressDialogHelper;

    public Context context;
    public Toolbar toolbar;

    /**
     * 0 selects titlebar_bg_color, -1 leaves the status bar untouched, and any other value is used
     * as a colour resource ID.
     */
    private  int toolbarColor = 0;  //自定义状态栏颜色


    public void logOut() {
        ToastLog.logInfo(tag2," AccountLogOut() start... ");
        // The async stop runs only when a client exists and is logged in; otherwise the call just
        // logs.
        if (DoorBellService.client != null && DoorBellService.client.isLogin()) {
            DoorBellService.getInstance().stopClientAsync();
        } else {
            ToastLog.logDebug(tag2," AccountLogOut() garvetia is null error ");
        }
    }

    public Dialog getProgressDialog(Context context, int resId, boolean showText) {
        // Overwrites the shared context field, which dismissProgressDialog falls back on when it
        // has to create the helper.
        this.context = context;
        if (progressDialogHelper == null) {
            progressDialogHelper = new DoorbellUtils(context);
        }
        return progressDialogHelper.showLoadingDialog(context, resId, showText);
    }

    public void dismissProgressDialog() {
        if (progressDialogHelper == null) {
            progressDialogHelper = new DoorbellUtils(context);
        }
        progressDialogHelper.dismissLoading();
    }

    /**
     * These getters query AppHolder's DoorBellService on every call with no caching; getDeviceName
     * reads Prefs instead.
     */
    public String getAccountName() {
        return AppHolder.getDoorBellService().getUserPhotoPath();
    }

    public String getDeviceName() {
        return Prefs.getUserName();
    }

    public String getAccountToken() {
        return AppHolder.getDoorBellService().getToken();
    }

    public String getAccountKey() {
        return AppHolder.getDoorBellService().getUid();
    }


    /**
     * Creates preferences from the given context if initData has not run yet, then stores the flag
     * under "appIsForcestop".
     */
    public void setAppForceStop(Context context, boolean forceStop) {
        if (preferences == null) {
            preferences = new SecurePrefs(context);
        }
        preferences.putBoolean("appIsForcestop", forceStop);
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    /**
     * Implements BaseActivity's hook, which runs after ButterKnife binding; each helper is created
     * only if still null, so values a subclass set earlier are kept.
     */
    @Override
    public void initData() {
        if (storage == null) {
            storage = new UserPrefs(this);
        }
        if (preferences == null) {
            preferences = new SecurePrefs(this);
        }
        if (progressDialogHelper == null) {
            progressDialogHelper = new DoorbellUtils(this);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs the whole BaseActivity sequence, so setTransparent is applied after the
        // colour set by applyStatusBarColor in setContentView.
        super.onCreate(savedInstanceState);
        // 设置状态栏样式
        StatusBarUtil.setTransparent(this);

    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy unbinds views and the service.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
        super.onDestroy();
    }

    /**
     * 重写Resources，每次重置为默认Configuration
     */
    @Override
    public Resources getResources() {
        // Each call rebuilds a default Configuration and writes it into the shared Resources, so
        // settings such as the user's font scale are dropped before any lookup.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in setContentView; the activity finishes and the
        // event still goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // toolbar is null when the layout has no tb_toolbar view.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBarColor(); //修改状态栏颜色
        context = this;
        // If the layout contains tb_toolbar, it becomes the action bar with the up arrow shown,
        // which onOptionsItemSelected handles.
        toolbar = findViewById(com.brivaro.doorbell.R.id.tb_toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }


    /**
     * 修改状态栏颜色
     */
    protected void applyStatusBarColor() {
        // Example: setToolbarColor(-1) matches neither branch and keeps the current colour; a
        // colour resource ID takes the second branch.
        if (toolbarColor == 0){
            StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg_color));
        }else if (toolbarColor != -1){
            StatusBarUtil.setColor(this, getResources().getColor(this.toolbarColor));
        }
    }



    /**
     * Re-applies at once, so it works after setContentView.
     */
    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        applyStatusBarColor();
    }


    public void hideLoading() {
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
    }

    public void reconnectDoorBell(){
        // The static field stays null until a bind connects, so AppHolder's instance is used as a
        // fallback.
        if(doorBellService == null){
            ToastLog.logDebug(tag2," userClickReconnection() doorBellService is null start init...");
            doorBellService = AppHolder.getDoorBellService();
        }

        if(doorBellService != null) {
            ToastLog.logDebug(tag2," userClickReconnection() login start...");
            doorBellService.scheduleLogin(27);
        }else{
            ToastLog.logDebug(tag2," userClickReconnection() doorBellService is null!!! ");
            // When no service is found, an EventMessage goes to the default EventBus so
            // subscribers learn no reconnect was started.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(70, -1));
        }
    }


}
