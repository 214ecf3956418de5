package com.ixroto.base.bean

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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

/**
 * Fills an item's empty date ("yyyy-MM-dd") and bar time ("HH:mm:ss") from its file's last
 * change, so the preview title can show them.
 */
fun localTime(item: AlbumItem): AlbumItem {
    if (item.date.isEmpty()) {
        val modified = File(item.path).lastModified()
        if (modified > 0) {
            val date = Date(modified)
            item.date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
            item.barTime = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date)
        }
    }
    return item
}
