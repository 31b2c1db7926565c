/*
 * Pairs a fixed name with a mutable choose flag that can be toggled in place.
 */
package com.brivaro.doorbell.bean

data class WeekLockBean(
    val name:String,
    var choose:Boolean,
)
