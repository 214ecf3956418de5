package com.ixroto.base.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View

object ViewUtil {
    /** Rotates view from one angle to another in duration ms. */
    fun rotateView2(view: View, from: Int, to: Int, duration: Long) {
        ObjectAnimator.ofFloat(view, "rotation", from.toFloat(), to.toFloat()).setDuration(duration).start()
    }
}

object DisplayUtil {
    fun dp2px(context: Context, dp: Float): Int = Screen.dip2px(context, dp)
}

/** The spans given to every occurrence of text. */
class TextSpanConfig(val text: String, val spans: List<Any>)

object SpanUtils {
    /** content with each config's spans on the first place its text occurs. */
    fun getStyledText(content: String, configs: List<TextSpanConfig>): SpannableString {
        val result = SpannableString(content)
        configs.forEach { config ->
            val start = content.indexOf(config.text)
            if (config.text.isEmpty() || start < 0) return@forEach
            config.spans.forEach { result.setSpan(it, start, start + config.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        return result
    }
}

/**
 * 星期选择: days 1 (Monday) … 7 as bits 0 … 6 of a byte, as the feeder's plans carry them.
 */
class WeekDaySelector private constructor(var dayBits: Byte) {
    companion object {
        fun setDayBits(dayBits: Byte) = WeekDaySelector(dayBits)
    }

    fun selectDayOfWeek(day: Int) {
        dayBits = (dayBits.toInt() or (1 shl (day - 1))).toByte()
    }

    fun unselectDayOfWeek(day: Int) {
        dayBits = (dayBits.toInt() and (1 shl (day - 1)).inv()).toByte()
    }

    /** The selected days as keys "1" … "7". */
    val selectedDays: List<String>
        get() = (1..7).filter { dayBits.toInt() and (1 shl (it - 1)) != 0 }.map { it.toString() }
}
