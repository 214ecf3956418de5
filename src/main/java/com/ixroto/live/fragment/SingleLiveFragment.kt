package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.videocall.VideoCamera
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {
    override fun getViewBind(): LiveSingleLiveFragmentBinding {
        return LiveSingleLiveFragmentBinding.inflate(layoutInflater)
    }
    /**
     * The model is scoped to the activity, so fragments of the same activity share one
     * LiveViewModel. requireActivity throws if this is first read before attach or after detach.
     */
    internal val viewMode: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }
    var isVideoRecord: Boolean = false

    private var is960Or480: Boolean = false

    private var isVideoFlip: Boolean = false //图片翻转

    private var isPlaySound: Boolean = false //播放音频

    private var isAiServiceHint: Boolean = false

    private var isOpenCamera: Boolean = false // 是否打开了摄像头

    private val recordTimeStringBuffer: StringBuffer by lazy { StringBuffer() }

    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null

    private var permissionLaunch: ActivityResultLauncher<String>? = null

    private var videoPhoneRecordAudioPermissionLaunch: ActivityResultLauncher<String>? = null

    /**
     * This is evaluated once when the fragment is constructed, so it keeps that date until
     * reassigned.
     */
    private var nowSelectDayTime: String = getNowTime();//当前选择的日期

    /**
     * 300 seconds, i.e. five minutes.
     */
    private val aiCountTime: CountTime by lazy {
        CountTime(300.seconds())
    }

    private var isAlarmOrderHint = false

    /**
     * These indices match the order in which menuList adds voice, record and talk (0, 1, 2).
     * Reordering those entries or inserting one before them shifts what each constant points at.
     */
    companion object {
        const val ADAPTER_VOICE_INDEX = 0

        const val ADAPTER_RECORD_INDEX = 1

        const val ADAPTER_TALK_INDEX = 2
    }

    private val countTime: CountTime by lazy {
        CountTime()
    }

    /**
     * This reads viewMode, so its first access also needs the fragment attached.
     */
    private val commonList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    res = R.string.picture_flip,//画面翻转
                    resIdSelect = R.mipmap.ic_reversal,
                    resIdUnSelect = R.mipmap.ic_reversal
                )
            )

            if (viewMode.isAutoAdjust()) {
                //校准
                add(
                    GridPageAdapter.Menu(
                        res = R.string.calibration,
                        resIdSelect = R.mipmap.ic_calibration,
                        resIdUnSelect = R.mipmap.ic_calibration
                    )
                )
            }

            add(
                GridPageAdapter.Menu(
                    res = R.string.device_light,
                    resIdSelect = R.mipmap.ic_light,
                    resIdUnSelect = R.mipmap.ic_light
                )
            )
        }
    }

    private val commonAdapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(commonList)
        }
    }

    /**
     * The first read must come after the view binding exists, because entries hold binding views.
     * Being lazy, the list keeps the views from that first read.
     */
    private val menuList by lazy {
        ArrayList<GridPageAdapter.Menu>()
            .apply {
                add(
                    GridPageAdapter.Menu(
                        res = R.string.voice,
                        resIdSelect = R.mipmap.ic_no_voice,
                        resIdUnSelect = R.mipmap.ic_voice,
                        checkView = binding.ivVoice,
                    )
                )

                add(
                    GridPageAdapter.Menu(
                        res = R.string.record,
                        resIdSelect = R.mipmap.ic_no_record,
                        resIdUnSelect = R.mipmap.ic_record,
                        checkView = binding.ivRecord,
                        animationViews = mutableListOf(binding.tvRecord)
                    )
                )

                // 带屏设备（共享设备需权限为 3）显示为通话
                add(

                    GridPageAdapter.Menu(
                        res = R.string.talk,
                        resIdSelect = if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
                            // Only an LCD device that is owned, or shared with sharedAuth 3, gets
                            // the call icon. Any other shared auth falls back to the same no-mic
                            // icon as a device without a screen.
                            if (viewMode.deviceInfo.isSharedDev) {
                                if (viewMode.deviceInfo.sharedAuth.safeToInt() != 3) {
                                    R.mipmap.ic_no_mic
                                } else {
                                    R.mipmap.ic_menu_call
                                }
                            } else {
                                R.mipmap.ic_menu_call
                            }
                        } else {
                            R.mipmap.ic_no_mic
                        },

                        resIdUnSelect = R.mipmap.ic_mic,
                        checkView = binding.ivTalk,
                        animationViews = mutableListOf(binding.tvTalk),
                        resStatus = if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
                            // This mirrors the icon conditions above, where 0 means no status
                            // text, so both branches must change together or the icon and label
                            // disagree.
                            if (viewMode.deviceInfo.isSharedDev) {
                                if (viewMode.deviceInfo.sharedAuth.safeToInt() != 3) {
                                    0
                                } else {
                                    R.string.call
                                }
                            } else {
                                R.string.call
                            }
                        } else {
                            0
                        },
                    )
                )


                add(
                    GridPageAdapter.Menu(
                        res = R.string.ptz,
                        resIdSelect = R.mipmap.ic_ptz,
                        resIdUnSelect = R.mipmap.ic_ptz,
                    )
                )

                add(
                    GridPageAdapter.Menu(
                        res = R.string.screen_shot,
                        resIdSelect = R.mipmap.ic_screen_shot,
                        resIdUnSelect = R.mipmap.ic_screen_shot,
                    )
                )

                add(
                    GridPageAdapter.Menu(
                        res = R.string.origin_panel,
                        resIdSelect = R.mipmap.ic_origin,
                        resIdUnSelect = R.mipmap.ic_origin,
                    )
                )

                // Calibration is added last, so its presence never moves the indexed entries.
                if (viewMode.isAutoAdjust()) {
                    add(
                        GridPageAdapter.Menu(
                            res = R.string.calibration,
                            resIdSelect = R.mipmap.ic_calibration,
                            resIdUnSelect = R.mipmap.ic_calibration,
                        )
                    )
                }

            }
    }

    private val touchZoomCountTime: CountTime by lazy {
        CountTime(1.seconds())
    }

    private val adapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(menuList)
        }
    }

    private var isFirstCome: Boolean = true//是否第一次进入

    /**
     * The H.265 support flag is read once per device id on first access. Later changes to the
     * stored flag are not seen by this camera instance.
     */
    internal val videoCamera: VideoCamera by lazy {
        VideoCamera(
            this@SingleLiveFragment,
            viewMode,
            DeviceInfoSp.getIsSupportH2654(viewMode.deviceInfo.did)
        ).apply {
            setCameraPreview(binding.pvCamera)
        }
    }

    private val aiWh: AiWh by lazy {
        AiWh.newAiWh(
            requireActivity(),
            mutableListOf(binding.ipcVideoPanel),
            viewMode.deviceInfo
        )
    }
    private var fistAiHint = true

    private var isTalk = false

    private var isVideoPhoneCall: Boolean = false

    private var isRecordingStopped: Boolean = false

    private var isVideoPhoneTalk: Boolean = false

    private var nowIsVideoCallMode: Boolean = false

    /**
     * 当前的视频质量
     */
    private var nowVideoQuality = 0

    /**
     * 上一个视频质量
     */
    private var lastVideoQuality = 0

    private var nowRecordVideoFileName = ""
    private var nowRecordVideoFilePath = ""

    private var picturePermissionLaunch: ActivityResultLauncher<String>? =
        null

    private var cameraPermissionLaunch: ActivityResultLauncher<String>? =
        null

    private val countTimeLook by lazy {
        CountTime(60.seconds())
    }

    private val LowTime = -300L

    private val LteTime = -600L

    private var time = 0

    private var isOrderHint = false

    /**
     * 调整变焦的计时
     */
    private val zoomCountTime by lazy {
        // 180 milliseconds, much shorter than the other timers here.
        CountTime(180.millis())
    }

    /**
     * 最大变焦
     */
    internal var maxZoomNum = 0

    /**
     * 缩放信息
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null

    /**
     * 当前的变焦点
     */
    internal var currentZoomNum = 1

    internal var isSwitchZoom = -1

    /**
     * 是否在缩放状态中
     */
    internal var isZoomFlexed = false
    private val touchCountTIme by lazy {
        CountTime(200.seconds())
    }

    /**
     * 是否正在截图
     */
    internal var screenShoting = false

}
