package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.live.adapter.decoration.GridDivider
import com.sdk.media.IPCVideoViewPanel

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    /**
     * 当前操作云台的播放窗口
     */
    private var currPtzIpc = -1
    private var liveOnline = false

    /**
     * 重置边框UI状态
     */
    private fun resetBorderUI(currIpc: Int) {
        // The normal and hp border sets are highlighted for the same index, so both layouts always
        // mark the same window.
        mutableListOf<View>(
            binding.videoPanelOneBorder,
            binding.videoPanelTwoBorder,
            binding.videoPanelThreeBorder
        ).resetBorderUI(currIpc, R.color.color_63FF5F)
        mutableListOf<View>(
            binding.videoPanelOneBorderHp,
            binding.videoPanelTwoBorderHp,
            binding.videoPanelThreeBorderHp
        ).resetBorderUI(currIpc, R.color.color_63FF5F)
    }

    /**
     * hp模式下小屏切换
     */
    private fun hpSmallIpcClickEvent(ipc: Int) {
        // The render mode is set before the window is selected. Single and double click do the
        // same thing here and both also toggle the hp menu.
        setHpRenderMode(ipc)
        ipcClickEvent(ipc, true)
    }


    /**
     * 监听播放窗口点击
     * @param ipc 点击的播放窗口，区分云台
     * @param singleClick 是否是单击事件，单击时同时切换hp菜单状态
     */
    private fun ipcClickEvent(ipc: Int, singleClick: Boolean = false) {
        switchCurrPtz(ipc)
        if (singleClick) singleClickChangeHpMenuStatue()
    }


    /**
     * 监听播放窗口点击
     */
    private fun initVideoPanelListener() {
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
        binding.videoPanelThreeHp.setOnClickListener(object :
            IPCVideoViewPanel.OnClickListener {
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

            // A double click on a main window selects it for PTZ but leaves the hp menu as it is;
            // only a single click toggles the menu.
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
     * 切换当前操作云台
     */
    private fun switchCurrPtz(currIpc: Int) {
        // The window is stored first, then the PTZ controls are re-applied with the current
        // liveOnline value.
        currPtzIpc = currIpc
        ptzEnable(liveOnline)
    }


    /**
     * 初始化标题栏
     */
    private fun initTitleBarView() {
        binding.ivBack.setOnClickListener {
            // In landscape, back only rotates to portrait; the activity is finished only from
            // portrait.
            if (requireActivity().isLandscape()) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return@setOnClickListener
            }
            requireActivity().finish()
        }

        binding.ivRight.setOnClickListener {
            // fromType 1 is passed along with the device info to the settings screen.
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
    }


    /**
     * 初始化按钮列表
     */
    private fun initMenuView() {
        with(binding.rvMenu) {
            layoutManager =
                LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter = this@FakeThreeLiveFragment.adapter
            addItemDecoration(GridDivider(requireContext()).apply { countLine = menuList.size })
            setHasFixedSize(true)
        }


        binding.ivPtzClose.setOnClickListener {
            showFlPtzLayout()
        }

        adapter.itemClickListener = MenuItemClickListener()


        binding.rvMenu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                //第一个可见item的位置
                val firstVisiblePosition: Int = lm.findFirstVisibleItemPosition()
                // Positions 0 to 2 count as the first page of the menu and anything later as the
                // second. findFirstVisibleItemPosition returns -1 when nothing is visible, which
                // leaves the first dot highlighted.
                if (firstVisiblePosition > 2) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                }
            }
        })
    }


    /**
     * 初始化 ptz 监听
     */
    private fun initPtzListener() {
        // Each direction button sends its own code on press and 0 on release, so the camera moves
        // only while the finger is down. The small and hp sets below reuse exactly the same codes
        // as this set.
        binding.ivPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    // The arrow image shows only while the button is held and is cleared on
                    // release.
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
                // CANCEL is handled like UP, so the stop is still sent when a parent takes over
                // the gesture partway through.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            // Returning true consumes the whole gesture, so the later UP or CANCEL reaches this
            // listener and sends the stop.
            true
        }

        binding.ivPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzUpSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUpSmall.setImageResource(R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUpSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzLeftSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeftSmall.setImageResource(R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeftSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzDownSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDownSmall.setImageResource(R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDownSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzRightSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRightSmall.setImageResource(R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRightSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }


        //重置ptz面板
        ptzEnable(liveOnline)
    }


}
