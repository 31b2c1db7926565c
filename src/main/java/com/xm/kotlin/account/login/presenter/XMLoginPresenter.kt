/*
 * Bridges the login view to the account manager. loginByAccount passes the credentials, plus a
 * fixed argument 6, to the shared XMAccountManager instance returned by createManager. It then
 * turns the manager's success or failure callback into onLoginResult on the view, reporting 0 as
 * the error code on success.
 */
package com.xm.kotlin.account.login.presenter

import android.os.Message
import com.lib.MsgContent
import com.manager.account.BaseAccountManager
import com.manager.account.XMAccountManager
import com.xm.kotlin.account.login.contract.XMLoginContract
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter

class XMLoginPresenter(
    iLoginView: XMLoginContract.IXMLoginView
) : XMBasePresenter<XMAccountManager>() , XMLoginContract.IXMLoginPresenter{

    var iLoginView: XMLoginContract.IXMLoginView? = iLoginView

    override fun createManager(): XMAccountManager = XMAccountManager.getInstance()

    override fun loginByAccount(username: String, password: String) {
        (manager!! as XMAccountManager).login(username,password,6,object:BaseAccountManager.OnAccountManagerListener{

            override fun onSuccess(msgId: Int) {
                iLoginView!!.onLoginResult(true, 0)
            }

            override fun onFailed(msgId: Int, errorCode: Int) {

                iLoginView!!.onLoginResult(false,errorCode)
            }

            // Raw SDK results are ignored here; only the success and failure callbacks reach the
            // view.
            override fun onFunSDKResult(msg: Message, ex: MsgContent) {

            }
        })
    }
}
