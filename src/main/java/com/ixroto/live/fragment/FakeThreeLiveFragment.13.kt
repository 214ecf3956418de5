package com.ixroto.live.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.adapter.GridPageAdapter
import com.sdk.util.DpUtil
import ppcs.sdk.cmd.CMD

@SuppressLint("SetTextI18n")
class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var videoFlipLiveData: Int = 0 // 画面翻转状态
    private var currPtzIpc = 0 // 当前云台控制的ipc
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    /**
     * 三分屏模式 0 收缩 1 放大
     */
    private var nowVideoPanelMode = 0 // 当前屏幕模式
    private var nowIsAutoAdjust = false // 当前是否是自动校准
    private var liveOnline = false

    private fun showAiUpgrageHint() {
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.isVisible = true
            binding.flAiUpgrade.bringToFront()
            // 8秒倒计时，结束后隐藏提示
            aiCountTime.call { value, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - value}s"
                // Label is 8 minus the tick, e.g. tick 3 shows "5s"; at tick 8 the hint hides.
                if (value.toInt() == 8) {
                    binding.flAiUpgrade.isVisible = false
                }
            }
            aiCountTime.start()

            binding.iAiUpgrade.let { root ->
                // 百叶窗动画
                val layoutParams = RelativeLayout.LayoutParams(DpUtil.dp2px(context, 173), -1)
                // Negative margin equal to the width starts the image fully left of its start
                // edge.
                layoutParams.marginStart = DpUtil.dp2px(context, -173)
                root.ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                root.ivAiAnim.layoutParams = layoutParams
                // 423 is in pixels and is not converted from dp.
                root.ivAiAnim.animate().translationX(423f).setDuration(1000)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // Hidden once the sweep ends so it doesn't stay over the banner.
                            root.ivAiAnim.isVisible = false
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
            }

            // 关闭事件
            binding.iAiUpgrade.ivAiClose.setOnClickListener {
                binding.flAiUpgrade.isVisible = false
                // Stores the close time against this did, which the check at the top reads.
                DeviceInfoSp.setDeviceTodayAiServiceHint(
                    viewMode.deviceInfo.did,
                    System.currentTimeMillis()
                )
            }

            // 购买订阅的点击事件
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(
                    requireContext(),
                    viewMode.deviceInfo.did,
                    "27",
                    viewMode.deviceInfo
                )
                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
            }
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
        }
    }

    private fun initCommonMenu() {
        binding.rvCommon.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        binding.rvCommon.adapter = commonAdapter
        commonAdapter.setItemClickListener(object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (menu.normalId) {
                    R.mipmap.ic_street_close_light -> {// 路灯
                        streetLampAction()
                    }

                    R.mipmap.ic_reversal -> {// 翻转
                        videoFilpAction()
                    }

                    R.mipmap.ic_calibration -> { //自动校准
                        showLoading()
                        // Set before the request so it is already true when any reply arrives.
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }

                    R.mipmap.ic_light -> {  // 灯光设置弹框
                        showLightDialog()
                    }
                }
            }
        })

        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastItem = lm.findLastVisibleItemPosition()

                // Positions 0 to 3 are the first four entries; once a later one is visible, the
                // second dot is highlighted.
                if (lastItem <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })


        // Dots appear only when the menu holds more than four entries, matching the four-item page
        // above.
        binding.llIndex.visibility = if (getCommonList().size > 4) View.VISIBLE else View.GONE
    }

    private fun initFz() {
        viewMode.getVideoFlipLiveData.observe(this) {
            this.videoFlipLiveData = it
        }
        // After a set completes, the flip is read back so the cached state follows the device, not
        // the value that was requested.
        viewMode.setVideoFlipLiveData.observe(this) {
            hindLoading()
            viewMode.getVideoFlip()
        }
        // Initial read, so the toggle starts from the device's current flip.
        viewMode.getVideoFlip()
    }

    private fun videoFilpAction() {
        showLoading()
        // Any state other than 3 requests 3, and 3 requests 0, so 0→3, 1→3, 3→0. Until the first
        // read arrives the cached value is 0, so the first tap asks for 3.
        val filp = if (videoFlipLiveData != 3) 3 else 0
        viewMode.setVideoFlip(filp)
    }

    private fun threeViewSetting() { // 三分屏
        var btnUnVisibility: Boolean // 是否隐藏按钮
        // Any mode other than 0 or 1 hides the screen-mode toggle.
        when (nowVideoPanelMode) {
            0 -> {
                btnUnVisibility = false
                binding.tvThree.text = getString(R.string.close_screen)
                binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
            }

            1 -> {
                btnUnVisibility = false
                binding.tvThree.text = getString(R.string.expend_screen)
                binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
            }

            else -> {
                btnUnVisibility = true
            }
        }
        binding.llThree.visibility = if (btnUnVisibility) View.GONE else View.VISIBLE
    }

    private fun spPtzUIAction() {
        // An already visible panel is hidden (show defaults to false), so this acts as a toggle.
        if (binding.flPtzLayout.isVisible) {
            showFlPtzLayout()
        } else {
            when (nowVideoPanelMode) {
                0 -> {
                    val layoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
                    // Small mode wraps content with a transparent, non-clickable frame so only the
                    // small pad takes up room.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.flPtzLayout.layoutParams = layoutParams
                    binding.flPtzLayout.isClickable = false
                    binding.flPtzLayout.setBackgroundColor(
                        binding.flPtzLayout.resources.getColor(
                            R.color.color_00000000
                        )
                    )
                    binding.rlPtz.isVisible = false
                    binding.ivPtzClose.isVisible = false
                    binding.rlPtzSmall.isVisible = true
                    showFlPtzLayout(true)
                }

                1 -> {
                    val layoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
                    // Example: menu 300px, base 100px, 2dp at density 3 = 6px, so height 194px.
                    val key = binding.llBottomMenuLayout.height - binding.llBase.height
                    // 高度为底部菜单区减去基础栏，再减去2dp
                    layoutParams.height =
                        key - Screen.dip2px(requireActivity(), 2.0f)
                    binding.flPtzLayout.layoutParams = layoutParams
                    // Clickable with a white background, so touches on the expanded panel don't
                    // fall through to views behind it.
                    binding.flPtzLayout.isClickable = true
                    binding.flPtzLayout.setBackgroundColor(
                        binding.flPtzLayout.resources.getColor(
                            R.color.color_ffffff
                        )
                    )
                    binding.rlPtz.isVisible = true
                    binding.ivPtzClose.isVisible = true
                    binding.rlPtzSmall.isVisible = false
                    showFlPtzLayout(true)
                }

                else -> {
                    showFlPtzLayout()
                }

            }
        }
        // Runs after every toggle so control availability always follows the online state.
        ptzEnable(liveOnline)
    }

    private fun showFlPtzLayout(show: Boolean = false) {
        binding.flPtzLayout.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {// 显示云台布局
            val isSmallMode = nowVideoPanelMode == 0 // 云台大小窗
            // Zoom controls need large mode and received zoom info; iZoom additionally needs ipc
            // index 0.
            binding.iZoom.root.visibility = if (!isSmallMode && zoomInfo != null && currPtzIpc == 0) View.VISIBLE else View.GONE
            binding.flIZoom.visibility = if (!isSmallMode && zoomInfo != null ) View.VISIBLE else View.GONE
            binding.flHpZoom.visibility = if (isSmallMode) View.VISIBLE else View.GONE
        } else {
            // When the panel is hidden, flHpZoom is shown again whatever mode is set.
            binding.flHpZoom.visibility = View.VISIBLE
        }
        // Re-raised on each call so it stays above the panel just shown or hidden.
        binding.flHpZoom.bringToFront()
        binding.ivPtz.isSelected = show // 改变底部栏UI
        binding.tvPtz.isSelected = show
    }

    private fun resetRvCommon() {
        binding.rvCommon.apply {
            // Posted so the relayout and rebind run after the current layout pass.
            post {
                requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }
}
