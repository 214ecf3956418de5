package com.ixroto.base.http

/**
 * Hands out the Retrofit service. Every Api method names its host in full, so the online, the
 * backup and the default service are the one service HttpClient builds.
 */
object ApiManager {
    fun getApi(): Api = HttpClient.api

    fun getOnlineApi(): Api = HttpClient.api

    fun getBackUpApi(): Api = HttpClient.api
}
