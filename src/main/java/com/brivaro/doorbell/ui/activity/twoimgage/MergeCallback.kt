package com.brivaro.doorbell.ui.activity.twoimgage

import android.util.Log

import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import videomerge.MergeListener

/**
 * Each callback counts the latch down exactly once, so a waiter is released on either outcome. The
 * success flag is set before countDown and becomes true only on success.
 */
class MergeCallback(
	private val success: Ref.BooleanRef,
	private val latch: CountDownLatch
) : MergeListener {
    override fun onSuccess() {
        success.element = true
        latch.countDown()
    }

    override fun onFailure(e: Exception?) {
        Log.e("ExoDualPlayer", "mergeVideo failed: ${e?.message}", e)
        latch.countDown()
    }
}
