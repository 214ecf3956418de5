package com.ixroto.base.bean

import com.ixroto.base.data.entity.DeviceInfo
import java.util.Vector

/**
 * Created on first access and shared app-wide; Vector locks each call.
 */
val SuitOrderList: Vector<SuitOrder> by lazy {
    Vector()
}

val ExpiredAndExpiringAlarmOrderList: Vector<DeviceInfo> by lazy {
    Vector()
}
