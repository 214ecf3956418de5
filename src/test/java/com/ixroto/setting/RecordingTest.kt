/*
 * Checks recording settings for a camera's card and for a cloud card, each kept after the settings
 * are reopened. tfRecord walks from the hub to the card recording page, and pickTime opens a time
 * row's dialog, spins its two NumberPickers and confirms. The first test formats the card, then
 * adds a timed plan and edits it. The second has the server mark the camera as paid with a cloud
 * card before the app opens, then switches from continuous to alarm recording.
 */
package com.ixroto.setting

import android.widget.NumberPicker
import com.ixroto.setting.SettingUser.Companion.dialog
import com.ixroto.setting.SettingUser.Companion.eventually
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.right
import com.ixroto.setting.SettingUser.Companion.row
import com.ixroto.setting.SettingUser.Companion.spin
import com.ixroto.setting.SettingUser.Companion.tapText
import com.ixroto.setting.SettingUser.Companion.texts
import com.ixroto.setting.SettingUser.Companion.views
import com.ixroto.setting.fragment.DeviceRecordPlanAddFragment
import com.ixroto.setting.fragment.DeviceSettingFragment
import com.ixroto.setting.fragment.DeviceTfRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.miterel.aisee.res.R as RES_R

/** Recording on the camera's card (its state, format, record mode and timed plans) or on a cloud card. */
@RunWith(RobolectricTestRunner::class)
class RecordingTest {

    /**
     * Each call starts from the hub's main settings page.
     */
    private fun DeviceSettingActivity.tfRecord(): DeviceTfRecordFragment {
        page<DeviceSettingFragment>()
        row(RES_R.string.tf_care_record)
        return page()
    }

    /** Picks a time on the plan page's start or end row. */
    private fun DeviceSettingActivity.pickTime(row: Int, hour: Int, minute: Int) {
        row(row)
        // In the dialog, the first picker is the hour and the second the minute.
        val wheels = views(dialog()).filterIsInstance<NumberPicker>()
        spin(wheels[0], hour)
        spin(wheels[1], minute)
        // Confirming with sure closes the dialog and writes the picked time into the row.
        tapText(dialog(), getString(RES_R.string.sure))
    }

    /**
     * Plan rows read as start - end; no other text on the page contains " - ".
     */
    private fun DeviceTfRecordFragment.plans() =
        texts(binding.rvRecordPlanList).filter { it.contains(" - ") }

    @Test
    fun cardFormatRecordModeAndPlansAreKept() {
        val user = SettingUser("record@example.com", "REC-000001-AAAAA", "1", "Garage")
        var hub = user.openSettings()
        var tf = hub.tfRecord()
        // The storage text ends with % once the card has reported its space.
        eventually { assertTrue(tf.binding.tvStorageTotal.text.endsWith("%")) }

        // Formatting offers cloud storage first, then asks, then the card reports its space again.
        hub.right()
        // dialog reads the most recently shown dialog, so each tap acts on the one just opened.
        tapText(dialog(), hub.getString(RES_R.string.goto_format))
        tapText(dialog(), hub.getString(RES_R.string.sure))
        // After formatting, the card reports 100% again.
        com.ixroto.main.MainUser.waitFor { tf.binding.tvStorageTotal.text.toString() == "100%" }

        hub.row(RES_R.string.plan_record)
        // A plan from 08:00 to 10:30, then edited to end at 11:15.
        hub.row(RES_R.string.add_plan)
        hub.page<DeviceRecordPlanAddFragment>()
        hub.pickTime(RES_R.string.start_time, 8, 0)
        hub.pickTime(RES_R.string.end_time, 10, 30)
        // The right button saves the plan and returns to the card page.
        hub.right()
        tf = hub.page()
        eventually { assertEquals(listOf("08:00 - 10:30"), tf.plans()) }
        // Opening the listed plan edits it, so the list still holds one row afterwards.
        tapText(tf.binding.rvRecordPlanList, "08:00 - 10:30")
        hub.page<DeviceRecordPlanAddFragment>()
        hub.pickTime(RES_R.string.end_time, 11, 15)
        hub.right()
        tf = hub.page()
        eventually { assertEquals(listOf("08:00 - 11:15"), tf.plans()) }

        hub = user.reopen(hub)
        tf = hub.tfRecord()
        // Timed recording, picked before the plan was added, is still the chosen mode.
        eventually { assertTrue(tf.binding.rbPlanRecord.isChecked) }
        eventually { assertEquals(listOf("08:00 - 11:15"), tf.plans()) }
    }

    @Test
    fun cloudCardCapacityAndRecordModeAreKept() {
        // The setUp block runs after sign-in and before the device list opens, so the server
        // already has this camera paid with a cloud card.
        val user = SettingUser("cloudcard@example.com", "CCD-000001-AAAAA", "1", "Porch") {
            com.ixroto.standin.server.StandInServer.start().apply {
                setPaid("CCD-000001-AAAAA", "cloudCard")
                setCloudCard("CCD-000001-AAAAA")
            }
        }
        var hub = user.openSettings()
        var tf = hub.tfRecord()
        eventually { assertTrue(tf.binding.llCloudTf.isShown) }
        // the card's space left, as a percentage
        eventually { assertTrue(tf.binding.tvStorageTotal.text.toString().removeSuffix("%").toInt() in 1..100) }
        // A new cloud card records all the time; alarm recording is chosen.
        eventually { assertTrue(tf.binding.rbCloudTfAllRecord.isChecked) }
        // Tapping the alarm recording row picks that mode, with no save button pressed.
        hub.row(RES_R.string.tf_alarm_record)
        eventually { assertTrue(tf.binding.rbCloudTfAlarmRecord.isChecked) }

        hub = user.reopen(hub)
        tf = hub.tfRecord()
        eventually { assertTrue(tf.binding.rbCloudTfAlarmRecord.isChecked) }
        // Only one recording mode is checked after the reload.
        assertTrue(!tf.binding.rbCloudTfAllRecord.isChecked)
    }
}
