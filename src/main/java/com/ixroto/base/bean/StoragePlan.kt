package com.ixroto.base.bean

/**
 * 套餐信息
 */
data class StoragePlan(

    var displayMarket: Int,

    var displayCloud: Int,

    var isOldSuit: Int,

    var optionStyle: Int,

    var list: List<ListInfo>
)
