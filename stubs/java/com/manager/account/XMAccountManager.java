/*
 * Reads and changes the static account maps of BaseAccountManager under the passwords lock, then
 * mirrors the result into DevDataCenter and replies through answer, which posts to the main
 * thread. Login first clears the previous account and then copies the new account's stored devices
 * into DevDataCenter.
 */
package com.manager.account;

import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's XMAccountManager, which is not served: register, log in and out,
 * and manage the account's devices on the stand-in account server (see BaseAccountManager).
 * Every bound device is present and answers, so its state is online.
 */
public class XMAccountManager extends BaseAccountManager {
    private static final XMAccountManager instance = new XMAccountManager();

    public static XMAccountManager getInstance() {
        return instance;
    }

    /** Succeeds (5046) when the name is free; fails with -604012 when it is taken. */
    public void checkUserName(String userName, OnAccountManagerListener listener) {
        synchronized (passwords) {
            answer(listener, CHECK_USER_NAME, passwords.containsKey(userName) ? ERROR_USER_EXISTS : 0);
        }
    }

    public void register(String userName, String password, OnAccountManagerListener listener) {
        synchronized (passwords) {
            if (userName == null || userName.isEmpty() || passwords.containsKey(userName)) {
                answer(listener, REGISTER, ERROR_USER_EXISTS);
                return;
            }
            passwords.put(userName, password == null ? "" : password);
        }
        answer(listener, REGISTER, 0);
    }

    public void login(String userName, String password, int loginType, OnAccountManagerListener listener) {
        List<XMDevInfo> devices;
        synchronized (passwords) {
            String known = passwords.get(userName);
            // A null password is compared as empty, the same way register stores it.
            if (known == null || !known.equals(password == null ? "" : password)) {
                answer(listener, LOGIN, ERROR_PASSWORD);
                return;
            }
            devices = accountDevices.get(userName);
            devices = devices == null ? new ArrayList<XMDevInfo>() : new ArrayList<>(devices);
        }
        DevDataCenter center = DevDataCenter.getInstance();
        center.setAccount(null, null, 0);
        center.setAccount(userName, password, loginType);
        for (XMDevInfo info : devices) {
            center.addDevInfo(info);
        }
        answer(listener, LOGIN, 0);
    }

    public boolean hasLogin() {
        return DevDataCenter.getInstance().isLoginByAccount();
    }

    public String getAccountName() {
        return DevDataCenter.getInstance().getAccountUserName();
    }

    public void logout() {
        DevDataCenter.getInstance().setAccount(null, null, 0);
    }

    public void modifyDevName(String devId, String devName, OnAccountManagerListener listener) {
        XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
        if (info == null) {
            answer(listener, MODIFY_DEV_NAME, ERROR_NO_DEVICE);
            return;
        }
        info.setDevName(devName);
        answer(listener, MODIFY_DEV_NAME, 0);
    }

    /** Unbinds the device from the account; its master binding goes when the master deletes it. */
    public void deleteDev(String devId, OnAccountManagerListener listener) {
        String account = getAccountName();
        if (account == null || DevDataCenter.getInstance().getDevInfo(devId) == null) {
            answer(listener, DELETE_DEV, account == null ? ERROR_NOT_LOGGED_IN : ERROR_NO_DEVICE);
            return;
        }
        synchronized (passwords) {
            List<XMDevInfo> list = accountDevices.get(account);
            if (list != null) {
                list.remove(find(list, devId));
            }
            if (account.equals(masters.get(devId))) {
                masters.remove(devId);
            }
        }
        DevDataCenter.getInstance().removeDevInfo(devId);
        answer(listener, DELETE_DEV, 0);
    }

    /** Asks for each device's state; every bound device is present, so each reports online. */
    public void updateAllDevStateFromServer(final List<String> devIds, final OnDevStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                for (String devId : devIds) {
                    XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
                    if (info != null) {
                        info.setDevState(1);
                        if (listener != null) {
                            listener.onUpdateDevState(devId);
                        }
                    }
                }
                if (listener != null) {
                    listener.onUpdateCompleted();
                }
            }
        });
    }
}
