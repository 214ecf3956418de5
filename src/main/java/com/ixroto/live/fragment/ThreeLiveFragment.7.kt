package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.live.adapter.decoration.GridDivider
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel

/**
 * Fragment with three video panels, each of which can be picked as the PTZ target. Every panel,
 * border and PTZ pad comes in two sets, a plain one and an Hp one, and both sets are kept in step.
 */
class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var liveOnline = false
    /**
     * Index of the PTZ target panel: 0, 1 or 2, in the order One, Two, Three.
     */
    private var currPtzIpc = 0

    /**
     * Both border sets get the same index, so the highlighted panel matches whichever set is on
     * screen. The inner calls take a list, so they go to the imported extension and do not
     * recurse.
     */
    private fun resetBorderUI(currPtzIpc: Int) {
        resetBorderUI(mutableListOf<View>(binding.videoPanelOneBorder,binding.videoPanelTwoBorder,binding.videoPanelThreeBorder),currPtzIpc,R.color.color_63FF5F)

        resetBorderUI(mutableListOf<View>(binding.videoPanelOneBorderHp,binding.videoPanelTwoBorderHp,binding.videoPanelThreeBorderHp),currPtzIpc,R.color.color_63FF5F)
    }

    /**
     * Hp panels treat single and double taps the same way, and both pass single = true, so either
     * tap also toggles the menu state.
     */
    private fun hpSmallIpcClickEvent(ipc: Int) {
        setHpRenderMode(ipc)
        ipcClickEvent(ipc,true)

    }

    /**
     * On the plain panels only a single tap toggles the menu. A double tap just moves the PTZ
     * target.
     */
    private fun ipcClickEvent(ipc: Int, single: Boolean = false) {
        switchCurrPtz(ipc)
        if (single) {
            singleClickChangeHpMenuStatue()
        }
    }

    private fun initVideoPanelListener() {
        binding.videoPanelOneHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(0)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(0)
            }

        })
        binding.videoPanelTwoHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(1)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(1)
            }

        })
        binding.videoPanelThreeHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(2)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(2)
            }

        })
        binding.videoPanelOne.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(0, true)
            }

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
        binding.videoPanelThree.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(2, true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(2)
            }

        })
    }

    /**
     * Every target switch re-applies ptzEnable with the current liveOnline value.
     */
    private fun switchCurrPtz(currIpc: Int) {
        currPtzIpc = currIpc
        LogUtils.e("这里禁用：$liveOnline" )
        ptzEnable(liveOnline)
    }

    private fun initTitleBarView() {
        binding.ivBack.setOnClickListener {
            // In landscape, Back first returns to portrait. The activity is finished only from
            // portrait.
            if (requireActivity().isLandscape()) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requireActivity().finish()
            }
        }
        binding.ivRight.setOnClickListener {
            ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.getDeviceInfo())
                .withInt("fromType",1)
                .navigation()
        }
    }

    private fun initMenuView() {
        binding.rvMenu.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvMenu.adapter = adapter
        binding.rvMenu.addItemDecoration(GridDivider(requireContext()).also {
            // The divider is given the full menu item count, so a change to menuList after this
            // call is not reflected in it.
            it.setCountLine(menuList.size)
        })
        binding.rvMenu.setHasFixedSize(true)
        binding.ivPtzClose.setOnClickListener {
            showFlPtzLayout()
        }
        adapter.setItemClickListener(MenuItemClickListener())
        binding.vpPage.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            // Only pages 0 and 1 are handled. Any other position leaves the indicator dots as they
            // were.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    }
                    1 -> {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    }
                }
            }
        })

        // The pager callback and this scroll listener both drive the same two dots, so whichever
        // fired last decides the highlight.
        binding.rvMenu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Items 0 to 2 count as the first page. With no items the position is -1, so the
                // first dot is shown.
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() <= 2) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
    }

    private fun initPtzListener() {
        // The pads are press-and-hold: ACTION_DOWN sends a non-zero code and shows the pressed
        // image. Release sends 0x00 and clears the image.
        binding.ivPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                // CANCEL is handled like UP, so 0x00 is still sent when a parent view takes over
                // the gesture. Otherwise the last non-zero code would be the last one sent.
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzUp.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x01)
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
            }
            // Returning true consumes ACTION_DOWN. Without it Android stops delivering the rest of
            // the gesture, and ACTION_UP would never arrive.
            true
        }
        binding.ivPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x03)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
            }
            true
        }
        binding.ivPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzDown.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x02)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
            }
            true
        }
        binding.ivPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzRight.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x06)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
            }
            true
        }
        // The Small pads send the same codes as the large pads above.
        binding.ivPtzUpSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzUpSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x01)
                    binding.ivPtzUpSmall.setImageResource(R.mipmap.ic_ptz_up)
                }
            }
            true
        }
        binding.ivPtzLeftSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzLeftSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x03)
                    binding.ivPtzLeftSmall.setImageResource(R.mipmap.ic_ptz_left)
                }
            }
            true
        }
        binding.ivPtzDownSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzDownSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x02)
                    binding.ivPtzDownSmall.setImageResource(R.mipmap.ic_ptz_down)
                }
            }
            true
        }
        binding.ivPtzRightSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzRightSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x06)
                    binding.ivPtzRightSmall.setImageResource(R.mipmap.ic_ptz_right)
                }
            }
            true
        }

        // The Hp pads send the same codes as the plain pads, so the panel set in use does not
        // change what is sent.
        binding.ivHpPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x01)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
            }
            true
        }
        binding.ivHpPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x03)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
            }
            true
        }
        binding.ivHpPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x02)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
            }
            true
        }
        binding.ivHpPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x06)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
            }
            true
        }
        // Applies the initial PTZ enabled state once all pad listeners are attached.
        LogUtils.e("这里禁用：$liveOnline" )
        ptzEnable(liveOnline)
    }

}
