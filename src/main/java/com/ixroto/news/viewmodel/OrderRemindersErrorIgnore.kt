/*
 * Takes an order-reminder error code and message and ignores both.
 */
package com.ixroto.news.viewmodel

suspend fun ignoreOrderRemindersError(code: String, msg: String) {
}
