package com.ixroto.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import com.ixroto.setting.fragment.DeviceInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.miterel.aisee.main.R as MAIN_R
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.R as SETTING_R

/** The settings hub, opened from a camera's row of the device list. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingHubTest {

    /** Opens the app on its device list. */
    private fun openList(): LoadMoreRecycler {
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.isNotEmpty() }
        val list = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        val rv = list.requireView().findViewById<LoadMoreRecycler>(MAIN_R.id.lmr_list)
        MainUser.waitFor { !rv.isLoadMore }
        return rv
    }

    /** Opens the settings of the camera named [name] from its row's setting icon. */
    private fun openSettings(rv: LoadMoreRecycler, name: String): DeviceSettingActivity {
        var row: View? = null
        MainUser.waitFor(30) { row = MainUser.rows(rv).firstOrNull { it.findViewById<TextView>(MAIN_R.id.tv_device_name)?.text.toString() == name }; row != null }
        row!!.findViewById<View>(MAIN_R.id.iv_setting).performClick()
        val app = RuntimeEnvironment.getApplication()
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
        val dialog = ShadowDialog.getLatestDialog()

        dialog.findViewById<EditText>(RES_R.id.et_content).setText("")
        dialog.findViewById<View>(RES_R.id.tv_sure).performClick()
        com.ixroto.testing.AppHost.run(java.time.Duration.ofSeconds(1))
        assertEquals("Garden", info.viewMode().deviceInfo.devName)

        dialog.findViewById<EditText>(RES_R.id.et_content).setText("Backyard")
        dialog.findViewById<View>(RES_R.id.tv_sure).performClick()
        MainUser.waitFor { info.viewMode().deviceInfo.devName == "Backyard" }

        // Leaving and opening the settings again from the list shows the new name.
        hub.finish()
        assertEquals("Backyard", openSettings(rv, "Backyard").hubName())
    }

    private fun DeviceInfoFragment.viewMode() =
        androidx.lifecycle.ViewModelProvider(requireActivity())[com.ixroto.setting.viewmode.SettingViewMode::class.java]
}
