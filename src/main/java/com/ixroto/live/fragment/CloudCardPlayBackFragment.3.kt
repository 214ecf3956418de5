package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.PlaybackNewsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.start3SecondShowHind
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.view.EvenGridSpacingDecoration
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.live.PlayBackListActivity
import com.sdk.debug.LogUtils
import java.util.Calendar
import ppcs.sdk.interfaces.DeviceConnectCallBack
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * Cloud/card playback screen: an m3u8 player, a time bar, a day-based message grid and portrait
 * and landscape menus for one device channel.
 */
class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    private var jumpType: Int = 0

    private var isSearchState = false

    private var searchKey: String? = null

    private var currentMessageDetail: MessageDetail? = null

    private var isPlaySound = false


    override fun onViewBing() {
        // A shared-auth value of 1 shows the no-permission view and returns before any player,
        // list or menu setup, so the launcher and listeners below stay unset.
        if (deviceInfo?.sharedAuth?.safeToInt() == 1){
            showNoAuthCheckPlayBack()
            return
        }
        getCloudTfFree()
        initM3u8Player()
        initTimeBar()
        initPlayBackList()
        initMenuView()
        initHpMenuView()
        initTagList()
        // The m3u8 stream and the cloud-record ad are requested only when the device connection
        // already reports success.
        if (viewMode.connectDevice?.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS){
            getM3u8Play()
            showUpgradeRecordCloudAd()
        }
        initNewsSummaryList()
        initLoadSetSpannable()
        portraitView()
        dealCloudAdView(true)
        switchMenuBtnToEnable(false, false)
    }

    /**
     * Sets up the message grid, its paging and item clicks.
     */
    private fun initPlayBackList(){
        binding.rvMessageList.layoutManager = GridLayoutManager(requireContext(), 3)
        // The span count here must match the grid's 3 columns, or the spacing comes out uneven.
        binding.rvMessageList.addItemDecoration(EvenGridSpacingDecoration( 3, 20, true))
        binding.rvMessageList.adapter = newsAdapter
        binding.rvMessageList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener{
            override fun onLoadMore() {
                // The page is advanced before the request starts. In search mode the loading flag
                // is cleared in the search callback.
                page++
                binding.rvMessageList.setLoadMore(true)
                if (isSearchState){
                    viewMode.searchMessageByText(viewMode.deviceInfo.did, nowSelectDayTime, searchKey) {
                        binding.rvMessageList.setLoadMore(false)
                    }
                }else{
                    getMessageList()
                }

            }

        })
        newsAdapter.setOnItemClick(object : PlaybackNewsAdapter.OnItemClick{
            override fun clickAd(adType: Int) {
            }

            override fun onItemClick(messageDetail: MessageDetail) {
                currentMessageDetail = messageDetail
                //seconds from the start of the selected day to the message
                val value = (messageDetail.msgTime.toLong() - get0000Time()) / 1000
                // For example, a message 1.5 h after the day start gives 5 400 000 ms / 1000 =
                // 5400 s. Integer division drops any leftover milliseconds.
                findPlayBackEvent(value.toInt())
                newsLivePlayState()
            }

        })
    }

    /**
     * Sets up the portrait menu buttons.
     */
    private fun initMenuView(){
        // The live and message entries are shown and wired only when jumpType is 0. The other
        // buttons are always wired.
        if (jumpType == 0){
            binding.llPlaybackMenuLayout.isVisible = true
            binding.tvLive.setOnClickListener { toLive() }
            binding.tvMessagePlay.setOnClickListener { toMessage() }
        }
        binding.tvCloudPlayBack.setOnClickListener { toCloud() }
        binding.tvCalendar.setOnClickListener { showCalendar() }
        binding.tvShot.setOnClickListener { showStoragePermission() }
        binding.tvVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }
        binding.ivLastCalendar.setOnClickListener { lastDay() }
        binding.ivNextCalendar.setOnClickListener { nextDay() }
        binding.tvChannel.setOnClickListener { showChannelPopup(it, 0f, 0f, Gravity.NO_GRAVITY) }
        binding.tvHpChannel.setOnClickListener { showChannelPopup(it, 0f, (-5).toFloat(), Gravity.START) }
        binding.ivHp.setOnClickListener {  //switch to full screen
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            binding.ivHp.isVisible = false
            // Going full screen also leaves any active message search.
            exitSearchMessage()
        }
        binding.tvFile.setOnClickListener {
            PlayBackListActivity.startPlayBackListActivity(requireActivity(), viewMode.deviceInfo, viewMode.nowChannel, channelValue)
            viewMode.setPreventPlayback(true)
            // Sound is turned off through the same toggle before leaving for the file list, so the
            // flag and the icon stay in step.
            if (isPlaySound) binding.tvVoice.callOnClick()
            LogUtils.e("viewMode.nowChannel = ${viewMode.nowChannel}")
        }
        // A denied storage permission only shows a hint.
        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (!it)showErrorMsg(getString(R.string.no_sd_permission_hint))
        }
    }

    private var picturePermissionLaunch:ActivityResultLauncher<String>? = null

    /**
     * Sets up the landscape menu buttons.
     */
    private fun initHpMenuView(){
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        binding.tbvHpPlaybackBar.setFontColor(Color.WHITE)
        binding.ivBack.setOnClickListener { requireActivity().requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        binding.tvHpScreenshot.setOnClickListener { showStoragePermission() }
        binding.tvHpVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }
    }

    private var fromAdType = -1
    fun setFromAdType(type: Int){
        fromAdType = type
    }



    private fun getNowTime(): String {
        return Calendar.getInstance().timeInMillis.toYYYYMMDD_HHMMSS()
    }

    /**
     * Whether the device offers no local playback; AP devices always do.
     */
    private fun checkNotPlayBack(dev: DeviceInfo):Boolean{
        // This defaults to "no playback" when the device has no local database record.
        var noPlayBack = true
        val localDev = RoomDataBase.getDeviceInfo(dev.did)
        if (localDev != null){
            noPlayBack = DeviceUtil.isNotPlayBack(viewMode.deviceInfo)
        }
        // AP devices override every other check and always count as having playback.
        if (DeviceUtil.isApDev(dev.id)){
            noPlayBack = false
        }
        return noPlayBack
    }

    private fun isNoLocalPlay():Boolean{
        return checkNotPlayBack( viewMode.deviceInfo)
    }

    private var deviceInfo:DeviceInfo? = null
    private var page = 0
    private var nowSelectDayTime:String = ""
    private var isPlay = false
    private var channelValue: Int = 0

    private fun initM3u8Player(){
        binding.vvCloudPanel.setOnClickListener {
            // The play/pause icon flashes only once the player has left the idle state (0).
            if (binding.vvCloudPanel.currentPlayState != 0) binding.ivPlayStatue.start3SecondShowHind()
            if (requireActivity().isLandscape()){   //toggle the landscape menu
                // The landscape menu and the playback bar are toggled together, keyed on the
                // menu's visibility.
                if (binding.flHpMenu.isGone){
                    binding.flHpMenu.visibility = View.VISIBLE
                    binding.tbPlaybackBar.visibility = View.VISIBLE
                }else{
                    binding.flHpMenu.visibility = View.GONE
                    binding.tbPlaybackBar.visibility = View.GONE
                }
            }
        }
        binding.ivPlayStatue.setOnClickListener {
            LogUtils.e("currentPlayState:${binding.vvCloudPanel.currentPlayState}")
            // isPlay is flipped after the call, so the icon always shows the action the next tap
            // performs.
            if (isPlay){
                binding.vvCloudPanel.pause()
                binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
            }else{
                binding.vvCloudPanel.resume()
                binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
            }
            isPlay = !isPlay
        }
        binding.vvCloudPanel.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener{
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    -1 ->{ //error
                        LogUtils.e("m3u8 \u64ad\u653e\u51fa\u9519")
                        stopM3u8CountTime()
                    }
                    1 ->{ //preparing
                        LogUtils.e("m3u8 \u51c6\u5907\u4e2d")
                        // Stays visible until the prepared state hides it.
                        binding.llLoading.isVisible = true
                        moveM3u8PreIndex()
                    }
                    2 -> { //prepared
                        LogUtils.e("m3u8 \u51c6\u5907\u64ad\u653e")
                        binding.llLoading.isGone = true
                        // The elapsed-time counter runs only between prepared and error, pause or
                        // completion.
                        startM3u8CountTime()
                        binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
                        // This is set here as well as by the button, so a tap after auto-prepare
                        // pauses playback instead of resuming it.
                        isPlay = true
                    }
                    3 -> { //playing
                        // Runs on every entry into the playing state, including after a resume.
                        playSelectMessageDetail()
                        LogUtils.e("m3u8 \u64ad\u653e\u4e2d")
                    }
                    5 -> { //playback completed
                        LogUtils.e("m3u8 \u64ad\u653e\u5b8c\u6210")
                        stopM3u8CountTime()
                        binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
                        isPlay = false
                    }
                    4 -> { //paused
                        LogUtils.e("\u6682\u505c\u64ad\u653e")
                        stopM3u8CountTime()
                    }

                }
            }

        })
    }


}
