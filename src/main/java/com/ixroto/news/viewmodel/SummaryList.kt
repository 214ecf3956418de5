/*
 * Converts the string parameters with the json extension, passes them to getSummaryList, and
 * returns the wrapped SummariesList.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.bean.SummariesList
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

suspend fun summaryList(params: Map<String, String>): BaseRepo<SummariesList> =
    HttpClient.api.getSummaryList(params.json())
