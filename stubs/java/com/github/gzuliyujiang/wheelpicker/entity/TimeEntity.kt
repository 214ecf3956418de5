// Stands in for AndroidPicker's TimeEntity (com.github.gzuliyujiang.wheelpicker, not served here):
// a time of day.
package com.github.gzuliyujiang.wheelpicker.entity

class TimeEntity(var hour: Int, var minute: Int, var second: Int) {
    companion object {
        @JvmStatic
        fun target(hour: Int, minute: Int, second: Int): TimeEntity = TimeEntity(hour, minute, second)
    }
}
