package com.ixroto.live.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.decoration.GridDivider

// This file is an excerpt of the FiveLiveFragment class. It covers the live-view setup,
// the bottom menus, the flip and PTZ panels, and the layout of the render panels.
// Members used here but declared in other parts of the class:
//   private fun getCommonList(): ArrayList<GridPageAdapter.Menu>
//   private fun getCommonAdapter(): GridPageAdapter
//   private fun getMenuList(): ArrayList<GridPageAdapter.Menu>
//   private fun getAdapter(): GridPageAdapter
//   fun getViewMode(): LiveViewModel
//   private fun getRecordTimeStringBuffer(): StringBuffer
//   private fun voiceAction(playSound: Boolean)
//   private fun ptzEnable(ptzEnable: Boolean)
//   private fun showRecordAudioDialog()
//   private fun showRecordVideoStoragePermission()
//   private fun showStoragePermission()
//   private fun endVideoRecord()
//   private fun endRecord()
//   private fun showLightDialog()
//   private fun initIpcScaleUI()
//   private fun initZoomInfo()
//   fun switchLiveUI(show: Boolean) (the parameter has a default value)
class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    /**
     * Last flip value from the device. It stays 0 until the first read arrives.
     */
    private var videoFlipLiveData: Int = 0

    private var nowIsAutoAdjust = false

    //是否离线
    private var isOffLine = false

    //录制视频
    private var isVideoRecord = false

    //录制音频
    private var isTalk = false

    //静音
    private var isPlaySound = false

    private var liveOnline = false

    private fun newLiveUI() {
        val devTyp = getViewMode().getDeviceInfo().devType
        // Each panel uses its own index, 0 to 4, when picking a render mode.
        binding.ipcVideoOneHp.renderMode = DeviceUtil.renderMode(devTyp, 0)
        binding.ipcVideoTwoHp.renderMode = DeviceUtil.renderMode(devTyp, 1)
        binding.ipcVideoThreeHp.renderMode = DeviceUtil.renderMode(devTyp, 2)
        binding.ipcVideoFourHp.renderMode = DeviceUtil.renderMode(devTyp, 3)
        binding.ipcVideoFiveHp.renderMode = DeviceUtil.renderMode(devTyp, 4)
        // Only this device type registers the five renders with the view model. Panel One is
        // registered last.
        if (DeviceUtil.isXc00FakeFive(devTyp)) {
            getViewMode().setLiveMediaInterfaceTwo(binding.ipcVideoTwo.getVideoRender())
            getViewMode().setLiveMediaInterfaceThree(binding.ipcVideoThree.getVideoRender())
            getViewMode().setLiveMediaInterfaceFour(binding.ipcVideoFour.getVideoRender())
            getViewMode().setLiveMediaInterfaceFive(binding.ipcVideoFive.getVideoRender())
            getViewMode().setLiveMediaInterface(binding.ipcVideoOne.getVideoRender())
        }
        binding.ipcVideoOne.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoOneHp.getVideoRender().getVideoMedia())
        binding.ipcVideoTwo.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoTwoHp.getVideoRender().getVideoMedia())
        binding.ipcVideoThree.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoThreeHp.getVideoRender().getVideoMedia())
        binding.ipcVideoFour.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoFourHp.getVideoRender().getVideoMedia())
        binding.ipcVideoFive.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoFiveHp.getVideoRender().getVideoMedia())
        // With -1 all five panels are shown in either orientation and frIpc stays hidden, so the
        // first screen is always the full grid.
        setHpRenderMode(-1)
        binding.rlBaseRecord.setOnClickListener {
            if (isOffLine) {
                val errorMsg = getString(R.string.device_offline)
                showErrorMsg(errorMsg)
                return@setOnClickListener
            }
            // Recording starts only when nothing is recording and the time buffer is empty. Any
            // other state takes the stop path, which flips the flag before endVideoRecord reads
            // it.
            if (!isVideoRecord && getRecordTimeStringBuffer().isEmpty()) {
//                开始录制
                showRecordVideoStoragePermission()
            } else {
//                停止录制
                isVideoRecord = !isVideoRecord
                endVideoRecord()
            }
        }
        binding.rlBaseShot.setOnClickListener {
            showStoragePermission()
        }
        binding.rlBaseTalk.setOnClickListener {
            //录音
            if (!isTalk) {
                showRecordAudioDialog()
            } else {
                // isTalk is cleared before endRecord runs.
                isTalk = !isTalk
                endRecord()
            }
        }
        binding.rlBaseVoice.setOnClickListener {
            //设置是否静音
            voiceAction(!isPlaySound)
        }
        initRvMenu()
        initCommonMenu()
        initFz()
        initZoomInfo()
        initIpcScaleUI()
    }

    private fun initRvMenu() {
        binding.rvMenu.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = getAdapter()
            addItemDecoration(GridDivider(requireContext()).apply {
                // The divider is sized from the menu list as it is at setup. Later changes to the
                // list are not reflected.
                countLine = getMenuList().size
            })
            setHasFixedSize(true)
        }
    }

    private fun initCommonMenu() {
        binding.rvCommon.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = getCommonAdapter()

        }
        getCommonAdapter().itemClickListener = object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                menu.apply {
                    if (normalId == R.mipmap.ic_ptz) {
                        //云台
                        spPtzUIAction()
                    } else if (normalId == R.mipmap.ic_reversal) {
                        //翻转
                        videoFilpAction()
                    } else if (normalId == R.mipmap.ic_calibration) {
                        //自适应
                        showLoading()
                        // The flag is set before the request, so it is already true when the reply
                        // arrives.
                        nowIsAutoAdjust = true
                        getViewMode().getDeviceInfo_2()
                    } else if (normalId == R.mipmap.ic_light) {
                        //灯光
                        showLightDialog()
                    } else if (normalId == R.mipmap.ic_three_mode) {
                        switchLiveUI()
                    }
                }
            }

        }
        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //横向的是查找最后一个可见item
                val lastVisiblePosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Positions 0..3 are the first page of four items, which matches the
                // more-than-four rule for showing the dots.
                if (lastVisiblePosition <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
        binding.llIndex.visibility = if (getCommonList().size > 4) View.VISIBLE else View.GONE

    }

    private fun resetRvCommon() {
        // Posting defers the relayout and rebind until after the current layout pass.
        binding.rvCommon.post {
            binding.rvCommon.requestLayout()
            getCommonAdapter().notifyDataSetChanged()
        }
    }

    ////////////////////////////////////////    上下翻转功能     /////////////////////////////////////////

    private fun initFz() {
        //视频翻转状态改变
        getViewMode().getVideoFlipLiveData.observe(this) {
            videoFlipLiveData = it
        }
        //翻转数据回调
        getViewMode().getSetVideoFlipLiveData.observe(this) {
            // Once the set call replies, the flip state is read back, so the cached value follows
            // the device rather than the requested value.
            hindLoading()
            getViewMode().getVideoFlip()
        }
        //初始化翻转状态
        getViewMode().getVideoFlip()
    }

    /**
     * 上下翻转
     */
    private fun videoFilpAction() {
        showLoading()
        //翻转数据设置
        val flip = if (videoFlipLiveData == 3) 0 else 3
        getViewMode().setVideoFlip(flip)
    }

    ////////////////////////////////////////    方向功能     /////////////////////////////////////////

    /**
     * 显示或隐藏云台控制面板
     */
    private fun spPtzUIAction() {
        if (binding.flPtzLayout.visibility == View.GONE) {
            binding.flPtzLayout.visibility = View.VISIBLE
            //设置云台界面高度
            binding.flPtzLayout.apply {
                val params = layoutParams as FrameLayout.LayoutParams
                // Fills the bottom menu minus the base bar and a 2dp gap. For example, 600px menu,
                // 150px bar and 2dp at density 3 (6px) give 444px. Heights read as 0 if this runs
                // before layout.
                params.height =
                    binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                        requireActivity(),
                        2f
                    )
                layoutParams = params
            }
        } else {
            binding.flPtzLayout.visibility = View.GONE
        }
        //设置云台是否可用
        ptzEnable(liveOnline)
    }

    ///////////////////////////////////////// 切换分屏创建渲染  /////////////////////////////////////////

    private fun setHpRenderMode(index: Int) {
        // In portrait all panels are shown (-1); in landscape only the selected one
        val currentSelect = if (requireActivity().isLandscape) index else -1
        // Visible panels are raised in order One to Five, so when several are shown the later ones
        // end up on top.
        binding.ipcVideoOne.apply {
            visibility = if (currentSelect == 0 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoTwo.apply {
            visibility = if (currentSelect == 1 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoThree.apply {
            visibility = if (currentSelect == 2 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoFour.apply {
            visibility = if (currentSelect == 3 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoFive.apply {
            visibility = if (currentSelect == 4 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        // frIpc is shown only in landscape with one panel selected. In landscape it is still
        // raised even while GONE, so it stays above the panels once it becomes visible.
        binding.frIpc.apply {
            visibility = if (currentSelect == -1 || !requireActivity().isLandscape) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (requireActivity().isLandscape) {
                bringToFront()
            }
        }
    }

    /**
     * The tab bars and the PTZ overlay are mutually exclusive. frIpc is raised last, so it sits
     * above the overlay.
     */
    private fun showTabBarUI(show: Boolean) {
        binding.llBottomMenuLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTab.visibility = if (show) View.VISIBLE else View.GONE
        binding.rlHpPtzLayout.visibility = if (!show) View.VISIBLE else View.GONE
        binding.rlHpPtzLayout.bringToFront()
        binding.frIpc.visibility = if (show) View.GONE else View.VISIBLE
        binding.frIpc.bringToFront()
    }
}
