package com.ixroto.base.bean

/**
 * The app's ad settings: which ad kinds are on ("1"), the cold and hot start gates and intervals
 * in seconds, the ad waits in seconds and the daily cap of full-screen ads.
 */
data class Ad(
    var openScreen: String = "0",
    var inScreen: String = "0",
    var native: String = "0",
    val coldStartCtrl: String = "0",
    val coldStartInr: String = "0",
    val hotStartCtrl: String = "0",
    val hotStartInr: String = "0",
    val ldgWaitInr: String = "0",
    val ldgWaitOt: String = "0",
    val switchNum: String = "0",
)
