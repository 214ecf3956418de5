package com.ixroto.setting

import com.ixroto.setting.SettingUser.Companion.back
import com.ixroto.setting.SettingUser.Companion.drag
import com.ixroto.setting.SettingUser.Companion.model
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.right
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
        tap(hub.page<DeviceSettingFragment>().binding.mivLightSetting)
        var light = hub.page<DeviceLightModeFragment>()
        assertTrue(light.binding.cbBlackWhiteLight2.isChecked)
        tap(light.binding.rlAllColorLayout2)
        assertTrue(light.binding.cbAllColorLight2.isChecked)

        hub = user.reopen(hub)
        tap(hub.page<DeviceSettingFragment>().binding.mivLightSetting)
        light = hub.page()
        assertTrue(light.binding.cbAllColorLight2.isChecked)
        assertTrue(!light.binding.cbBlackWhiteLight2.isChecked)
    }

    @Test
    fun streetLampBrightnessAndHoursAreKept() {
        val user = SettingUser("lamp@example.com", "LMP-000001-AAAAA", "44", "Street")
        var hub = user.openSettings()
        tap(hub.page<DeviceSettingFragment>().binding.mivRoad)
        var lamp = hub.page<DeviceSettingStreetLightSettingFragment>()

        // Always on at 60 %, dimmed to 30 % otherwise.
        tap(lamp.binding.clHighLightModeLayout)
        val high = hub.page<DeviceStreetHighLightSettingFragment>()
        tap(high.binding.clAlwayOpenLayout)
        slide(high.binding.skLight, 60)
        hub.back()
        tap(hub.page<DeviceSettingStreetLightSettingFragment>().binding.clLowLightLayout)
        slide(hub.page<DeviceStreetDefaultLightSettingFragment>().binding.skLight, 30)
        hub.back()

        // Lit from 20:00 to 23:00 on Sunday, and the same hours copied to Monday.
        tap(hub.page<DeviceSettingStreetLightSettingFragment>().binding.clSettingTimeLightLayout)
        val week = hub.page<DeviceStreetLightProtectionFragment>()
        tap(views(week.binding.protectionContent1).first { it.hasOnClickListeners() })
        val day = hub.page<DeviceStreetProtectionDetailFragment>()
        val hour = day.binding.rightSchedule.oneHourHeight
        drag(day.binding.rightSchedule, hour * 20.5f, hour * 22.5f)
        tap(day.binding.open)
        tap(day.binding.mon)
        hub.right()
        hub.page<DeviceStreetLightProtectionFragment>()

        hub = user.reopen(hub)
        tap(hub.page<DeviceSettingFragment>().binding.mivRoad)
        lamp = hub.page()
        assertEquals(String.format(hub.getString(RES_R.string.alway_light), "60%"), lamp.binding.tvHighLightLinear.text.toString())
        assertEquals(String.format(hub.getString(RES_R.string.light_linear), "30%"), lamp.binding.tvLightLinear.text.toString())
        tap(lamp.binding.clSettingTimeLightLayout)
        hub.page<DeviceStreetLightProtectionFragment>()
        val lit = hub.model().getStreetProtectionLiveData.value!!.protectionList.map { d -> d.indices.filter { d[it].value != 0 } }
        assertEquals(listOf(20, 21, 22), lit[0])
        assertEquals(listOf(20, 21, 22), lit[1])
    }
}
