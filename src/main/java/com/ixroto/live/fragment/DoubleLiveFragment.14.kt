package com.ixroto.live.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DevAbility
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.view.CircularPZTView
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {


    /**
     * hp pet ui
     */
    private fun initHpPetUI() {
        binding.apply {
            tvHpPetLed.isVisible = DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)
            tvHpPetTrack.isVisible = DevAbility.isPetFeeder(viewMode.deviceInfo.devType)
            // Pet feeders relabel the track button as manual feeding.
            tvHpPetTrack.text =
                resources.getString(if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) R.string.manual_feeding else R.string.pet_track)
            tvHpPetLed.setOnClickListener {
                petLedAction()
            }
            tvHpPetTrack.setOnClickListener {
                petTrackOrFeedAction()
            }
        }
    }

    /**
     *
     * TabBar
     *
     * - 底部菜单和标题
     * - 云台视窗
     */
    private fun showTabBarUI(show: Boolean) {
        binding.apply {
            llBottomMenuLayout.isVisible = show
            llTab.isVisible = show
            llHpTitleLayout.isVisible = !show
            if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
                if (nowIsCarMotionPtz) {
                    viewHpCarMotion.isVisible = !show
                    viewHpCarMotion.bringToFront()
                } else {
                    rlHpCarPtz.isVisible = !show
                    rlHpCarPtz.bringToFront()
                }
            } else {
                rlHpPtzLayout.isVisible = !show
                rlHpPtzLayout.bringToFront()
                // Doorbells never show the PTZ panel in the HP view, even though it was just made
                // visible.
                if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
                    rlHpPtzLayout.isVisible = false
                }
            }
            frIpc.isVisible = !show
            // bringToFront puts a view above its siblings, so after these calls frIpc is on top,
            // then rlHpPtzLayout, then the title bar.
            llHpTitleLayout.bringToFront()
            rlHpPtzLayout.bringToFront()
            frIpc.bringToFront()

        }
    }

    private fun resetBorderUI(currPtzIpc: Int) {
        // Both the HP and the normal border sets are updated so either layout highlights the same
        // selected panel.
        resetBorderUI(
            mutableListOf<View>(binding.videoPanelOneBorderHp, binding.videoPanelTwoBorderHp),
            currPtzIpc,
            R.color.color_63FF5F
        )
        resetBorderUI(
            mutableListOf<View>(binding.videoPanelOneBorder, binding.videoPanelTwoBorder),
            currPtzIpc,
            R.color.color_63FF5F
        )
    }

    private fun resetRvCommon() {
        binding.rvCommon.also {
            // Posting defers the relayout and refresh until the current layout pass has finished.
            it.post {
                it.requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    //是否开启了长短变焦
    private var isZoomFlexed = false
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    //变焦的最大倍速
    private var maxZoomNum = 0

    //当前变焦
    private var currentZoomNum = 0

    //遥控车是否使用运动控制面板
    private var nowIsCarMotionPtz = false

    //变焦增减数字的计时器
    private val zoomCountTime by lazy {
        CountTime().apply {
            // The u argument is not used; only l decides when to send.
            call { l, u ->
                if (l == 0L) {
                    // Sends currentZoomNum to the device only when the countdown value reaches 0,
                    // so repeated steps during one press go out as one request.
                    zoomInfo?.let { info ->
                        viewMode.setZoomInfo(
                            info.videoChn,
                            viewMode.nowChannel.toByte(),
                            currentZoomNum.toByte(),
                            0
                        )
                    }
                    binding.videoPanelOne.resetScale(true)
                }
            }
        }
    }


    /**
     * 获取长短摄像头变焦的焦距
     */
    private fun initZoomInfo() {

        //设置和视频画面一样高
        binding.videoPanelOne.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every layout pass, so ivVideoPanelOne keeps the size of videoPanelOne after
            // rotation or resize.
            binding.ivVideoPanelOne.layoutParams =
                (binding.ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
                    this.width = binding.videoPanelOne.width
                    this.height = binding.videoPanelOne.height
                }
        }

        //获取长短变焦
        viewMode.getZoomInfoLiveData.observe(this) {
            // Only the first entry of zoomInfoList is used, whatever the channel count.
            zoomInfo = it.zoomInfoList[0]
            //若存在变焦则开启变焦
            zoomInfo?.run {
                // A zoomChn of -1 means the current channel has no lens zoom, so the zoom bar and
                // zoom controls stay hidden.
                if (zoomChn[viewMode.nowChannel] != (-1).toByte()) {
                    binding.iZoom.root.visibility = View.VISIBLE
                    //移动端不开启画面缩放
                    binding.videoPanelOne.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                // Step zooming turns on only when the current channel's zoomFlexed is above 0;
                // until then add, minus and reset do nothing.
                isZoomFlexed = zoomFlexed[viewMode.nowChannel] > 0
                if (isZoomFlexed) {
                    currentZoomNum = zoomNum[viewMode.nowChannel].toInt()
                    // Each lens step maps to two zoom positions minus one, so a zoomMaxNum of 3
                    // gives maxZoomNum 5.
                    maxZoomNum = 2 * zoomMaxNum[viewMode.nowChannel] - 1
                    // A reported zoom of 1 is the wide-angle lens, which this screen counts as
                    // position 0.
                    if (currentZoomNum == 1) {//变焦是看的广角
                        currentZoomNum = 0
                    }
                    //初始化调焦的计时器
                    startZoomCountTime()
                    setCurrentZoomNum()
                }

                LogUtils.e(
                    "获取长短变焦  videoChn：${videoChn} zoomChn：${zoomChn[viewMode.nowChannel].toInt()} " +
                            "zoomNum：${zoomNum[viewMode.nowChannel].toInt()} MaxNum：${zoomMaxNum[viewMode.nowChannel].toInt()}"
                )
            }
        }
        //设置长短变焦的结果
        viewMode.setZoomInfoLiveData.observe(this) {

        }

        binding.videoPanelOne.setShotCallBack { type ->
            runOnUI {
                when (type) {
                    CircularPZTView.TYPE_TOUCH -> {
                        binding.videoPanelOne.resetScale(true)
                    }
                    CircularPZTView.TYPE_RESET -> {
                        showToast(R.string.extend)
                    }
                }
            }
        }


        //单目视角的视频变焦
        binding.iZoom.ivZoomAdd.apply {
            videoZoomAdd(this)
        }
        binding.iZoom.ivZoomCut.apply {
            videoZoomMinus(this)
        }
        binding.iZoom.ivZoomReset.apply {
            videoZoomReset(this)
        }
        //hp 视角的变焦
        binding.iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
        binding.iSpZoom.ivZoomAdd.apply {
            videoZoomAdd(this)
        }
        binding.iSpZoom.ivZoomCut.apply {
            videoZoomMinus(this)
        }
        binding.iSpZoom.ivZoomReset.apply {
            videoZoomReset(this)
        }

        binding.iHpZoom.ivZoomAdd.apply {
            videoZoomAdd(this)
        }
        binding.iHpZoom.ivZoomCut.apply {
            videoZoomMinus(this)
        }
        binding.iHpZoom.ivZoomReset.apply {
            videoZoomReset(this)
        }
    }

    /**
     *
     * 增减变焦
     */
    private fun zoomAdd() {
        if (isZoomFlexed) setAddLengthZoom()
    }

    private fun zoomMinus() {
        if (isZoomFlexed) setMinusLengthZoom()
    }


    private val touchCountTIme by lazy {
        CountTime().apply {
            call { l, u ->
                zoomAdd()
            }
        }
    }

    /**
     *
     * 按住时持续变焦，松开时停止
     */
    private fun videoZoomAdd(videoZoomAdd: View) {
        videoZoomAdd.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Add and minus share one timer; cancelling first and replacing its callback
                    // stops an earlier press from still stepping in the other direction.
                    touchCountTIme.cancel()
                    touchCountTIme.call { l, u ->
                        zoomAdd()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP -> {
                    touchCountTIme.cancel()
                }
            }
            // Consuming the event keeps the view receiving ACTION_UP, which stops the repeat.
            true
        }
    }

    private fun videoZoomMinus(videoZoomMinus: View) {
        videoZoomMinus.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchCountTIme.cancel()
                    touchCountTIme.call { l, u ->
                        zoomMinus()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP -> {
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

    private fun videoZoomReset(videoZoomReset: View) {
        videoZoomReset.setOnClickListener {
            if (isZoomFlexed) {
                zoomInfo?.run {
                    //先将焦距复位
                    if (currentZoomNum >= zoomMaxNum[viewMode.nowChannel]) currentZoomNum =
                        zoomMaxNum[viewMode.nowChannel].toInt() else currentZoomNum = 0
                    viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        currentZoomNum.toByte(),
                        0
                    )
                    binding.videoPanelOne.resetScale(true)
                    startZoomCountTime()
                }
            }
        }
    }
}
