/*
 * Takes an error code and description and ignores both, doing nothing.
 */
package com.ixroto.news.viewmodel

suspend fun WarnMsgViewModel.deleteMessageFailure(error: String, desc: String) {}
