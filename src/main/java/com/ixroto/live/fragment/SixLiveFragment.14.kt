package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.decoration.GridDivider
import com.sdk.debug.LogUtils

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var nowIsAutoAdjust: Boolean = false

    private var liveOnline: Boolean = false

    private fun initRvMenu() {
        // 加载控制项
        binding.rvMenu.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvMenu.adapter = adapter
        binding.rvMenu.addItemDecoration(GridDivider(requireContext()).apply {
            // The divider needs the item count to space the menu items.
            setCountLine(menuList.size)
        })
        binding.rvMenu.setHasFixedSize(true)
    }

    private fun initCommonMenu() {
        binding.rvCommon.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvCommon.adapter = commonAdapter
        commonAdapter.setItemClickListener(object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (menu.normalId) {
                    R.mipmap.ic_ptz -> {
                        spPtzUIAction()
                    }

                    R.mipmap.ic_reversal -> {
                        videoFilpAction()
                    }

                    R.mipmap.ic_calibration -> {
                        // 自动校准,先重新获取设备信息
                        showLoading()
                        // Set before the request so the flag is already true when the device-info
                        // reply arrives.
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                    R.mipmap.ic_light->{
                        showLightDialog()
                    }


                }
            }
        })
        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                val pos = layoutManager.findLastVisibleItemPosition()
                // Last visible index 0..3 means the first four items are on screen, so the first
                // dot is highlighted; any later index highlights the second.
                if (pos <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }

        })
        // The two-dot page indicator only appears when there are more than four items to scroll.
        binding.llIndex.visibility = if (commonList.size > 4) View.VISIBLE else View.GONE
    }

    private fun resetRvCommon() {
        binding.rvCommon.apply {
            // Posted so the relayout and refresh run after any layout pass already in progress.
            post {
                requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    // 当前画面翻转状态
    private var videoFlipLiveData: Int = 0

    private fun initFz() {
        viewMode.getVideoFlipLiveData.observe(this) {
            videoFlipLiveData = it
        }
        // After a flip is set, re-read the flip state so the next toggle starts from the device's
        // actual value.
        viewMode.setVideoFlipLiveData.observe(this) {
            hindLoading()
            viewMode.getVideoFlip()
        }
        viewMode.getVideoFlip()
    }

    private fun videoFilpAction() {
        showLoading()
        // Toggles between 0 and 3; any other stored value (including the initial 0) goes to 3, so
        // 0 -> 3, 3 -> 0, 1 -> 3.
        val type = when (videoFlipLiveData) {
            0 -> 3
            3 -> 0
            else -> 3
        }
        viewMode.setVideoFlip(type)
    }

    private var isArrowHp = false

    private fun spPtzUIAction() {
        if (binding.flPtzLayout.visibility == View.GONE) {
            binding.flPtzLayout.visibility = View.VISIBLE
            val layoutParam = (binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams)
            // PTZ panel fills the bottom menu minus the base row and a 2dp gap; below 180dp it
            // falls back to the full bottom-menu height.
            layoutParam.height =
                binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                    requireActivity(),
                    2f
                )
            if (layoutParam.height < Screen.dip2px(requireActivity(), 180f)) {
                layoutParam.height = binding.llBottomMenuLayout.height
            }
            binding.flPtzLayout.layoutParams = layoutParam
        } else {
            binding.flPtzLayout.visibility = View.GONE
        }
        // Re-applied on every toggle so the PTZ controls follow the current online state.
        ptzEnable(liveOnline)
    }

    // 把主画面的码流只渲染到对应位置的小窗
    private fun setHpRenderMode(position: Int) {
        binding.videoPanel.setRenderMode(
            DeviceUtil.renderMode(
                viewMode.deviceInfo.devType,
                position
            )
        )

        // Strip the main stream from all six small views first, so exactly one ends up holding it;
        // a position outside 0..5 leaves none holding it.
        val media = binding.videoPanel.videoRender.videoMedia
        binding.ipcVideoOne.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoTwo.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoThree.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoFour.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoFive.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoSix.videoRender.delRenderBufferMedia(media)
        when (position) {
            0 -> {
                binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(media)
            }

            1 -> {
                binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(media)
            }

            2 -> {
                binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(media)
            }

            3 -> {
                binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(media)
            }

            4 -> {
                binding.ipcVideoFive.videoRender.onlyAddRenderBufferMedia(media)
            }

            5 -> {
                binding.ipcVideoSix.videoRender.onlyAddRenderBufferMedia(media)
            }
        }
        freshStartLive()
    }

    // 横屏时延迟重新开启实时视频
    private fun freshStartLive() {
        // Only landscape restarts the stream, after a 1000 ms delay; portrait does nothing here.
        if (isLandscape(requireActivity())) {
            binding.root.postDelayed({
                LogUtils.e("这里开启码流3")
                realStartLive()
            }, 1000)
        }
    }

    private fun openHpMode(open: Boolean) {
        binding.flPtzLayout.visibility = View.GONE
        val containerParams =
            (binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams).apply {
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                width = -1
                height = if (open) -1 else -2
            }
        binding.frVideoContainerLayout.layoutParams = containerParams

        val layoutParams =
            (binding.videoPanel.layoutParams as FrameLayout.LayoutParams).apply {
                width = -1
                height = if (open) -1 else -2
                gravity = Gravity.NO_GRAVITY
                topMargin = 0
                leftMargin = 0
                rightMargin = 0
                bottomMargin = 0
            }
        binding.videoPanel.setPadding(0, 0, 0, 0)
        binding.videoPanel.layoutParams = layoutParams
        binding.ipcVideoOne.setEnableDoubleScale(false)
        binding.ipcVideoTwo.setEnableDoubleScale(false)
        binding.ipcVideoThree.setEnableDoubleScale(false)
        binding.ipcVideoFour.setEnableDoubleScale(false)
        binding.ipcVideoFive.setEnableDoubleScale(false)
        binding.ipcVideoSix.setEnableDoubleScale(false)
        binding.llTab.visibility = if (open) View.GONE else View.VISIBLE
        // The main panel is shown only when the mode is open and the screen is landscape.
        binding.videoPanel.visibility =
            if (open && isLandscape(requireActivity())) View.VISIBLE else View.GONE
        binding.videoPanel.bringToFront()
        // Posted so the arrow row's height is read after the visibility change below has been laid
        // out; read synchronously it could still be 0.
        binding.llArrowHp.post {
            val frIpc = binding.frIpc
            val ipcChildLayoutParam =
                (frIpc.layoutParams as FrameLayout.LayoutParams).apply {
                    if (open) {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        rightMargin = Screen.dip2px(requireActivity(), 20f)
                    } else {
                        gravity = Gravity.NO_GRAVITY
                        rightMargin = 0
                    }
                    // 宽度160dp, 高度按16:9比例放大3.6倍再加上箭头的高度
                    width = if (open) Screen.dip2px(requireActivity(), 160f) else -1
                    // The integer division runs before the float multiply. At density 2: 160dp =
                    // 320px, 320 * 9 / 16 = 180, 180 * 3.6 = 648px, plus the arrow row's height.
                    height = if (open) (Screen.dip2px(
                        requireActivity(),
                        160f
                    ) * 9 / 16 * 3.6f).toInt() + binding.llArrowHp.height else -2
                }
            frIpc.layoutParams = ipcChildLayoutParam
            frIpc.bringToFront()
            binding.llLoading.bringToFront()
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
            binding.nsVideo.setDragEnable(open)
        }
        binding.llArrowHp.visibility = if (open) View.VISIBLE else View.GONE
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        arrowHp(!open)
        resetRvCommon()
        showLteBuyUI()
    }

}
