/*
 * Subclasses supply createPresenter() and set rootLayout before onCreateView runs. The base keeps
 * the presenter's lifeCycle field in step with the fragment: CREATE, START on resume, STOP, then
 * DESTROY. It also carries "devId" from the hosting activity's intent into the presenter and on to
 * the activities it starts.
 */
package com.xm.kotlin.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter
import com.xm.ui.widget.dialog.LoadingDialog

/**
 * Base of the demo's tab fragments, like XMBaseActivity: creates the presenter, keeps its lifecycle
 * state in step, shows the content a subclass inflates into rootLayout, shows a loading dialog and
 * forwards the presenter's "devId" to the activities it starts.
 */
abstract class XMBaseFragment<T : XMBasePresenter<*>> : Fragment() {

    /**
     * Set in onCreate and read with !! afterwards, so every other method expects onCreate to have
     * run.
     */
    protected var presenter: T? = null
    protected var rootLayout: View? = null

    protected abstract fun createPresenter(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        // Copied from the host activity's intent; it is null when the extra is absent.
        presenter!!.devId = activity?.intent?.getStringExtra("devId")
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.CREATE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Hands back whatever rootLayout holds, so a null rootLayout leaves the fragment with no
        // view.
        return rootLayout
    }

    override fun onResume() {
        super.onResume()
        // START is set on resume rather than on start, and nothing changes on pause.
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.START
    }

    override fun onStop() {
        super.onStop()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.STOP
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.DESTROY
    }

    fun showLoadingDlg() {
        LoadingDialog.getInstance(requireActivity()).show(getString(R.string.waiting))
    }

    fun hideLoadingDlg() {
        // Skips the dismiss when detached or destroyed, since requireActivity() throws when no
        // activity is attached.
        if (activity != null && presenter!!.lifeCycle !== XMBasePresenter.LIFE_CYCLE.DESTROY) {
            LoadingDialog.getInstance(requireActivity()).dismiss()
        }
    }

    fun turnToActivity(targetClass: Class<*>) {
        val intent = Intent(activity, targetClass)
        // Passes the presenter's devId on, so the next screen works on the same device.
        intent.putExtra("devId", presenter!!.devId)
        startActivity(intent)
    }
}
