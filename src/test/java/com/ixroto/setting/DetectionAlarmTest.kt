/*
 * Each test signs in a SettingUser with one camera of a chosen device type and opens its settings
 * activity. It then changes a detection or alarm setting through hub rows, pickers and lists,
 * reopens the settings with user.reopen, and reads the value back. Every step names the fragment
 * it expects with page<T>() before acting on it. row(title) taps a row by its string resource, and
 * tapText on dialog() picks an option by its localized label. Reads wrapped in eventually are
 * retried until the asynchronous answer has reached the views or the view model.
 */
package com.ixroto.setting

import com.ixroto.setting.SettingUser.Companion.content
import com.ixroto.setting.SettingUser.Companion.dialog
import com.ixroto.setting.SettingUser.Companion.drag
import com.ixroto.setting.SettingUser.Companion.eventually
import com.ixroto.setting.SettingUser.Companion.model
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.right
import com.ixroto.setting.SettingUser.Companion.row
import com.ixroto.setting.SettingUser.Companion.toggle
import com.ixroto.setting.SettingUser.Companion.views
import com.ixroto.setting.SettingUser.Companion.tap
import com.ixroto.setting.SettingUser.Companion.tapText
import com.ixroto.setting.SettingUser.Companion.texts
import com.ixroto.setting.fragment.DeviceAiAlarmAddEditFragment
import com.ixroto.setting.fragment.DeviceAiAlarmDetectionFragment
import com.ixroto.setting.fragment.DeviceAlarmNoticeFragment
import com.ixroto.setting.fragment.DeviceDetectionSettingFragment
import com.ixroto.setting.fragment.DevicePirSettingFragment
import com.ixroto.setting.fragment.DeviceProtectionSettingDetailFragment
import com.ixroto.setting.fragment.DeviceProtectionSettingFragment
import com.ixroto.setting.fragment.DeviceSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.miterel.aisee.res.R as RES_R

/** Detection and alarms: what the camera detects, how keenly, and how often it may push. */
@RunWith(RobolectricTestRunner::class)
class DetectionAlarmTest {

    /**
     * Extension that goes to the hub page, taps its detection row and returns the detection
     * fragment; the return type supplies the type for page(). It is called again after every
     * reopen, because the reopened activity starts from the hub.
     */
    private fun DeviceSettingActivity.detection(): DeviceDetectionSettingFragment {
        page<DeviceSettingFragment>()
        row(RES_R.string.detection_settings)
        return page()
    }

    @Test
    fun sensitivityPushIntervalAndPersonDetectionAreKept() {
        val user = SettingUser("detect@example.com", "DET-000001-AAAAA", "1", "Porch")
        var hub = user.openSettings()
        var page = hub.detection()
        // Before any change, the sensitivity row reads middle.
        eventually { assertEquals(hub.getString(RES_R.string.middle), page.binding.mivDetectionSensitivity.content()) }

        // Each of these three rows opens a picker. Options are tapped by the same localized
        // strings that the reads after reopen compare against.
        hub.row(RES_R.string.detection_sensitivity)
        tapText(dialog(), hub.getString(RES_R.string.low))
        hub.row(RES_R.string.alarm_msg_interval)
        tapText(dialog(), hub.getString(RES_R.string.ten_m))
        // Person and face detection share one row: a picker of off, person or face.
        hub.row(RES_R.string.person_osd_or_face_detect)
        tapText(dialog(), hub.getString(RES_R.string.humanoid_detection))

        // reopen yields a new activity, so hub and page are both reassigned; later reads then come
        // from the fresh screens rather than the old ones.
        hub = user.reopen(hub)
        page = hub.detection()
        eventually { assertEquals(hub.getString(RES_R.string.low), page.binding.mivDetectionSensitivity.content()) }
        eventually { assertEquals(hub.getString(RES_R.string.ten_m), page.binding.mivAlarmInterval.content()) }
        eventually { assertEquals(hub.getString(RES_R.string.humanoid_detection), page.binding.mivHumanoidFaceDetection.content()) }
    }

    @Test
    fun motionDetectionSwitchedOffIsKept() {
        val user = SettingUser("motion@example.com", "MOT-000001-AAAAA", "1", "Drive")
        var hub = user.openSettings()
        var page = hub.detection()
        eventually { assertTrue(page.binding.mivMoveDetection.switch.isChecked) }
        // Switching it off asks first: no more alarm messages.
        hub.toggle(RES_R.string.move_detection)
        tapText(dialog(), hub.getString(RES_R.string.sure))

        hub = user.reopen(hub)
        page = hub.detection()
        // With motion detection off, the sensitivity row reads close instead of a level.
        eventually { assertEquals(hub.getString(RES_R.string.close), page.binding.mivDetectionSensitivity.content()) }
    }

