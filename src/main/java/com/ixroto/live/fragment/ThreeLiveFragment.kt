package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.Screen
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD
import java.util.ArrayList

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private val minHeight by lazy {
        // This converts 150 dp to pixels for the current screen density. Because of
        // requireContext(), the first read must happen while the fragment is attached.
        Screen.dip2px(requireContext(), 150f)
    }

    /**
     * 更多中的公共列表
     */
    private val commonList: ArrayList<GridPageAdapter.Menu> by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            //画面翻转
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal
                )
            )
            //自动校准
            if (viewMode.isAutoAdjust()) {
                // isAutoAdjust() is read once, at the first access of this lazy list, and the
                // result stays fixed afterwards.
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                    )
                )
            }
            add(
                GridPageAdapter.Menu(
                    R.string.device_light,
                    R.mipmap.ic_light,
                    R.mipmap.ic_light,
                )
            )
        }
    }

    private val commonAdapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            autoFill = false
            addData(commonList)
        }
    }

    private val touchZoomCountTime: CountTime by lazy {
        CountTime()
    }

    /**
     * 更多里面的列表
     */
    private val menuList: ArrayList<GridPageAdapter.Menu> by lazy {
        // The order is fixed: voice, record and talk must stay at positions 0, 1 and 2, because
        // ADAPTER_VOICE_INDEX, ADAPTER_RECORD_INDEX and ADAPTER_TALK_INDEX address items by
        // position. Inserting an item before them shifts every index.
        ArrayList<GridPageAdapter.Menu>().apply {
            //语音
            add(
                GridPageAdapter.Menu(
                    R.string.voice,
                    R.mipmap.ic_no_voice,
                    R.mipmap.ic_voice, false, binding.ivVoice
                )
            )

            //录像
            add(
                GridPageAdapter.Menu(
                    R.string.record,
                    R.mipmap.ic_no_record,
                    R.mipmap.ic_record, false, binding.ivRecord,
                    mutableListOf(binding.tvRecord, binding.tvHpRecord)
                )
            )

            //对讲
            add(
                GridPageAdapter.Menu(
                    R.string.talk,
                    R.mipmap.ic_no_mic,
                    R.mipmap.ic_mic, false, binding.ivTalk,
                    mutableListOf(binding.tvTalk, binding.tvHpTalk)
                )
            )
            add(
                GridPageAdapter.Menu(
                    R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz
                )
            )
            //截屏
            add(
                GridPageAdapter.Menu(
                    R.string.screen_shot, R.mipmap.ic_screen_shot, R.mipmap.ic_screen_shot
                )
            )
            //原始画面
            add(
                GridPageAdapter.Menu(
                    R.string.origin_panel,
                    R.mipmap.ic_origin,
                    R.mipmap.ic_origin
                )
            )
            //自动校准
            if (viewMode.isAutoAdjust()) {
                // Calibration is appended last, so including it or not never moves the indexed
                // items. The check runs only once, when the lazy list is first built, so a later
                // change in isAutoAdjust() does not add or remove the item.
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                    )
                )
            }
        }
    }

    /**
     * The first access builds menuList, which captures views from the binding present at that
     * moment.
     */
    private val adapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            autoFill = false
            addData(menuList)
        }
    }


    companion object {

        /**
         * These are distinct codes for the panel mode held in nowVideoPanelMode, which starts as
         * SP_ORIGIN_VIDEO_MODE.
         */
        const val SP_THREE_VIDEO_MODE = 0

        const val SP_ORIGIN_VIDEO_MODE = 1

        const val HP_THREE_VIDEO_MODE = 2

        const val HP_ORIGIN_VIDEO_MODE = 3

        /**
         * 底部适配器语音下标
         */
        const val ADAPTER_VOICE_INDEX = 0

        /**
         * 底部适配器录像下标
         */
        const val ADAPTER_RECORD_INDEX = 1

        /**
         * 底部适配器对讲下标
         */
        const val ADAPTER_TALK_INDEX = 2
    }

    private var currPtzIpc = 0

    /**
     * 跟随旋转横屏
     */
    private var isArrowHp = false

    //当前是否是960*480的分辨率
    private var is960Or480 = false

    private val viewMode by lazy {
        // This is scoped to the activity, so this fragment shares one LiveViewModel instance with
        // other fragments of the same activity. requireActivity() throws if it is first read
        // before the fragment is attached.
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    // 当前视频播放类型
    private var nowVideoPanelMode: Int = SP_ORIGIN_VIDEO_MODE


    override fun getViewBind(): LiveThreeLiveFragmentBinding {
        return LiveThreeLiveFragmentBinding.inflate(layoutInflater)
    }


    //当前画质
    private var nowVideoQuality = 0
    private var lastVideoQuality = 0

    private var videoFlipLiveData = 0
    private var isVideoFlip = false
    private var isFirstCome = true
    private var time = 0

    /**
     * 录像时间log记录
     */
    private val recordTimeStringBuffer by lazy {
        StringBuffer()
    }

    private val aiCountTime: CountTime by lazy {
        CountTime()
    }

    private val countTime: CountTime by lazy {
        CountTime()
    }

    //视频是否正在录制
    var isVideoRecord = false

    //是否在播放声音
    private var isPlaySound = false

    private var nowIsAutoAdjust = false

    //监听是否在线
    private var liveOnline: Boolean = true

    /**
     * 录制是否关闭
     */
    private var isRecordingStopped = false

    /**
     * 是否在对讲
     */
    private var isTalk = false

    /**
     * 是否在截屏
     */
    private var screenShoting = false

    private var isOrderHint = false
    private var isAlarmOrderHint = false
    private var isAiServiceHint = false
    private val aiWh: AiWh by lazy {
        // The panels are passed in the order one, two, three. The binding views and the device
        // info are captured at the first access.
        AiWh.newAiWh(
            requireActivity(),
            mutableListOf(binding.videoPanelOne, binding.videoPanelTwo, binding.videoPanelThree),
            viewMode.getDeviceInfo()
        )
    }

    private var nowFileNameOne = ""
    private var nowFileNameTwo = ""
    private var nowFileNameThree = ""
    private var nowPathOne = ""
    private var nowPathTwo = ""
    private var nowPathThree = ""
    private var fistAiHint = true
    private val zoomCountTime: CountTime by lazy {
        CountTime()
    }

    //放大缩小最大倍数
    internal var maxZoomNum = 0

    //记录当前的缩放比
    internal var currentZoomNum = 1

    //根据切换的镜头，记录切换
    internal var isSwitchZoom = -1
    internal var isZoomFlexed: Boolean = false
    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    private val touchCountTIme: CountTime by lazy {
        CountTime()
    }

    private val countTimeLook: CountTime by lazy {
        CountTime()
    }

    private val LowTime = -300L
    private val LteTime = -600L

}
