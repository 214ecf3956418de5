/*
 * Passes params.json() to HttpClient.api.getDeviceCloudGiftCheck and returns that call's result
 * directly to the caller.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

suspend fun WarnMsgViewModel.getDeviceCloudGiftCheck(params: Map<String, String>) = HttpClient.api.getDeviceCloudGiftCheck(params.json())
