package com.ixroto.base.http

/**
 * The app's one Retrofit service, built by HttpClient.
 */
object RetrofitManager {
    val api: Api
        get() = HttpClient.api
}
