package com.ixroto.base.utils

import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.sdk.bean.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device type rules the live screens, channels and camera modes are chosen by. */
@RunWith(RobolectricTestRunner::class)
class DeviceUtilTest {

    @Test
    fun eachMultiLensTypeGetsItsChannelsAndCameraMode() {
        // type -> channels shown locally, camera mode
        val expected = mapOf(
            "2" to (2 to Device.CameraMode.Double),
            "5" to (2 to Device.CameraMode.Xc00Double),
            "6" to (3 to Device.CameraMode.RealThree),
            "10" to (3 to Device.CameraMode.RealThree),
            "8" to (3 to Device.CameraMode.FakeThree),
            "17" to (4 to Device.CameraMode.FakeFive),
            "27" to (5 to Device.CameraMode.FakeFive),
            "28" to (6 to Device.CameraMode.FakeFive),
            "1" to (1 to Device.CameraMode.Single),
        )
        expected.forEach { (type, want) ->
            assertEquals(type, want.first, DeviceUtil.localChannelNum(type))
            assertEquals(type, want.second, DeviceUtil.checkDeviceCameraType(type))
        }
        // XC00 types carry several views in one stream.
        assertEquals(3, DeviceUtil.totalSplits("27"))
        assertFalse(DeviceUtil.isFakeFive("27", false))
        assertTrue(DeviceUtil.isFakeFive("27"))
    }

    @Test
    fun powerNetworkAndNvrRules() {
        assertTrue(DeviceUtil.isLowPowerDevice("47") && DeviceUtil.isDoorBee("47") && DeviceUtil.shouldHindPtz("47"))
        assertFalse(DeviceUtil.isLowPowerDevice("60")) // pet feeder
        assertTrue(DeviceUtil.isLTE("110") && !DeviceUtil.isLTE("109 x"))
        assertFalse(DeviceUtil.isNvr(null) || DeviceUtil.isLowPowerDevice("") || DeviceUtil.isLTE("null"))
        // An NVR shows as many channels as it last reported.
        SharedPreferencesUtil.putInt("device_nvr_sub_count_NVR-000001-BCDEF", 8)
        assertEquals(8, DeviceUtil.localChannelNum("9", "NVR-000001-BCDEF"))
        assertTrue(DeviceUtil.isApDev(-1L) && !DeviceUtil.isApDev(3L))
        assertTrue(DeviceUtil.checkDidIsMyDid("ABCD-123456-EFGHJ") && !DeviceUtil.checkDidIsMyDid("x8Kq0=="))
    }
}
