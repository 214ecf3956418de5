package com.ixroto.base.bean

/**
 * Every field has a default; mutating vars changes hashCode, so avoid hashed collections.
 */
data class AlbumItem(
    var select : Boolean = false,
    var img : Int = 0,
    var isVideo : Boolean = false,
    var isEdit : Boolean = false,
    var path : String = "",
    var date : String = "",
    var time : String = "",
    var barTime : String = ""
)
