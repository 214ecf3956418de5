/*
 * Returns P2pSDK.getInstance() on each call, so the SDK is not touched until the lambda is
 * invoked.
 */
package com.ixroto.main.viewmode

import ppcs.sdk.P2pSDK

val P2pSdkLoader = { P2pSDK.getInstance() }
