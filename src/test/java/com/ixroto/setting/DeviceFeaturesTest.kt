package com.ixroto.setting

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.ixroto.setting.SettingUser.Companion.back
import com.ixroto.setting.SettingUser.Companion.content
import com.ixroto.setting.SettingUser.Companion.dialog
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.tap
import com.ixroto.setting.SettingUser.Companion.tapText
import com.ixroto.setting.SettingUser.Companion.texts
import com.ixroto.setting.SettingUser.Companion.views
import com.ixroto.setting.fragment.DeviceAiHelperSettingFragment
import com.ixroto.setting.fragment.DevicePtzControlFragment
import com.ixroto.setting.fragment.DeviceScreenTimeOutFragment
import com.ixroto.setting.fragment.DeviceSettingFragment
import com.ixroto.setting.fragment.DeviceSettingMoveFollowFragment
import com.ixroto.setting.fragment.DeviceSettingPetTrackingFragment
import com.ixroto.setting.fragment.DeviceTimeZoneSettingFragment
import com.ixroto.setting.fragment.DeviceWifiSettingFragment
import com.ixroto.setting.fragment.DeviceWorkModeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.R as SETTING_R

/** The camera's own features: following motion, the PTZ mirrors, its clock, its network, its screen, pet tracking, work mode, AI helper. */
@RunWith(RobolectricTestRunner::class)
class DeviceFeaturesTest {

    private fun DeviceSettingActivity.hubPage() = page<DeviceSettingFragment>()

    /** The time zone row marked as the camera's. */
    private fun DeviceTimeZoneSettingFragment.marked() = views(binding.rvTimeZone)
        .filter { it.id == SETTING_R.id.iv_select && it.isShown }
        .map { (it.parent as View).findViewById<TextView>(SETTING_R.id.tv_time_zone).text.toString() }

    @Test
    fun motionFollowMirrorsTimeZoneAndWifiAreKept() {
        val user = SettingUser("features@example.com", "FTR-000001-AAAAA", "1", "Yard")
        var hub = user.openSettings()

        tap(hub.hubPage().binding.mivMove)
        val follow = hub.page<DeviceSettingMoveFollowFragment>()
        tap(follow.binding.vMove)
        assertTrue(follow.binding.mivMove.switch.isChecked)
        hub.back()

        tap(hub.hubPage().binding.mivPtz)
        hub.page<DevicePtzControlFragment>().binding.mivLeftRightMirror.switch.performClick()
        hub.back()

        tap(hub.hubPage().binding.mivTime)
        var zone = hub.page<DeviceTimeZoneSettingFragment>()
        assertEquals(listOf("GMT+00:00"), zone.marked())
        tapText(zone.binding.rvTimeZone, "GMT+08:00")
        assertEquals(listOf("GMT+08:00"), zone.marked())
        hub.back()

        // The camera joins the guest network with its password.
        tap(hub.hubPage().binding.mivWifi)
        var wifi = hub.page<DeviceWifiSettingFragment>()
        assertTrue(texts(wifi.binding.rvWifi).contains("StandIn-WiFi ✓"))
        tapText(wifi.binding.rvWifi, "StandIn-Guest")
        dialog().findViewById<EditText>(RES_R.id.et_content).setText("guest-pass")
        tap(dialog().findViewById(RES_R.id.tv_sure))

        hub = user.reopen(hub)
        tap(hub.hubPage().binding.mivMove)
        assertTrue(hub.page<DeviceSettingMoveFollowFragment>().binding.mivMove.switch.isChecked)
        hub.back()
        tap(hub.hubPage().binding.mivPtz)
        assertTrue(hub.page<DevicePtzControlFragment>().binding.mivLeftRightMirror.switch.isChecked)
        hub.back()
        tap(hub.hubPage().binding.mivTime)
        zone = hub.page()
        assertEquals(listOf("GMT+08:00"), zone.marked())
        hub.back()
        tap(hub.hubPage().binding.mivWifi)
        wifi = hub.page()
        assertTrue(texts(wifi.binding.rvWifi).contains("StandIn-Guest ✓"))
    }

    @Test
    fun screenTimeOutOfACameraWithAScreenIsKept() {
        val user = SettingUser("screen@example.com", "LCD-000001-AAAAA", "21", "Desk")
        var hub = user.openSettings()
        tap(hub.hubPage().binding.mivScreenCloseSettting)
        var screen = hub.page<DeviceScreenTimeOutFragment>()
        assertEquals("30s", views(screen.binding.rgTimeOut).filterIsInstance<RadioButton>().single { it.isChecked }.text)
        tapText(screen.binding.rgTimeOut, "120s")

        hub = user.reopen(hub)
        tap(hub.hubPage().binding.mivScreenCloseSettting)
        screen = hub.page()
        assertEquals("120s", views(screen.binding.rgTimeOut).filterIsInstance<RadioButton>().single { it.isChecked }.text)
    }

    @Test
    fun petTrackingOfAPetCarIsKept() {
        val user = SettingUser("pet@example.com", "CAR-000001-AAAAA", "41", "Rover")
        var hub = user.openSettings()
        tap(hub.hubPage().binding.mivTrackFeeding)
        var track = hub.page<DeviceSettingPetTrackingFragment>()
        assertTrue(!track.binding.mivPetTracking.switch.isChecked)
        track.binding.mivPetTracking.switch.performClick()

        hub = user.reopen(hub)
        tap(hub.hubPage().binding.mivTrackFeeding)
        track = hub.page()
        assertTrue(track.binding.mivPetTracking.switch.isChecked)
    }

    @Test
    fun motionFollowSwitchesABatteryCameraToAlwaysOn() {
        val user = SettingUser("battery@example.com", "BAT-000001-AAAAA", "46", "Barn")
        var hub = user.openSettings()
        // A battery camera asks first: following motion needs the always-on work mode.
        tap(hub.hubPage().binding.mivMove)
        tapText(dialog(), hub.getString(RES_R.string.sure))
        hub.page<DeviceSettingMoveFollowFragment>()

        // Once always on, the camera's work mode lets motion follow open straight away.
        hub = user.reopen(hub)
        tap(hub.hubPage().binding.mivMove)
        hub.page<DeviceSettingMoveFollowFragment>()
    }

    @Test
    fun workModeOfABatteryCameraIsKept() {
        val user = SettingUser("workmode@example.com", "BAT-000002-AAAAA", "46", "Shed")
        var hub = user.openSettings()
        tap(hub.hubPage().binding.mivWorkMode)
        var mode = hub.page<DeviceWorkModeFragment>()
        assertTrue(mode.binding.cbLowPower.isChecked)
        tap(mode.binding.rlAlwaysPowerLayout)

        hub = user.reopen(hub)
        tap(hub.hubPage().binding.mivWorkMode)
        mode = hub.page()
        assertTrue(mode.binding.cbAlwaysPower.isChecked && !mode.binding.cbLowPower.isChecked)
    }

    @Test
    fun aiHelperOffersItsServiceUnpaid() {
        val user = SettingUser("aihelper@example.com", "AIV-000001-AAAAA", "1", "Hall")
        // a camera with the AI voice helper (the fact its device entry carries)
        user.entry().isAiVoice = true
        val hub = user.openSettings()
        assertTrue(hub.hubPage().binding.mivXiaoduAi.isShown)
        tap(hub.hubPage().binding.mivXiaoduAi)
        val helper = hub.page<DeviceAiHelperSettingFragment>()
        assertEquals(hub.getString(RES_R.string.service_close), helper.binding.mivAiState.content())

        tap(helper.binding.mivAiState)
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("/ai/buy"))
    }
}
