package com.ixroto.base.ad

/**
 * Result of one ad request (splash, insert or feed). onAdSuccess gets the loaded ad: the spread ad,
 * true for a ready interstitial, or the filled container of a feed ad.
 */
interface AdInterface {
    fun onAdSuccess(any: Any)
    fun onAdFailed()
    fun onAdClose()
    fun onAdClick()
}