    @Test
    fun batteryCameraKeepsItsPirLevelAndAlarmHours() {
        // Device type "46" is the type this test uses to reach the PIR and alarm-hours rows.
        val user = SettingUser("pir@example.com", "PIR-000001-AAAAA", "46", "Shed")
        var hub = user.openSettings()
        hub.detection()
        hub.row(RES_R.string.pir_setting)
        var pir = hub.page<DevicePirSettingFragment>()
        eventually { assertTrue(pir.binding.rbNormal.isChecked) }
        // Tapping the height row selects the high PIR level. After reopen, rbHeight is checked and
        // the detection row shows the same label.
        hub.row(RES_R.string.height_model)

        // The alarm hours: Sunday's column opens its day, hours 2 to 4 are closed and saved.
        hub.row(RES_R.string.alarm_time_setting)
        val week = hub.page<DeviceProtectionSettingFragment>()
        // The first clickable view in Sunday's column opens that day's detail page.
        tap(eventually { views(week.binding.protectionContent1).first { it.hasOnClickListeners() } })
        val day = hub.page<DeviceProtectionSettingDetailFragment>()
        val hour = day.binding.rightSchedule.oneHourHeight
        // The drag runs from 2.5 to 4.5 hour heights, starting and ending mid-hour. For example,
        // with oneHourHeight at 40 px it spans 100 to 180 px, which covers hours 2, 3 and 4.
        drag(day.binding.rightSchedule, hour * 2.5f, hour * 4.5f)
        tap(day.binding.close)
        // As in the notice test, right() is the step that saves the edited page before leaving it.
        hub.right()

        hub = user.reopen(hub)
        val detection = hub.detection()
        eventually { assertEquals(hub.getString(RES_R.string.height_model), detection.binding.mivPirSetting.content()) }
        hub.row(RES_R.string.pir_setting)
        pir = hub.page()
        eventually { assertTrue(pir.binding.rbHeight.isChecked) }
        hub.row(RES_R.string.alarm_time_setting)
        hub.page<DeviceProtectionSettingFragment>()
        // protectionList[0] holds Sunday's hour values. Its first six read 1, 1, 0, 0, 0, 1: hours
        // 2 to 4 are closed and the hours beside them stay open.
        eventually { assertEquals(listOf(1, 1, 0, 0, 0, 1), hub.model().getProtectionLiveData.value!!.protectionList[0].map { it.value }.take(6)) }
    }

    @Test
    fun alarmNoticeKeepsATypeSwitchedOff() {
        val user = SettingUser("notice@example.com", "NTC-000001-AAAAA", "1", "Gate")
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.alarm_push)
        val notice = hub.page<DeviceAlarmNoticeFragment>()
        com.ixroto.main.MainUser.waitFor { notice.binding.rvMsgNotice.adapter != null } // the tags, which the switch follows
        // The master push switch is turned on only if it is off, so the test runs the same way
        // whatever the default is.
        if (!notice.binding.alarmPushSwitch.isChecked) hub.row(RES_R.string.alarm_message_push)
        tapText(notice.binding.rvMsgNotice, "smoke")
        // Saving asks before a type stops pushing.
        hub.right()
        tapText(dialog(), hub.getString(RES_R.string.sure))

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.alarm_push)
        hub.page<DeviceAlarmNoticeFragment>()
        // Maps each tag's shown name to its isPush flag, so one assertion covers every type: only
        // smoke should have turned to 0.
        val pushing = { hub.model().deviceTagListLiveData.value!!.tagsDeviceInfoList.associate { it.tagShowName to it.isPush } }
        eventually { assertEquals(mapOf("motion" to 1, "smoke" to 0, "pet" to 1, "vehicle" to 1, "person" to 1), pushing()) }
    }

    @Test
    fun aiAlarmTypesAreAddedAndEdited() {
        val user = SettingUser("aialarm@example.com", "AIA-000001-AAAAA", "1", "Lobby")
        var hub = user.openSettings()
        // These local helpers read hub when called, so after each reopen they navigate the current
        // activity.
        fun aiTypes(): DeviceAiAlarmDetectionFragment {
            hub.page<DeviceSettingFragment>()
            hub.row(RES_R.string.ai_detection_settings)
            return hub.page()
        }
        fun edit(): DeviceAiAlarmAddEditFragment {
            // The customize2 entry in the AI types list opens the add/edit page.
            tapText(aiTypes().binding.rvAiCheck, hub.getString(RES_R.string.customize2))
            return hub.page()
        }

        var tags = edit()
        for (name in listOf("parcel", "courier")) {
            tapText(tags.binding.rvCheck, hub.getString(RES_R.string.customize))
            // The first EditText in the customize dialog takes the name, and sure adds it; the
            // loop does this once per name.
            dialog().let { d -> views(d).filterIsInstance<android.widget.EditText>().first().setText(name) }
            tapText(dialog(), hub.getString(RES_R.string.sure))
        }
        hub.right()
        val types = hub.page<DeviceAiAlarmDetectionFragment>()
        // Retried because the types list only shows the new names once it has reloaded after
        // saving.
        eventually { assertTrue(texts(types.binding.rvAiCheck).containsAll(listOf("parcel", "courier"))) }

        // Editing: "parcel" is taken off again.
        hub = user.reopen(hub)
        tags = edit()
        // Finds the label by its text, then reaches that row's delete icon through the label's
        // parent.
        val parcel = eventually { views(tags.binding.rvCheck).first { it is android.widget.TextView && it.text == "parcel" } }
        tap((parcel.parent as android.view.View).findViewById(com.miterel.aisee.setting.R.id.iv_del))
        tapText(dialog(), hub.getString(RES_R.string.sure))
        hub.right()

        hub = user.reopen(hub)
        val last = aiTypes()
        // The list text is passed as the failure message, so a failed check shows what the list
        // actually held.
        eventually { texts(last.binding.rvAiCheck).let { assertTrue(it.toString(), "courier" in it && "parcel" !in it) } }
    }
}
