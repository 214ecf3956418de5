/*
 * The first two tests reach settings the way the app does, through the main tab screen. openList
 * waits for the device list fragment to be added and to finish loading. openSettings finds a
 * camera's row by its shown name and starts the activity that the row's setting icon launched. The
 * remaining tests open and reopen settings directly through SettingUser. Every test ends by
 * reading its change back from a fresh list or a reopened screen.
 */
package com.ixroto.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import com.ixroto.base.dialog.FlashVersionUpdateDialog
import com.ixroto.setting.SettingUser.Companion.content
import com.ixroto.setting.SettingUser.Companion.dialog
import com.ixroto.setting.SettingUser.Companion.eventually
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.row
import com.ixroto.setting.SettingUser.Companion.settle
import com.ixroto.setting.SettingUser.Companion.tap
import com.ixroto.setting.SettingUser.Companion.tapText
import com.ixroto.setting.fragment.DeviceInfoFragment
import com.ixroto.setting.fragment.DeviceRepairFragment
import com.ixroto.setting.fragment.DeviceSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.miterel.aisee.base.R as BASE_R
import com.miterel.aisee.main.R as MAIN_R
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.R as SETTING_R

/** The settings hub, opened from a camera's row of the device list. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingHubTest {

    /** Opens the app on its device list. */
    private fun openList(): LoadMoreRecycler {
        // The list fragment's children exist only once it is added, hence the wait before looking
        // up MyDeviceListFragment.
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.isNotEmpty() }
        val list = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        val rv = list.requireView().findViewById<LoadMoreRecycler>(MAIN_R.id.lmr_list)
        // Returns only after the list has stopped loading, so its rows can be searched.
        MainUser.waitFor { !rv.isLoadMore }
        return rv
    }

    /** Opens the settings of the camera named [name] from its row's setting icon. */
    private fun openSettings(rv: LoadMoreRecycler, name: String): DeviceSettingActivity {
        var row: View? = null
        // The rows are searched again on every poll, since they may be bound late. row is set
        // inside the lambda and holds the match once the wait ends.
        MainUser.waitFor(30) { row = MainUser.rows(rv).firstOrNull { it.findViewById<TextView>(MAIN_R.id.tv_device_name)?.text.toString() == name }; row != null }
        row!!.findViewById<View>(MAIN_R.id.iv_setting).performClick()
        val app = RuntimeEnvironment.getApplication()
        // The icon's click records an intent on the application; MainUser.start launches the
        // settings activity from it.
        return MainUser.start(shadowOf(app).nextStartedActivity) as DeviceSettingActivity
    }

    private fun DeviceSettingActivity.hubName() = findViewById<TextView>(SETTING_R.id.tv_device_name).text.toString()

    @Test
    fun renameRefusesAnEmptyNameAndKeepsANewOne() {
        MainUser.signIn("hub@example.com", Triple("HUB-000001-AAAAA", "1", "Garden"))
        val rv = openList()
        val hub = openSettings(rv, "Garden")
        assertEquals("Garden", hub.hubName())

        // Device info, then the edit arrow of the name row opens the name input.
        hub.findViewById<View>(SETTING_R.id.rv_device_info).performClick()
        MainUser.waitFor { hub.supportFragmentManager.fragments.any { it is DeviceInfoFragment && it.isVisible } }
        val info = hub.supportFragmentManager.fragments.first { it is DeviceInfoFragment } as DeviceInfoFragment
        info.binding.mivDeviceName.arrow.performClick()
        // The same dialog instance is used for both attempts below.
        val dialog = ShadowDialog.getLatestDialog()

        dialog.findViewById<EditText>(RES_R.id.et_content).setText("")
        dialog.findViewById<View>(RES_R.id.tv_sure).performClick()
        // Runs the app for one second, so an accepted empty name would have had time to land
        // before the check.
        com.ixroto.testing.AppHost.run(java.time.Duration.ofSeconds(1))
        // Reads the name held by the activity's SettingViewMode rather than the text on screen.
        assertEquals("Garden", info.viewMode().deviceInfo.devName)

        dialog.findViewById<EditText>(RES_R.id.et_content).setText("Backyard")
        dialog.findViewById<View>(RES_R.id.tv_sure).performClick()
        MainUser.waitFor { info.viewMode().deviceInfo.devName == "Backyard" }

        // Leaving and opening the settings again from the list shows the new name.
        hub.finish()
        // After finish, the list row now reads Backyard, and the new settings header shows it too.
        assertEquals("Backyard", openSettings(rv, "Backyard").hubName())
    }

    @Test
    fun deletedCameraIsGoneFromTheList() {
        MainUser.signIn("delete@example.com", Triple("DEL-000001-AAAAA", "1", "Attic"), Triple("DEL-000002-AAAAA", "1", "Cellar"))
        val hub = openSettings(openList(), "Attic")
        hub.findViewById<View>(SETTING_R.id.btn_delete_device).performClick()
        tapText(dialog(), hub.getString(RES_R.string.sure))
        MainUser.waitFor { hub.isFinishing }

        // The list, opened again, holds the other camera only.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        val rv = openList()
        fun names() = MainUser.rows(rv).map { it.findViewById<TextView>(MAIN_R.id.tv_device_name)?.text.toString() }
        // Waiting for Cellar proves the list has loaded before Attic's absence is checked.
        MainUser.waitFor(30) { "Cellar" in names() }
        assertFalse("Attic" in names())
    }

    @Test
    fun repairPageKeepsAntiFlickerAndMainsFrequency() {
        val user = SettingUser("repair@example.com", "REP-000001-AAAAA", "1", "Hall")
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.repair_device)
        var repair = hub.page<DeviceRepairFragment>()
        // Anti-flicker starts off.
        assertFalse(repair.binding.swOpen.isChecked)
        // Anti-flicker on, then 60 Hz: each asks first.
        hub.row(RES_R.string.no_shansuo)
        tapText(dialog(), hub.getString(RES_R.string.sure))
        hub.row(RES_R.string.hz_60)
        tapText(dialog(), hub.getString(RES_R.string.sure))

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.repair_device)
        repair = hub.page()
        // After reopen, both the anti-flicker switch and 60 Hz must be checked.
        eventually { assertTrue(repair.binding.swOpen.isChecked && repair.binding.rb60hz.isChecked) }
    }

    @Test
    fun firmwareUpgradeIsOfferedAndTaken() {
        // The trailing block publishes newer firmware with its note, and is passed to SettingUser
        // before settings are opened.
        val user = SettingUser("firmware@example.com", "FWU-000001-AAAAA", "1", "Loft") {
            com.ixroto.standin.server.StandInServer.start().publishFirmware("V1.0.0.7", "Sharper night vision")
        }
        var hub = user.openSettings()
        tap(hub.findViewById(SETTING_R.id.rv_device_info))
        var info = hub.page<DeviceInfoFragment>()
        // The check offers the new firmware with its note; the camera takes it and restarts.
        fun offer() = info.childFragmentManager.fragments.filterIsInstance<FlashVersionUpdateDialog>().lastOrNull()
        MainUser.waitFor { offer() != null }
        settle(2)
        val update = offer()!!
        eventually { assertEquals("Sharper night vision", update.requireView().findViewById<TextView>(BASE_R.id.tv_update_message).text.toString()) }
        tap(update.requireView().findViewById(BASE_R.id.btn_update))
        // Up to 30 is allowed for downLoadState to reach DOWNLOAD_FINISH.
        MainUser.waitFor(30) { update.downLoadState == FlashVersionUpdateDialog.DOWNLOAD_FINISH }

        hub = user.reopen(hub)
        tap(hub.findViewById(SETTING_R.id.rv_device_info))
        info = hub.page()
        settle(2) // the camera's report and the server's check answer
        eventually { assertEquals("V1.0.0.7", info.binding.mivFirmwareVersion.content()) }
        assertTrue(offer() == null)
    }

    /**
     * The view model is scoped to the activity, so this returns the SettingViewMode instance that
     * the activity already holds.
     */
    private fun DeviceInfoFragment.viewMode() =
        androidx.lifecycle.ViewModelProvider(requireActivity())[com.ixroto.setting.viewmode.SettingViewMode::class.java]
}
