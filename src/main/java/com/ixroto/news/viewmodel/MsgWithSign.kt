/*
 * Converts the string parameters with the json extension and passes them to getMsgWithSign,
 * returning the wrapped MonthFlg result.
 */
package com.ixroto.news.viewmodel

import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

suspend fun msgWithSign(params: Map<String, String>): BaseRepo<MonthFlg> =
    HttpClient.api.getMsgWithSign(params.json())
