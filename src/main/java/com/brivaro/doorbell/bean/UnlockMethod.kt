package com.brivaro.doorbell.bean

/** An unlock method a lock user can be bound to: its key ("type_identifier"), label, type and number on the lock. */
data class UnlockMethod(
    val code: String,
    val name: String,
    val type: Int,
    val identifier: String
)
