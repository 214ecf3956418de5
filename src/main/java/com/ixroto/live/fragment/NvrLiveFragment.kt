/*
 * Shows the live video of an NVR's sub-cameras in a paged grid, and drives talk, sound, recording,
 * screenshots, PTZ and stream quality for the one selected sub. The ViewPager2 and PageAdapter lay
 * out pages of tiles. Page or mode changes call switchModeLive, which starts streams for the
 * visible subs through LiveViewModel and stops streams for the neighbouring ones. nowSelectSub is
 * a 1-based sub number shared by every control; the per-sub lists nvrIpcVideoVideoList and
 * videoQuality are read at nowSelectSub - 1. Lifecycle callbacks stop all streams on pause and
 * stop, restart the page's streams on later resumes, and release the views on destroy.
 */
package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.miterel.aisee.live.databinding.LiveNvrBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.delayAction
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import com.ixroto.live.adapter.nvr.PageAdapter
import com.ixroto.live.dialog.NvrModePopup
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoView
import ppcs.sdk.cmd.CMD
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class NvrLiveFragment : BaseFragment<LiveNvrBinding>() {

    override fun getViewBind(): LiveNvrBinding = LiveNvrBinding.inflate(layoutInflater)

    /**
     * Registers the fragment's observers on LiveViewModel. The observers are tied to the
     * fragment's own lifecycle, so they stop delivering once it is destroyed.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.liveStartLiveData.observe(this) {
            LogUtils.e("直播的码流开启成功result:${it.nResult}_sub:${it.sub}")
            // Only results 2 and 3 reach the adapter. Sub numbers are 1-based, so the adapter
            // receives it.sub - 1 as the tile index.
            if (it.nResult == 2 || it.nResult == 3) {
                pageAdapter.updateCameraState(it.sub - 1, it.nResult)
            }
        }

        // When the view model asks for the NVR live to start, the streams for the current page and
        // mode are started.
        viewMode.setStartLiveNvr {
            switchModeLive()
        }

        viewMode.getVideoNvrFlipLiveData.observe(this) {
            // A reported mode of 0 is sent back as 3 for the same sub, and any other mode is sent
            // back as 0.
            hindLoading()
            viewMode.setVideoFlip(if (it.mode == 0) 3 else 0, it.sub)
        }

        // Keeps per-channel rates for channels 2, 5, 6 and 7. allKbs is only recomputed when
        // channel 2 reports, using the stored rates of the other three. Example: kbs2 = 10, kbs3 =
        // 20, kbs4 = 30 and channel 2 reports 40, so allKbs becomes 100.
        viewMode.kbsChannelLiveData.observe(this) {
            when (it.chn) {
                2 -> {
                    kbs = it.kbs
                    allKbs = kbs + kbs2 + kbs3 + kbs4
                }

                5 -> kbs2 = it.kbs
                6 -> kbs3 = it.kbs
                7 -> kbs4 = it.kbs
            }
            // In single-tile mode the label shows whatever rate just arrived, from any channel. In
            // multi-tile modes it shows the last computed sum. Neither label changes for any other
            // mode.
            if (pageAdapter.nowMode == PageAdapter.Mode.ONE) {
                binding.tvKbs.text = String.format("%.2fKB/s", it.kbs)
                binding.tvHpKbs.text = String.format("%.2fKB/s", it.kbs)
            } else if (pageAdapter.nowMode.value > 1) {
                binding.tvKbs.text = String.format("%.2fKB/s", allKbs)
                binding.tvHpKbs.text = String.format("%.2fKB/s", allKbs)
            }
            // Both labels are raised above sibling views so the video surfaces cannot cover them.
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
        }
    }

    /**
     * Sets up in this order: the portrait layout first, then the pager and the per-sub video list
     * that later steps index into, then the controls. The permission launchers are registered here
     * during setup, because AndroidX rejects registerForActivityResult once a fragment is past its
     * created state.
     */
    override fun onViewBing() {
        portraitView()
        initPageView()

        initMenuView()

        initPtz()

        initPermissionLaunch()

        initTitleBarView()

        initTabBarUI()
    }

    /**
     * Before the tab is left for messages or playback, the current selection is recorded in
     * lastNowSelectSub.
     */
    private fun initTabBarUI() {
        binding.tvMessage.setOnClickListener {
            lastNowSelectSub = nowSelectSub
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            lastNowSelectSub = nowSelectSub
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }

        // Puts the talk and record buttons in their idle state at startup. endVideoRecord(false)
        // shows no success tip and copies nothing, because no recording file name has been set
        // yet.
        endAudioRecord()
        endVideoRecord(false)
    }

    private fun initTitleBarView() {
        binding.tvDeviceName.text = viewMode.deviceInfo.devName
        // The back arrow only forces portrait orientation, and onConfigurationChanged then swaps
        // in the portrait layout.
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Press-and-hold PTZ. ACTION_DOWN sends upCmd to the selected sub and shows the pressed image.
     * ACTION_UP or ACTION_CANCEL sends downCmd and clears the image. Returning true consumes the
     * whole gesture, so the release events reach this listener.
     */
    private fun pztAction(imageView: ImageView, upCmd: Byte, downCmd: Byte, downRes: Int) {
        imageView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(upCmd, nowSelectSub)
                    imageView.setImageResource(downRes)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(downCmd, nowSelectSub)
                    imageView.setImageDrawable(null)
                }
            }
            true
        }
    }

    /**
     * The portrait and landscape arrow sets send the same command bytes, so both drive the
     * selected sub in the same way.
     */
    private fun initPtz() {
        pztAction(binding.ivPtzUp, 1, 0, R.mipmap.ic_ptz_up)
        pztAction(binding.ivPtzDown, 2, 0, R.mipmap.ic_ptz_down)
        pztAction(binding.ivPtzLeft, 3, 0, R.mipmap.ic_ptz_left)
        pztAction(binding.ivPtzRight, 6, 0, R.mipmap.ic_ptz_right)

        pztAction(binding.ivHpPtzUp, 1, 0, R.mipmap.ic_ptz_up)
        pztAction(binding.ivHpPtzDown, 2, 0, R.mipmap.ic_ptz_down)
        pztAction(binding.ivHpPtzLeft, 3, 0, R.mipmap.ic_ptz_left)
        pztAction(binding.ivHpPtzRight, 6, 0, R.mipmap.ic_ptz_right)
    }

    /**
     * setCompoundDrawables does not measure the drawable, so bounds of 22 dp by 22 dp are set
     * explicitly before it is placed above the text.
     */
    private fun initTopImg(textView: TextView, res: Int) {
        val drawable = requireContext().getDrawable(res)
        drawable?.setBounds(
            0, 0,
            Screen.dip2px(requireActivity(), 22F),
            Screen.dip2px(requireActivity(), 22F)
        )
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The selected sub as a 1-based number, from 1 up to the NVR's sub count. Every per-sub array
     * is read at nowSelectSub - 1, so 0 would index out of range.
     */
    var nowSelectSub = 1
    /**
     * Written only when the message or playback tab is opened.
     */
    var lastNowSelectSub = 1
    /**
     * Wires the portrait controls and their landscape twins to the same handlers. isPlayAudio,
     * isTalk and isVideoRecord are shared, so toggling in either orientation keeps both sets
     * consistent.
     */
    private fun initMenuView() {
        val tvRecord = binding.tvRecord
        initTopImg(tvRecord, R.mipmap.ic_no_record)
        // Stopping a recording needs no permission. Starting one goes through the media permission
        // check first.
        tvRecord.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
            } else {
                checkVideoPermission()
            }
        }

        val tvAudio = binding.tvAudio
        initTopImg(tvAudio, R.mipmap.ic_no_voice)
        tvAudio.setOnClickListener {
            // The flag is flipped before it is tested, so the branch reflects the new state: a
            // first tap turns sound on.
            isPlayAudio = !isPlayAudio
            if (isPlayAudio) {
                //开启声音播放
                playAudio()
            } else {
                //关闭声音播放
                stopAudio()
            }
        }

        val tvTalk = binding.tvTalk
        initTopImg(tvTalk, R.mipmap.ic_no_mic)
        // Talk starts only after RECORD_AUDIO is granted. Stopping it is immediate.
        tvTalk.setOnClickListener {
            if (isTalk) {
                //关掉对讲
                endAudioRecord()
            } else {
                //开启对讲
                checkRecordPermission()
            }
        }

        val tvShot = binding.tvShot
        initTopImg(tvShot, R.mipmap.ic_screen_shot)
        tvShot.setOnClickListener {
            checkPicturePermission()
        }

        val tvMode = binding.tvMode
        initTopImg(tvMode, R.mipmap.ic_more_mode)
        tvMode.setOnClickListener {
            //弹出视频模式
            showNvrMode()
        }

        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        binding.tvVideoQuality.setOnClickListener {
            showVideoQualityPopup(it)
        }

        binding.tvHpVideoQuality.setOnClickListener {
            showVideoQualityPopup(it)
        }

        val tvHpRecord = binding.tvHpRecord
        initTopImg(tvHpRecord, R.mipmap.ic_hp_no_record)
        tvHpRecord.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
            } else {
                checkVideoPermission()
            }
        }

        val tvHpVoice = binding.tvHpVoice
        initTopImg(tvHpVoice, R.mipmap.ic_hp_no_voice)
        tvHpVoice.setOnClickListener {
            isPlayAudio = !isPlayAudio
            if (isPlayAudio) {
                //开启声音播放
                playAudio()
            } else {
                //关闭声音播放
                stopAudio()
            }
        }

        val tvHpTalk = binding.tvHpTalk
        initTopImg(tvHpTalk, R.mipmap.ic_hp_no_talk)
        tvHpTalk.setOnClickListener {
            if (isTalk) {
                //关掉对讲
                endAudioRecord()
            } else {
                //开启对讲
                checkRecordPermission()
            }
        }

        binding.tvHpShot.setOnClickListener {
            checkPicturePermission()
        }

        binding.tvHpMore.setOnClickListener {
            //弹出视频模式
            showNvrMode()
        }
    }

    /**
     * Builds a two-entry menu whose check marks follow the stored quality of the selected sub.
     * Only STREAM_HIGH and STREAM_MIDDLE are offered.
     */
    private fun showVideoQualityPopup(showView: View) {
        val list = ArrayList<PopupMenu.Menu>()
        list.add(
            PopupMenu.Menu(
                getString(R.string.hd),
                videoQuality[nowSelectSub - 1] == CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
            )
        )
        list.add(
            PopupMenu.Menu(
                getString(R.string.sd),
                videoQuality[nowSelectSub - 1] == CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            )
        )

        val popupMenu = PopupMenu(requireContext())
        // Position 0 (HD) stores STREAM_HIGH and any other position stores STREAM_MIDDLE for the
        // selected sub. startLive then requests that sub's stream again with the new resolution.
        // Both labels are updated so each orientation shows the choice.
        popupMenu.setOnItemListener { p, menu ->
            binding.tvVideoQuality.text = menu.text
            binding.tvHpVideoQuality.text = menu.text
            popupMenu.dismiss()
            if (p == 0) {
                videoQuality[nowSelectSub - 1] = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
            } else {
                videoQuality[nowSelectSub - 1] = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            }
            startLive(nowSelectSub)
        }
        popupMenu.setOnDismissListener {
            expendQvIcon(false, binding.tvHpVideoQuality)
        }

        popupMenu.setMenuData(list)
        popupMenu.setBlurBackgroundEnable(false).setBackground(0)

        // In landscape the menu opens 5 dp below the anchor. In portrait it opens above the
        // anchor, with a -5 dp offset.
        if (requireActivity().isLandscape()) {
            popupMenu.setOffsetY(Screen.dip2px(requireContext(), 5f))
            popupMenu.setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            popupMenu.showPopupWindow(showView)
        } else {
            popupMenu.setOffsetY(Screen.dip2px(requireContext(), -5f))
            popupMenu.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            popupMenu.showPopupWindow(showView)
        }
        // Only the landscape label is marked expanded. The dismiss listener clears it again.
        expendQvIcon(true, binding.tvHpVideoQuality)
    }

    /**
     * The selected state is set through runOnUI, so the popup's dismiss callback may call this
     * from any thread.
     */
    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        runOnUI {
            // the quality label's drawable reflects whether the popup is open
            textView.isSelected = expend
        }
    }

    /**
     * Preselects the adapter's current mode in the popup, then anchors it to the landscape or
     * portrait mode button depending on orientation.
     */
    private fun showNvrMode() {
        nvrModePopup.setMode(pageAdapter.nowMode.value)
        nvrModePopup.setBlurBackgroundEnable(false)
            .setBackground(0)
            .setOverlayStatusbar(false)
            .setOverlayNavigationBar(false)

        if (requireActivity().isLandscape()) {
            nvrModePopup.setOffsetY(-Screen.dip2px(requireContext(), 10f))
            nvrModePopup.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            nvrModePopup.showPopupWindow(binding.tvHpMore)
        } else {
            nvrModePopup.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            nvrModePopup.showPopupWindow(binding.tvMode)
        }

        // A chosen mode becomes both the current mode and the adapter's last mode.
        nvrModePopup.setOnClickListener(object : NvrModePopup.OnClickListener {
            override fun onClick(mode: PageAdapter.Mode) {
                pageAdapter.nowMode = mode
                pageAdapter.lastMode = mode
            }
        })
    }

    /**
     * Whether live sound is on. It is independent of which sub is selected: switchPlayAudio moves
     * the sound along with the selection.
     */
    private var isPlayAudio = false
    private fun playAudio() {
        initUI(binding.tvAudio, R.mipmap.ic_voice, R.color.color_666666)
        initUI(binding.tvHpVoice, R.mipmap.ic_hp_voice, R.color.color_ffffff)
        // Silences every view before playing the selected one, so at most one sub produces sound
        // through this path.
        nvrIpcVideoVideoList.forEach {
            it?.stopSound()
        }
        LogUtils.e("nowSelectSub:$nowSelectSub")
        nvrIpcVideoVideoList[nowSelectSub - 1]?.playSound()
    }

    private fun stopAudio() {
        initUI(binding.tvAudio, R.mipmap.ic_no_voice, R.color.color_666666)
        initUI(binding.tvHpVoice, R.mipmap.ic_hp_no_voice, R.color.color_ffffff)
        nvrIpcVideoVideoList.forEach {
            it?.stopSound()
        }
    }

    /**
     * index is the 0-based tile index, so the selection becomes index + 1. Sound is stopped on the
     * old sub before nowSelectSub changes and started on the new one afterwards. The selection is
     * updated even while sound is off.
     */
    private fun switchPlayAudio(index: Int) {
        LogUtils.e("index:$index")
        if (isPlayAudio) {
            nvrIpcVideoVideoList[nowSelectSub - 1]?.stopSound()
        }
        nowSelectSub = index + 1
        if (isPlayAudio) {
            nvrIpcVideoVideoList[nowSelectSub - 1]?.playSound()
        }
    }

    /**
     * Scoped to the activity, so this fragment shares the instance with whatever else the activity
     * hosts.
     */
    private val viewMode: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }
    private val pageAdapter: PageAdapter by lazy {
        PageAdapter(requireContext())
    }
    /**
     * Latest map handed over by the adapter's onModeChange callback.
     */
    private var nvrTextureViewHashMap: HashMap<Int, IPCVideoView>? = null
    /**
     * Pager page recorded at the last mode change.
     */
    private var nowPosition = 0

    /**
     * Lets onResume skip the very first resume.
     */
    private var isFirstCome = true

    /**
     * One entry per sub, filled in initPageView in sub order, so entry i belongs to sub i + 1.
     * Entries may be null, which is why every access uses ?.
     */
    private val nvrIpcVideoVideoList: ArrayList<IPCVideoView?> by lazy {
        ArrayList<IPCVideoView?>()
    }

    /**
     * Per-sub stream resolution, indexed by sub - 1, with 32 slots so subs 1 through 32 are valid.
     * Every sub starts at STREAM_MIDDLE.
     */
    private val videoQuality: Array<CMD.IOCTRL_LIVE.StreamResolution> by lazy {
        Array(32) { CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE }
    }

    private val nvrModePopup: NvrModePopup by lazy {
        NvrModePopup(requireContext())
    }

    /**
     * Asks the adapter for one video view per configured sub and shares that list with the view
     * model. The view model therefore plays into the same views this fragment records, snapshots
     * and plays sound from. The initial layout is four tiles per page.
     */
    private fun initPageView() {
        pageAdapter.nvrType = setNvrType()
        for (i in 0 until DeviceInfoSp.getDeviceNvrSubCount(viewMode.deviceInfo.did)) {
            nvrIpcVideoVideoList.add(pageAdapter.getTextureCameraView(i))
        }
        viewMode.setNvrIpcVideoViewList(nvrIpcVideoVideoList)
        pageAdapter.nowMode = PageAdapter.Mode.FOUR
        pageAdapter.lastMode = PageAdapter.Mode.FOUR
        // After a mode change the page indicator is rebuilt for the new page count. 200 ms later
        // the adapter is synced to the pager's current page and its first tile is selected.
        pageAdapter.onModeChange = object : PageAdapter.OnModeChange { override fun onModeChange(mode: PageAdapter.Mode, hashMap: HashMap<Int, IPCVideoView>?) {
            nvrTextureViewHashMap = hashMap
            nowPosition = binding.nvrViewPage.currentItem
            binding.tvIndex.text = buildIndexText(nowPosition + 1)
            binding.tvIndex.post {
                binding.tvLandIndex.text = binding.tvIndex.text
            }
            binding.nvrViewPage.postDelayed({
                pageAdapter.currentPagePosition = binding.nvrViewPage.currentItem
                pageAdapter.selectFirstVideo()
            }, 200)
        } }
        binding.nvrViewPage.adapter = pageAdapter

        pageAdapter.onClickItemListener = object : PageAdapter.OnClickItemListener {
            // Talk is ended before switchPlayAudio changes nowSelectSub, because endAudioRecord
            // stops talk on nowSelectSub and would otherwise target the newly tapped sub.
            override fun onSingleTap(view: View, index: Int) {
                LogUtils.e("nowSelectSub")
                if (isTalk) {
                    endAudioRecord()
                }

                switchPlayAudio(index)
                setVideoQualityState()
                // In landscape a single tap toggles the title, bottom and PTZ overlays together,
                // using the PTZ layout's visibility as the current state.
                if (requireActivity().isLandscape()) {
                    if (binding.rlHpPtzLayout.visibility == View.VISIBLE) {
                        binding.rlHpPtzLayout.visibility = View.GONE
                        binding.llHpTitleLayout.visibility = View.GONE
                        binding.llHpBottomLayout.visibility = View.GONE
                    } else {
                        binding.rlHpPtzLayout.visibility = View.VISIBLE
                        binding.llHpTitleLayout.visibility = View.VISIBLE
                        binding.llHpBottomLayout.visibility = View.VISIBLE
                    }
                }
            }

            // Jumps, without animation and after a 200 ms delay, to the page that holds the tapped
            // tile in the current mode. Example: in FOUR mode index 5 falls in 4..7, so page 1 is
            // shown. In SIXTEEN mode every tile is on page 0, and NONE does nothing.
            override fun onDoubleTap(view: View, index: Int) {
                binding.nvrViewPage.postDelayed({
                    when (pageAdapter.nowMode) {
                        PageAdapter.Mode.ONE -> binding.nvrViewPage.setCurrentItem(index, false)
                        PageAdapter.Mode.FOUR -> {
                            when (index) {
                                in 0..3 -> binding.nvrViewPage.setCurrentItem(0, false)
                                in 4..7 -> binding.nvrViewPage.setCurrentItem(1, false)
                                in 8..11 -> binding.nvrViewPage.setCurrentItem(2, false)
                                else -> binding.nvrViewPage.setCurrentItem(3, false)
                            }
                        }

                        PageAdapter.Mode.SIX -> {
                            when (index) {
                                in 0..5 -> binding.nvrViewPage.setCurrentItem(0, false)
                                in 6..11 -> binding.nvrViewPage.setCurrentItem(1, false)
                                else -> binding.nvrViewPage.setCurrentItem(2, false)
                            }
                        }

                        PageAdapter.Mode.EIGHT -> {
                            when (index) {
                                in 0..7 -> binding.nvrViewPage.setCurrentItem(0, false)
                                else -> binding.nvrViewPage.setCurrentItem(1, false)
                            }
                            when (index) {
                                in 0..7 -> binding.nvrViewPage.setCurrentItem(0, false)
                                else -> binding.nvrViewPage.setCurrentItem(1, false)
                            }
                        }

                        PageAdapter.Mode.NINE -> {
                            when (index) {
                                in 0..8 -> binding.nvrViewPage.setCurrentItem(0, false)
                                else -> binding.nvrViewPage.setCurrentItem(1, false)
                            }
                        }

                        PageAdapter.Mode.THIRDTEEN -> {
                            when (index) {
                                in 0..12 -> binding.nvrViewPage.setCurrentItem(0, false)
                                else -> binding.nvrViewPage.setCurrentItem(1, false)
                            }
                        }

                        PageAdapter.Mode.SIXTEEN -> binding.nvrViewPage.setCurrentItem(0, false)
                        PageAdapter.Mode.NONE -> {}
                    }
                }, 200)
            }
        }
        binding.nvrViewPage.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // currentPagePosition must be set before switchModeLive, which reads it to choose the
            // subs to start. Talk is ended before the selection moves for the same reason as in
            // onSingleTap.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tvIndex.text = buildIndexText(position + 1)
                binding.tvIndex.post {
                    binding.tvLandIndex.text = binding.tvIndex.text
                }

                //释放对讲
                if (isTalk) {
                    endAudioRecord()
                }
                pageAdapter.currentPagePosition = position
                pageAdapter.selectFirstVideo()
                switchModeLive()
                setVideoQualityState()
                // Selects the first tile of the new page. Example: page 2 in FOUR mode gives index
                // 8, so sub 9 is selected.
                switchPlayAudio(position * pageAdapter.nowMode.value)
            }
        })
        // ViewPager2 keeps up to 16 pages on each side attached, so the video views of off-screen
        // pages are not destroyed while paging.
        binding.nvrViewPage.offscreenPageLimit = 16
    }

    /**
     * Both labels show HD only when the selected sub's stored quality is STREAM_HIGH, and SD
     * otherwise.
     */
    private fun setVideoQualityState() {
        binding.tvVideoQuality.text =
            if (videoQuality[nowSelectSub - 1] == CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH) getString(
                R.string.hd
            ) else getString(R.string.sd)
        binding.tvHpVideoQuality.text = binding.tvVideoQuality.text
    }

    /**
     * Formats "page/total", where total is the sub count divided by tiles per page, rounded up.
     * Example: 9 subs in FOUR mode give ceil(9 / 4.0) = 3, so page 2 reads "2/3".
     */
    private fun buildIndexText(position: Int): String {
        val mode = pageAdapter.nowMode
        val pageCount = DeviceInfoSp.getDeviceNvrSubCount(viewMode.deviceInfo.did)
        val totalPage = ceil(pageCount / mode.value.toDouble()).toInt()
        return "$position/$totalPage"
    }

    /**
     * Maps the stored sub count to the adapter's NVR type. Any count other than 4, 8, 9, 16 or 32
     * is treated as sixteen.
     */
    private fun setNvrType(): PageAdapter.NvrType {
        return when (DeviceInfoSp.getDeviceNvrSubCount(viewMode.deviceInfo.did)) {
            4 -> PageAdapter.NvrType.FOUR
            8 -> PageAdapter.NvrType.EIGHT
            9 -> PageAdapter.NvrType.NINE
            16 -> PageAdapter.NvrType.SIXTEEN
            32 -> PageAdapter.NvrType.THIRTY_TWO
            else -> PageAdapter.NvrType.SIXTEEN
        }
    }

    /**
     * Hides the landscape overlays and shows the portrait panels. The video area is sized to 16:9
     * of the window width with integer division, so a width of 1080 gives 607. The cast requires
     * the video area's parent to be a LinearLayout.
     */
    private fun portraitView() {
        binding.llHpTitleLayout.visibility = View.GONE
        binding.tvLandIndex.visibility = View.GONE
        binding.rlHpPtzLayout.visibility = View.GONE
        binding.llHpBottomLayout.visibility = View.GONE
        binding.nvrInfoLayout.visibility = View.VISIBLE
        binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        val heightPx = Screen.getWindowSize(requireContext()).width * 9 / 16
        val params = binding.nvrPlanLayout.layoutParams as LinearLayout.LayoutParams
        params.height = heightPx
        binding.nvrPlanLayout.layoutParams = params
    }

    /**
     * Shows the landscape overlays and lets the video area fill the parent. The landscape quality
     * box follows the portrait one, so it stays hidden while a recording has the portrait one
     * hidden.
     */
    private fun landscapeView() {
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.tvLandIndex.visibility = View.VISIBLE
        binding.rlHpPtzLayout.visibility = View.VISIBLE
        binding.llHpBottomLayout.visibility = View.VISIBLE
        binding.nvrInfoLayout.visibility = View.GONE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        val params = binding.nvrPlanLayout.layoutParams as LinearLayout.LayoutParams
        params.height = LinearLayout.LayoutParams.MATCH_PARENT
        binding.nvrPlanLayout.layoutParams = params
        binding.flHpVideoQuality.visibility =
            if (binding.flVideoQuality.visibility == View.GONE) View.GONE else View.VISIBLE
    }

    /**
     * Returns early when the fragment is not attached. Otherwise it starts the streams for the
     * subs shown on the current page and stops nearby ones, then sets nowSelectSub to the first
     * sub of the page. Every sub number used in the branches falls between 1 and 16.
     */
    fun switchModeLive() {
        if (!isAdded) return
        val pagePosition = pageAdapter.currentPagePosition
        when (pageAdapter.nowMode.value) {
            PageAdapter.Mode.ONE.value -> {
                val nowSub = pagePosition + 1
                startLive(nowSub)
                // Single-tile mode keeps only the current sub's neighbours stopped. Example: page
                // 4 starts sub 5 and stops subs 6 and 4. Page 0 stops only sub 2, and page 15
                // starts sub 16 and stops sub 15.
                when (pagePosition) {
                    0 -> {
                        stopLive(2)
                    }

                    15 -> {
                        stopLive(15)
                    }

                    else -> {
                        stopLive(pagePosition + 2)
                        stopLive(pagePosition)
                    }
                }
                nowSelectSub = nowSub
            }

            PageAdapter.Mode.FOUR.value -> {
                LogUtils.e("直播的码流开启成功:直播的码流开启成功")
                // nowStartPosition is the last sub of the previous page. Example: page 1 stops
                // subs 1 to 4, starts subs 5 to 8 and stops subs 9 to 12. Page 3 stops subs 9 to
                // 12 and starts subs 13 to 16.
                val nowStartPosition = pagePosition * 4
                val nowSub = pagePosition * 4 + 1
                when (pagePosition) {
                    0 -> {
                        startLive(1)
                        startLive(2)
                        startLive(3)
                        startLive(4)
                        stopLive(5)
                        stopLive(6)
                        stopLive(7)
                        stopLive(8)
                    }

                    3 -> {
                        stopLive(nowStartPosition - 3)
                        stopLive(nowStartPosition - 2)
                        stopLive(nowStartPosition - 1)
                        stopLive(nowStartPosition)
                        startLive(nowSub)
                        startLive(nowSub + 1)
                        startLive(nowSub + 2)
                        startLive(nowSub + 3)
                    }

                    else -> {
                        stopLive(nowStartPosition - 3)
                        stopLive(nowStartPosition - 2)
                        stopLive(nowStartPosition - 1)
                        stopLive(nowStartPosition)
                        startLive(nowSub)
                        startLive(nowSub + 1)
                        startLive(nowSub + 2)
                        startLive(nowSub + 3)
                        stopLive(nowSub + 4)
                        stopLive(nowSub + 5)
                        stopLive(nowSub + 6)
                        stopLive(nowSub + 7)
                    }
                }
                nowSelectSub = nowSub
            }

            PageAdapter.Mode.SIX.value -> {
                val nowSub = pagePosition * 6 + 1
                // Page 0 starts subs 1 to 6 and page 2 starts subs 13 to 16. Any other page uses
                // fixed numbers: it stops subs 1 to 6 and 13 to 16 and starts subs 7 to 12,
                // whatever the page number is.
                when (pagePosition) {
                    0 -> {
                        startLive(1)
                        startLive(2)
                        startLive(3)
                        startLive(4)
                        startLive(5)
                        startLive(6)
                        stopLive(7)
                        stopLive(8)
                        stopLive(9)
                        stopLive(10)
                        stopLive(11)
                        stopLive(12)
                    }

                    2 -> {
                        startLive(13)
                        startLive(14)
                        startLive(15)
                        startLive(16)
                        stopLive(7)
                        stopLive(8)
                        stopLive(9)
                        stopLive(10)
                        stopLive(11)
                        stopLive(12)
                    }

                    else -> {
                        stopLive(1)
                        stopLive(2)
                        stopLive(3)
                        stopLive(4)
                        stopLive(5)
                        stopLive(6)
                        startLive(7)
                        startLive(8)
                        startLive(9)
                        startLive(10)
                        startLive(11)
                        startLive(12)
                        stopLive(13)
                        stopLive(14)
                        stopLive(15)
                        stopLive(16)
                    }
                }
                nowSelectSub = nowSub
            }

            PageAdapter.Mode.EIGHT.value -> {
                val nowSub = pagePosition * 8 + 1
                // Page 0 runs subs 1 to 8. Any other page stops those and starts subs 9 to 16,
                // while nowSub becomes pagePosition * 8 + 1.
                when (pagePosition) {
                    0 -> {
                        startLive(1)
                        startLive(2)
                        startLive(3)
                        startLive(4)
                        startLive(5)
                        startLive(6)
                        startLive(7)
                        startLive(8)
                        stopLive(9)
                        stopLive(10)
                        stopLive(11)
                        stopLive(12)
                        stopLive(13)
                        stopLive(14)
                        stopLive(15)
                        stopLive(16)
                    }

                    else -> {
                        stopLive(1)
                        stopLive(2)
                        stopLive(3)
                        stopLive(4)
                        stopLive(5)
                        stopLive(6)
                        stopLive(7)
                        stopLive(8)
                        startLive(9)
                        startLive(10)
                        startLive(11)
                        startLive(12)
                        startLive(13)
                        startLive(14)
                        startLive(15)
                        startLive(16)
                    }
                }
                nowSelectSub = nowSub
            }

            PageAdapter.Mode.NINE.value -> {
                val nowSub = pagePosition * 9 + 1
                // Page 0 runs subs 1 to 9. Any other page stops subs 1 to 8 and starts subs 9 to
                // 16, while nowSub becomes pagePosition * 9 + 1, which is 10 for page 1.
                when (pagePosition) {
                    0 -> {
                        startLive(1)
                        startLive(2)
                        startLive(3)
                        startLive(4)
                        startLive(5)
                        startLive(6)
                        startLive(7)
                        startLive(8)
                        startLive(9)
                        stopLive(10)
                        stopLive(11)
                        stopLive(12)
                        stopLive(13)
                        stopLive(14)
                        stopLive(15)
                        stopLive(16)
                    }

                    else -> {
                        stopLive(1)
                        stopLive(2)
                        stopLive(3)
                        stopLive(4)
                        stopLive(5)
                        stopLive(6)
                        stopLive(7)
                        stopLive(8)
                        startLive(9)
                        startLive(10)
                        startLive(11)
                        startLive(12)
                        startLive(13)
                        startLive(14)
                        startLive(15)
                        startLive(16)
                    }
                }
                nowSelectSub = nowSub
            }

            PageAdapter.Mode.THIRDTEEN.value -> {
                val nowSub = pagePosition * 13 + 1
                // Page 0 runs subs 1 to 13 and stops subs 14 to 16. Any other page reverses that
                // split.
                when (pagePosition) {
                    0 -> {
                        startLive(1)
                        startLive(2)
                        startLive(3)
                        startLive(4)
                        startLive(5)
                        startLive(6)
                        startLive(7)
                        startLive(8)
                        startLive(9)
                        startLive(10)
                        startLive(11)
                        startLive(12)
                        startLive(13)
                        stopLive(14)
                        stopLive(15)
                        stopLive(16)
                    }

                    else -> {
                        stopLive(1)
                        stopLive(2)
                        stopLive(3)
                        stopLive(4)
                        stopLive(5)
                        stopLive(6)
                        stopLive(7)
                        stopLive(8)
                        stopLive(9)
                        stopLive(10)
                        stopLive(11)
                        stopLive(12)
                        stopLive(13)
                        startLive(14)
                        startLive(15)
                        startLive(16)
                    }
                }
                nowSelectSub = nowSub
            }

            // All sixteen subs share one page, so every stream is started and the first sub is
            // selected.
            PageAdapter.Mode.SIXTEEN.value -> {
                startLive(1)
                startLive(2)
                startLive(3)
                startLive(4)
                startLive(5)
                startLive(6)
                startLive(7)
                startLive(8)
                startLive(9)
                startLive(10)
                startLive(11)
                startLive(12)
                startLive(13)
                startLive(14)
                startLive(15)
                startLive(16)
                nowSelectSub = 1
            }
        }
    }

    /**
     * The stream is requested at the quality stored for this sub, so sub must be between 1 and 32.
     */
    private fun startLive(sub: Int) {
        //开始直播
        LogUtils.e("直播的码流开启成功:${sub}")
        viewMode.startLive(sub, videoQuality[sub - 1])
    }

    private fun stopLive(sub: Int) {
        //关闭直播
        viewMode.stopLive(sub)
    }

    /**
     * Stops every configured sub, from 1 to the stored sub count. A count of 0 stops nothing.
     */
    fun stopLive() {
        for (i in 0 until DeviceInfoSp.getDeviceNvrSubCount(viewMode.deviceInfo.did)) {
            stopLive(i + 1)
        }

    }

    //录音权限
    private lateinit var audioPermissionLaunch: ActivityResultLauncher<String>

    //截图权限
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    //录制视频权限
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Talk starts immediately if RECORD_AUDIO is already granted. Otherwise the launcher's result
     * decides, as set in initPermissionLaunch.
     */
    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startAudioRecord()
        } else {
            audioPermissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * The permission checked depends on the API level: READ_MEDIA_IMAGES from Android 13
     * (TIRAMISU), WRITE_EXTERNAL_STORAGE below it. In both cases the screenshot runs at once when
     * the permission is granted.
     */
    private fun checkPicturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 13+ 使用 READ_MEDIA_IMAGES
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                screenShot()
            } else {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            // 12-及以下使用 WRITE_EXTERNAL_STORAGE
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                screenShot()
            } else {
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * From Android 13 READ_MEDIA_VIDEO is checked, below it READ_EXTERNAL_STORAGE. Recording
     * starts only once the permission is held.
     */
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 13+ 使用 READ_MEDIA_VIDEO
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startVideoRecord()
            } else {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            // 12-及以下使用 READ_EXTERNAL_STORAGE
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startVideoRecord()
            } else {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * A denied audio permission resets the talk buttons to idle. A denied storage or media
     * permission shows the permission error instead of capturing.
     */
    private fun initPermissionLaunch() {
        audioPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isSuccess ->
                if (isSuccess) startAudioRecord() else endAudioRecord()
            }
        picturePermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isSuccess ->
                if (isSuccess) screenShot() else showErrorMsg(getString(R.string.no_sd_permission_hint))
            }

        videoPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isSuccess ->
                if (isSuccess) startVideoRecord() else showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
    }

    /**
     * While true, further screenshot taps are ignored. It is cleared inside the capture
     * callback, or at once when the selected sub has no video view.
     */
    var screenShoting = false
    /**
     * Saves a snapshot of the selected sub to devName_millis.jpeg under the device's picture path.
     * When the capture reports a non-null result, the file is copied to the second location from
     * createPicPath(..., false). The flag is cleared on the UI thread in both outcomes. The
     * high-quality argument is true only when the sub streams at STREAM_HIGH.
     */
    private fun screenShot() {
        if (!screenShoting) {
            screenShoting = true
            val fileName = "${viewMode.deviceInfo.devName}_${System.currentTimeMillis()}.jpeg"
            val filePath = createPicPath(fileName, viewMode.deviceInfo.did)
            val ipcVideo = nvrIpcVideoVideoList[nowSelectSub - 1]
            if (ipcVideo == null) {
                screenShoting = false
                return
            }
            ipcVideo.screenShot({
                if (it != null)
                    runOnUI {
                        screenShoting = false
                        copyFileToAnyWhere(
                            filePath,
                            createPicPath(fileName, viewMode.deviceInfo.did, false)
                        )
                    }
                else
                    runOnUI { screenShoting = false }
            }, filePath, videoQuality[nowSelectSub - 1] == CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH, true)
        }
    }

    /**
     * Same 22 dp top-drawable sizing as initTopImg, plus a text colour. Used to flip each control
     * between its active and idle look.
     */
    private fun initUI(textView: TextView, res: Int, colorRes: Int) {
        val heightDp = Screen.dip2px(requireActivity(), 22f)
        val drawable = textView.resources.getDrawable(res)
        drawable?.setBounds(0, 0, heightDp, heightDp)
        textView.setCompoundDrawables(null, drawable, null, null)
        textView.setTextColor(textView.resources.getColor(colorRes))
    }



    /**
     * True while two-way talk is open on nowSelectSub.
     */
    private var isTalk = false
    /**
     * True between startVideoRecord and endVideoRecord, and used by both record buttons to choose
     * between starting and stopping.
     */
    private var isVideoRecord = false
    /**
     * Sum of the four channel rates, recomputed only when channel 2 reports.
     */
    private var allKbs = 0f
    private var kbs = 0f
    private var kbs2 = 0f
    private var kbs3 = 0f
    private var kbs4 = 0f


    /**
     * Reused every tick to build the mm:ss text, and cleared before each use.
     */
    private val recordTimeStringBuffer: StringBuffer by lazy { StringBuffer() }
    /**
     * Ticks once per second while a recording is running.
     */
    private val countTime: CountTime by lazy { CountTime(1L, TimeUnit.SECONDS) }

    /**
     * Name of the file being recorded. An empty name tells endVideoRecord's delayed step that
     * there is nothing to copy.
     */
    private var nowRecordVideoFileName = ""
    private var nowRecordVideoFilePath = ""
    /**
     * The sub being recorded. It is kept apart from nowSelectSub so the recording can be stopped
     * on the right view after the selection moves.
     */
    private var nowRecordSub = 1



    /**
     * The bitrate label takes the quality box's height while the box is still laid out, and the
     * quality boxes are hidden on the next pass. The flag is flipped rather than set, which makes
     * it true because callers reach this only when it is false.
     */
    private fun startVideoRecord() {
        binding.tvKbs.layoutParams.also {
            it.height = binding.flVideoQuality.height
        }.also {
            binding.tvKbs.layoutParams = it
        }
        binding.tvKbs.post {
            binding.flVideoQuality.visibility = View.GONE
            binding.flHpVideoQuality.visibility = View.GONE
        }
        initUI(binding.tvRecord, R.mipmap.ic_record, R.color.color_1bc7cf)
        initUI(binding.tvHpRecord, R.mipmap.ic_record, R.color.color_ffffff)
        binding.tvRecordVideo.visibility = View.VISIBLE
        isVideoRecord = !isVideoRecord
        val fileName = "${viewMode.deviceInfo.devName}_${System.currentTimeMillis()}.mp4"
        val filePath = createVideoPath(fileName, viewMode.deviceInfo.did)
        nowRecordVideoFileName = fileName
        nowRecordVideoFilePath = filePath
        nowRecordSub = nowSelectSub
        // The recording goes to the selected sub's view, and that sub is remembered in
        // nowRecordSub for stopping.
        nvrIpcVideoVideoList[nowSelectSub - 1]?.startRecord(filePath)
        countTime.call { currentTime, _ ->
            run {
                recordTimeStringBuffer.setLength(0)

                // currentTime is split into whole minutes and seconds, each padded to two digits.
                // Example: 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
                if (currentTime / 60 < 10) {
                    recordTimeStringBuffer.append("0${currentTime / 60}")
                } else {
                    recordTimeStringBuffer.append("${currentTime / 60}")
                }
                recordTimeStringBuffer.append(":")
                if (currentTime % 60 < 10) {
                    recordTimeStringBuffer.append("0${currentTime % 60}")
                } else {
                    recordTimeStringBuffer.append("${currentTime % 60}")
                }
                binding.tvRecordVideo.text = recordTimeStringBuffer
            }
        }
        countTime.start()
    }

    /**
     * Recording stops on the sub it was started on, even if the selection changed since.
     */
    private fun endVideoRecord(showTip: Boolean = true) {
        // The UI and the timer are reset right away. The file copy and the tip wait 100 ms after
        // stopRecord, and the name is cleared after copying so a second call does not copy the
        // same file again.
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        nvrIpcVideoVideoList[nowRecordSub - 1]?.stopRecord()
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        initUI(binding.tvRecord, R.mipmap.ic_no_record, R.color.color_666666)
        initUI(binding.tvHpRecord, R.mipmap.ic_hp_no_record, R.color.color_ffffff)
        binding.root.delayAction(100) {
            if (nowRecordVideoFileName.length > 0) {
                val copyPath = createVideoPath(
                    nowRecordVideoFileName,
                    viewMode.deviceInfo.did,
                    false
                )
                // 复制录像文件
                copyFileToAnyWhere(nowRecordVideoFilePath, copyPath)
                nowRecordVideoFileName = ""
            }
            if (showTip) {
                showSuccessMsg(getString(R.string.record_video_success))
            }
        }

        isVideoRecord = false
        binding.flVideoQuality.visibility = View.VISIBLE
        // The landscape quality box comes back only in landscape, matching landscapeView.
        binding.flHpVideoQuality.visibility = if (requireActivity().isLandscape()) View.VISIBLE else View.GONE
    }

    /**
     * Talk is opened on the sub selected at this moment. Selection changes call endAudioRecord
     * first, so talk never outlives its sub.
     */
    private fun startAudioRecord() {
        isTalk = true
        initUI(binding.tvTalk, R.mipmap.ic_mic, R.color.color_1bc7cf)
        initUI(binding.tvHpTalk, R.mipmap.ic_hp_talk, R.color.color_ffffff)
        viewMode.startTalk(nowSelectSub)
    }

    private fun endAudioRecord() {
        isTalk = false
        initUI(binding.tvTalk, R.mipmap.ic_no_mic, R.color.color_666666)
        initUI(binding.tvHpTalk, R.mipmap.ic_hp_no_talk, R.color.color_ffffff)
        // The close is sent for the currently selected sub. That is why the selection handlers end
        // talk before changing nowSelectSub.
        viewMode.stopTalk(nowSelectSub)
    }

    /**
     * Any orientation other than portrait gets the landscape layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView()
        } else {
            landscapeView()
        }
    }

    /**
     * A hidden fragment's pause is ignored. In live play mode the selected sub's last frame is
     * saved, and then every stream is stopped.
     */
    override fun onPause() {
        super.onPause()
        if (isHidden) return
        if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
            savePictureCache()
            stopLive()
        }
    }

    /**
     * The frame is cached only when the selected view exists and has an image. The change event is
     * posted either way, with the device id.
     */
    private fun savePictureCache() {
        val ipcVideo = nvrIpcVideoVideoList[nowSelectSub - 1]
        if (ipcVideo != null && ipcVideo.isHaveImage()) {
            val bitmap = ipcVideo.getBitmap()
            val path = saveToCache(bitmap, viewMode.deviceInfo.did)
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, path)
        }
        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    /**
     * From the second resume on, the current page's streams are started again, undoing the stops
     * made in onPause and onStop.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstCome) {
            isFirstCome = false
            return
        }
        switchModeLive()
    }

    /**
     * Stops every stream whenever the fragment stops, whether or not it is hidden.
     */
    override fun onStop() {
        super.onStop()
        stopLive()
    }

    /**
     * Each video view created by the adapter is released once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        nvrIpcVideoVideoList.forEach {
            it?.release()
        }
    }
}
