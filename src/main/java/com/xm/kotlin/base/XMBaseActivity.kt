/*
 * Base activity that pairs each screen with a presenter from createPresenter and keeps the
 * presenter's devId and lifeCycle in step with the Android lifecycle. onCreate builds the
 * presenter and copies the incoming devId extra onto it, and onResume, onPause, onStop and
 * onDestroy all dereference it, so createPresenter must return non-null. The turnToActivity
 * overloads forward devId to the next screen, passing a device id along a chain of screens. The
 * wait-dialog helpers share waitDialog, and hideWaitDialog skips dismissing once the presenter is
 * marked DESTROY.
 */
package com.xm.kotlin.base

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lib.FunSDK
import com.manager.XMFunSDKManager
import com.utils.StatusBarUtils
import com.utils.XUtils
import com.xm.ui.widget.XTitleBar
import com.xm.ui.widget.dialog.LoadingDialog
import com.xm.ui.widget.icseelogoview.ICSeeLogoView
import com.xm.ui.widget.icseelogoview.animcontroller.ICSeeLogoAnimController
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter

abstract class XMBaseActivity <T : XMBasePresenter<*>> : AppCompatActivity() , XTitleBar.OnLeftClickListener{

    protected var presenter : T ? = null
    private var waitDialog: LoadingDialog? = null

    var screenWidth = 0
    var screenHeight = 0
    /**
     * Guards the status bar and layout-language setup in onResume, so it runs on the first resume
     * only.
     */
    var isInit = false

    fun showWaitDialog() {
        var waitingText = this.getString(R.string.waiting)
        showWaitDialog(waitingText)
    }


    protected abstract fun createPresenter() : T?

    fun turnToActivity(targetClass: Class<*>){
        val intent = Intent(this, targetClass)
        if (presenter != null) {
            intent.putExtra("devId", presenter!!.devId)
        }

        startActivity(intent)
    }

    fun showWaitDialog(content : String){
        showWaitDialog(content,true)
    }

    /**
     * Builds a new logo animation on each call and embeds it in the dialog from
     * LoadingDialog.getInstance; cancelOutSide goes to setCancelable, and the shorter overloads
     * pass true.
     */
    fun showWaitDialog(content: String, cancelOutSide : Boolean){

        var logoView = ICSeeLogoView(this)
        var iCSeeLogoAnimController = ICSeeLogoAnimController()
        iCSeeLogoAnimController.createAnim(logoView)
        waitDialog = LoadingDialog.getInstance(this)
        waitDialog!!.setPromptTextColor(this.resources.getColor(R.color.default_normal_text_color))
        waitDialog!!.embedAnimation(iCSeeLogoAnimController)
        waitDialog!!.setCancelable(cancelOutSide)
        waitDialog!!.show(content)
    }

    fun turnToActivity(targetClass: Class<*>, key: String, data: Bundle) {
        val intent = Intent(this, targetClass)
        intent.putExtra(key,data)
        if (presenter != null) {
            intent.putExtra("devId", presenter!!.devId)
        }

        startActivity(intent)
    }

    /**
     * Each entry of [values] is a pair: the extra's key at index 0 and its value at index 1.
     */
    fun turnToActivity(targetClass: Class<*>, values: Array<Array<Any?>>?) {
        val intent = Intent(this, targetClass)

        // Values of any type other than Int, String, Boolean, Double or Float are skipped, and a
        // key that is not a String throws ClassCastException. For example, arrayOf(arrayOf("pos",
        // 2)) puts the Int 2 under "pos".
        if (values != null) {
            for (array in values) {
                val value = array[1]

                when (value) {
                    is Int -> {
                        intent.putExtra(array[0] as String, value)
                    }
                    is String -> {
                        intent.putExtra(array[0] as String, value)
                    }
                    is Boolean -> {
                        intent.putExtra(array[0] as String, value)
                    }
                    is Double -> {
                        intent.putExtra(array[0] as String, value)
                    }
                    is Float -> {
                        intent.putExtra(array[0] as String, value)
                    }
                }
            }
        }

        // Added after the caller's extras, so it replaces any "devId" entry given in values.
        if (presenter != null) {
            intent.putExtra("devId", presenter!!.devId)
        }

        startActivity(intent)
    }

    fun hideWaitDialog() {
        // Needs a presenter to exist; once onDestroy has marked it DESTROY, dismissing is skipped.
        if (waitDialog != null && presenter!!.lifeCycle !== XMBasePresenter.LIFE_CYCLE.DESTROY)
            waitDialog!!.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, which holds here because
        // subclasses such as XMLoginActivity call setContentView after super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        screenWidth = XUtils.getScreenWidth(this)
        screenHeight = XUtils.getScreenHeight(this)
        // Null when the starting intent carries no devId extra, in which case the presenter's
        // devId becomes null.
        val devId = intent.getStringExtra("devId")
        presenter = createPresenter()
        presenter!!.devId = devId
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.CREATE

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.DESTROY
    }

    override fun onLeftclick() {
        finish()
    }

    /**
     * onPause and onStop both mark STOP, and onResume sets START again.
     */
    override fun onPause() {
        super.onPause()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.STOP
    }

    override fun onResume() {
        super.onResume()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.START
        if (!isInit) {
            if (XMFunSDKManager.instance.isXMStatusBar()) {
                initStatusBar()
            }

            XUtils.translateLayoutLanguage(this)
            isInit = true
        }
    }

    override fun onStop() {
        super.onStop()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.STOP
    }


    private fun initStatusBar() {
        // Any failure in the status bar setup is printed and ignored, so the screen still opens.
        try {
            StatusBarUtils.setLightStatusBar(this, true)
            StatusBarUtils.transparentStatusBar(this)
            StatusBarUtils.setRootView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun translation(source: String): String {
        return FunSDK.TS(source)
    }

    fun showToast(text: String, duration: Int) {
        Toast.makeText(this, text, duration).show()
    }
}
