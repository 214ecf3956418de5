package com.ixroto.base.third

import android.content.Context

/**
 * Analytics set-up. Nothing is collected before the user grants the privacy policy.
 */
object UmengManager {

    var preInited = false
        private set

    var policyGranted = false
        private set

    fun perInitUm(context: Context) {
        preInited = true
    }

    fun submitPolicyGrantResult(context: Context, granted: Boolean) {
        policyGranted = granted
    }
}
