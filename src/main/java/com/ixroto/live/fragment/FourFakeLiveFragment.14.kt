package com.ixroto.live.fragment

import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.decoration.GridDivider
import ppcs.sdk.interfaces.DeviceConnectCallBack

// This file shows one section of the FourFakeLiveFragment class. This section sets up the
// live-view screen: the record, snapshot, talk and voice buttons, the bottom menus and their
// page indicator, video flip, PTZ panel placement, and the render mode of the four video panes.
// Members used here but declared in other sections:
//   private val commonList: ArrayList<GridPageAdapter.Menu>
//   private val commonAdapter: GridPageAdapter
//   private val menuList: ArrayList<GridPageAdapter.Menu>
//   private val adapter: GridPageAdapter
//   val viewMode: LiveViewModel
//   private val recordTimeStringBuffer: StringBuffer
//   private fun voiceAction(playSound: Boolean)
//   private fun ptzEnable(ptzEnable: Boolean)
//   private fun realStartLive(...) with a defaulted Boolean parameter
//   private fun showRecordAudioDialog()
//   private fun endVideoRecord()
//   private fun showRecordVideoStoragePermission()
//   private fun showStoragePermission()
//   private fun endRecord()
//   private fun showLightDialog()
//   private fun initIpcScaleUI()
class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    //是否自动校准
    private var nowIsAutoAdjust = false

    //是否在直播中
    private var liveOnline = false

    private var isVideoRecord = false

    private var videoFlipLiveData = 0

    /**
     * 多路画面
     */
    private fun newLiveUI() {
        // Pane one takes the stream at first. This also calls freshStartLive, so live starts here
        // only in landscape.
        setHpRenderMode(0)


        binding.rlBaseRecord.setOnClickListener {
            //状态判断
            val connectStatus = DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            // Low-power devices must report CONNECT_ONLINE. Other devices need CONNECT_SUCCESS,
            // but a cached password error also lets them through.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            } else {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value && !DeviceTempCache.isPasswordError(
                        viewMode.deviceInfo.did
                    )
                ) {
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            }
            // Starting with an empty time buffer goes through the storage permission flow and
            // leaves isVideoRecord unchanged. Otherwise the flag is flipped before endVideoRecord
            // runs.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }

        binding.rlBaseShot.setOnClickListener {
            showStoragePermission()
        }

        binding.rlBaseTalk.setOnClickListener {
            //对讲
            if (isTalk) {
                // Stopping talk clears the flag before ending. Starting talk goes through the
                // audio dialog instead.
                isTalk = !isTalk
                endRecord()
            } else {
                showRecordAudioDialog()
            }
        }
        binding.rlBaseVoice.setOnClickListener {
            //音频
            voiceAction(!isPlaySound)
        }
        initRvMenu()
        initCommonMenu()
        initFz()
        initIpcScaleUI()
    }

    /**
     * 初始化底部菜单栏
     */
    private fun initRvMenu() {
        binding.rvMenu.run {
            layoutManager = LinearLayoutManager(requireContext()).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = this@FourFakeLiveFragment.adapter
            addItemDecoration(GridDivider(requireContext()).also {
                // The divider is told how many menu items share one line.
                it.setCountLine(menuList.size)
            })
            setHasFixedSize(true)
        }
    }

    private fun initCommonMenu() {
        binding.rvCommon.run {
            layoutManager = LinearLayoutManager(requireContext()).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = commonAdapter
            commonAdapter.itemClickListener = object : GridPageAdapter.ItemClickListener {
                override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                    when (menu.normalId) {
                        R.mipmap.ic_ptz -> spPtzUIAction()
                        R.mipmap.ic_reversal -> videoFilpAction()
                        R.mipmap.ic_calibration -> {
                            showLoading()
                            nowIsAutoAdjust = true
                            viewMode.getDeviceInfo_2()
                        }

                        R.mipmap.ic_light -> showLightDialog()
                    }
                }
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // The last visible index at most 3 means items 0 to 3, the first page, are
                    // showing. Anything further lights the second dot.
                    if (lastVisibleItemPosition <= 3) {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    } else {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    }
                }
            })
        }
        // Page dots appear only when there are more than four common items, that is, a second
        // page.
        binding.llIndex.isVisible = commonList.size > 4
    }

    /**
     * 显示ptz移动
     */
    private fun spPtzUIAction() {
        if (!binding.flPtzLayout.isGone) {
            binding.flPtzLayout.isVisible = false
        } else {
            binding.flPtzLayout.isVisible = true
            val rlPtzLayoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
            // 将高度设置为两边计算的高度
            rlPtzLayoutParams.height =
                binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                    requireActivity(),
                    2f
                )
            if (rlPtzLayoutParams.height < Screen.dip2px(requireActivity(), 180f)) {
                rlPtzLayoutParams.height = binding.llBottomMenuLayout.height
            }
            binding.flPtzLayout.layoutParams = rlPtzLayoutParams
        }
        // Applied on both show and hide, so the PTZ controls follow the live state either way.
        ptzEnable(liveOnline)
    }

    private fun resetRvCommon() {
        binding.rvCommon.apply {
            // Posting delays the relayout and data refresh until the current layout pass is done.
            post {
                requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initFz() {
        viewMode.getVideoFlipLiveData.observe(this) {
            videoFlipLiveData = it
        }

        // After a flip is set, the flip is read again so videoFlipLiveData tracks the device
        // rather than the requested value.
        viewMode.setVideoFlipLiveData.observe(this) {
            hindLoading()
            viewMode.getVideoFlip()
        }
        // Initial read, so the first toggle starts from the device's value.
        viewMode.getVideoFlip()

    }

    private fun videoFilpAction() {
        showLoading()
        // Toggles between flip mode 3 and 0. Any current value other than 3, including the initial
        // 0, becomes 3.
        val turnType = if (videoFlipLiveData != 3) {
            3
        } else {
            0
        }
        viewMode.setVideoFlip(turnType)
    }


    private var isTalk = false

    private var isPlaySound = false

    /**
     * 设置视频模式
     */
    private fun setHpRenderMode(position: Int) {
        binding.videoPanel.renderMode = DeviceUtil.renderMode(viewMode.deviceInfo.devType, position)

        val videoMedia = binding.videoPanel.videoRender.videoMedia

        // Clears the shared stream from all four panes before adding it to one, so it renders in
        // exactly one pane. A position outside 0..3 leaves it in none.
        binding.ipcVideoOne.videoRender.delRenderBufferMedia(videoMedia)
        binding.ipcVideoTwo.videoRender.delRenderBufferMedia(videoMedia)
        binding.ipcVideoThree.videoRender.delRenderBufferMedia(videoMedia)
        binding.ipcVideoFour.videoRender.delRenderBufferMedia(videoMedia)

        when (position) {
            0 -> binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(videoMedia)
            1 -> binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(videoMedia)
            2 -> binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(videoMedia)
            3 -> binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(videoMedia)
        }
        freshStartLive()
    }

    private fun freshStartLive() {
        if (requireActivity().isLandscape) {
            // Live starts one second after posting to the root view, and only in landscape. In
            // portrait nothing starts here.
            binding.root.postDelayed({
                realStartLive()
            }, 1000L)
        }
    }
}
