package com.brivaro.doorbell.ui.activity.smartdev

import com.aigestudio.wheelpicker.WheelPicker

class WheelChangeAdapter(private val callback: (Int) -> Unit) :
    WheelPicker.OnWheelChangeListener {

    /**
     * The wheel index equals the value, since the lists start at 0.
     */
    override fun b(index: Int) {
        callback(index)
    }

    override fun a(index: Int) = Unit

    override fun c(index: Int) = Unit
}
