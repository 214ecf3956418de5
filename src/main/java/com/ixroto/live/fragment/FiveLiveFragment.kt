package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var nowVideoQuality = 0
    private var lastVideoQuality = 0

    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null

    private var videoFlipLiveData = 0

    private var screenShoting = false

    private var permissionLaunch: ActivityResultLauncher<String>? = null

    private var time = 0

    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null

    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null


    /**
     * The list is built once on first access. The calibration entry depends on
     * viewMode.isAutoAdjust at that moment, and a later change does not add or remove it.
     */
    private val commonList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    title = R.string.ptz,
                    icon = R.mipmap.ic_ptz,
                    iconSelect = R.mipmap.ic_ptz,
                    false
                )
            )
            add(
                GridPageAdapter.Menu(
                    title = R.string.picture_flip,
                    icon = R.mipmap.ic_reversal,
                    iconSelect = R.mipmap.ic_reversal,
                    false
                )
            )
            //判断是自动还是手动
            if (viewMode.isAutoAdjust) add(
                GridPageAdapter.Menu(
                    title = R.string.calibration,
                    icon = R.mipmap.ic_calibration,
                    iconSelect = R.mipmap.ic_calibration,
                    false
                )
            )

            // Sits at position 2 without calibration and 3 with it, so code must not assume a
            // fixed index for it. It starts selected, matching isFiveMode = true.
            add(
                GridPageAdapter.Menu(
                    title = R.string.five_scenes,
                    icon = R.mipmap.ic_three_mode,
                    iconSelect = R.mipmap.ic_five_mode,
                    false,
                    title2 = R.string.three_scenes,
                    isSelected = true
                )
            )
            add(
                GridPageAdapter.Menu(
                    title = R.string.device_light,
                    icon = R.mipmap.ic_light,
                    iconSelect = R.mipmap.ic_light,
                    false
                )
            )
        }
    }
    /**
     * Built from commonList on first use, so commonList's one-time calibration decision also fixes
     * this adapter's contents.
     */
    private val commonAdapter by lazy {
        GridPageAdapter().apply {
            setAutoFill(false)
            addData(commonList)
        }
    }

    //变焦
    private val touchZoomCountTime by lazy { CountTime() }
    /**
     * Pulls in menuList on first use, so the same binding precondition applies.
     */
    private val adapter by lazy {
        GridPageAdapter().apply {
            setAutoFill(false)
            addData(menuList)
        }
    }
    var isZoomFlexed = false  //是否伸缩到位
    var maxZoomNum = 0  //最大变焦

    private val videoPageAdapter by lazy { ViewPageAdapter() }
    /**
     * Reads binding views, so it must not be touched before the binding is inflated. Being lazy,
     * it is built once on first use; later binding or view model changes do not rebuild it.
     */
    private val menuList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    title = R.string.voice,
                    icon = R.mipmap.ic_no_voice,
                    iconSelect = R.mipmap.ic_voice,
                    false,
                    icView = binding.ivVoice
                )
            )
            //这里是视频按钮的id，是一组的
            add(
                GridPageAdapter.Menu(
                    title = R.string.record,
                    icon = R.mipmap.ic_no_record,
                    iconSelect = R.mipmap.ic_record,
                    false,
                    icView = binding.ivRecord,
                    textViews = mutableListOf(binding.tvRecord, binding.tvHpRecord)
                )
            )


            //这里是对讲按钮的id，是一组的
            add(
                GridPageAdapter.Menu(
                    title = R.string.talk,
                    icon = R.mipmap.ic_no_mic,
                    iconSelect = R.mipmap.ic_mic,
                    false,
                    icView = binding.ivTalk,
                    textViews = mutableListOf(binding.tvTalk, binding.tvHpTalk)
                )
            )
            //画面云台按钮
            add(
                GridPageAdapter.Menu(
                    title = R.string.ptz,
                    icon = R.mipmap.ic_ptz,
                    iconSelect = R.mipmap.ic_ptz,
                    false
                )
            )
            //截屏
            add(
                GridPageAdapter.Menu(
                    title = R.string.screen_shot,
                    icon = R.mipmap.ic_screen_shot,
                    iconSelect = R.mipmap.ic_screen_shot,
                    false,
                )
            )
            add(
                GridPageAdapter.Menu(
                    title = R.string.origin_panel,
                    icon = R.mipmap.ic_origin,
                    iconSelect = R.mipmap.ic_origin,
                    false,
                )
            )
            // Calibration is added last, so it never shifts the fixed voice, record and talk
            // indexes. Whether it appears is decided once, when the list is first built.
            if (viewMode.isAutoAdjust)
                add(
                    GridPageAdapter.Menu(
                        title = R.string.calibration,
                        icon = R.mipmap.ic_calibration,
                        iconSelect = R.mipmap.ic_calibration,
                        false,
                    )
                )
        }
    }

    /**
     * Scoped to the activity, so fragments of the same activity share one LiveViewModel. It needs
     * the fragment to be attached when first read.
     */
    val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(
            LiveViewModel::class.java
        )
    }
    private var isTalk = false
    var isVideoRecord = false

    //是否初次进入
    private var isFirstCome = true

    //播放压缩音频
    private var isPlaySound = false

    //屏幕录制
    private var isRecordingStopped = false

    //辅助停止后无返回
    private var isAiServiceHint = false

    //标记是不是三灵
    private var isThreeExpandMode = false

    //标记是不是五灵
    private var isFiveMode = true

    //记录当前选中的镜头
    private var nowBigCameraIndex = 0

    private var nowIsAutoAdjust = false

    private val recordTimeStringBuffer by lazy { StringBuffer() }
    private val aiCountTime by lazy { CountTime() }
    private val countTime by lazy { CountTime() }


    //停止是否有返回消息---防止重复停止
    private var liveOnline = true

    //Ai分析回调
    private val aiWh by lazy {
        // The five video views are passed in a fixed order, one through five. requireActivity()
        // means the first access must happen while the fragment is attached.
        AiWh.newAiWh(
            requireActivity(), mutableListOf(
                binding.ipcVideoOne,
                binding.ipcVideoTwo,
                binding.ipcVideoThree,
                binding.ipcVideoFour,
                binding.ipcVideoFive,
            ), viewMode.deviceInfo
        )
    }

    private var fistAiHint = true

    private var nowFileNameOne = ""
    private var nowFileNameTwo = ""
    private var nowFileNameThree = ""

    private var nowPathOne = ""
    private var nowPathTwo = ""
    private var nowPathThree = ""
    private var lastHpScaleNum = 1f

    //高拍虚拟按钮栏点击忽略次数
    private val countTimeLook by lazy { CountTime() }

    //是否是6x机器
    private var is960Or480 = false

    //是否是雨刮指令消息
    private var isOrderHint = false

    //有雨刮是否处理了停止定时
    private var isAlarmOrderHint = false

    //是否是横屏状态
    private var isArrowHp = false

    //当前ipcam
    private var currPtzIpc = 0

    private var isOffLine = false

    /**
     * Evaluates to -300; LteTime below evaluates to -600. Both are negative offsets.
     */
    private val LowTime = (60 * -5).toLong()
    private val LteTime = (60 * -10).toLong()


    private val zoomCountTime by lazy { CountTime() }
    var currentZoomNum = 1
    var isSwitchZoom = -1  //状态：没动:-1 ，放大：0，缩小：1

    private val touchCountTIme by lazy { CountTime() }
    override fun getViewBind(): LiveFiveLiveFragmentBinding =
        LiveFiveLiveFragmentBinding.inflate(layoutInflater)
    companion object {
        // These indexes must match the order of entries in menuList: voice first, record second,
        // talk third. Inserting or reordering entries above talk there breaks lookups that use
        // these constants.
        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }

}
