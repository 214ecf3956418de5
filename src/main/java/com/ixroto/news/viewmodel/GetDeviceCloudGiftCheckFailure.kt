/*
 * Takes an error code and description for the gift check and ignores both.
 */
package com.ixroto.news.viewmodel

suspend fun WarnMsgViewModel.getDeviceCloudGiftCheckFailure(error: String, desc: String) {}
