/*
 * Main screen with a four-button bottom bar, where only the first tab has content: a device-list
 * fragment placed in R.id.content. setSelection is the only place tabs switch. It ignores a tab
 * that is already selected, clears every button, and opens a transaction whose slide direction
 * depends on the old and new tab indices. It then hides the existing fragment, marks the new
 * button and, for tab one, adds or shows the device list before committing. curSelItem keeps the
 * last index so the next switch can pick its animation.
 */
package com.xm.kotlin.main

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.xm.kotlin.base.XMBaseActivity
import com.xm.kotlin.main.devlist.view.XMDeviceListFragment
import com.xm.ui.widget.ButtonCheck
import com.xm.ui.widget.XTitleBar

import com.brivaro.doorbell.R

/**
 * @function: 主界面
 */
class XMMainActivity : XMBaseActivity<XMMainPresenter>() {

    private var btnDevice: ButtonCheck?= null
    private var btnMedia :ButtonCheck?= null
    private var btnCloud :ButtonCheck?= null
    private var btnLocal :ButtonCheck?= null

    /**
     * Index of the selected tab. It starts at 0, so the first setSelection call gets the left-in
     * animations, because 0 < 0 is false.
     */
    private var curSelItem = 0

    /**
     * Tab indices run from 0 to 3 in bar order; getTransaction compares them to choose the slide
     * direction.
     */
    private var BOTTOM_TAB_ONE = 0;
    private val BOTTOM_TAB_TWO = BOTTOM_TAB_ONE + 1;
    private val BOTTOM_TAB_THREE = BOTTOM_TAB_TWO + 1;
    private val BOTTOM_TAB_FOUR = BOTTOM_TAB_THREE + 1;

    private var fragmentManager: FragmentManager? =null;
    /**
     *设备列表
     */
    private var fragmentDeviceList: Fragment? = null;


    private var xbTitleBar: XTitleBar<*>? = null

    override fun createPresenter(): XMMainPresenter? {
        return XMMainPresenter()
    }

    /**
     * 清除掉所有的选中状态。
     */
    private fun clearSelection() {
        // A button value of 1 marks it selected and 0 marks it cleared, which is what setSelection
        // checks.
        btnDevice!!.setBtnValue(0);
        btnMedia!!.setBtnValue(0);
        btnCloud!!.setBtnValue(0);
        btnLocal!!.setBtnValue(0);
    }

    /**
     * 切换fragment效果
     *
     */
    private fun getTransaction(oldItem: Int, newItem: Int): FragmentTransaction {
        val transaction = fragmentManager!!.beginTransaction()
        // Moving to a higher tab, for example from 0 to 2, slides the new content in from the
        // right; equal or lower indices slide it in from the left.
        if (oldItem < newItem) {
            transaction.setCustomAnimations(
                R.anim.quick_right_in, R.anim.quick_left_out
            )
        } else {
            transaction.setCustomAnimations(
                R.anim.quick_left_in, R.anim.quick_right_out
            )
        }
        return transaction
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     * 用于对Fragment执行操作的事务
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (fragmentDeviceList != null) {
            transaction.hide(fragmentDeviceList!!);
        }
    }

    private fun initData() {
        // 默认加载设备列表
        fragmentManager = supportFragmentManager;
        // Picks up a fragment already attached to the container, so setSelection shows it instead
        // of adding a second copy.
        fragmentDeviceList = fragmentManager!!.findFragmentById(R.id.content)
        setSelection(BOTTOM_TAB_ONE);
    }

    private fun initView() {
        btnDevice = findViewById(R.id.devicelist)
        btnMedia = findViewById(R.id.media)
        btnCloud = findViewById(R.id.cloudserver)
        btnLocal = findViewById(R.id.personal)
        xbTitleBar = findViewById(R.id.xb_main_title)
        xbTitleBar!!.setLeftClick(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xm_activity_main)
        initView();
        initData();
    }

    private fun setSelection(index: Int) {
        // 每次选中之前先清楚掉上次的选中状态
        if (index == BOTTOM_TAB_ONE) {
            // Returning early on a selected tab skips the transaction and its animation entirely.
            if(btnDevice!!.btnValue ==1){
                return
            }
        }
        if (index == BOTTOM_TAB_TWO) {
            if(btnMedia!!.btnValue ==1){
                return
            }
        }
        if (index == BOTTOM_TAB_THREE) {
            if(btnCloud!!.btnValue ==1){
                return
            }
        }
        if (index == BOTTOM_TAB_FOUR) {
            if(btnLocal!!.btnValue ==1){
                return
            }
        }
        clearSelection();
        val transaction: FragmentTransaction = getTransaction(curSelItem, index)
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Updated before the branches below so the next switch compares against this tab.
        curSelItem = index
        if (index == BOTTOM_TAB_ONE) {
            btnDevice!!.setBtnValue(1);
            // Created on first selection only; later selections show the same hidden instance.
            if (fragmentDeviceList == null) {
                fragmentDeviceList = XMDeviceListFragment()
                transaction.add(R.id.content, fragmentDeviceList!!)
            } else {
                transaction.show(fragmentDeviceList!!);
            }
        } else if (index == BOTTOM_TAB_TWO) {
            // Tabs two to four only change the button state, so their transaction just hides the
            // device list.
            btnMedia!!.setBtnValue(1);

        } else if (index == BOTTOM_TAB_THREE) {
            btnCloud!!.setBtnValue(1);
        } else if (index == BOTTOM_TAB_FOUR) {
            btnLocal!!.setBtnValue(1);
        }
        transaction.commit();
    }
}
