package com.ixroto.live

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.bean.Ts
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.live.dialog.DownLoadCloudTfFragmentDialog
import com.ixroto.live.fragment.CloudCardPlayBackFragment
import com.ixroto.live.fragment.PlayBackListCloudTfFragment
import com.ixroto.live.fragment.PlayBackListCloudTfPlayerFragment
import com.ixroto.live.fragment.PlayBackListFragment
import com.ixroto.live.fragment.PlayBackListPlayerFragment
import com.ixroto.live.viewmode.PlayBackListViewModel
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.PlayBackFragment
import com.ixroto.standin.server.StandInServer
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.live.databinding.LivePlayBackListCloudTfPlayerFragmentBinding
import com.miterel.aisee.live.databinding.LivePlayBackListPlayerFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ppcs.sdk.P2pSDK
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus
import xyz.doikki.videoplayer.player.BaseVideoView
import java.io.File

/** The file list of a camera's playback: the day's recordings, one played, one downloaded. */
@RunWith(RobolectricTestRunner::class)
class PlayBackListTest {

    @Test
    fun cloudCardFilesOfTheDayAreListedPlayedAndDownloaded() {
        val did = "CCL-000001-AAAAA"
        MainUser.signIn("$did@example.com", Triple(did, "1", "Yard"))
        // Set before the tab opens, so the device list stores the camera already as a cloud card.
        StandInServer.start().setCloudCard(did)
        val tab = MainUser.open(TabActivity::class.java)
        // The playback tab reads the cameras the device list has stored.
        MainUser.waitFor(30) { RoomDataBase.getDeviceInfo(did) != null && did.isCloudTfCard() }
        tab.findViewById<View>(com.miterel.aisee.main.R.id.rb_playback).performClick()
        val playBack = tab.playBackFragment as PlayBackFragment
        // The card screen is a child fragment of the playback tab; the wait needs the tab added
        // and that child present.
        MainUser.waitFor(30) { playBack.isAdded && playBack.childFragmentManager.fragments.any { it is CloudCardPlayBackFragment } }
        val card = playBack.childFragmentManager.fragments.first { it is CloudCardPlayBackFragment } as CloudCardPlayBackFragment
        val b = card.binding as LiveCloudCardPlayBackFragmentBinding
        // The file button turning enabled is taken as the sign that the card screen is ready.
        MainUser.waitFor(30) { b.tvFile.isEnabled }
        // Marked paid only after the card screen is ready and before the file button is tapped.
        StandInServer.start().setPaid(did, "cloudCard")

        // The file button opens the list of the day's recordings, as the server holds them.
        b.tvFile.performClick()
        val list = MainUser.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as PlayBackListActivity
        val files = list.supportFragmentManager.fragments.first { it is PlayBackListCloudTfFragment }
        val rv = files.requireView().findViewById<RecyclerView>(R.id.rv_playback_list)
        // The list needs items and must also be on screen before rows are read.
        MainUser.waitFor(30) { (rv.adapter?.itemCount ?: 0) > 0 && rv.isShown }
        val rows = MainUser.rows(rv)

        // Download of the first: the server hands over the segment's address, the dialog fetches it into the album.
        val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list.packageName)
        // A missing folder makes listFiles return null, counted as 0. A download that creates the
        // folder therefore still raises the count.
        val before = album.listFiles()?.size ?: 0
        // Read-video access is granted only here, just before the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        rows[0].findViewById<View>(R.id.iv_download).performClick()
        // A longer wait: the download goes through the server's address and the dialog before a
        // file appears.
        MainUser.waitFor(60) { (album.listFiles()?.size ?: 0) > before }

