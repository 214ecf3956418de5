/*
 * Completion hook for the gift check; its body is empty, so nothing runs.
 */
package com.ixroto.news.viewmodel

suspend fun WarnMsgViewModel.getDeviceCloudGiftCheckComplete() {}
