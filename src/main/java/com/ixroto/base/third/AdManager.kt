package com.ixroto.base.third

import android.content.Context

/**
 * Ad SDK set-up: the ad app id and the user fields the ads are requested with.
 */
object AdManager {

    var appId = ""
        private set

    var adConfig: Map<String, String> = emptyMap()
        private set

    fun initAd(context: Context, appId: String) {
        this.appId = appId
    }

    fun setAdConfig(config: Map<String, String>) {
        adConfig = config
    }
}
