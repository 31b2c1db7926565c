/*
 * The view has a single callback, so success and failure both arrive through onLoginResult, with
 * the boolean deciding which.
 */
package com.xm.kotlin.account.login.contract

/**
 * The login screen and its presenter: the presenter logs in with the account's name and password
 * and tells the screen whether it worked, with the SDK's error code when it did not.
 */
interface XMLoginContract {
    interface IXMLoginView {
        fun onLoginResult(loginSuccess: Boolean, errorCode: Int)
    }

    interface IXMLoginPresenter {
        fun loginByAccount(username: String, password: String)
    }
}
