/*
 * Checks that light settings chosen on the settings pages survive closing and reopening the
 * settings, for a camera and for a street lamp. The camera test moves the night light mode from
 * black and white to full colour by tapping its row. The lamp test sets brightness on two slider
 * pages, then marks lit hours in a weekly schedule and copies one day to another. Each reopen
 * finishes the hub and opens it again, so the assertions read what the device reported back
 * through the page texts and the view model's live data.
 */
package com.ixroto.setting

import com.ixroto.setting.SettingUser.Companion.back
import com.ixroto.setting.SettingUser.Companion.drag
import com.ixroto.setting.SettingUser.Companion.eventually
import com.ixroto.setting.SettingUser.Companion.model
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.right
import com.ixroto.setting.SettingUser.Companion.row
import com.ixroto.setting.SettingUser.Companion.slide
import com.ixroto.setting.SettingUser.Companion.tap
import com.ixroto.setting.SettingUser.Companion.views
import com.ixroto.setting.fragment.DeviceLightModeFragment
import com.ixroto.setting.fragment.DeviceSettingFragment
import com.ixroto.setting.fragment.DeviceSettingStreetLightSettingFragment
import com.ixroto.setting.fragment.DeviceStreetDefaultLightSettingFragment
import com.ixroto.setting.fragment.DeviceStreetHighLightSettingFragment
import com.ixroto.setting.fragment.DeviceStreetLightProtectionFragment
import com.ixroto.setting.fragment.DeviceStreetProtectionDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.miterel.aisee.res.R as RES_R

/** Lights: a camera's night light mode, and a street lamp's brightness and lighting hours. */
@RunWith(RobolectricTestRunner::class)
class LightsTest {

    @Test
    fun cameraLightModeIsKept() {
        val user = SettingUser("light@example.com", "LGT-000001-AAAAA", "1", "Drive")
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.light_setting)
        var light = hub.page<DeviceLightModeFragment>()
        // The camera first shows black-and-white light mode; the test checks this before changing
        // it.
        eventually { assertTrue(light.binding.cbBlackWhiteLight2.isChecked) }
        // Tapping the full-colour row picks that mode at once, with no save button pressed.
        hub.row(RES_R.string.all_color_light)
        eventually { assertTrue(light.binding.cbAllColorLight2.isChecked) }

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.light_setting)
        light = hub.page()
        eventually { assertTrue(light.binding.cbAllColorLight2.isChecked) }
        // The two modes exclude each other, so after the reload only full colour is checked.
        assertTrue(!light.binding.cbBlackWhiteLight2.isChecked)
    }

    @Test
    fun streetLampBrightnessAndHoursAreKept() {
        val user = SettingUser("lamp@example.com", "LMP-000001-AAAAA", "44", "Street")
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.road_setting)
        var lamp = hub.page<DeviceSettingStreetLightSettingFragment>()

        // Always on at 60 %, dimmed to 30 % otherwise.
        hub.row(RES_R.string.high_light_mode)
        val high = hub.page<DeviceStreetHighLightSettingFragment>()
        com.ixroto.main.MainUser.waitFor { hub.model().getStreetHighLightLiveData.value != null } // the page sends nothing before the lamp's reading
        hub.row(RES_R.string.street_alway_light)
        com.ixroto.main.MainUser.waitFor { hub.model().getStreetHighLightLiveData.value?.mode == 2 } // the slider resends the mode last reported
        // Once mode 2 is reported, the slider sends 60 along with that mode.
        slide(high.binding.skLight, 60)
        hub.back()
        hub.page<DeviceSettingStreetLightSettingFragment>()
        hub.row(RES_R.string.default_light)
        // slide waits a second after the drag, so the lamp gets 30 before back leaves the page.
        slide(hub.page<DeviceStreetDefaultLightSettingFragment>().binding.skLight, 30)
        hub.back()

        // Lit from 20:00 to 23:00 on Sunday, and the same hours copied to Monday.
        hub.page<DeviceSettingStreetLightSettingFragment>()
        hub.row(RES_R.string.light_time)
        val week = hub.page<DeviceStreetLightProtectionFragment>()
        // The first day cell with a click listener opens that day's detail page; eventually
        // retries while the week is still loading.
        tap(eventually { views(week.binding.protectionContent1).first { it.hasOnClickListeners() } })
        val day = hub.page<DeviceStreetProtectionDetailFragment>()
        // oneHourHeight is the schedule's height for one hour, so a drag from 20.5 to 22.5 hours'
        // height touches the cells for 20, 21 and 22.
        val hour = day.binding.rightSchedule.oneHourHeight
        drag(day.binding.rightSchedule, hour * 20.5f, hour * 22.5f)
        // Tapping open marks the dragged hours as lit; Monday is then picked as the day to copy
        // to, and the right button saves.
        tap(day.binding.open)
        hub.row(RES_R.string.monday)
        hub.right()
        hub.page<DeviceStreetLightProtectionFragment>()

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.road_setting)
        lamp = hub.page()
        // Each expected text is the page's format string filled with the percentage, e.g.
        // alway_light with "60%".
        eventually { assertEquals(String.format(hub.getString(RES_R.string.alway_light), "60%"), lamp.binding.tvHighLightLinear.text.toString()) }
        eventually { assertEquals(String.format(hub.getString(RES_R.string.light_linear), "30%"), lamp.binding.tvLightLinear.text.toString()) }
        hub.row(RES_R.string.light_time)
        hub.page<DeviceStreetLightProtectionFragment>()
        // For each day in protectionList, lists the hour indices whose value is non-zero.
        val lit = { hub.model().getStreetProtectionLiveData.value!!.protectionList.map { d -> d.indices.filter { d[it].value != 0 } } }
        // The edited day lists hours 20 to 22; lit hours 20:00 to 23:00 give three cells.
        eventually { assertEquals(listOf(20, 21, 22), lit()[0]) }
        // The copied day holds the same three hours.
        assertEquals(listOf(20, 21, 22), lit()[1])
    }
}
