/*
 * Each invoke returns whatever P2pSDK.getInstance() gives back at that moment.
 */
package com.ixroto.setting.viewmode

import ppcs.sdk.P2pSDK

internal object P2pSdkFetcher : Function0<P2pSDK> {
    override fun invoke(): P2pSDK =
        P2pSDK.getInstance()
}
