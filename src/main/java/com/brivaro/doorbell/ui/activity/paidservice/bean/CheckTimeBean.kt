/*
 * Pairs a day count with a flag marking whether it is chosen.
 */
package com.brivaro.doorbell.ui.activity.paidservice.bean

data class CheckTimeBean(
    var day: Int,
    var isChoose: Boolean,
)
