package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import com.ixroto.live.SingleLiveActivity

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    private var nowIsVideoCallMode = false// true--进入视频电话模式

    private var isOpenCamera = false //开启摄像头
    private var isVideoPhoneTalk = false //视频对讲
    private var isPlaySound = false //是否开启屏蔽

    private fun resetCallVideoUi() {
        var drawable = requireContext().getDrawable(R.mipmap.ic_call_camera_open)//摄像头
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would not show.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCallCamera.setCompoundDrawables(null, drawable, null, null)

        drawable = requireContext().getDrawable(R.mipmap.ic_call_mic)//麦克风
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCallMic.setCompoundDrawables(null, drawable, null, null)

        drawable = requireContext().getDrawable(R.mipmap.ic_call_mute)//静音
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCallMute.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * 显示视频电话UI
     */
    private fun showVideoCallUI() {
        nowIsVideoCallMode = true
        binding.llBottomMenuLayout.visibility = View.GONE
        binding.vLine.visibility = View.GONE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        binding.llKbsLayout.visibility = View.GONE
        binding.llCallBottomLayout.visibility = View.VISIBLE
        binding.root.setBackgroundColor(requireContext().getColor(R.color.color_000000))
        (requireActivity() as SingleLiveActivity).setTitleBarVisibility(View.GONE)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000, false)

        binding.pvCamera.visibility = View.VISIBLE
        val liveLayoutParams = binding.llLiveLayout.layoutParams
        (liveLayoutParams as FrameLayout.LayoutParams).topMargin = binding.ipcVideoPanel.height
        binding.llLiveLayout.layoutParams = liveLayoutParams

        // Puts the local preview above its siblings so the live layout does not cover it.
        binding.pvCamera.bringToFront()

        //请求权限
        checkCameraPermission()
    }

    /**
     * 隐藏视频电话UI
     */
    fun hindVideoCallUI() {
        nowIsVideoCallMode = false
        binding.llBottomMenuLayout.visibility = View.VISIBLE
        binding.vLine.visibility = View.VISIBLE
        binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llCallBottomLayout.visibility = View.GONE
        binding.root.setBackgroundColor(requireContext().getColor(R.color.color_f5f5f5))
        (requireActivity() as SingleLiveActivity).setTitleBarVisibility(View.VISIBLE)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff, true)

        binding.pvCamera.visibility = View.GONE
        val liveLayoutParams = binding.llLiveLayout.layoutParams
        (liveLayoutParams as FrameLayout.LayoutParams).topMargin = 0
        binding.llLiveLayout.layoutParams = liveLayoutParams

        // Leaving call mode turns off the camera, talk and sound, clears their flags, then
        // restarts the live stream.
        videoCamera.closeCamera()
        isOpenCamera = false
        viewMode.stopTalkRecord()
        isVideoPhoneTalk = false
        //退出视频电话，再次开启监控
        viewMode.startLive()

        binding.ipcVideoPanel.stopSound()
        isPlaySound = false

        val cameraLayoutParams = binding.pvCamera.layoutParams
        (cameraLayoutParams as FrameLayout.LayoutParams).topMargin = 0
        cameraLayoutParams.leftMargin = 0
        cameraLayoutParams.gravity = Gravity.RIGHT
        binding.pvCamera.layoutParams = cameraLayoutParams

        resetCallVideoUi()
    }

    /**
     * 视频电话手势
     * 本地摄像头拖动
     */
    private fun videoCameraGesture() {
        var downRawX = 0f
        var downRawY = 0f
        binding.pvCamera.setOnTouchListener { v, event ->
            var windowX = event.rawX.toInt()
            var windowY = event.rawY.toInt()
            when (event.action) {
                //按下
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.x
                    downRawY = event.y
                }
                //移动
                MotionEvent.ACTION_MOVE -> {
                    val width = Screen.getWindowSize(requireActivity()).width
                    val size = Screen.getShowWindowSize(requireContext())
                    val height = Screen.getWindowSize(requireActivity()).height
                    val camerWidth = Screen.dip2px(requireContext(), 144f)
                    // Keeps the preview at 16:9, so 144dp wide gives 81dp high.
                    val cameraHeight = camerWidth * 9 / 16f

                    // The down offset is the touch point inside the view, so raw position minus
                    // that offset is the view's left edge. The gap between the window width and
                    // the shown size is also removed.
                    val moveX = windowX - downRawX - (width - size.x)
                    val moveY = windowY - downRawY
                    val cameraLayoutParams = binding.pvCamera.layoutParams
                    (cameraLayoutParams as FrameLayout.LayoutParams).apply {
                        // A move that would push the preview past the left or right edge is
                        // ignored, and the last margin stays. NO_GRAVITY is needed for leftMargin
                        // to count from the left; hindVideoCallUI restores RIGHT.
                        if (0f <= moveX && moveX < width - camerWidth) {
                            gravity = Gravity.NO_GRAVITY
                            leftMargin = moveX.toInt()
                        }
                        if (0f <= moveY && moveY < height - cameraHeight) {
                            topMargin = moveY.toInt()
                        }
                    }
                    binding.pvCamera.layoutParams = cameraLayoutParams
                }
            }
            // The event is always consumed, so the view keeps getting MOVE events after DOWN.
            return@setOnTouchListener true
        }
    }

    /**
     * 打开光源模式弹窗
     */
    private fun showLightPopup() {
        val menu = ArrayList<PopupMenu.Menu>()
        menu.add(
            PopupMenu.Menu(
                getString(R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            )
        )
        menu.add(
            PopupMenu.Menu(
                getString(R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            )
        )
        menu.add(
            PopupMenu.Menu(
                getString(R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            )
        )
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Menu order decides the mode: position 0, 1, 2 sets light mode 1, 2, 3. If the
                // LiveData value is null, no item is checked.
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(menu)
        popupMenu.setBlurBackgroundEnable(false).setBackground(0)
            .setOffsetY(Screen.dip2px(requireContext(), 5f))
        popupMenu.setPopupGravity(Gravity.BOTTOM).showPopupWindow(binding.ivLight)
    }

    /**
     * init 4g 布局
     */
    private fun initLteView() {
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.visibility = View.VISIBLE
            binding.tvHpLte.visibility = View.VISIBLE
            viewMode.simStateLiveData.observe(this) {
                // Any negative result ends the session. -2, -3 and -4 have their own messages;
                // other negatives show the SIM mismatch text.
                if (it.result < 0) {
                    viewMode.release()
                    viewMode.disConnect()
                    var errStr = getString(R.string.sim_not_mate_device)
                    if (it.result == -2) {
                        errStr = getString(R.string.imei_validation_failed_hint)
                    } else if (it.result == -3) {
                        errStr = getString(R.string.region_not_supported_hint)
                    } else if (it.result == -4) {
                        errStr = getString(R.string.did_error_hint)
                    }
                    // Both the confirm and cancel callbacks close the activity.
                    showConfirmDialog(errStr, {
                        requireActivity().finish()
                    }) { requireActivity().finish() }
                } else {
                    // Signal 0, a negative value or anything above 100 shows the empty-bar icon.
                    // For example, 60 shows ic_single_3_fff.
                    val imgId = when (it.signalLevel) {
                        in 1..25 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                        }
                        in 26..50 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                        }
                        in 51..75 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                        }
                        in 76..100 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                        }
                        else -> {
                            requireContext().getDrawable(R.mipmap.ic_single_0_fff)
                        }
                    }
                    // An operator code not listed here leaves the label text as it was.
                    when (it.simOperator) {
                        46000, 46008, 46013, 46024 -> {//中国移动
                            binding.tvLte.setText(R.string.cmcc)
                            binding.tvHpLte.setText(R.string.cmcc)
                        }
                        46001 -> {//中国联通
                            binding.tvLte.setText(R.string.unicom)
                            binding.tvHpLte.setText(R.string.unicom)
                        }
                        46011, 46110 -> {//中国电信
                            binding.tvLte.setText(R.string.telecom)
                            binding.tvHpLte.setText(R.string.telecom)
                        }
                    }
                    // Both views share one drawable instance, so setting its bounds once covers
                    // both.
                    imgId?.setBounds(0, 0, imgId.minimumWidth, imgId.minimumHeight)
                    binding.tvLte.setCompoundDrawables(imgId, null, null, null)
                    binding.tvHpLte.setCompoundDrawables(imgId, null, null, null)
                    // Stores the operator and signal level under the device did.
                    DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                    DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)

                }
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

}
