package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.extra.slicing
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.media.IPCVideoViewPanel
import kotlin.math.abs

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {
    private var isOrderHint = false
    private var isAlarmOrderHint = false
    private var spBigCameraIndex = 0


    private fun initScrollView() {
        binding.vpLiveFour.adapter = pageAdapter
        // A limit of 4 keeps all four pages built, since the small windows below share their video
        // media.
        binding.vpLiveFour.offscreenPageLimit = 4

        //设置ViewPager宽高比16:9
        val screenSize = Screen.getWindowSize(requireContext())
        val layoutParams = binding.vpLiveFour.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = screenSize.width
        // Height follows width at 16:9; a width of 1080 gives 1080 * 9 / 16 = 607.5, truncated to
        // 607.
        layoutParams.height = (screenSize.width * 9.0f / 16).toInt()
        binding.vpLiveFour.layoutParams = layoutParams


        val devType = viewMode.deviceInfo.devType
        //设置四个页面IPCWidgetView的渲染模式
        pageAdapter.getTextureCameraView(0).videoRender = DeviceUtil.renderMode(devType, 0)
        pageAdapter.getTextureCameraView(1).videoRender = DeviceUtil.renderMode(devType, 1)
        pageAdapter.getTextureCameraView(2).videoRender = DeviceUtil.renderMode(devType, 2)
        pageAdapter.getTextureCameraView(3).videoRender = DeviceUtil.renderMode(devType, 3)
        //小窗口复用对应页面的视频media进行渲染
        binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                0
            ).videoRender.videoMedia
        )
        // Each small window shares the media of the page with the same index, so page 0 feeds
        // window one, page 1 window two and so on.
        binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                1
            ).videoRender.videoMedia
        )
        binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                2
            ).videoRender.videoMedia
        )
        binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                3
            ).videoRender.videoMedia
        )


        binding.vpLiveFour.setPageTransformer { page: View, position: Float ->
            val pageWidth = page.width


            when {
                // Pages more than one width away are hidden.
                position < -1 -> { // [,-1)并且不包含-1
                    page.alpha = 0f
                }

                position <= 0 -> { // [-1,0]
                    page.alpha = 1f
                    page.translationX = 0f
                    page.scaleX = 1f
                    page.scaleY = 1f
                }

                // The negative translation cancels the normal slide, so the page behind fades and
                // shrinks in place.
                position <= 1 -> { // (0,1]
                    // Fade the page out.
                    page.alpha = 1 - position

                    // Counteract the default slide transition
                    page.translationX = pageWidth * -position

                    // Scale the page down (between 0.75 and 1)
                    val scaleFactor = 0.75f + (1 - abs(position)) * (1 - 0.75f)
                    // Scale runs from 1 at position 0 to 0.75 at position 1; position 0.5 gives
                    // 0.875.
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                }

                else -> { // (1,+∞]
                    page.alpha = 0f
                }
            }
        }

        binding.vpLiveFour.enableDoubleTapLockScroll(
            onSingleTap = {
                if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
                    val currPosition = binding.vpLiveFour.currentItem
                    smallOnSingleClick(currPosition)
                    // The zoom controls follow the overlay state just toggled, shown only when the
                    // bitrate layout is visible.
                    pageAdapter.setScaleIsVisible(
                        currPosition,
                        binding.llKbsLayout.visibility == View.VISIBLE
                    )
                }
            },
            onDoubleTap = {
                if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
                    val currPosition = binding.vpLiveFour.currentItem
                    //隐藏缩放控件
                    pageAdapter.setScaleIsVisible(
                        currPosition,
                        false
                    )
                    // Pages are numbered from 0 and cameras from 1. An index of 0 is never changed
                    // here; only an index already set to another camera moves to this one.
                    val ipc = currPosition + 1
                    if (spBigCameraIndex == 0) {
                        // do noting
                    } else if (spBigCameraIndex == ipc) {
                        // do noting
                    } else {
                        spBigCameraIndex = ipc
                    }
                    smallOnDoubleClick(currPosition)
                }
            }
        )
    }

    private fun smallOnDoubleClick(ipc: Int) {
        setHpRenderMode(ipc)
        switchCurrPtz(ipc)
        if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
            // The camera index is 1-based here, page 1 maps to camera 2, and it is switched only
            // in portrait.
            switchSpBigCamera(ipc + 1)
        }
    }

    private fun smallOnSingleClick(ipc: Int) {
        if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
            //切换码率、电量/4G信号和灯光控件的显示与隐藏
            if (binding.llKbsLayout.visibility == View.GONE) {
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE
            } else {
                binding.llKbsLayout.visibility = View.GONE
                binding.llBatteryLteLayout.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
            }

            // Raised so the overlays stay drawn above the video views.
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
        }
        setHpRenderMode(ipc)
        switchCurrPtz(ipc)
    }

    private fun smallClickAction(thisSmallClickAction: IPCVideoViewPanel, ipc: Int) {
        thisSmallClickAction.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                smallOnSingleClick(ipc)
            }

            override fun onDoubleClick() {
                smallOnDoubleClick(ipc)
            }
        })
    }


    /**
     * 为 ViewPager2 添加单击和双击回调的扩展函数。
     *
     * @param onSingleTap 单击事件的回调（可选）。
     * @param onDoubleTap 双击事件的回调（可选）。
     */
    private fun ViewPager2.enableDoubleTapLockScroll(
        onSingleTap: (() -> Unit)? = null,
        onDoubleTap: (() -> Unit)? = null,
    ) {
        // ViewPager2 的核心滚动实现是一个 RecyclerView
        val recyclerView = getChildAt(0) as? RecyclerView ?: return

        // 创建 GestureDetector 来处理单击和双击
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            /**
             * 当检测到双击事件时调用。
             */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                onDoubleTap?.invoke()
                return true
            }

            /**
             * 当检测到确认的单击事件时调用。
             * GestureDetector 会判断两次点击的间隔，如果超过阈值，就认为这是一个单击。
             */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // single tap reacts with a short delay.
                onSingleTap?.invoke()
                return true
            }
        })

        // 为内部的 RecyclerView 添加一个触摸事件监听器
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            /**
             * 将触摸事件交给 GestureDetector 识别，但不拦截，事件继续传递给子 View。
             * @return false 表示不拦截
             */
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 将事件交给 GestureDetector 处理
                gestureDetector.onTouchEvent(e)
                // Returning false leaves the touch stream with the pager, so swipes still page;
                // the detector only watches the events.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                gestureDetector.onTouchEvent(e)
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // Do nothing
            }
        })
    }


    private fun initVpScale() {
        // Posted so the lookups run after the pager has laid out its pages.
        binding.vpLiveFour.post {
            @Suppress("ReplaceGetOrSet")
            (0..3).forEach { i ->
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_add)
                    .setOnClickListener {
                        val s = pageAdapter.addScale(i)
                        // From a scale of 5 up, the reset button takes the place of the zoom text.
                        val resetIsVisible = s >= 5f
                        pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                            .visibility = if (resetIsVisible) View.VISIBLE else View.GONE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom)
                            .visibility = if (resetIsVisible) View.GONE else View.VISIBLE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text =
                            "${s.slicing()}x"
                    }
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_cut)
                    .setOnClickListener {
                        // Zooming out always leaves the reset button hidden and shows the zoom
                        // text again.
                        val s = pageAdapter.cutScale(i)
                        pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                            .visibility = View.GONE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom)
                            .visibility = View.VISIBLE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text =
                            "${s.slicing()}x"
                    }
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                    .setOnClickListener {
                        pageAdapter.resetScale(i)
                        pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                            .visibility = View.GONE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom)
                            .visibility = View.VISIBLE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text =
                            "1x"
                    }
                // Every page starts at 1x with the zoom text showing.
                pageAdapter.resetScale(i)
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset).visibility =
                    View.GONE
                pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).visibility =
                    View.VISIBLE
                pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text = "1x"
            }
        }
    }

    private fun vpOsd(osd: String) {
        //第2~4个channel显示osd
        pageAdapter.setOsd(1, osd)
        pageAdapter.setOsd(2, osd)
        pageAdapter.setOsd(3, osd)
    }


    override fun onPause() {
        super.onPause()
        // Nothing is torn down while hidden, and only live play mode is handled.
        if (!isHidden) {
            if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) { //在直播模式里才进行处理
                // Recording and talking are ended first, and the snapshot is taken before stopLive
                // so the views still hold the last frame.
                dealRecordVideoingAndTalkingExit()
                savePictureCache()
                stopLive()
            }
        }
    }

    //应用挂起时保存一份截图放在缓存，作为回到应用的首张图片
    private fun savePictureCache() {
        if (binding.ipcVideoOne.isHaveImage) {
            val currentImage = binding.ipcVideoOne.bitmap
            val saveToCache = currentImage.saveToCache(
                viewMode.deviceInfo.did!!
            )
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, saveToCache)
        }
        if (binding.ipcVideoTwo.isHaveImage) {
            val tempImage2 = binding.ipcVideoTwo.bitmap
            // The "1" suffix keeps the second channel's cache entry apart from the first one,
            // which uses the bare id.
            val saveToCache = tempImage2.saveToCache(
                viewMode.deviceInfo.did + "1"
            )
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, saveToCache)
        }
        //通过eventbus通知此设备的最新画面已更新
        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did!!))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            portraitView()
            binding.flCloudOrder.visibility =
                if (isOrderHint) View.VISIBLE else View.GONE
            // The alarm hint shows only when the cloud hint is not showing, so the two never
            // appear together.
            binding.flAlarmOrder.visibility =
                if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE

            //恢复缩放
            binding.ipcVideoOne.resetScale()
            binding.ipcVideoTwo.resetScale()
            binding.ipcVideoThree.resetScale()
            binding.ipcVideoFour.resetScale()
            binding.videoPanel.resetScale()
        } else {
            // Both hints are always hidden in landscape.
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            landscapeView()
        }
        // Raised after either layout switch so the record indicator is not covered.
        binding.tvRecordVideo.bringToFront()
    }


}
