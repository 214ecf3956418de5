package com.ixroto.base.bean

/**
 * 套餐中的模块信息
 * 可不可以下载云录像，可不可以添加智能识别
 * 警告和回放
 */
data class Scene(
        val module : String ,
        val ifCsto : String ,           //是否支持下载云端
        val ifAi   : String ,           //是否支持智能识别
        val ifWarn : String ,           //可不可以报警
        val ifHl   : String            //可不可以回放
)
