package com.ixroto.base.view.ycDialog

/**
 * 对话框的显示位置
 */
enum class DialogLocal {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    TOP,  //顶部
    CENTER,  //居中
    BOTTOM,  //底部
    LEFT,  //左
    RIGHT //右
}
