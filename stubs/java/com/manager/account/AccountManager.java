package com.manager.account;

/**
 * Stand-in for the camera SDK's AccountManager, which is not served: the logged-in account's
 * devices (see BaseAccountManager).
 */
public class AccountManager extends BaseAccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }
}
