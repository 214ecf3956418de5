/*
 * Gets the P2pSDK object through its getInstance factory on each invoke.
 */
package com.ixroto.news.viewmodel

import ppcs.sdk.P2pSDK

private object P2pSdkInitializer : Function0<P2pSDK> {
    override fun invoke(): P2pSDK {
        return P2pSDK.getInstance()
    }
}
