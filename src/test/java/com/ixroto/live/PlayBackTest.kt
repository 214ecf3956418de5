package com.ixroto.live

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.getLocalAlbumByType
import com.ixroto.live.dialog.DownLoadFragmentDialog
import com.ixroto.live.dialog.M3U8DownLoadDialog
import com.ixroto.live.fragment.CloudPlayBackFragment
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.PlayBackFragment
import com.ixroto.standin.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import xyz.doikki.videoplayer.player.BaseVideoView
import com.miterel.aisee.main.R as MAIN_R
import com.miterel.aisee.res.R as RES_R

/** The playback tab: the camera's memory card over P2P, and the cloud recordings of the server. */
@RunWith(RobolectricTestRunner::class)
class PlayBackTest {

    /**
     * Signs in with one camera, opens the playback tab and picks the camera in its device menu (the device table
     * keeps the cameras of earlier tests); the tab then shows the camera's playback fragment.
     */
    private inline fun <reified T : Fragment> openPlayBack(account: String, did: String, name: String, paid: String? = null): T {
        MainUser.signIn(account, Triple(did, "1", name))
        paid?.let { StandInServer.start().setPaid(did, it) }
        val tab = MainUser.open(TabActivity::class.java)
        // The playback tab reads the cameras the device list has stored.
        MainUser.waitFor(30) { RoomDataBase.getDeviceInfo(did) != null }
        tab.findViewById<View>(MAIN_R.id.rb_playback).performClick()
        val playBack = tab.playBackFragment as PlayBackFragment
        MainUser.waitFor(30) { playBack.isAdded && playBack.childFragmentManager.fragments.isNotEmpty() }
        playBack.requireView().findViewById<View>(RES_R.id.tv_menu).performClick()
        MainUser.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val rows = MainUser.rows(dialog.findViewById(RES_R.id.rv_device_list))
        rows.first { it.findViewById<TextView>(RES_R.id.tv_device_name).text.toString() == name }.performClick()
        dialog.findViewById<View>(RES_R.id.btn_sure).performClick()
        MainUser.waitFor(30) { playBack.childFragmentManager.fragments.any { it is T && it.isVisible && it.arguments?.getParcelable<DeviceInfo>("deviceInfo")?.did == did } }
        return playBack.childFragmentManager.fragments.first { it is T && it.isVisible } as T
    }

    @Test
    fun sdCardDaysPlayAndAnEmptyDayOffersTheCloud() {
        val sd = openPlayBack<LocalPlayBackFragment>("sd@example.com", "PBK-000001-AAAAA", "Hall")
        val vm = sd.viewMode
        // Yesterday: the stand-in card has one recording an hour; the first one plays and its frames reach the player.
        sd.binding.ivLastCalendar.performClick()
        MainUser.waitFor(30) { vm.playbackLiveData.value?.size == 24 }
        MainUser.waitFor(30) { sd.binding.ipcVideoPanel.videoRender.isHaveImage() }
        assertEquals(0, vm.nowPlayAvSent2!!.sTimeDay.hour.toInt())

        // Dragging the time bar to 05:00:30 plays the recording of five o'clock.
        val bar = sd.binding.tbPlaybackBar
        val x = bar.width / 2f
        val dx = (5 * 3600 + 30) * bar.width / 7200f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - dx, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - dx, 10f, 0))
        assertEquals(5, vm.nowPlayAvSent2!!.sTimeDay.hour.toInt())
        // The status still reads PlayBackStart from the first recording: wait till this one's time moves the bar on.
        val dropped = bar.currentTime
        MainUser.waitFor(30) { vm.playBackStatus == LiveViewModel.PlayBackStatus.PlayBackStart && bar.currentTime > dropped }

        // The calendar marks the days of this month that have recordings.
        sd.binding.tvCalendar.performClick()
        MainUser.waitFor(30) { vm.deviceExitRecordPlayBackLiveData.value != null }
        val yesterday = LocalDate.now().minusDays(1)
        if (yesterday.monthValue == LocalDate.now().monthValue) {
            assertEquals('1', vm.deviceExitRecordPlayBackLiveData.value!!.everyDay[yesterday.dayOfMonth - 1])
        }

        // After the card is formatted the day before has no recordings: the empty state and the cloud offer show.
        vm.deviceFormatTf()
        com.ixroto.testing.AppHost.run(java.time.Duration.ofSeconds(1))
        sd.binding.ivLastCalendar.performClick()
        MainUser.waitFor(30) { vm.playbackLiveData.value?.isEmpty() == true && sd.binding.frErrorLayout.isShown }
        assertEquals(sd.getString(RES_R.string.select_day_no_record), sd.binding.tvNoRecordVideo.text.toString())
        assertTrue(sd.binding.iCloudAdLayout.root.isShown)

        // Unpaid: the cloud offer opens the purchase page.
        sd.binding.iCloudAdLayout.btnNowTryIt.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedActivity }.toList()
        assertTrue(started.any { it.getStringExtra("url")?.contains("/cloud/buy") == true })
    }

    @Test
    fun cloudRecordsPlayAreDownloadedToTheAlbumAndDeleted() {
        val did = "PBK-000002-AAAAA"
        val cloud = openPlayBack<CloudPlayBackFragment>("cloud@example.com", did, "Porch", paid = "cloud")
        // The server's alarms of today are the day's cloud segments, on the time bar and playing the newest.
        MainUser.waitFor(30) { cloud.binding.tbPlaybackBar.currentTime > 0 }
        val url = BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }.get(cloud.binding.vvCloudPanel)
        assertTrue(url.toString().endsWith(".ts"))

        // Download: the playing segment comes from the server and is found in the album's videos of this camera.
        cloud.binding.tvDownload.performClick()
        MainUser.waitFor(60) { cloud.childFragmentManager.fragments.any { it is M3U8DownLoadDialog && it.downLoadType == DownLoadFragmentDialog.DOWNLOAD_FINISH } }
        assertTrue(getLocalAlbumByType(false).any { it.path.contains(did) })

        // Delete: after the confirmation the server deletes the day's cloud recordings.
        cloud.binding.tvDelete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(RES_R.id.tv_sure).performClick()
        MainUser.waitFor(30) { cloud.binding.llErrorLayout.isShown }
        assertEquals(cloud.getString(RES_R.string.now_day_no_playback_record), cloud.binding.tvCashDetail.text.toString())
    }
}
