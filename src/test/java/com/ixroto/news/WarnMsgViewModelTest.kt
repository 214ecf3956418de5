/*
 * Checks WarnMsgViewModel against the server the signed-in user reaches. Each test signs in a user
 * with one or two cameras, triggers a view-model call, then polls the view model's LiveData with
 * MainUser.waitFor until the asynchronous answer has arrived. Paging is checked by calling
 * loadMore for as long as isLoadMore holds. Deletion is checked by loading a second, fresh model
 * and comparing totals. The cloud gift is checked through a device-preference flag that stops a
 * second check.
 */
package com.ixroto.news

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.main.MainUser
import com.ixroto.news.viewmodel.WarnMsgViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import java.time.LocalDate

/** The alarm-list view model against the stand-in server: a camera's day in pages, deleting, counts, the cloud gift. */
@RunWith(RobolectricTestRunner::class)
class WarnMsgViewModelTest {
    private val today = LocalDate.now().toString()

    /**
     * Builds a fresh view model for the camera's current day. mDid and mDate are set before
     * getMessage reads them, and count is set to 1 before the first request. It returns only after
     * loading has stopped and mData holds an answer, so mTotal and mAllData are filled for the
     * caller.
     */
    private fun dayOf(did: String) = WarnMsgViewModel().apply {
        mDid.value = did
        mDate.value = today
        count = 1
        getMessage()
        MainUser.waitFor { isLoading.value == false && mData.value != null }
    }

    @Test
    fun aCamerasDayComesNewestFirstAndLoadsMoreUntilAllAreHeld() {
        val did = "NWS-000021-AAAAA"
        MainUser.signIn("warn-day@example.com", Triple(did, "1", "Door"), Triple("NWS-000022-AAAAA", "1", "Yard"))
        val vm = dayOf(did)
        assertTrue(vm.mTotal >= 2)
        // Each round waits until mAllData has grown past its size from before the call, so the
        // loop moves on only once the new page has landed.
        while (vm.isLoadMore()) {
            val held = vm.mAllData.size
            vm.loadMore()
            MainUser.waitFor { vm.mAllData.size > held }
        }
        assertEquals(vm.mTotal, vm.mAllData.size)
        vm.mAllData.forEach { assertEquals(did, it.msg.did); assertEquals(today, it.msg.msgDate) }
        // The day must come newest first: msgTime read as a number must already be descending. For
        // example, times 300, 200, 100 pass, but 200, 300 fail.
        assertEquals(vm.mAllData.map { it.msg.msgTime.toLong() }.sortedDescending(), vm.mAllData.map { it.msg.msgTime.toLong() })
        // Across all loaded pages, no message id may appear twice.
        assertEquals(vm.mAllData.size, vm.mAllData.map { it.msg.id }.distinct().size)

        vm.getMessageCount(did, today)
        MainUser.waitFor { vm.messageCountLiveData.value != null }
        assertEquals(vm.mTotal, vm.messageCountLiveData.value)
    }

    @Test
    fun deletedMessagesAreGoneFromTheServer() {
        val did = "NWS-000023-AAAAA"
        MainUser.signIn("warn-del@example.com", Triple(did, "1", "Door"))
        val first = dayOf(did)
        val total = first.mTotal
        // Both callbacks do nothing; completion is read from deleteMessageLiveData instead.
        first.deleteMessage(first.mAllData[0].msg.id, did, {}) { _, _ -> }
        MainUser.waitFor { first.deleteMessageLiveData.value == 1 }
        // A second dayOf reads the day from the server again, so a total one lower shows that the
        // delete reached the server and not just the local list.
        assertEquals(total - 1, dayOf(did).mTotal)
    }

    @Test
    fun theCloudGiftIsCheckedOnlyUntilTheFirstAnswerIsKept() {
        val did = "NWS-000024-AAAAA"
        MainUser.signIn("warn-gift@example.com", Triple(did, "1", "Door"))
        val dev = DeviceInfo().apply { this.did = did }
        val vm = WarnMsgViewModel()
        vm.getDeviceCloudGiftCheck(dev)
        MainUser.waitFor { vm.deviceCloudStateData.value != null }
        assertEquals(0, vm.deviceCloudStateData.value!!.cloudType)
        assertEquals(0, vm.deviceCloudStateData.value!!.giftType)

        vm.setdeviceCloudGiftPut(dev)
        // Polls the server directly until it reports giftType 1 after the put.
        MainUser.waitFor { runBlocking { HttpClient.api.getDeviceCloudGiftCheck(mapOf("did" to did).json()).data?.giftType } == 1 }

        // once the first answer is kept, the camera is not asked again
        DeviceInfoSp.setWifiDeviceFreeCloudFirstReq(did, true)
        val again = WarnMsgViewModel()
        again.getDeviceCloudGiftCheck(dev)
        // This short wait is expected to time out; runCatching absorbs that, so assertNull can
        // show that no answer was fetched.
        runCatching { MainUser.waitFor(2) { again.deviceCloudStateData.value != null } }
        assertNull(again.deviceCloudStateData.value)
    }
}
