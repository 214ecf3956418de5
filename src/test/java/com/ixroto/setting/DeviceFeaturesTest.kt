/*
 * Each test signs in a SettingUser with a device type chosen for the feature under test, and opens
 * the settings hub. It then changes features on their own fragments and reopens, so every
 * assertion after reopen checks what was kept, not what the screen last showed. open(title) always
 * returns to the hub before tapping a row, so one test can move between features with back() in
 * between. Choice pages are read back by visible label, by the checked radio button, or by which
 * marker is shown.
 */
package com.ixroto.setting

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.ixroto.setting.SettingUser.Companion.back
import com.ixroto.setting.SettingUser.Companion.content
import com.ixroto.setting.SettingUser.Companion.dialog
import com.ixroto.setting.SettingUser.Companion.eventually
import com.ixroto.setting.SettingUser.Companion.model
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.row
import com.ixroto.setting.SettingUser.Companion.toggle
import com.ixroto.setting.SettingUser.Companion.tap
import com.ixroto.setting.SettingUser.Companion.tapText
import com.ixroto.setting.SettingUser.Companion.texts
import com.ixroto.setting.SettingUser.Companion.views
import com.ixroto.main.MainUser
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

    /**
     * Every open call goes through this, so each row tap happens on the hub fragment.
     */
    private fun DeviceSettingActivity.hubPage() = page<DeviceSettingFragment>()

    /** Opens the hub's row titled [title]. */
    private fun DeviceSettingActivity.open(title: Int) {
        hubPage()
        row(title)
    }

    /** The time zone row marked as the camera's. */
    private fun DeviceTimeZoneSettingFragment.marked() = views(binding.rvTimeZone)
        .filter { it.id == SETTING_R.id.iv_select && it.isShown }
        .map { (it.parent as View).findViewById<TextView>(SETTING_R.id.tv_time_zone).text.toString() }

    @Test
    fun motionFollowMirrorsTimeZoneAndWifiAreKept() {
        val user = SettingUser("features@example.com", "FTR-000001-AAAAA", "1", "Yard")
        var hub = user.openSettings()

        hub.open(RES_R.string.move_follow)
        val follow = hub.page<DeviceSettingMoveFollowFragment>()
        // The test taps vMove rather than the switch itself, then polls the switch's checked
        // state.
        tap(follow.binding.vMove)
        eventually { assertTrue(follow.binding.mivMove.switch.isChecked) }
        hub.back()

        hub.open(RES_R.string.ptz_control)
        hub.page<DevicePtzControlFragment>()
        // Only the left-right mirror is flipped. After reopen, its switch must read checked.
        hub.toggle(RES_R.string.ptz_left_right_mirror)
        hub.back()

        hub.open(RES_R.string.time_zone_setting)
        var zone = hub.page<DeviceTimeZoneSettingFragment>()
        // Comparing whole lists means exactly one zone is marked. It starts at GMT+00:00, and
        // after the tap only GMT+08:00 is marked.
        eventually { assertEquals(listOf("GMT+00:00"), zone.marked()) }
        tapText(zone.binding.rvTimeZone, "GMT+08:00")
        eventually { assertEquals(listOf("GMT+08:00"), zone.marked()) }
        hub.back()

        // The camera joins the guest network with its password.
        hub.open(RES_R.string.setting_network)
        var wifi = hub.page<DeviceWifiSettingFragment>()
        // The joined network's label carries a trailing check mark. After reopen, the mark must
        // have moved to the guest network.
        eventually { assertTrue(texts(wifi.binding.rvWifi).contains("StandIn-WiFi ✓")) }
        tapText(wifi.binding.rvWifi, "StandIn-Guest")
        // The password goes into the dialog's et_content before sure is tapped.
        dialog().findViewById<EditText>(RES_R.id.et_content).setText("guest-pass")
        tapText(dialog(), hub.getString(RES_R.string.sure))

        hub = user.reopen(hub)
        hub.open(RES_R.string.move_follow)
        eventually { assertTrue(hub.page<DeviceSettingMoveFollowFragment>().binding.mivMove.switch.isChecked) }
        hub.back()
        hub.open(RES_R.string.ptz_control)
        eventually { assertTrue(hub.page<DevicePtzControlFragment>().binding.mivLeftRightMirror.switch.isChecked) }
        hub.back()
        hub.open(RES_R.string.time_zone_setting)
        zone = hub.page()
        eventually { assertEquals(listOf("GMT+08:00"), zone.marked()) }
        hub.back()
        hub.open(RES_R.string.setting_network)
        wifi = hub.page()
        eventually { assertTrue(texts(wifi.binding.rvWifi).contains("StandIn-Guest ✓")) }
    }

    @Test
    fun screenTimeOutOfACameraWithAScreenIsKept() {
        val user = SettingUser("screen@example.com", "LCD-000001-AAAAA", "21", "Desk")
        var hub = user.openSettings()
        hub.open(RES_R.string.screen_close_setting)
        var screen = hub.page<DeviceScreenTimeOutFragment>()
        // single fails if no radio button or more than one is checked, so the starting choice must
        // be exactly 30s.
        eventually { assertEquals("30s", views(screen.binding.rgTimeOut).filterIsInstance<RadioButton>().single { it.isChecked }.text) }
        // The option is tapped by its label inside the radio group.
        tapText(screen.binding.rgTimeOut, "120s")

        hub = user.reopen(hub)
        hub.open(RES_R.string.screen_close_setting)
        screen = hub.page()
        eventually { assertEquals("120s", views(screen.binding.rgTimeOut).filterIsInstance<RadioButton>().single { it.isChecked }.text) }
    }

    @Test
    fun petTrackingOfAPetCarIsKept() {
        val user = SettingUser("pet@example.com", "CAR-000001-AAAAA", "41", "Rover")
        var hub = user.openSettings()
        hub.open(RES_R.string.pet_track)
        var track = hub.page<DeviceSettingPetTrackingFragment>()
        // Pet tracking starts off; it is read at once, without eventually.
        assertTrue(!track.binding.mivPetTracking.switch.isChecked)
        hub.toggle(RES_R.string.pet_track)

        hub = user.reopen(hub)
        hub.open(RES_R.string.pet_track)
        track = hub.page()
        eventually { assertTrue(track.binding.mivPetTracking.switch.isChecked) }
    }

    @Test
    fun motionFollowSwitchesABatteryCameraToAlwaysOn() {
        val user = SettingUser("battery@example.com", "BAT-000001-AAAAA", "46", "Barn")
        var hub = user.openSettings()
        // A battery camera asks first: following motion needs the always-on work mode (the tap reads the mode the camera reported).
        MainUser.waitFor { hub.model().getWorkModeLiveData.value != null }
        hub.open(RES_R.string.move_follow)
        // Confirming the dialog switches the camera to always-on. Only then does the follow page
        // open, which the next page call requires.
        tapText(dialog(), hub.getString(RES_R.string.sure))
        hub.page<DeviceSettingMoveFollowFragment>()

        // Once always on, the camera's work mode lets motion follow open straight away.
        hub = user.reopen(hub)
        // After reopen, the test waits for a reported workMode of 1. The row then opens the follow
        // page directly, with no dialog to confirm.
        MainUser.waitFor { hub.model().getWorkModeLiveData.value?.workMode == 1 }
        hub.open(RES_R.string.move_follow)
        hub.page<DeviceSettingMoveFollowFragment>()
    }

    @Test
    fun workModeOfABatteryCameraIsKept() {
        val user = SettingUser("workmode@example.com", "BAT-000002-AAAAA", "46", "Shed")
        var hub = user.openSettings()
        hub.open(RES_R.string.setting_work_mode)
        var mode = hub.page<DeviceWorkModeFragment>()
        // Low power is the starting mode.
        eventually { assertTrue(mode.binding.cbLowPower.isChecked) }
        // Tapping the always-on row selects it. After reopen, always-on must be checked and low
        // power unchecked.
        hub.row(RES_R.string.always_work_mode)

        hub = user.reopen(hub)
        hub.open(RES_R.string.setting_work_mode)
        mode = hub.page()
        eventually { assertTrue(mode.binding.cbAlwaysPower.isChecked && !mode.binding.cbLowPower.isChecked) }
    }

    @Test
    fun aiHelperOffersItsServiceUnpaid() {
        val user = SettingUser("aihelper@example.com", "AIV-000001-AAAAA", "1", "Hall")
        // a camera with the AI voice helper (the fact its device entry carries)
        user.entry().isAiVoice = true
        val hub = user.openSettings()
        // With the flag set on the entry, the helper row is shown on the hub.
        assertTrue(hub.hubPage().binding.mivXiaoduAi.isShown)
        hub.open(RES_R.string.ai_helper)
        val helper = hub.page<DeviceAiHelperSettingFragment>()
        // With the service unpaid, the state row reads service_close.
        eventually { assertEquals(hub.getString(RES_R.string.service_close), helper.binding.mivAiState.content()) }

        hub.row(RES_R.string.ai_helper_ai_assistant)
        // The assistant row starts an activity on the application. Its component and url extra
        // show it is the web page for buying the service.
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("/ai/buy"))
    }
}
