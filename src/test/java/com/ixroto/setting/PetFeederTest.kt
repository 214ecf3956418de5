/*
 * Drives the pet feeder's timed feeding pages to add, edit and delete plans, then reopens the
 * settings to check what the feeder keeps. Wheel times are set by dragging a WheelView by whole
 * item heights, read by reflection, so each step moves one value. The plan list is read as the
 * visible, non-empty texts of its recycler. The first test builds two plans, deletes one and edits
 * the other; the second checks that moving one plan onto another plan's time is not saved.
 */
package com.ixroto.setting

import android.view.View
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.ixroto.setting.SettingUser.Companion.back
import com.ixroto.setting.SettingUser.Companion.drag
import com.ixroto.setting.SettingUser.Companion.eventually
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.row
import com.ixroto.setting.SettingUser.Companion.tapText
import com.ixroto.setting.SettingUser.Companion.texts
import com.ixroto.setting.fragment.DeviceSettingFragment
import com.ixroto.setting.fragment.FeedingPlanFragment
import com.ixroto.setting.fragment.FeedingServerAlFragment
import com.ixroto.setting.fragment.RegularFeedingSetFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.miterel.aisee.res.R as RES_R

/** A pet feeder's feeding plans: added, edited and deleted, kept by the feeder. */
@RunWith(RobolectricTestRunner::class)
class PetFeederTest {

    /** Turns a wheel [steps] items on, as a finger swiping up. */
    private fun turn(wheel: WheelView, steps: Int) {
        // getItemHeight is not public, so reflection reads it; the drag then spans steps item
        // heights.
        val item = WheelView::class.java.getDeclaredMethod("getItemHeight").apply { isAccessible = true }.invoke(wheel) as Float
        // A drag up from y 2000 by steps times the height turns the wheel forward that many items,
        // e.g. 8 steps on a new plan's hour wheel give 08; a negative count turns it back.
        drag(wheel, 2000f, 2000f - steps * item)
    }

    /** The plan page's hour and minute wheels. */
    private fun FeedingPlanFragment.wheels() =
        (0 until binding.lwlPlanTime.childCount).map { binding.lwlPlanTime.getChildAt(it) }.filterIsInstance<WheelView>()

    /** Each plan shown: time, portions and days. */
    private fun RegularFeedingSetFragment.plans() = texts(binding.planRecycle).filter { it.isNotEmpty() }

    @Test
    fun feedingPlansAreAddedEditedAndDeleted() {
        val user = SettingUser("feeder@example.com", "PET-000001-AAAAA", "60", "Bowl")
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.regular_feeding)
        var list = hub.page<RegularFeedingSetFragment>()

        // 08:30, two portions, every day.
        hub.row(RES_R.string.add_feed_plan)
        var plan = hub.page<FeedingPlanFragment>()
        // 8 hour steps and 30 minute steps give 08:30.
        turn(plan.wheels()[0], 8)
        turn(plan.wheels()[1], 30)
        hub.row(RES_R.string.feed_number)
        hub.page<FeedingServerAlFragment>()
        // Picking two portions and going back returns to the plan page with that count.
        hub.row(RES_R.string.feed_two_portion)
        hub.back()
        hub.page<FeedingPlanFragment>()
        hub.row(RES_R.string.save)
        // 18:00, then deleted again.
        hub.page<RegularFeedingSetFragment>()
        hub.row(RES_R.string.add_feed_plan)
        plan = hub.page()
        turn(plan.wheels()[0], 18)
        // Only the hour is changed, so the plan is saved as 18:00.
        hub.row(RES_R.string.save)
        list = hub.page()
        // Both plans must be listed before the later one can be opened by its time text.
        eventually { assertEquals(2, list.adapter().itemCount) }
        tapText(list.binding.planRecycle, "18:00")
        hub.page<FeedingPlanFragment>()
        // Deleting returns to the plan list.
        hub.row(RES_R.string.feed_delete_plan)
        // The 08:30 plan moved to 08:45 and off on Sundays.
        list = hub.page()
        tapText(list.binding.planRecycle, "08:30")
        plan = hub.page()
        // 15 minute steps on from 30 give 45.
        turn(plan.wheels()[1], 15)
        // Tapping Sunday's short label turns that day off for this plan.
        hub.row(RES_R.string.sunday_short)
        hub.row(RES_R.string.save)

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.regular_feeding)
        list = hub.page()
        // Waits for the feeder's plans to arrive after the reopen.
        com.ixroto.main.MainUser.waitFor { list.adapter().itemCount > 0 }
        val shown = list.plans()
        // shown[0] is the time and shown[1] the portion text, filled in from the number_several
        // format.
        assertEquals("08:45", shown[0])
        assertEquals(String.format(hub.getString(RES_R.string.number_several), 2), shown[1])
        assertEquals(1, list.adapter().itemCount)
        // No day text may name Sunday.
        assertEquals(false, shown.any { it.contains(hub.getString(RES_R.string.sunday)) })
    }

    @Test
    fun aPlanMovedOntoAnotherPlansTimeIsRefused() {
        val user = SettingUser("feeder2@example.com", "PET-000002-AAAAA", "60", "Dish")
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.regular_feeding)
        var list = hub.page<RegularFeedingSetFragment>()
        // Adds plans at 08:00 and 09:00, each from a fresh plan page.
        for (hour in listOf(8, 9)) {
            hub.row(RES_R.string.add_feed_plan)
            turn(hub.page<FeedingPlanFragment>().wheels()[0], hour)
            hub.row(RES_R.string.save)
            list = hub.page()
        }
        // The 09:00 plan moved to 08:00, the other plan's time: saving is refused.
        tapText(list.binding.planRecycle, "09:00")
        // One step back turns 09 into 08, the other plan's hour.
        turn(hub.page<FeedingPlanFragment>().wheels()[0], -1)
        hub.row(RES_R.string.save)

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.regular_feeding)
        list = hub.page()
        com.ixroto.main.MainUser.waitFor { list.adapter().itemCount > 0 }
        // Only texts shaped like HH:MM are times; both plans keep their first hours.
        assertEquals(listOf("08:00", "09:00"), list.plans().filter { it.matches(Regex("\\d\\d:\\d\\d")) })
    }

    /**
     * Assumes the recycler has its adapter once the page is shown.
     */
    private fun RegularFeedingSetFragment.adapter() = binding.planRecycle.adapter!!
}
