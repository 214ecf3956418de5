package com.ixroto.base.http

/**
 * The app's one Retrofit service, built by HttpClient.
 */
object HttpManager {
    val apiService: Api
        get() = HttpClient.api
}
