package com.ixroto.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.shop.CloudStorage
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.main.dialog.AiAlarmUpgradeDialog
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import com.ixroto.main.fragment.PlayBackFragment
import com.ixroto.standin.server.StandInServer
import com.ixroto.testing.AppHost
import com.miterel.aisee.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home tab: the account's cameras with their state, their menus, and unbinding one. */
@RunWith(RobolectricTestRunner::class)
class DeviceListTest {

    /**
     * Every test signs in before calling this, because the list shows whichever account MainUser
     * signed in last.
     */
    private fun openList(): MyDeviceListFragment {
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.isNotEmpty() }
        // The wait above only checks that some child exists; first() throws if none of them is a
        // MyDeviceListFragment.
        val list = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        // The server's answer has come once the list stops loading.
        MainUser.waitFor { !list.requireView().findViewById<LoadMoreRecycler>(R.id.lmr_list).isLoadMore }
        return list
    }

    /**
     * Only the rows MainUser.rows yields are seen, so a camera not yet drawn makes row() throw
     * rather than wait.
     */
    private fun rows(list: MyDeviceListFragment): List<View> = MainUser.rows(list.requireView().findViewById(R.id.lmr_list))
    private fun row(list: MyDeviceListFragment, name: String) = rows(list).first { it.text(R.id.tv_device_name) == name }
    /**
     * When the view is missing, the safe call yields null and toString() turns it into the text
     * "null".
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text.toString()
    /**
     * Checks only the view's own visibility, not its parents', unlike isShown.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun listShowsTheCamerasWithTheirState() {
        MainUser.signIn("list@example.com", Triple("LST-000001-AAAAA", "1", "Garden"), Triple("LST-000002-AAAAA", "46", "Porch"))
        val list = openList()
        // Sorted because only which cameras are listed is checked, not their order.
        assertEquals(listOf("Garden", "Porch"), list.getMyDevList().map { it.devName }.sorted())
        val title = list.requireParentFragment().requireView().findViewById<TextView>(R.id.tv_my_device_list)
        MainUser.waitFor { title.text.toString() == "My device（2）" }
        // The wired camera connects and shows its play icon; its cloud plan, unpaid, waits for activation.
        MainUser.waitFor(30) { row(list, "Garden").shown(R.id.iv_play_icon) }
        assertFalse(row(list, "Garden").shown(R.id.fl_offline_layout))
        assertEquals("Will activation", row(list, "Garden").text(R.id.tv_cloud_state))
        // The battery camera reports its level, so its row shows a battery; the wired one has none.
        MainUser.waitFor(30) { row(list, "Porch").shown(R.id.iv_battery) }
        assertFalse(row(list, "Garden").shown(R.id.iv_battery))
    }

    @Test
    fun emptyAccountShowsTheAddDeviceView() {
        MainUser.signIn("empty@example.com")
        // An account with no cameras draws exactly one row, the placeholder; single() fails on any
        // other count.
        val empty = rows(openList()).single()
        assertTrue(empty.shown(R.id.tv_add_device))
        assertFalse(empty.shown(R.id.tv_no_device))
    }

    @Test
    fun cloudAndAiAlarmMenusOpenTheirPurchasePages() {
        MainUser.signIn("buy@example.com", Triple("BUY-000001-AAAAA", "1", "Shop"))
        val list = openList()
        // Each click must start exactly one activity, as nextStartedActivity takes the next intent
        // off the queue and the loop reads one per menu.
        for ((menu, page) in listOf(R.id.fl_cloud_storage_layout to "/cloud/buy", R.id.fl_ai_alarm_layout to "/aiAlarm/buy")) {
            row(list, "Shop").findViewById<View>(menu).performClick()
            val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
            val url = web.getStringExtra("url")!!
            // Passing the URL as the message shows it when the check fails.
            assertTrue(url, url.contains(page) && url.contains("did=BUY-000001-AAAAA"))
        }
    }

    @Test
    fun lteMenuWithoutCardShopSaysSo() {
        MainUser.signIn("lte@example.com", Triple("LTE-000001-AAAAA", "14", "Van"))
        val list = openList()
        row(list, "Van").findViewById<View>(R.id.fl_lte_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("No out LTE car", dialog.findViewById<TextView>(com.miterel.aisee.base.R.id.tv_content).text.toString())
    }

    @Test
    fun cameraWithRefusedPasswordIsUnboundFromListAndServer() {
        MainUser.signIn("del@example.com", Triple("DEL-000001-AAAAA", "1", "Old"), Triple("DEL-000002-AAAAA", "1", "New"))
        // The camera refused the stored password: the row offers to delete it.
        DeviceTempCache.addPasswordError("DEL-000001-AAAAA", true)
        val list = openList()
        row(list, "Old").findViewById<View>(R.id.iv_pass_error).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        MainUser.waitFor { list.getMyDevList().size == 1 }
        assertEquals("New", row(list, "New").text(R.id.tv_device_name))
        assertFalse(StandInServer.start().state!!.devices.containsKey("DEL-000001-AAAAA"))
    }

    @Test
    fun paidCloudPlanIsSwitchedOnInTheCameraAndShownWhenThePayPageCloses() {
        MainUser.signIn("paid@example.com", Triple("PAY-000001-AAAAA", "1", "Shop"))
        val list = openList()
        row(list, "Shop").findViewById<View>(R.id.fl_cloud_storage_layout).performClick()
        // The camera must be connected before the payment, so its later switch to cloud recording
        // can reach it.
        MainUser.waitFor(30) { row(list, "Shop").shown(R.id.iv_play_icon) }
        // Paid on the shop page; the page, closing, tells the list (as WebActivity does).
        StandInServer.start().setPaid("PAY-000001-AAAAA", "cloudCard")
        // Stands in for the shop page closing: the list refreshes this camera's plan from the
        // server.
        EventBusUtil.eventBus.post(Event.ClickPayButtonShouldRefresh("PAY-000001-AAAAA", 1))
        MainUser.waitFor(30) { list.getMyDevList().firstOrNull()?.cstoSuitState == "1" }
        // Once the refresh ends, both purchase flags kept in CloudStorage for the camera are
        // cleared.
        MainUser.waitFor { !CloudStorage.getNowBuyDid("PAY-000001-AAAAA") }
        assertFalse(CloudStorage.getDeviceClickPayButton("PAY-000001-AAAAA"))
        // The camera now records to the cloud.
        list.viewMode.getDeviceInfo("PAY-000001-AAAAA")
        MainUser.waitFor { list.viewMode.deviceInfoLiveData.value?.isKCloudFlag == true }
        // With plan state "1" the row shows no badge, as in the adapter rules.
        assertFalse(row(list, "Shop").shown(R.id.tv_cloud_state))
    }

    @Test
    fun placedUnpaidOrderShowsItsBannerWhichOpensThePurchasePage() {
        MainUser.signIn("order@example.com", Triple("ORD-000001-AAAAA", "1", "Shop"))
        StandInServer.start().placeOrder("ORD-000001-AAAAA", "cloud", "9.90")
        val list = openList()
        MainUser.waitFor { row(list, "Shop").shown(R.id.ll_cloud_order) }
        val banner = row(list, "Shop")
        assertEquals(list.getString(com.miterel.aisee.res.R.string.pending_payment), banner.text(R.id.tv_cloud_sevice_state))
        // The amount shown is the one placeOrder put on the server, after a currency sign.
        assertEquals("\uffe59.90", banner.text(R.id.tv_order_amount))
        banner.findViewById<View>(R.id.btn_buy).performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val url = web.getStringExtra("url")!!
        // An order already placed opens the renew page, not the buy page; opening it pays nothing
        // on the server.
        assertTrue(url, url.contains("/cloud/renew") && url.contains("did=ORD-000001-AAAAA"))
        assertFalse(StandInServer.start().state!!.isPaid("ORD-000001-AAAAA", "cloud"))
    }

    @Test
    fun plainAiPlanGetsTheUpgradeOfferOnce() {
        MainUser.signIn("upgrade@example.com", Triple("UPG-000001-AAAAA", "1", "Hall"), Triple("UPG-000002-AAAAA", "1", "Yard"))
        // A plain AI plan on a camera that supports the senior alarm (it plays back from the cloud: ifHl).
        StandInServer.start().apply { setPaid("UPG-000001-AAAAA", "ai"); setPaid("UPG-000001-AAAAA", "cloud") }
        openList()
        // The offer needs the AI plan and, as the camera's sign of senior alarm support, the cloud
        // plan set above.
        MainUser.waitFor(20) { ShadowDialog.getShownDialogs().any { it is AiAlarmUpgradeDialog } }
        // The AI plan's state asked again (as after its page closes): no second offer.
        EventBusUtil.eventBus.post(Event.AiAlarmRefresh("UPG-000001-AAAAA"))
        // About 3 s of app time in 100 ms steps, with short real sleeps so background answers can
        // land before the count.
        repeat(30) { AppHost.run(java.time.Duration.ofMillis(100)); Thread.sleep(30) }
        // Shown dialogs stay in the list, so a count of one means the refreshed state offered
        // nothing again.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AiAlarmUpgradeDialog })
    }

    @Test
    fun aSingleCameraIsAskedForItsAbilitiesToo() {
        MainUser.signIn("single@example.com", Triple("ONE-000001-AAAAA", "1", "Hall"))
        StandInServer.start().apply { setPaid("ONE-000001-AAAAA", "ai"); setPaid("ONE-000001-AAAAA", "cloud") }
        openList()
        // Its abilities say it supports the senior alarm, so the offer comes.
        MainUser.waitFor(20) { ShadowDialog.getShownDialogs().any { it is AiAlarmUpgradeDialog } }
    }

    @Test
    fun unbindingTheCameraShownInPlaybackShowsAnotherThere() {
        MainUser.signIn("pbdel@example.com", Triple("PBD-000001-AAAAA", "1", "Old"), Triple("PBD-000002-AAAAA", "1", "New"))
        val list = openList()
        val tab = list.requireActivity() as TabActivity
        val playBack = tab.playBackFragment as PlayBackFragment
        fun menu() = playBack.requireView().findViewById<TextView>(com.miterel.aisee.res.R.id.tv_menu).text.toString()
        tab.findViewById<View>(R.id.rb_playback).performClick()
        // Waits until the playback tab has picked a camera and its menu label names it; which of
        // the two it picks is not fixed.
        MainUser.waitFor { playBack.currentDeviceInfo != null && menu() == playBack.currentDeviceInfo!!.devName }
        val shown = playBack.currentDeviceInfo!!.devName
        // The camera the playback tab shows refuses its password, and is unbound from the list.
        DeviceTempCache.addPasswordError(playBack.currentDeviceInfo!!.did, true)
        tab.findViewById<View>(R.id.rb_main).performClick()
        MainUser.waitFor { row(list, shown).shown(R.id.fl_pass_error_layout) }
        row(list, shown).findViewById<View>(R.id.iv_pass_error).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        MainUser.waitFor { list.getMyDevList().size == 1 }
        tab.findViewById<View>(R.id.rb_playback).performClick()
        // With two cameras, the one left is the other one.
        val left = if (shown == "Old") "New" else "Old"
        // Returning to the playback tab, both its current device and its menu label must move to
        // the remaining camera.
        MainUser.waitFor { playBack.currentDeviceInfo?.devName == left && menu() == left }
    }

    @Test
    fun tappingACameraOpensTheLiveScreenOfItsType() {
        MainUser.signIn("tap@example.com", Triple("TAP-000001-AAAAA", "1", "Garden"), Triple("TAP-000002-AAAAA", "2", "Gate"))
        val list = openList()
        val app = RuntimeEnvironment.getApplication()
        // Clicks the view in the named row and takes the activity that click started off the
        // queue.
        fun opened(name: String, id: Int): Intent {
            row(list, name).findViewById<View>(id).performClick()
            return shadowOf(app).nextStartedActivity
        }
        val single = opened("Garden", R.id.ibgl_device_last_screen)
        assertEquals("com.ixroto.live.SingleLiveActivity", single.component?.className)
        @Suppress("DEPRECATION")
        assertEquals("TAP-000001-AAAAA", single.getParcelableExtra<DeviceInfo>("deviceInfo")?.did)
        // Device type "2" opens the double-lens screen, type "1" the single-lens one.
        assertEquals("com.ixroto.live.DoubleLiveActivity", opened("Gate", R.id.ibgl_device_last_screen).component?.className)
        // The playback icon opens the same screen on its SD-card playback.
        assertEquals(1, opened("Garden", R.id.fl_playback_layout).getIntExtra("liveType", 0))
    }
}
