// Stands in for AndroidPicker's OnTimeMeridiemSelectedListener (com.github.gzuliyujiang.wheelpicker):
// the time a TimeWheelLayout shows after the user turned it; hour is 0-23.
package com.github.gzuliyujiang.wheelpicker.contract

fun interface OnTimeMeridiemSelectedListener {
    fun onTimeSelected(hour: Int, minute: Int, second: Int, isAnteMeridiem: Boolean)
}
