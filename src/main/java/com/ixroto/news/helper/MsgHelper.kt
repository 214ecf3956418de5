package com.ixroto.news.helper

import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.utils.parseDateStr
import com.ixroto.news.MessagePlayActivity
import com.miterel.aisee.res.R

/** A time in milliseconds formatted with pattern. */
fun Long.parseDateStr(pattern: String): String = toString().parseDateStr(pattern)

/** Opens the message in the message player, with its camera from the device table. */
fun MessageDetail.jumpAction() {
    val deviceInfo = RoomDataBase.getDeviceInfo(did) ?: return
    ARouter.getInstance().build("/news/MessagePlayActivity")
        .withParcelable("deviceInfo", deviceInfo)
        .withSerializable("messageDetail", this)
        .withString("nowSelectDay", msgDate)
        .withInt("fromType", MessagePlayActivity.FROM_DEVICE_NEWS)
        .navigation()
}

/** Shows a picture (a URL, a path or a resource id). */
fun ImageView.loadImage(model: Any?) {
    Glide.with(this).load(model).into(this)
}

/** Battery events carry no picture. */
fun showPictureIcon(etype: Int): Boolean = etype != 5 && etype != 6

/** The icon of an alarm type. */
fun Int.etypeImageRes(): Int = when (this) {
    4 -> R.mipmap.ic_msg_4
    5 -> R.mipmap.ic_msg_5
    6 -> R.mipmap.ic_msg_6
    7 -> R.mipmap.ic_msg_7
    8 -> R.mipmap.ic_msg_8
    9 -> R.mipmap.ic_msg_9
    11 -> R.mipmap.ic_msg_11
    12 -> R.mipmap.ic_msg_12
    13 -> R.mipmap.ic_msg_13
    14 -> R.mipmap.ic_msg_14
    15 -> R.mipmap.ic_msg_15
    16 -> R.mipmap.ic_msg_16
    17 -> R.mipmap.ic_msg_17
    100 -> R.mipmap.ic_msg_100
    101 -> R.mipmap.ic_msg_101
    102 -> R.mipmap.ic_msg_102
    103 -> R.mipmap.ic_msg_103
    104 -> R.mipmap.ic_msg_104
    105 -> R.mipmap.ic_msg_105
    106 -> R.mipmap.ic_msg_106
    108 -> R.mipmap.ic_msg_108
    109 -> R.mipmap.ic_msg_109
    110 -> R.mipmap.ic_msg_110
    111 -> R.mipmap.ic_msg_111
    112 -> R.mipmap.ic_msg_112
    117 -> R.mipmap.ic_msg_117
    else -> R.mipmap.ic_news_action
}

@JvmName("etypeImageResOf")
fun etypeImageRes(etype: Int): Int = etype.etypeImageRes()
