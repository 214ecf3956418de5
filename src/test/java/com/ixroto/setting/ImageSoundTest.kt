package com.ixroto.setting

import android.widget.RadioButton
import com.ixroto.setting.SettingUser.Companion.back
import com.ixroto.setting.SettingUser.Companion.content
import com.ixroto.setting.SettingUser.Companion.model
import com.ixroto.setting.SettingUser.Companion.page
import com.ixroto.setting.SettingUser.Companion.right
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

/** The camera's sound: speaker and microphone volume, the language it speaks, the sound its alarm plays. */
@RunWith(RobolectricTestRunner::class)
class ImageSoundTest {

    @Test
    fun volumeVoiceLanguageAndAlarmSoundAreKept() {
        val user = SettingUser("sound@example.com", "SND-000001-AAAAA", "1", "Hall")
        var hub = user.openSettings()
        var settings = hub.page<DeviceSettingFragment>()

        tap(settings.binding.mivVoiceSetting)
        var volume = hub.page<DeviceVoiceSettingFragment>()
        slide(volume.binding.skVoice, 80)
        slide(volume.binding.skMic, 30)
        hub.right()
        settings = hub.page()

        tap(settings.binding.mivDeviceVoice)
        var voice = hub.page<DeviceSettingVoiceFragment>()
        tapText(voice.binding.rgLayout, "Français")
        hub.right()

        hub = user.reopen(hub)
        settings = hub.page()
        var detection = settings.let { tap(it.binding.rlDetectionSettings); hub.page<DeviceDetectionSettingFragment>() }
        tap(detection.binding.mivLinkAlarm)
        tap(hub.page<DeviceSoundSourceFragment>().binding.rlSoundSourceTwo)

        hub = user.reopen(hub)
        settings = hub.page()
        tap(settings.binding.mivVoiceSetting)
        volume = hub.page()
        assertEquals(80 to 30, volume.binding.skVoice.progress to volume.binding.skMic.progress)
        hub.back()
        tap(hub.page<DeviceSettingFragment>().binding.mivDeviceVoice)
        voice = hub.page()
        assertEquals(listOf("Français"), views(voice.binding.rgLayout).filterIsInstance<RadioButton>().filter { it.isChecked }.map { it.text })
        hub.back()
        detection = hub.page<DeviceSettingFragment>().let { tap(it.binding.rlDetectionSettings); hub.page() }
        assertEquals(hub.getString(RES_R.string.welcome_and_luck), detection.binding.mivLinkAlarm.content())
    }
}
