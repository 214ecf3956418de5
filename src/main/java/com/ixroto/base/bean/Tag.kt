package com.ixroto.base.bean

/**
 * An alarm tag of a device: tagType 1 is built in, 2 made by the user; trainType 1 is image
 * recognition, 2 sound; status and isPush are 1 when switched on.
 */
data class Tag(
    val id: Int,
    val did: String,
    val tagName: String,
    val tagType: Int,
    var isPush: Int,
    val etype: Int,
    val tagShowName: String,
    val tagIcon: String,
    var status: Int,
    var isCustom: Boolean,
    val sp: String,
    val createTime: String,
    val updateTime: String,
    var isSelect: Boolean = false,
    val trainType: Int = 1,
    @set:JvmName("setPushValue")
    var push: Int = 0,
)
