/*
 * Holds fourteen integer fields, each defaulting to 0, in a Serializable data class, so an
 * instance can travel as a Serializable extra.
 */
package com.brivaro.doorbell.bean

import java.io.Serializable

data class UserType(
    val administrator:Int=0,
    val finger_print:Int=0,
    val passwd:Int=0,
    val card:Int=0,
    val key:Int=0,
    val phone:Int=0,
    val face:Int=0,
    val palm_print:Int=0,
    val iris:Int=0,
    val temp:Int=0,
    val finger_vein:Int=0,
    val palm_vein:Int=0,
    val remote_reg_face:Int=0,
    val passwd_app:Int=0
):Serializable
