/*
 * Login screen that collects a user name and password and hands them to XMLoginPresenter, which
 * reports back through onLoginResult. Tapping the login button shows the wait dialog before
 * calling the presenter. onLoginResult hides that dialog again, then either shows a long toast
 * with the error code or opens XMMainActivity.
 */
package com.xm.kotlin.account.login.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.xm.kotlin.account.login.contract.XMLoginContract
import com.xm.kotlin.account.login.presenter.XMLoginPresenter
import com.xm.kotlin.base.XMBaseActivity
import com.xm.kotlin.main.XMMainActivity
import com.xm.ui.widget.BtnColorBK
import com.xm.ui.widget.XMEditText
import com.xm.ui.widget.XMPwdEditText
import com.brivaro.doorbell.R

class XMLoginActivity : XMBaseActivity<XMLoginPresenter>() , XMLoginContract.IXMLoginView {

    private var etUserName  : XMEditText ? = null
    private var etPassword  : XMPwdEditText ? = null
    private var btnLogin    : BtnColorBK ? = null
    override fun createPresenter(): XMLoginPresenter = XMLoginPresenter(this)

    private fun initView(){
        etUserName = findViewById(R.id.et_account_username)
        etPassword = findViewById(R.id.et_account_pwd)
        btnLogin = findViewById(R.id.login_page_btn_login)
        btnLogin!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                showWaitDialog()
                presenter!!.loginByAccount(etUserName!!.editText,etPassword!!.editText)
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xm_activity_login)

        // initView must run after setContentView, because findViewById can only find the views
        // once the layout is inflated.
        initView()


    }

    override fun onLoginResult(loginSuccess: Boolean,errorCode:Int) {
        hideWaitDialog()
        if (loginSuccess == false){
            // For example, error code 5 shows the login_failed string followed by ":5".
            showToast(getString(R.string.login_failed) + ":" + errorCode,Toast.LENGTH_LONG)
        }else{
            turnToActivity(XMMainActivity::class.java)
        }
    }
}
