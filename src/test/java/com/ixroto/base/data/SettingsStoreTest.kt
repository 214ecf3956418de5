package com.ixroto.base.data

import com.ixroto.base.app.App
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings stores write through to the preferences file, which a restarted app reads. */
@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    private val did = "AAA-000001-BCDEF"

    @Test
    fun valuesAreOnDiskForTheNextStart() {
        SharedPreferencesUtil.putString("token", "tk-1")
        AppSettingSp.setLastCheckLoginTokenTime(1234L)
        DeviceInfoSp.setSmartAlarmState(did, "1")
        DeviceInfoSp.setLiveHdType(did, 2)

        val file = File(App.app.dataDir, "shared_prefs/app_sp.xml").readText()
        assertTrue(file.contains("<string name=\"token\">tk-1</string>"))
        assertTrue(file.contains("name=\"sp_last_check_login_time\" value=\"1234\""))
        assertTrue(file.contains("<string name=\"device_smart_alarm_state_$did\">1</string>"))
        assertTrue(file.contains("name=\"live_hp_type_$did\" value=\"2\""))

        assertEquals(1234L, AppSettingSp.getLastCheckLoginTokenTime())
        assertEquals(2, DeviceInfoSp.getLiveHdType(did, 1))
        assertEquals(1, DeviceInfoSp.getLiveHdType("other", 1))
    }

    @Test
    fun nothingSavedGivesTheEmptyLoginAndDefaults() {
        assertEquals("", AppSettingSp.loginInfo().uid)
        assertEquals("", DeviceInfoSp.getSmartAlarmState(did))
        assertTrue(DeviceInfoSp.getPushSwitch(did))
    }

    @Test
    fun dailyHintShowsAgainOnlyOnAnotherDay() {
        assertTrue(DeviceInfoSp.getDeviceCloudOrderShow(did))
        DeviceInfoSp.setDeviceCloudOrderShow(did, System.currentTimeMillis())
        assertFalse(DeviceInfoSp.getDeviceCloudOrderShow(did))
        DeviceInfoSp.setDeviceCloudOrderShow(did, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        assertTrue(DeviceInfoSp.getDeviceCloudOrderShow(did))
    }
}
