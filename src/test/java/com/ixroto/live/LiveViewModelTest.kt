package com.ixroto.live

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.sdk.media.VideoRender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ppcs.sdk.P2pSDK
import ppcs.sdk.bean.LiveAVFrame
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus

/** The live screen's view model against the stand-in camera: live video, talk, PTZ and settings. */
@RunWith(RobolectricTestRunner::class)
class LiveViewModelTest {

    /** The render of a live view, counting the frames it writes into its VideoMedia. */
    private class CountingRender : VideoRender() {
        @Volatile var frames = 0
        override fun onLiveFrame(frame: LiveAVFrame) {
            super.onLiveFrame(frame)
            frames++
        }
    }

    /** A signed-in user's wired camera, opened and logged in as the live screen does. */
    private fun openCamera(did: String): LiveViewModel {
        MainUser.signIn("$did@example.com", Triple(did, "1", "Hall"))
        val vm = LiveViewModel()
        vm.openDev(DeviceInfo().apply { this.did = did; devType = "1"; pwd = "admin"; devName = "Hall" })
        MainUser.waitFor(30) { vm.liveStartLiveData.value != null }
        return vm
    }

    @Test
    fun liveVideoStartsSwitchesQualityAndStops() {
        val vm = openCamera("LVM-000001-AAAAA")
        val render = CountingRender()
        vm.setLiveMediaInterface(render)
        MainUser.waitFor { render.isHaveImage() }
        // HD: the stream restarts at the high resolution.
        vm.streamResolution = StreamResolution.STREAM_HIGH
        vm.startLive()
        MainUser.waitFor { vm.liveStartLiveData.value?.mode == StreamResolution.STREAM_HIGH.value }
        vm.streamResolution = StreamResolution.STREAM_MIDDLE
        vm.startLive()
        MainUser.waitFor { vm.liveStartLiveData.value?.mode == StreamResolution.STREAM_MIDDLE.value }
        // Stopped: no more frames reach the view.
        vm.stopLive(true)
        Thread.sleep(300)
        val stoppedAt = render.frames
        Thread.sleep(500)
        assertEquals(stoppedAt, render.frames)
    }

    @Test
    fun talkStartsAndStops() {
        val vm = openCamera("LVM-000002-AAAAA")
        vm.startTalk()
        MainUser.waitFor { vm.startSpeakLiveData.value != null }
        assertEquals(0, vm.startSpeakLiveData.value!!.result.toInt())
        vm.stopTalk()
    }

    @Test
    fun ptzMoveReachesTheCamera() {
        val vm = openCamera("LVM-000003-AAAAA")
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        val before = vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x.toInt()
        vm.ptz(6)
        vm.getPtzChannelInfo()
        // The login asks for it twice: an answer read before the move may still come in, so wait for the new one.
        MainUser.waitFor { vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x > before }
        assertTrue(vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x > before)
    }

    @Test
    fun aSettingReadAfterItsSetReportsTheNewValue() {
        val vm = openCamera("LVM-000004-AAAAA")
        vm.setVideoFlip(3)
        MainUser.waitFor { vm.setVideoFlipLiveData.value != null }
        vm.getVideoFlipLiveData.value = null
        vm.getVideoFlip()
        MainUser.waitFor { vm.getVideoFlipLiveData.value != null }
        assertEquals(3, vm.getVideoFlipLiveData.value)
    }

    @Test
    fun aCameraThatDoesNotAnswerEndsInTheFailedState() {
        val did = "LVM-000005-AAAAA"
        MainUser.signIn("$did@example.com", Triple(did, "1", "Shed"))
        P2pSDK.setPowered(did, false)
        val vm = LiveViewModel()
        vm.openDev(DeviceInfo().apply { this.did = did; devType = "1"; pwd = "admin"; devName = "Shed" })
        MainUser.waitFor(30) { vm.connectFailLiveData.value != null }
        assertEquals(ConnectStatus.CONNECT_FAILED, vm.connectFailLiveData.value)
        assertNull(vm.liveStartLiveData.value)
    }
}
