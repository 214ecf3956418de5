/*
 * Holds a lambda that passes an error message and a bizSeq string unchanged to the onError
 * callback supplied with them.
 */
package com.ixroto.news.viewmodel

val getMsgWithTagsError:(onError: (_errorMsg: String, _bizSeq: String) -> Unit, _errorMsg: String, _bizSeq: String)->Unit = { _onError: (_errorMsg: String, _bizSeq: String) -> Unit, _errorMsg: String, _bizSeq: String ->
        _onError.invoke(_errorMsg, _bizSeq)
}
