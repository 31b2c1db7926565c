/*
 * Builds its layout in code: a scroll view holding a vertical list whose first row is the device
 * id. onCreate shows a wait dialog and asks the presenter to read the abilities.
 * onUpdateDevAbilityResult then hides the dialog and appends one read-only check box per ability.
 */
package com.xm.kotlin.device.devset.ability.view

import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.xm.activity.device.devset.ability.contract.XMDevAbilityContract
import com.xm.activity.device.devset.ability.presenter.XMDevAbilityPresenter
import com.xm.kotlin.base.XMBaseActivity

/**
 * The abilities of the device picked in the device list ("devId"): the presenter reads the
 * device's SystemFunction config, and each ability shows as a ticked (the device has it) or
 * unticked row, named by its group and name.
 */
class XMDevAbilityActivity : XMBaseActivity<XMDevAbilityPresenter>(), XMDevAbilityContract.IXMDevAbilityView {

    /**
     * Kept so the result callback can append rows under the title.
     */
    private var abilityList: LinearLayout? = null

    override fun createPresenter(): XMDevAbilityPresenter = XMDevAbilityPresenter(this)

    override fun getActivity(): Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = presenter!!.devId
        abilityList = LinearLayout(this)
        abilityList!!.orientation = LinearLayout.VERTICAL
        abilityList!!.addView(title)
        val scroll = ScrollView(this)
        scroll.addView(abilityList)
        setContentView(scroll)
        showWaitDialog()
        presenter!!.updateDevAbility()
    }

    override fun onUpdateDevAbilityResult(isSuccess: Boolean) {
        hideWaitDialog()
        // Rows are added whatever isSuccess says; with a count of 0 the loop adds nothing.
        for (i in 0 until presenter!!.abilityCount) {
            // Null entries are skipped, so there can be fewer rows than abilityCount.
            val ability = presenter!!.getAbilityEnable(i) ?: continue
            val row = CheckBox(this)
            row.text = ability.parentName + " / " + ability.childName
            row.isChecked = ability.isEnable
            // Disabled so the tick shows the device's state and cannot be changed by hand.
            row.isEnabled = false
            abilityList!!.addView(row)
        }
    }
}
