package com.ixroto.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The playback time bar. So far only its record spans (what the playback view models build); the
 * drawing and touch parts come with the playback screens.
 */
class TimeBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** One recorded span: start and end in seconds of the day, and the record type. */
    data class RecordTime(val startTime: Int, val endTime: Int, val type: Int)
}
