/*
 * Takes a summary-list error code and message and ignores both.
 */
package com.ixroto.news.viewmodel

suspend fun ignoreSummaryListError(code: String, msg: String) {
}
