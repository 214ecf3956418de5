/*
 * Links the week calendar to the fragment: dot visibility comes from the view model, and picking a
 * day loads that day's messages.
 */
package com.ixroto.news.fragment

import android.view.View
import com.miterel.aisee.res.R
import com.ixroto.base.utils.CalenderCallBack
import java.time.LocalDate

/** 周日历适配回调：判定标记点 / 选中状态 / 切换日期。 */
class WeekCalenderCallback(private val fragment: NewsV2Fragment) : CalenderCallBack {
    override fun isPoint(day: LocalDate): Int =
        if (fragment.viewMode.isPoint(day)) View.VISIBLE else View.GONE

    override fun selectDate(date: LocalDate) {
        // A future date shows an error and leaves the selection and tags unchanged; today passes
        // because the comparison is strict.
        if (date > LocalDate.now()) {
            val msg = fragment.getString(R.string.selected_date_greater_then_today)
            fragment.showErrorMsg(msg)
            return
        }
        // The tag adapter is reset and switched back to portrait only after the new day's messages
        // are requested.
        fragment.selectDayGetMessage(date)
        fragment.tagsAdapter.resetTag()
        fragment.tagsAdapter.landscape2Portrait()
    }

    override fun selectFlag(): LocalDate = fragment.selectedDate
}
