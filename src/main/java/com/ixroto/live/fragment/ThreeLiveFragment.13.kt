package com.ixroto.live.fragment

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.Screen
import com.ixroto.live.adapter.GridPageAdapter
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {
    private var videoFlipLiveData = 0
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null
    private var nowVideoPanelMode = 0
    private var currPtzIpc = 0
    private var liveOnline: Boolean = false
    private var isArrowHp = false
    private var nowIsAutoAdjust = false

    private fun initCommonMenu() {
        binding.rvCommon.apply {
            val manger = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            layoutManager = manger
            adapter = commonAdapter
        }
        commonAdapter.setItemClickListener(object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (menu.normalId) {
                    R.mipmap.ic_reversal -> { //上下翻转
                        videoFilpAction()
                    }
                    R.mipmap.ic_calibration -> { //校准
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                    R.mipmap.ic_light -> { //光线调节
                        showLightDialog()
                    }
                }
            }
        })

        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This cast relies on the LinearLayoutManager set in initCommonMenu.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Positions 0 to 3 are the first page of four items, so the first dot is lit.
                if (linearLayoutManager.findLastVisibleItemPosition() <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
        // The page dots are only shown when there is more than one page of four.
        binding.llIndex.isVisible = commonList.size > 4
    }

    /**
     * 初始化 获取翻转和设置翻转结果监听
     */
    private fun initFz() {
        viewMode.getVideoFlipLiveData.observe(this) {
            videoFlipLiveData = it
        }
        viewMode.getSetVideoFlipLiveData.observe(this) {
            // The loading shown by videoFilpAction ends here, then the flip is re-read so
            // videoFlipLiveData follows the device rather than the requested value.
            hindLoading()
            viewMode.getVideoFlip()
        }
        viewMode.getVideoFlip()
    }

    /**
     * 上下翻转
     */
    private fun videoFilpAction() {
        showLoading()
        // Toggles between 3 and 0: any other stored value, including the initial 0 before the
        // device has replied, requests 3.
        val index = if (videoFlipLiveData != 3) 3 else 0
        viewMode.setVideoFlip(index)
    }

    /**
     * 二分屏、三分屏、展开、收起处理
     */
    private fun threeViewSetting() {
        val isThreeViewState = nowVideoPanelMode == 0

        if (isThreeViewState) {
            //当前是三分屏状态
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            if (nowVideoPanelMode == 1) {
                //是二分屏
                binding.tvThree.text = getString(R.string.expend_screen)
                binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
            }
        }
        // Hidden in every mode but 0 and 1; text and icon are only set for those two.
        binding.llThree.isGone = !isThreeViewState && nowVideoPanelMode != 1
    }

    /**
     * ptz界面交互处理
     */
    private fun spPtzUIAction() {
        // Acts as a toggle: a visible panel is hidden through the default show = false.
        if (binding.flPtzLayout.isVisible) {
            // flPtzLayout 是否是显示的状态 ，方便获取仿真遥控器状态
            showFlPtzLayout()
        } else {
            if (nowVideoPanelMode == 0) {
                binding.flPtzLayout.layoutParams =
                    (binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams).apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                binding.flPtzLayout.apply {
                    isClickable = false
                    setBackgroundColor(this.resources.getColor(R.color.color_00000000))
                }
                binding.rlPtz.isVisible = false
                binding.ivPtzClose.isVisible = false
                binding.rlPtzSmall.isVisible = true
                showFlPtzLayout(true)
            } else {
                if (nowVideoPanelMode == 1) {
                    //是二分屏
                    binding.flPtzLayout.layoutParams =
                        (binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams).apply {
                            //二分屏下 控制面板高度
                            val height =
                                binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                                    requireActivity(),
                                    2f
                                )
                            this.height = height
                        }
                    binding.flPtzLayout.apply {
                        isClickable = true
                        setBackgroundColor(this.resources.getColor(R.color.color_ffffff))
                    }
                    binding.rlPtz.isVisible = true
                    binding.ivPtzClose.isVisible = true
                    binding.rlPtzSmall.isVisible = false
                    showFlPtzLayout(true)
                }
            }
        }
        LogUtils.e("这里禁用：$liveOnline")
        // The enabled state is applied again after every toggle, whatever the mode.
        ptzEnable(liveOnline)
    }

    private fun showFlPtzLayout(show: Boolean = false) {
        binding.flPtzLayout.isVisible = show
        if (show) {
            val isBigIpcVisible = nowVideoPanelMode == 0
            // The zoom control needs zoom info and the first camera, but its frame needs only zoom
            // info.
            binding.iZoom.root.isVisible = !isBigIpcVisible && zoomInfo != null && currPtzIpc == 0
            binding.flIZoom.isVisible = !isBigIpcVisible && zoomInfo != null
            binding.flHpZoom.isVisible = isBigIpcVisible
        } else {
            // The zoom frame stays visible whenever the panel is hidden.
            binding.flHpZoom.isVisible = true
        }
        binding.flHpZoom.bringToFront()
        binding.ivPtz.isSelected = show
        binding.tvPtz.isSelected = show
    }

    private fun resetRvCommon() {
        binding.rvCommon.apply {
            // Posted so the relayout and rebind run after the current layout pass.
            this.post {
                this.requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setHpRenderMode(position: Int) {

        binding.videoPanelOne.apply {
            // Position -1 shows all three panels and hides frIpc; 0 to 2 shows only that panel.
            // Panels are raised in order, so the last visible one is on top.
            isGone = position != 0 && position != -1
            if (isVisible) {
                bringToFront()
            }
        }
        binding.videoPanelTwo.apply {
            isGone = position != 1 && position != -1
            if (isVisible) {
                bringToFront()
            }
        }
        binding.videoPanelThree.apply {
            isGone = position != 2 && position != -1
            if (isVisible) {
                bringToFront()
            }
        }
        binding.frIpc.apply {
            isGone = position == -1
            // frIpc is raised above the panels only in landscape.
            if (isVisible && isLandscape(requireActivity())) {
                bringToFront()
            }
        }
    }

    private fun openHpMode(open: Boolean) {
        showIpcZoom()
        if (!open) {
            setHpRenderMode(-1)
        } else {
            setHpRenderMode(currPtzIpc)
        }
        // Posted so llArrowHp has been measured; its height is added to the window height below.
        binding.llArrowHp.post {
            binding.frIpc.apply {
                (binding.frIpc.layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    rightMargin = Screen.dip2px(requireActivity(), 20f)
                    width = Screen.dip2px(requireActivity(), 160f)
                    // Three stacked 16:9 tiles 160dp wide, plus the arrow bar. For example, with
                    // 160dp = 480px: 480 * 9 / 16 = 270, times 3 = 810px, plus the arrow height.
                    height =
                        Screen.dip2px(requireActivity(), 160f) * 9 / 16 * 3 + binding.llArrowHp.height
                }.also {
                    this.layoutParams = it
                }
                binding.nsVideo.setDragEnable(open)
                // These are raised before frIpc, and frIpc is raised last, so frIpc ends up above
                // both.
                binding.llLoading.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                isVisible = open
                bringToFront()
            }
        }
        binding.llArrowHp.isVisible = open
        // Each click flips the current isArrowHp state.
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        arrowHp(!open)
        showLteBuyUI()
    }
}
