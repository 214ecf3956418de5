/*
 * Passes params.json() to HttpClient.api.getMessageCount and returns that result unchanged.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

suspend fun WarnMsgViewModel.getMessageCount(params: Map<String, String>) = HttpClient.api.getMessageCount(params.json())
