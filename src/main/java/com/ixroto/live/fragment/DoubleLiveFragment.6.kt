package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    private var liveOnline: Boolean = false
    private var currPtzIpc = 0
    private var isOpenPetLed: Boolean = false
    private var nowIsCarMotionPtz: Boolean = false

    /**
     * Defaults style the portrait button; the landscape button passes white text and its own
     * icons.
     */
    private fun initPetLedDrawable(
        view: TextView,
        defaultTxtColor: Int = R.color.color_666666,
        ledOpenStateResId: Int = R.mipmap.ic_pet_track,
        ledCloseStateResId: Int = R.mipmap.ic_no_pet_track
    ) {
        if (isOpenPetLed) {
            view.setTextColor(requireContext().getColor(R.color.color_1bc7cf))
            val drawable = requireContext().getDrawable(ledOpenStateResId)
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // from its minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, drawable, null, null)
        } else {
            view.setTextColor(requireContext().getColor(defaultTxtColor))
            val drawable = requireContext().getDrawable(ledCloseStateResId)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, drawable, null, null)
        }
    }

    private fun initPetDrawable() {
        binding.tvPetTrack.initPetTrackDrawable()
        binding.tvHpPetTrack.initPetTrackDrawable(R.color.color_ffffff, true)

        initPetLedDrawable(binding.tvPetLed)
        initPetLedDrawable(
            binding.tvHpPetLed,
            R.color.color_ffffff,
            R.mipmap.ic_hp_pet_track,
            R.mipmap.ic_hp_no_pet_track
        )
    }

    private fun initSwitchPtz() {
        // 小车模式
        if (nowIsCarMotionPtz) {
            // INVISIBLE keeps the PTZ panel's space in the layout, while the PTZ branch removes
            // the car panel with GONE.
            binding.rlCarPtz.visibility = View.INVISIBLE
            binding.viewCarMotion.visibility = View.VISIBLE

            // 普通非全屏样式
            binding.tvCarPtz.setBackgroundResource(R.drawable.shape_f5f5f5_4)
            binding.tvCarPtz.setTextColor(requireContext().getColor(R.color.color_666666))

            binding.tvCarMotion.setBackgroundResource(R.drawable.shape_1bc7cf_4)
            binding.tvCarMotion.setTextColor(requireContext().getColor(R.color.color_ffffff))

            val drawable = requireContext().getDrawable(R.mipmap.ic_no_live_pzt)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvCarPtz.setCompoundDrawables(drawable, null, null, null)

            val motionDrawable = requireContext().getDrawable(R.mipmap.ic_live_car)
            motionDrawable?.setBounds(
                0,
                0,
                motionDrawable.minimumWidth,
                motionDrawable.minimumHeight
            )
            binding.tvCarMotion.setCompoundDrawables(motionDrawable, null, null, null)

            // 高频横屏UI切换

            if (requireActivity().isLandscape()) {
                binding.rlHpCarPtz.visibility = View.GONE
                binding.viewHpCarMotion.visibility = View.VISIBLE
                binding.viewHpCarMotion.bringToFront()
            }
            // The inactive landscape button gets a transparent background, while the active one
            // gets the white shape.
            binding.tvHpCarPtz.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
            binding.tvHpCarPtz.setTextColor(requireContext().getColor(R.color.color_ffffff))

            binding.tvHpCarMotion.setBackgroundResource(R.drawable.shape_ffffff_4)
            binding.tvHpCarMotion.setTextColor(requireContext().getColor(R.color.color_1bc7cf))

            val hpDrawable = requireContext().getDrawable(R.mipmap.ic_hp_no_live_pzt)
            hpDrawable?.setBounds(0, 0, hpDrawable.minimumWidth, hpDrawable.minimumHeight)
            binding.tvHpCarPtz.setCompoundDrawables(hpDrawable, null, null, null)

            val hpCarDrawable = requireContext().getDrawable(R.mipmap.ic_hp_live_car)
            hpCarDrawable?.setBounds(
                0,
                0,
                hpCarDrawable.minimumWidth,
                hpCarDrawable.minimumHeight
            )
            binding.tvHpCarMotion.setCompoundDrawables(hpCarDrawable, null, null, null)
            // Returning here keeps the PTZ-mode styling below from overwriting car mode.
            return
        }

        // PTZ模式
        binding.rlCarPtz.visibility = View.VISIBLE
        binding.viewCarMotion.visibility = View.GONE

        binding.tvCarPtz.setBackgroundResource(R.drawable.shape_1bc7cf_4)
        binding.tvCarPtz.setTextColor(requireContext().getColor(R.color.color_ffffff))
        binding.tvCarMotion.setBackgroundResource(R.drawable.shape_f5f5f5_4)
        binding.tvCarMotion.setTextColor(requireContext().getColor(R.color.color_666666))

        val drawable = requireContext().getDrawable(R.mipmap.ic_live_pzt)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCarPtz.setCompoundDrawables(drawable, null, null, null)

        val motionDrawable = requireContext().getDrawable(R.mipmap.ic_no_live_car)
        motionDrawable?.setBounds(
            0,
            0,
            motionDrawable.minimumWidth,
            motionDrawable.minimumHeight
        )
        binding.tvCarMotion.setCompoundDrawables(motionDrawable, null, null, null)

        // 高频横屏UI切换
        if (requireActivity().isLandscape()) {
            binding.rlHpCarPtz.visibility = View.VISIBLE
            binding.rlHpCarPtz.bringToFront()
            binding.viewHpCarMotion.visibility = View.GONE
        }
        binding.tvHpCarPtz.setBackgroundResource(R.drawable.shape_ffffff_4)
        binding.tvHpCarPtz.setTextColor(requireContext().getColor(R.color.color_1bc7cf))

        binding.tvHpCarMotion.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.tvHpCarMotion.setTextColor(requireContext().getColor(R.color.color_ffffff))

        val hpDrawable = requireContext().getDrawable(R.mipmap.ic_hp_live_pzt)
        hpDrawable?.setBounds(0, 0, hpDrawable.minimumWidth, hpDrawable.minimumHeight)
        binding.tvHpCarPtz.setCompoundDrawables(hpDrawable, null, null, null)

        val hpCarDrawable = requireContext().getDrawable(R.mipmap.ic_hp_no_live_car)
        hpCarDrawable?.setBounds(
            0,
            0,
            hpCarDrawable.minimumWidth,
            hpCarDrawable.minimumHeight
        )
        binding.tvHpCarMotion.setCompoundDrawables(hpCarDrawable, null, null, null)
    }

    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP){

        // Indexing model needs at least one byte, and a second one when the first is 0x50, or it
        // throws. The first offset is always 50; only the second byte picks the other value, and
        // any unmatched byte falls back to (50, 0).
        when (deviceInfo.model[0]) {
            0x50.toByte() -> {  // "P"
                when (deviceInfo.model[1]) {
                    0x30.toByte() -> {
                        viewMode.setAdJustPosition(50, 0)
                    }
                    0x31.toByte() -> {
                        viewMode.setAdJustPosition(50, 0)
                    }
                    0x32.toByte() -> {
                        viewMode.setAdJustPosition(50, 100)
                    }
                    0x33.toByte() -> {
                        viewMode.setAdJustPosition(50, 35)
                    }
                    0x34.toByte() -> {
                        viewMode.setAdJustPosition(50, 50)
                    }
                    else -> {
                        viewMode.setAdJustPosition(50, 0)
                    }
                }
            }
            else -> viewMode.setAdJustPosition(50, 0)
        }
    }

    // ================ menu点击事件 ================

    private fun hpSmallIpcClickEvent(ipc: Int) {
        // Landscape panels always pass singleClick = true, so a single or double click both toggle
        // the menu.
        setHpRenderMode(ipc)
        ipcClickEvent(ipc, true)
    }

    private fun ipcClickEvent(ipc: Int, singleClick: Boolean = false) {
        // Assigned before the calls below, so the border reset uses the newly selected panel.
        currPtzIpc = ipc
        ptzEnable(liveOnline)

        if (singleClick) {
            showScreenMenu()
        }

        resetBorderUI(currPtzIpc)

    }

    private fun initHpMenuView() {
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.videoPanelOneHp.setOnClickListener(object :
            IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(0)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(0)
            }

        })
        binding.videoPanelTwoHp.setOnClickListener(object :
            IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(1)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(1)
            }

        })

        binding.videoPanelOne.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(0, true)
            }

            // A double click on a portrait panel selects it without toggling the menu.
            override fun onDoubleClick() {
                ipcClickEvent(0)
            }

        })
        binding.videoPanelTwo.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(1, true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(1)
            }

        })

    }

    /**
     * 单击视频框时，区分横竖屏，以不同的风格展示菜单
     */
    private fun showScreenMenu() {
        if (requireActivity().isLandscape()) {
            // 横屏（高频交互）
            if (binding.llHpTitleLayout.visibility == View.GONE) {
                binding.llHpTitleLayout.visibility = View.VISIBLE
                binding.llHpBottomLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE

                // Car devices get either the motion or the PTZ car panel, matching
                // nowIsCarMotionPtz; other devices get the plain PTZ layout.
                if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
                    if (nowIsCarMotionPtz) {
                        binding.viewHpCarMotion.visibility = View.VISIBLE
                        binding.viewHpCarMotion.bringToFront()
                    } else {
                        binding.rlHpCarPtz.visibility = View.VISIBLE
                        binding.rlHpCarPtz.bringToFront()
                    }
                } else {
                    binding.rlHpPtzLayout.visibility = View.VISIBLE
                    binding.rlHpPtzLayout.bringToFront()
                }

                // 可视门铃没有这个操作
                if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)){
                    binding.rlHpPtzLayout.visibility = View.GONE
                }

                // bringToFront moves a view to the top of its parent, so later calls end up above
                // earlier ones; frIpc is raised last and stays above the menus.
                binding.llHpTitleLayout.bringToFront()
                binding.llHpBottomLayout.bringToFront()
                binding.flHpZoom.visibility = View.VISIBLE
                binding.flHpZoom.bringToFront()
                binding.frIpc.bringToFront()
            } else {
                // Hiding clears both car panels and the PTZ layout whatever the device type, so no
                // panel from the other mode stays on screen.
                binding.llHpTitleLayout.visibility = View.GONE
                binding.rlHpPtzLayout.visibility = View.GONE
                binding.llHpBottomLayout.visibility = View.GONE
                binding.rlHpCarPtz.visibility = View.GONE
                binding.viewHpCarMotion.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
                binding.flHpZoom.visibility = View.GONE
            }
            // Called after the toggle, so the scale follows the new menu state.
            showIpcScale(binding.llHpTitleLayout.visibility == View.VISIBLE)
            // Both sides of the condition reduce to the title layout being VISIBLE, so the battery
            // and LTE bar follows the landscape title.
            binding.llBatteryLteLayout.visibility =
                (if ((binding.llHpTitleLayout.visibility == View.VISIBLE && true) || binding.llHpTitleLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE)
        } else {
            // 竖屏（普通交互）
            if (binding.llKbsLayout.visibility == View.GONE) {
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE
                // The bullseye is shown only when showIvBullseye() allows it, but is always hidden
                // on collapse.
                binding.ivBullseye.visibility = if (showIvBullseye()) View.VISIBLE else View.GONE
                binding.llKbsLayout.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                binding.ivBullseye.bringToFront()
            } else {
                binding.llKbsLayout.visibility = View.GONE
                binding.llBatteryLteLayout.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
                binding.ivBullseye.visibility = View.GONE
            }
            showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE && true)
        }
        // Runs in both orientations after the menu state changes.
        showIpcZoom()
    }

}
