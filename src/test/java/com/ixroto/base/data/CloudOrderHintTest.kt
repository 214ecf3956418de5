/*
 * Checks that LiveViewModel.dealDeviceOrderLiveData gives the unpaid-order hint for a device with
 * an order in state -1. It gives an empty string right after a close time is stored in
 * DeviceInfoSp, and gives the hint again when the stored time is two days back.
 */
package com.ixroto.base.data

import com.ixroto.base.bean.Order
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.live.viewmode.LiveViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The live screen's hint of an unpaid cloud order: closed today, it shows again only on another day. */
@RunWith(RobolectricTestRunner::class)
class CloudOrderHintTest {
    @Test
    fun unpaidOrderHintShowsAgainOnlyOnAnotherDay() {
        val app = RuntimeEnvironment.getApplication()
        val did = "AAA-000001-BCDEF"
        // The device and its order are set straight on the view model, with no server.
        val vm = LiveViewModel().apply {
            deviceInfo = DeviceInfo().apply { this.did = did; cstoSuitState = "0" }
            deviceOrderLiveData.value = listOf(Order(did = did, orderState = "-1"))
        }
        val hint = app.getString(com.miterel.aisee.res.R.string.cloud_payment_order_hint)
        assertEquals(hint, vm.dealDeviceOrderLiveData(app))
        // Closed, as the live screens store it.
        DeviceInfoSp.setDeviceCloudOrderShow(did, System.currentTimeMillis())
        assertEquals("", vm.dealDeviceOrderLiveData(app))
        // 2 * 24 * 3600 * 1000 is 172,800,000 ms, two days back, so the stored close falls on
        // another day.
        DeviceInfoSp.setDeviceCloudOrderShow(did, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        assertEquals(hint, vm.dealDeviceOrderLiveData(app))
    }
}
