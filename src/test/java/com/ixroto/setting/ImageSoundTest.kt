/*
 * Drives the camera settings screens under Robolectric as a user would, changes sound and picture
 * settings, then closes and reopens the settings to check that the camera reports the changes
 * back. Each test builds a SettingUser, opens the settings hub, and moves between pages with page
 * and row, where page waits for a fragment to be visible before anything on it is tapped. The
 * first test sets speaker and microphone volume, the voice language and the linked alarm sound.
 * The second feeds a picture through a one-row gallery provider and the cut-out activity, then
 * checks the saved background slots.
 */
package com.ixroto.setting

import android.widget.RadioButton
import com.ixroto.setting.SettingUser.Companion.back
import com.ixroto.setting.SettingUser.Companion.content
import com.ixroto.setting.SettingUser.Companion.eventually
import com.ixroto.setting.SettingUser.Companion.model
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.right
import com.ixroto.setting.SettingUser.Companion.row
import com.ixroto.setting.SettingUser.Companion.settle
import com.ixroto.setting.SettingUser.Companion.slide
import com.ixroto.setting.SettingUser.Companion.tap
import com.ixroto.setting.SettingUser.Companion.tapText
import com.ixroto.setting.SettingUser.Companion.views
import com.ixroto.setting.fragment.DeviceDetectionSettingFragment
import com.ixroto.setting.fragment.DeviceSettingFragment
import com.ixroto.setting.fragment.DeviceSettingVoiceFragment
import com.ixroto.setting.fragment.DeviceSoundSourceFragment
import com.ixroto.setting.fragment.DeviceVoiceSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.miterel.aisee.res.R as RES_R

/** Image and sound: the camera's background pictures; its speaker and microphone volume, language and alarm sound. */
@RunWith(RobolectricTestRunner::class)
class ImageSoundTest {

    @Test
    fun volumeVoiceLanguageAndAlarmSoundAreKept() {
        // The constructor signs in with this account and camera and waits for the device list to
        // finish loading, so it must run before any screen is driven.
        val user = SettingUser("sound@example.com", "SND-000001-AAAAA", "1", "Hall")
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.setting_voice)
        var volume = hub.page<DeviceVoiceSettingFragment>()
        // Sliding before this value is present would race the camera's first reading.
        com.ixroto.main.MainUser.waitFor { hub.model().getDeviceVolumeLiveData.value != null } // the camera's volumes, which the save sends back
        // slide runs the seek bar's start-tracking, progress and stop-tracking steps, so the
        // page's listener sees a whole finger drag ending at 80.
        slide(volume.binding.skVoice, 80)
        slide(volume.binding.skMic, 30)
        // The title bar's right button saves the volume page and returns to the hub.
        hub.right()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.device_voice_language)
        var voice = hub.page<DeviceSettingVoiceFragment>()
        // tapText climbs from the matching label to its nearest clickable parent, which selects
        // the radio choice labelled Français.
        tapText(voice.binding.rgLayout, "Français")
        hub.right()

        // Reopening finishes the hub and opens it again from the device list, so later reads come
        // from the camera rather than from the pages already filled in.
        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.detection_settings)
        hub.page<DeviceDetectionSettingFragment>()
        hub.row(RES_R.string.link_alarm)
        hub.page<DeviceSoundSourceFragment>()
        // Only the tap chooses this sound; no save button is pressed before the next reopen.
        hub.row(RES_R.string.welcome_and_luck)

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.setting_voice)
        volume = hub.page()
        // eventually retries for up to ten seconds until the pair matches, because the sliders are
        // filled from the camera's answer.
        eventually { assertEquals(80 to 30, volume.binding.skVoice.progress to volume.binding.skMic.progress) }
        hub.back()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.device_voice_language)
        voice = hub.page()
        // Exactly one radio button may be checked, and its label must be Français.
        eventually { assertEquals(listOf("Français"), views(voice.binding.rgLayout).filterIsInstance<RadioButton>().filter { it.isChecked }.map { it.text }) }
        hub.back()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.detection_settings)
        val detection = hub.page<DeviceDetectionSettingFragment>()
        // The detection page names the chosen alarm sound in its link-alarm row.
        eventually { assertEquals(hub.getString(RES_R.string.welcome_and_luck), detection.binding.mivLinkAlarm.content()) }
    }

    /** The phone's gallery: one picture, its file's path given for any image asked. */
    class Gallery(private val path: String) : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets a one-column cursor holding the photo's path in MediaStore's DATA
         * column, whatever uri, projection or selection is passed.
         */
        override fun query(uri: android.net.Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            android.database.MatrixCursor(arrayOf(android.provider.MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: android.net.Uri): String? = "image/png"
        /**
         * insert, delete and update change nothing; the picker only reads from this gallery.
         */
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun aBackgroundPictureIsCutOutAndKept() {
        val user = SettingUser("picture@example.com", "PIC-000001-AAAAA", "1", "Kitchen")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val photo = java.io.File(app.cacheDir, "photo.png")
        // A 480 by 640 solid-colour bitmap, written as PNG into the app's cache directory, gives
        // the gallery a real file behind its path.
        android.graphics.Bitmap.createBitmap(480, 640, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", Gallery(photo.path))
        // Both read permissions are granted, so the picker can open whichever one it asks for on
        // the SDK level being run.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        var hub = user.openSettings()
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.bg_setting)
        var pics = hub.page<com.ixroto.setting.fragment.DeviceSetPicFragment>()

        // The first slot: a picture from the gallery, cut out on the cut-out screen.
        tap(views(pics.binding.rvSelectPic).filterIsInstance<android.widget.ImageView>().first())
        // Robolectric records the activities the hub starts for a result; the first one is the
        // gallery pick, answered here with a media uri.
        val shadow = org.robolectric.Shadows.shadowOf(hub)
        val pick = shadow.nextStartedActivityForResult
        shadow.receiveResult(pick.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")))
        settle()
        // The pick's result makes the hub start the cut-out screen, taken here as the next
        // activity started for a result.
        val cut = shadow.nextStartedActivityForResult
        // MainUser.start builds and runs the cut-out activity from the recorded intent.
        val cutOut = com.ixroto.main.MainUser.start(cut.intent) as DeviceSettingPicCutOutActivity
        tapText(cutOut.binding.root, cutOut.getString(RES_R.string.rotate))
        tapText(cutOut.binding.root, cutOut.getString(RES_R.string.sure))
        // Confirming closes the cut-out screen; its result code and intent are then handed back to
        // the hub as if returned.
        com.ixroto.main.MainUser.waitFor { cutOut.isFinishing }
        val result = org.robolectric.Shadows.shadowOf(cutOut)
        shadow.receiveResult(cut.intent, result.resultCode, result.resultIntent)
        settle()
        // Saves the filled slot before the settings are closed.
        hub.row(RES_R.string.save)

        hub = user.reopen(hub)
        hub.page<DeviceSettingFragment>()
        hub.row(RES_R.string.bg_setting)
        pics = hub.page()
        val slots = { views(pics.binding.rvSelectPic).filterIsInstance<android.widget.ImageView>() }
        // After the reopen, five slots are shown and only the first holds a picture.
        eventually { assertEquals(listOf(true, false, false, false, false), slots().map { it.drawable != null }) }
        // The stored picture is 240 by 320, half of the 480 by 640 photo on each side.
        assertEquals(240 to 320, (slots()[0].drawable as android.graphics.drawable.BitmapDrawable).bitmap.let { it.width to it.height })
    }
}
