package com.manager.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lib.MsgContent;
import com.manager.base.BaseManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the camera SDK's account manager base, which is not served. It also stands in for
 * the SDK's account server, which keeps accounts and the devices bound to them (in memory, for
 * the life of the app). Replies come on the main thread with the request's message id:
 * 5000 login, 5011 register, 5046 user name check (fails with -604012 when the name is taken),
 * 5004 add device (fails with -604101 when another account is its master), 5005 rename,
 * 5006 delete.
 */
public abstract class BaseAccountManager extends BaseManager {
    public static final int LOGIN = 5000;
    public static final int ADD_DEV = 5004;
    public static final int MODIFY_DEV_NAME = 5005;
    public static final int DELETE_DEV = 5006;
    public static final int REGISTER = 5011;
    public static final int CHECK_USER_NAME = 5046;
    public static final int ERROR_USER_EXISTS = -604012;
    public static final int ERROR_DEV_BOUND = -604101;
    public static final int ERROR_PASSWORD = -604000;
    public static final int ERROR_NOT_LOGGED_IN = -604001;
    public static final int ERROR_NO_DEVICE = -604002;

    /** The stand-in account server: accounts, their devices, and each device's master account. */
    protected static final Map<String, String> passwords = new HashMap<>();
    protected static final Map<String, List<XMDevInfo>> accountDevices = new HashMap<>();
    protected static final Map<String, String> masters = new HashMap<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnAccountManagerListener {
        void onSuccess(int msgId);

        void onFailed(int msgId, int errorId);

        void onFunSDKResult(Message msg, MsgContent msgContent);
    }

    public interface OnDevStateListener {
        void onUpdateDevState(String devId);

        void onUpdateCompleted();
    }

    /** Answers listener on the main thread: success when error is 0, else failure with error. */
    protected static void answer(final OnAccountManagerListener listener, final int msgId, final int error) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // the SDK hands the message's content in its obj too
                MsgContent content = new MsgContent(0, 0, null, null);
                listener.onFunSDKResult(Message.obtain(null, msgId, error, 0, content), content);
                if (error == 0) {
                    listener.onSuccess(msgId);
                } else {
                    listener.onFailed(msgId, error);
                }
            }
        });
    }

    protected static void post(Runnable r) {
        handler.post(r);
    }

    /** The logged-in account's device ids. */
    public List<String> getDevList() {
        return DevDataCenter.getInstance().getDevList();
    }

    public XMDevInfo getDevInfo(String devId) {
        return DevDataCenter.getInstance().getDevInfo(devId);
    }

    /**
     * Binds a device to the logged-in account; with unbindOthers this account becomes its master,
     * otherwise a device mastered by another account is added as shared.
     */
    public void addDev(XMDevInfo info, boolean unbindOthers, OnAccountManagerListener listener) {
        String account = DevDataCenter.getInstance().getAccountUserName();
        if (account == null) {
            answer(listener, ADD_DEV, ERROR_NOT_LOGGED_IN);
            return;
        }
        if (info == null || info.getDevId() == null || info.getDevId().isEmpty()) {
            answer(listener, ADD_DEV, ERROR_NO_DEVICE);
            return;
        }
        synchronized (passwords) {
            String master = masters.get(info.getDevId());
            if (master != null && !master.equals(account) && !unbindOthers
                    && DevDataCenter.getInstance().getDevInfo(info.getDevId()) != null) {
                answer(listener, ADD_DEV, ERROR_DEV_BOUND);
                return;
            }
            if (unbindOthers || master == null) {
                masters.put(info.getDevId(), account);
            }
            info.setMaster(account.equals(masters.get(info.getDevId())));
            info.setDevState(1);
            List<XMDevInfo> list = accountDevices.get(account);
            if (list == null) {
                list = new ArrayList<>();
                accountDevices.put(account, list);
            }
            list.remove(find(list, info.getDevId()));
            list.add(info);
        }
        DevDataCenter.getInstance().addDevInfo(info);
        answer(listener, ADD_DEV, 0);
    }

    public void addDev(XMDevInfo info, OnAccountManagerListener listener) {
        addDev(info, false, listener);
    }

    protected static XMDevInfo find(List<XMDevInfo> list, String devId) {
        for (XMDevInfo info : list) {
            if (info.getDevId().equals(devId)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public boolean init(String devId) {
        return true;
    }

    @Override
    public void unInit() {
    }
}