        // Playing the first: the player page plays that recording's segment from the server.
        rows[0].performClick()
        MainUser.waitFor(30) { list.supportFragmentManager.fragments.any { it is PlayBackListCloudTfPlayerFragment && it.isVisible } }
        val player = list.supportFragmentManager.fragments.first { it is PlayBackListCloudTfPlayerFragment } as PlayBackListCloudTfPlayerFragment
        val video = (player.binding as LivePlayBackListCloudTfPlayerFragmentBinding).avvPlayer.videoPlayer
        // Reflection reads BaseVideoView's private mUrl field, which holds the address the player
        // was given.
        val url = BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }.get(video) as String
        // The tag of the view model's current row holds the tapped row's Ts, whose playUrl must
        // equal the player's address.
        val clicked = ViewModelProvider(list)[PlayBackListViewModel::class.java].nowPlayAvSent2!!.tag as Ts
        assertEquals(clicked.playUrl, url)
        // The address must be https and end in rec-, digits and .ts; on failure, the message is
        // the address itself.
        assertTrue(url, url.matches(Regex("https://.*/rec-\\d+\\.ts")))
    }

    @Test
    fun sdCardFilesOfTheDayAreListedPlayedAndDownloadedToTheAlbum() {
        val did = "SDL-000001-AAAAA"
        MainUser.signIn("$did@example.com", Triple(did, "1", "Hall"))
        val tab = MainUser.open(TabActivity::class.java)
        // The device list connects the camera; its SD playback screen's file button opens the list.
        MainUser.waitFor(30) { P2pSDK.getDevice(did)?.status == ConnectStatus.CONNECT_SUCCESS && RoomDataBase.getDeviceInfo(did) != null }
        PlayBackListActivity.startPlayBackListActivity(tab, RoomDataBase.getDeviceInfo(did)!!, 0, 0)
        // The list activity is started from the intent the call above recorded.
        val list = MainUser.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as PlayBackListActivity
        val files = list.supportFragmentManager.fragments.first { it is PlayBackListFragment }
        val rv = files.requireView().findViewById<RecyclerView>(R.id.rv_playback_list)
        MainUser.waitFor(30) { (rv.adapter?.itemCount ?: 0) > 0 && rv.isShown }
        val rows = MainUser.rows(rv)

        // Download of the first: the camera sends the file, which lands in the album.
        val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list.packageName)
        val before = album.listFiles()?.size ?: 0
        rows[0].findViewById<View>(R.id.iv_download).performClick()
        // As in the cloud test, the album count before and after shows the file landed.
        MainUser.waitFor(60) { (album.listFiles()?.size ?: 0) > before }

        // Playing the first: the camera's frames reach the player page.
        rows[0].performClick()
        MainUser.waitFor(30) { list.supportFragmentManager.fragments.any { it is PlayBackListPlayerFragment && it.isVisible } }
        val player = list.supportFragmentManager.fragments.first { it is PlayBackListPlayerFragment } as PlayBackListPlayerFragment
        // The player page counts as playing once its video panel has an image.
        MainUser.waitFor(30) { (player.binding as LivePlayBackListPlayerFragmentBinding).ipcVideoPanel.isHaveImage() }
    }

    @Test
    fun halfTheDownloadShowsFiftyPercent() {
        // setup runs the bare host activity up to resumed, so the dialog can be shown at once.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DownLoadCloudTfFragmentDialog().apply { maxProgress(40) }
        dialog.show(host.supportFragmentManager)
        MainUser.waitFor { dialog.isResumed }
        // The segment is in (20 of 40); the merge is still to come.
        dialog.progress(20)
        val label = dialog.requireView().findViewById<TextView>(R.id.tv_progress)
        // The label is read only once it ends in "%"; 20 of 40 gives 20 × 100 / 40 = 50.
        MainUser.waitFor { label.text.endsWith("%") }
        assertEquals("50%", label.text.toString())
    }

    @Test
    fun downloadEndingInTheBackgroundStillReportsItsSuccess() {
        // The controller is kept, not just the activity, so the host can be paused and stopped
        // later.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var done = false
        // With a maximum of 20, progress(20) below is the final step that should call sucAction.
        val dialog = DownLoadCloudTfFragmentDialog().apply { maxProgress(20); sucAction = { done = true } }
        dialog.show(host.get().supportFragmentManager)
        MainUser.waitFor { dialog.isResumed }
        // The user has left the app when the last part arrives.
        host.pause().saveInstanceState(android.os.Bundle()).stop()
        dialog.progress(20)
        // The flag set by sucAction is the only signal; nothing on screen is checked.
        MainUser.waitFor { done }
    }
}
