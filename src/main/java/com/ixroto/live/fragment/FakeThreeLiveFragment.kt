package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    companion object {
        const val SP_THREE_VIDEO_MODE = 0
        const val SP_ORIGIN_VIDEO_MODE = 1
        const val HP_THREE_VIDEO_MODE = 2
        const val HP_ORIGIN_VIDEO_MODE = 3

        /**
         * These indexes match the order of the first three entries in menuList (voice, record,
         * talk), so reordering that list or inserting before them breaks every lookup by these
         * constants.
         */
        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }

    private var nowVideoPanelMode: Int = SP_ORIGIN_VIDEO_MODE

    private var lastVideoQuality: Int = 0
    private var nowVideoQuality: Int = 0

    private var isFirstCome: Boolean = true

    //录像时间增长
    private val recordTimeStringBuffer by lazy { StringBuffer() }


    private val minHeight by lazy {
        // requireContext throws if the fragment is not attached, so the first read must happen
        // while attached.
        Screen.dip2px(requireContext(), 150F)
    }

    //录像中
    var isVideoRecord = false

    //标记是否停止录制
    private var isRecordingStopped = false

    //首次录像提示
    private var isOrderHint = false
    private var isAlarmOrderHint = false

    private var is960Or480: Boolean = false
    private var isArrowHp: Boolean = false

    //画面翻转
    private var isVideoFlip: Boolean = false
    private var videoFlipLiveData = 0

    //对讲
    private var isTalk = false

    //菜单适配器
    private val adapter by lazy {
        // with returns the lambda's last value, and the trailing this makes the lazy value the
        // adapter rather than the result of addData.
        with(
            GridPageAdapter().apply { autoFill = false }
        ) {
            addData(menuList)
            this
        }
    }

    //摄像机控制设备
    private var currPtzIpc = 0

    //LiveMenuAdapter菜单设置
    private val menuList by lazy {
        // Built from binding views on first read, so it must not be touched before the view
        // binding exists. Keep voice, record and talk as the first three entries.
        arrayListOf(
            //声音
            GridPageAdapter.Menu(
                R.string.voice,
                R.mipmap.ic_no_voice,
                R.mipmap.ic_voice,
                false,
                binding.ivVoice
            ),
            //录屏
            GridPageAdapter.Menu(
                R.string.record,
                R.mipmap.ic_no_record,
                R.mipmap.ic_record,
                false,
                binding.ivRecord,
                mutableListOf(binding.tvRecord, binding.tvHpRecord)
            ),
            //对讲
            GridPageAdapter.Menu(
                R.string.talk,
                R.mipmap.ic_no_mic,
                R.mipmap.ic_mic,
                false,
                binding.ivTalk,
                mutableListOf(binding.tvTalk, binding.tvHpTalk)
            ),
            //云台控制
            GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false),
            //截屏
            GridPageAdapter.Menu(
                R.string.screen_shot,
                R.mipmap.ic_screen_shot,
                R.mipmap.ic_screen_shot,
                false
            ),
            //还原界面
            GridPageAdapter.Menu(
                R.string.origin_panel,
                R.mipmap.ic_origin,
                R.mipmap.ic_origin,
                false
            ),
        ).apply {
            // isAutoAdjust is read once, on first access; later changes to it do not add or remove
            // the calibration entry.
            if (viewMode.isAutoAdjust) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                        false,
                    )
                )
            }
        }
    }

    //通用菜单设置
    private val commonList by lazy {
        arrayListOf<GridPageAdapter.Menu>().run {
            // The street lamp entry is prepended only for street lamp devices, so the positions of
            // every later entry shift by one and cannot be fixed indexes.
            if (DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) {
                //路灯设备
                add(
                    GridPageAdapter.Menu(
                        R.string.road_light,
                        R.mipmap.ic_street_close_light,
                        R.mipmap.ic_street_open_light, false
                    )
                )
            }
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal, false
                )
            )
            if (viewMode.isAutoAdjust) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration, R.mipmap.ic_calibration, false
                    )
                )
            }

            add(
                GridPageAdapter.Menu(
                    R.string.device_light,
                    R.mipmap.ic_light,
                    R.mipmap.ic_light,
                    false
                )
            )

            this
        }
    }
    private val commonAdapter by lazy {
        with(
            GridPageAdapter().apply { autoFill = false }
        ) {
            addData(commonList)
            this
        }
    }

    private val touchZoomCountTime by lazy { CountTime() }
    internal var maxZoomNum = 0
    internal var isZoomFlexed = false
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo


    /**
     * Scoped to the host activity, so this fragment shares the same LiveViewModel instance with
     * the activity and its other fragments.
     */
    internal val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }


    override fun getViewBind(): LiveThreeLiveFragmentBinding =
        LiveThreeLiveFragmentBinding.inflate(layoutInflater)


    private val aiCountTime by lazy { CountTime() }
    private val countTime by lazy { CountTime() }
    private var liveOnline = true

    /**
     * The three panels are passed in order one, two, three. Needs an attached activity and a
     * created binding on first access.
     */
    private val aiWh by lazy {
        with(requireActivity()) {
            val ipcList =
                mutableListOf(binding.videoPanelOne, binding.videoPanelTwo, binding.videoPanelThree)
            AiWh.newAiWh(this, ipcList, viewMode.deviceInfo)
        }
    }

    private var nowPathOne = ""
    private var nowPathTwo = ""
    private var nowFileNameOne = ""
    private var nowFileNameTwo = ""


    private var fistAiHint = true

    private val zoomCountTime: CountTime by lazy { CountTime() }
    internal var currentZoomNum: Int = 1
    internal var isSwitchZoom: Int = -1

    private var nowIsAutoAdjust = false

    private val touchCountTIme by lazy { CountTime() }
    private val countTimeLook by lazy { CountTime() }

    private val LowTime = -300L
    private val LteTime = -600L


    /**
     * Each launcher is lateinit, so using one before assignment throws.
     */
    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    private var isPlaySound = false

    private var time = 0

    private var isAiServiceHint = false

    private var screenShoting = false

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

}
