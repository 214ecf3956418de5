/*
 * Calls the given onComplete callback once, in the caller's coroutine, then returns.
 */
package com.ixroto.news.viewmodel

suspend fun WarnMsgViewModel.deleteMessageFinish(onComplete: () -> Unit) { onComplete() }
