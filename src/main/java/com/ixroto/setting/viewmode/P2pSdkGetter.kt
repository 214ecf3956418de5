/*
 * Every invoke call hands back the result of P2pSDK.getInstance().
 */
package com.ixroto.setting.viewmode

import ppcs.sdk.P2pSDK

internal object P2pSdkGetter : Function0<P2pSDK> {
    override fun invoke(): P2pSDK = P2pSDK.getInstance()
}
