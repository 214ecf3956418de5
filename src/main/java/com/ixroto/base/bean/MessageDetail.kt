/*
 * Holds one alarm message of a device: the fields fixed when the message is built, plus mutable
 * selection, playback and media-type state that can change afterwards. Because it implements
 * Serializable, the whole object can pass through Java serialization.
 */
package com.ixroto.base.bean

import java.io.Serializable

/**
 * Only isSelect, adType and isPlay have defaults, so callers must still pass hourTime,
 * scorePercent and description along with the message fields.
 */
data class MessageDetail(
    val id: String,                         //Id*****
    val did: String,                        //设备Id*****
    val dname: String,                      //设备名称*****
    val etype: Int,                         //报警类型*****
    val tags: String,                       //主体关联分类
    val dsIndex: Int,                       //通道号*****
    val imgPath: String,                    //报警图片*****
    val msgTime: String,                    //告警时间*****
    val msgDate: String,                    //报警日期*****
    val videoUrl: String,                   //视频回放地址*****
    val expireTime: String,                 //截至时间*****
    val iconType: Int,                      //警报等级颜色*****
    val score: Float,                       //警报分值*****
    var isSelect: Boolean = false,
    var hourTime: String,
    var adType: Int = 0,                    // 0 是图片 1是视频
    var isPlay:Boolean = false,
    var scorePercent:String,
    var description:String

) :Serializable
