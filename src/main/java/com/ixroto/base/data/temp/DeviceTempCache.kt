package com.ixroto.base.data.temp

import java.util.concurrent.ConcurrentHashMap

/**
 * 设备临时状态 for this run of the app only: connection status, password errors, SIM card state and
 * which cloud ads were shown, per did.
 */
object DeviceTempCache {
    private val connectStatus = ConcurrentHashMap<String, Int>()
    private val passwordError = ConcurrentHashMap<String, Boolean>()
    private val simCirClip = ConcurrentHashMap<String, Int>()
    private val cloudOneAdShow = ConcurrentHashMap<String, Boolean>()
    private val cloudTwoAdShow = ConcurrentHashMap<String, Boolean>()

    /** The last DeviceConnectCallBack.ConnectStatus value for did, -1 when none came yet. */
    fun getConnectStatus(did: String): Int = connectStatus[did] ?: -1
    fun addConnectStatus(did: String, status: Int) {
        connectStatus[did] = status
    }

    fun isPasswordError(did: String): Boolean = passwordError[did] ?: false
    fun addPasswordError(did: String, error: Boolean) {
        passwordError[did] = error
    }

    fun getSimCirClip(did: String): Int = simCirClip[did] ?: 0
    fun addSimCirClip(did: String, state: Int) {
        simCirClip[did] = state
    }

    fun getNowAppLiveNewsCloudOneAdShow(did: String): Boolean = cloudOneAdShow[did] ?: true
    fun setNowAppLiveNewsCloudOneAdShow(did: String, show: Boolean) {
        cloudOneAdShow[did] = show
    }

    fun getNowAppLiveNewsCloudTwoAdShow(did: String): Boolean = cloudTwoAdShow[did] ?: true
    fun setNowAppLiveNewsCloudTwoAdShow(did: String, show: Boolean) {
        cloudTwoAdShow[did] = show
    }
}
