/*
 * Immutable value holding a current step, a total step count and a text describing that step.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

data class FingerprintProgressData(
    val currentStep: Int,
    val totalSteps: Int,
    val description: String
)
