package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    companion object {
        /**
         * These indexes follow the order of menuList, where voice, record and talk are added
         * first. Inserting an entry ahead of them shifts every index.
         */
        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }

    private var isTwoVideoPanelSmall = false
    internal var isZoomFlexed = false
    internal var maxZoomNum = 0
    internal var currentZoomNum = 1
    internal var isSwitchZoom = -1
    private var videoFlipLiveData = 0
    var isVideoRecord = false

    private var isVideoFlip = false

    private var isArrowHp = false

    private var isTalk = false

    private var isAiServiceHint = false
    private var isAlarmOrderHint = false
    private var isOrderHint = false
    private var isOpenPetLed = false
    private var isOpenPetTrack = false
    private var isOpenPetTrack2 = false
    private var isVideoPhoneCall = false
    private var isPlaySound = false
    private var isRecordingStopped = false

    private var lastVideoQuality: Int = 0
    private var nowVideoQuality: Int = 0

    private var nowIsAutoAdjust = false

    private var is960Or480 = false
    private var time = 0

    private var readY: Int = 0
    private var realX: Int = 0

    private var currPtzIpc: Int = 0


    /**
     * Built once, on first access, from the device type held by the shared view model. Later
     * changes to that device type do not rebuild the list.
     */
    private val commonList by lazy {
        arrayListOf<GridPageAdapter.Menu>().apply {
            // Door-bell devices get neither the PTZ entry nor calibration. Every other type gets
            // PTZ.
            if(!DeviceUtil.isDoorBee(viewMode.getDeviceInfo().devType)) {
                add(
                    GridPageAdapter.Menu(
                        R.string.ptz,
                        R.mipmap.ic_ptz,
                        R.mipmap.ic_ptz,
                        false,
                    )
                )
            }
            if(DeviceUtil.isStreetLamp(viewMode.getDeviceInfo().devType)) {
                add(
                    GridPageAdapter.Menu(
                        R.string.show_light,
                        R.mipmap.ic_street_close_light,
                        R.mipmap.ic_street_open_light,
                        false,
                    )
                )
            }
            if (DeviceUtil.isTelecontrolCar(viewMode.getDeviceInfo().devType)) {
                add(GridPageAdapter.Menu(R.string.pet_lamp,R.mipmap.ic_no_pet_lamp,R.mipmap.ic_pet_lamp,false,))
            }
            // Order here is pet lamp, then feeding, then pet track. Feeding appears only when the
            // device counts as both a remote-control car and a pet feeder.
            if (DeviceUtil.isTelecontrolCar(viewMode.getDeviceInfo().devType)) {
                if(DeviceUtil.isPetFeeder(viewMode.getDeviceInfo().devType)){
                    add(GridPageAdapter.Menu(R.string.manual_feeding,R.mipmap.ic_no_pet_feeding,R.mipmap.ic_pet_feeding,false,))
                }
                add(GridPageAdapter.Menu(R.string.pet_track,R.mipmap.ic_no_pet_track2,R.mipmap.ic_pet_track2,false,))
            }
            // Picture flip and device light are added for every device type, so the list is never
            // empty.
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal,
                    false,
                )
            )
            // Calibration needs both a non-door-bell device and auto-adjust support at the moment
            // of first access.
            if (!DeviceUtil.isDoorBee(viewMode.getDeviceInfo().devType) && viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                        false,
                    )
                )
            }
            add(
                GridPageAdapter.Menu(
                    R.string.device_light,
                    R.mipmap.ic_light,
                    R.mipmap.ic_light,
                    false,
                )
            )
        }
    }

    private val commonAdapter by lazy {
        GridPageAdapter().apply {
            setAutoFill(false)
            addData(commonList)
        }
    }

    private val menuList by lazy {
        arrayListOf<GridPageAdapter.Menu>().apply {
            // The first three entries are tied to on-screen views and labels, so menuList needs a
            // bound layout. First access before the view binding exists would fail.
            add(GridPageAdapter.Menu(R.string.voice, R.mipmap.ic_no_voice, R.mipmap.ic_voice, false,binding.ivVoice))
            add(GridPageAdapter.Menu(R.string.record, R.mipmap.ic_no_record, R.mipmap.ic_record, false, binding.ivRecord, mutableListOf(binding.tvRecord)))
            add(GridPageAdapter.Menu(R.string.talk, R.mipmap.ic_no_mic, R.mipmap.ic_mic, false, binding.ivTalk, mutableListOf(binding.tvTalk)))

            add(GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false))
            add(GridPageAdapter.Menu(
                R.string.screen_shot,
                R.mipmap.ic_screen_shot,
                R.mipmap.ic_screen_shot,
                false
            ))
            add(GridPageAdapter.Menu(R.string.origin_panel, R.mipmap.ic_origin, R.mipmap.ic_origin, false))
            // Unlike commonList, this check ignores the door-bell type. Only auto-adjust support
            // decides whether calibration is shown.
            if (viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                        false
                    )
                )
            }
        }
    }

    private val videoPageAdapter by lazy {
        ViewPageAdapter()
    }
    private val adapter by lazy {
        GridPageAdapter().apply {
            setAutoFill(false)
            addData(menuList)
        }
    }

    /**
     * Scoped to the host activity, so other fragments in that activity share this LiveViewModel.
     * It can be read only while the fragment is attached.
     */
    internal val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }
    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null
    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null
    internal var screenShoting = false
    private var liveOnline = true
    private var isFirstCome = true
    private val recordTimeStringBuffer by lazy {
        StringBuffer()
    }
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null //缩放信息
    private var nowIsCarMotionPtz = true

    private val aiCountTime by lazy {
        CountTime()
    }
    private val countTime by lazy {
        CountTime()
    }
    private val touchZoomCountTime by lazy {
        CountTime()
    }
    /**
     * Panel one is passed before panel two. Swapping them changes which panel AiWh receives at
     * each position.
     */
    private val aiWh by lazy {
        AiWh.newAiWh(
            requireActivity(),
            arrayListOf(binding.videoPanelOne, binding.videoPanelTwo),
            viewMode.getDeviceInfo()
        )
    }

    private var permissionLaunch: ActivityResultLauncher<String>? = null

    private val runnableLeft = object : Runnable {
        override fun run() {
        }
    }

    private val runnableRight = object : Runnable {
        override fun run() {
        }
    }

    private var nowFileNameOne = ""
    private var nowFileNameTwo = ""

    private var nowFilePathOne = ""
    private var nowFilePathTwo = ""

    private var fistAiHint = true //ai服务关闭提示 录制情况下

    override fun getViewBind(): LiveDoubleLiveFragmentBinding {
        return LiveDoubleLiveFragmentBinding.inflate(layoutInflater)
    }

    private var showBullseyeOneCount = false

    private val zoomCountTime by lazy {
        CountTime()
    }
    private val touchCountTIme by lazy {
        CountTime()
    }

    private val countTimeLook by lazy {
        CountTime()
    }

    private val LowTime: Long = -300
    private val LteTime: Long = -600

    /**
     * True only for dual-camera devices that are neither remote-control cars nor door bells.
     */
    private fun showIvBullseye():Boolean{
        return DeviceUtil.isDoubleCamera(viewMode.getDeviceInfo().devType) && !DeviceUtil.isTelecontrolCar(viewMode.getDeviceInfo().devType) && !DeviceUtil.isDoorBee(viewMode.getDeviceInfo().devType)
    }
}
