package com.ixroto.live.fragment

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.miterel.aisee.live.R as LIVE_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.slicing
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.adapter.four.FourLivePageAdapter
import com.sdk.debug.LogUtils

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {
    private var spBigCameraIndex = 0
    private val pageCount = 6
    /**
     * Created on first use. initScrollView is the first caller, which binds it to the pager.
     */
    private val pageAdapter by lazy {
        FourLivePageAdapter(
            this, pageCount, ::setVideoOrientation
        ) { vpOsd(viewMode.deviceInfo.osd) }
    }
    override val isRegisterEvent: Boolean = true


    private fun smallPtzInit() {
        binding.run {//上下左右的控制
            ptzAction(
                ivPtzUpSmall, 1, R.mipmap.ic_ptz_up
            )
            ptzAction(
                ivPtzDownSmall, 2, R.mipmap.ic_ptz_down
            )
            ptzAction(
                ivPtzLeftSmall, 3, R.mipmap.ic_ptz_left
            )
            ptzAction(
                ivPtzRightSmall, 6, R.mipmap.ic_ptz_right
            )
        }
    }

    /**
     * 小屏幕的云台控制点击禁用
     */
    private fun enableSmallPtz(enabled: Boolean) {
        binding.run {
            ivPtzUpSmall.isEnabled = enabled
            ivPtzDownSmall.isEnabled = enabled
            ivPtzLeftSmall.isEnabled = enabled
            ivPtzRightSmall.isEnabled = enabled
            // The background is disabled together with the arrows, so no part of the small PTZ pad
            // responds.
            ivPtzBgSmall.isEnabled = enabled
        }
    }

    private fun ptzAction(iv: ImageView, ptz: Byte, res: Int) {
        iv.setOnTouchListener { _, ev ->//给imageView设置触摸监听器，主要用于处理用户对图片控件的触摸事件。
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(ptz)
                    iv.setImageResource(res)
                }

                // CANCEL also sends ptz(0). If the parent takes over the gesture, the camera still
                // stops moving instead of being left running.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    iv.setImageDrawable(null)
                }
            }

            // Consuming the touch keeps this view receiving the later MOVE/UP/CANCEL events, so
            // the stop command is always sent.
            true
        }
    }

    /**
     * 初始化滚动视图
     */
    private fun initScrollView() {
        binding.vpLiveFour.let { vp ->//设置Adapter
            vp.adapter = pageAdapter
            // With the limit equal to the page count, all six pages stay alive. Per-camera lookups
            // by index can then reach any page.
            vp.offscreenPageLimit = pageCount//它指定了在当前页面左右两侧预加载的页面数量。
            val width = Screen.getWindowSize(requireContext()).width//宽度设置
            val record = vp.layoutParams as FrameLayout.LayoutParams
            record.width = width
            // The height keeps a 16:9 ratio, truncated. A 1080 px width gives 1080 * 9 / 16 =
            // 607.5, so the height is 607.
            record.height = (width * 9 / 16f).toInt()
            vp.layoutParams = record
        }
        val devType = viewMode.deviceInfo.devType
        pageAdapter.getTextureCameraView(0).setVideoRender(DeviceUtil.renderMode(devType, 0))
        pageAdapter.getTextureCameraView(1).setVideoRender(DeviceUtil.renderMode(devType, 1))
        pageAdapter.getTextureCameraView(2).setVideoRender(DeviceUtil.renderMode(devType, 2))
        pageAdapter.getTextureCameraView(3).setVideoRender(DeviceUtil.renderMode(devType, 3))
        pageAdapter.getTextureCameraView(4).setVideoRender(DeviceUtil.renderMode(devType, 4))
        pageAdapter.getTextureCameraView(5).setVideoRender(DeviceUtil.renderMode(devType, 5))

// 假六：第3、4路渲染模式为1，第5、6路为2
        if (DeviceUtil.isXc004FakeSix(viewMode.deviceInfo.devType)) {
            pageAdapter.getTextureCameraView(2).setVideoRender(1)
            pageAdapter.getTextureCameraView(3).setVideoRender(1)
            pageAdapter.getTextureCameraView(4).setVideoRender(2)
            pageAdapter.getTextureCameraView(5).setVideoRender(2)
        }
//小画面复用对应分页画面的视频数据
        binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(0).videoRender.videoMedia)
        binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(1).videoRender.videoMedia)
        binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(2).videoRender.videoMedia)
        binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(3).videoRender.videoMedia)
        binding.ipcVideoFive.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(4).videoRender.videoMedia)
        binding.ipcVideoSix.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(5).videoRender.videoMedia)

        binding.vpLiveFour.registerOnPageChangeCallback(object ://ViewPager2的页面变化监听器，该监听器在ViewPager2的页面切换时触发
            ViewPager2.OnPageChangeCallback() {//onPageSelected那个回调方法
            override fun onPageSelected(position: Int) {//主要用于处理页面切换事件并执行一些特定的操作
                super.onPageSelected(position)
                val currIpc = binding.vpLiveFour.currentItem
                // When the page changes, the render mode and PTZ target follow the new page before
                // the stream is restarted.
                setHpRenderMode(currIpc)
                switchCurrPtz(currIpc)
                LogUtils.e("这里开启码流4")


                realStartLive()
            }
        })


        binding.vpLiveFour.enableDoubleTapLockScroll({
            // Taps are ignored in landscape. Single and double tap only act in portrait.
            if (!requireActivity().isLandscape) {
                val currIpc = binding.vpLiveFour.currentItem
                smallOnSingleClick(currIpc)
                pageAdapter.setScaleIsVisible(currIpc, binding.llKbsLayout.isVisible)
            }

        }, {
            if (!requireActivity().isLandscape) {
                val currIpc = binding.vpLiveFour.currentItem
                val index = currIpc + 1
                pageAdapter.setScaleIsVisible(currIpc, false)
                // The index is 1-based (currentItem + 1). It only moves to the new page when one
                // is already set; a value of 0 is left as is.
                if (spBigCameraIndex != 0 && spBigCameraIndex != index) {
                    spBigCameraIndex = index
                }
                smallOnDoubleClick(currIpc)
            }
        })
    }


    /**
     * 给ViewPager2内部的RecyclerView添加手势识别，处理单击和双击事件。
     *
     * @param onSingleTap 可选的单击操作。当用户单击ViewPager2时将执行此操作。
     * @param onDoubleTap 可选的双击操作。当用户双击ViewPager2时将执行此操作。
     *
     */
    private fun ViewPager2.enableDoubleTapLockScroll(
        onSingleTap: (() -> Unit)? = null, onDoubleTap: (() -> Unit)? = null
    ) {
        // The RecyclerView is ViewPager2's first child. If that cast fails, no tap handling is
        // attached and both callbacks stay silent.
        val recyclerView = getChildAt(0) as? RecyclerView ?: return


        //GestureDetector 对象，它用于检测手势事件，包括双击和单击
        val gestureDetector = GestureDetector(
            context, object : GestureDetector.SimpleOnGestureListener() {
                // onSingleTapConfirmed waits out the double-tap timeout. A double tap therefore
                // never also runs the single-tap action.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    onSingleTap?.invoke()
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    onDoubleTap?.invoke()
                    return true
                }
            }
        )//这个接口允许你监听用户在ViewPager2内的RecyclerView上的触摸事件，并根据需要处理它们。
        recyclerView.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    gestureDetector.onTouchEvent(e)
                    // Returning false means the detector only watches the touches. ViewPager2
                    // still gets every event, so page swiping keeps working alongside tap
                    // detection.
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }
        )


    }

    private fun initVpScale() {
        // Deferred with post so the page views exist when the zoom buttons are looked up.
        binding.vpLiveFour.post {
            for (camera in 0..5) {
                pageAdapter.getScaleView(camera)
                    .findViewById<View>(LIVE_R.id.iv_zoom_add).setOnClickListener {//点中了存在的那个变焦按钮
                        val addScale = pageAdapter.addScale(camera)
                        // At a scale of 5 or more, the label is replaced by the reset button.
                        // Zooming out always restores the label.
                        val more = addScale >= 5
                        pageAdapter.getScaleView(camera)
                            .findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible = more
                        pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                            isVisible = !more
                            text = StringBuilder().append(slicing(addScale)).append("x").toString()
                        }
                    }
                pageAdapter.getScaleView(camera)
                    .findViewById<View>(LIVE_R.id.iv_zoom_cut).setOnClickListener {
                        val cutScale = pageAdapter.cutScale(camera)
                        pageAdapter.getScaleView(camera)
                            .findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible = false
                        pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                            isVisible = true
                            text = StringBuilder().append(slicing(cutScale)).append("x").toString()
                        }
                    }
                pageAdapter.getScaleView(camera)
                    .findViewById<View>(LIVE_R.id.iv_zoom_reset).setOnClickListener {
                        pageAdapter.resetScale(camera)
                        pageAdapter.getScaleView(camera)
                            .findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible = false
                        pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                            isVisible = true
                            text = "1x"
                        }
                    }
                // Each camera starts unzoomed, with a "1x" label and the reset button hidden.
                pageAdapter.resetScale(camera)
                pageAdapter.getScaleView(camera).findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible =
                    false
                pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                    isVisible = true
                    text = "1x"
                }
            }
        }
    }

    private fun vpOsd(osds: List<String>) {
        // This indexes six entries, so an osd list shorter than 6 throws
        // IndexOutOfBoundsException.
        for (i in 0 until 6) {
            pageAdapter.setOsd(i, osds[i])
        }
    }


    companion object
}
