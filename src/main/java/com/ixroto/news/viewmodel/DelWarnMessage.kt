/*
 * Sends params.json() to HttpClient.api.delMessage and returns that call's result unchanged.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

suspend fun WarnMsgViewModel.delWarnMessage(params: Map<String, String>) = HttpClient.api.delMessage(params.json())
