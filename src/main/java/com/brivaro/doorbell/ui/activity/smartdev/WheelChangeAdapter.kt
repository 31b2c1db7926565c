/*
 * Adapts a single Int callback to WheelPicker's listener, forwarding only the selected index and
 * ignoring scroll events.
 */
package com.brivaro.doorbell.ui.activity.smartdev

import com.aigestudio.wheelpicker.WheelPicker

class WheelChangeAdapter(private val callback: (Int) -> Unit) :
    WheelPicker.OnWheelChangeListener {

    override fun onWheelSelected(index: Int) {
        callback(index)
    }

    override fun onWheelScrolled(index: Int) = Unit

    override fun onWheelScrollStateChanged(index: Int) = Unit
}
