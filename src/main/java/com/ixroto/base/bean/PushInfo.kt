package com.ixroto.base.bean

/**
 * Every field is required and non-null; ispush is text, not a Boolean.
 */
data class PushInfo(
    val did: String,//设备id
    val mid: String,//消息id
    val ispush: String,//是否解除推送
)
