package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.adapter.four.FourLivePageAdapter
import com.ixroto.live.viewmode.LiveViewModel

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var nowBigCameraIndex = 0 //选中放大摄像头索引
    private var isThreeExpandMode = false
    private val pageCount = 6
    private var isFirstCome = true
    private var currPtzIpc = 0
    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null
    private var permissionLaunch: ActivityResultLauncher<String>? = null
    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null
    private var isFiveMode = false
    private var isAiServiceHint = false
    private var isOrderHint = false
    private var is960Or480 = false
    private var isOffLine = false
    private var isTalk = false
    private var isRecordingStopped = false
    private var isArrowHp = false
    private var isPlaySound = false
    private var time = 0
    private var screenShoting = false
    private var nowVideoPanelIsBig = false
    private var nowIsAutoAdjust = false
    private var videoFlipLiveData = 0
    private var nowVideoQuality = 2 //默认 2
    private var lastVideoQuality = 0
    var isVideoRecord = false
    private var liveOnline = true
    private var fistAiHint = true
    private val LowTime = -300L
    private val LteTime = -600L
    private val pageAdapter by lazy { FourLivePageAdapter(requireContext(), pageCount) }
    /**
     * Scoped to the activity, so this instance and its deviceInfo and isAutoAdjust are shared with
     * other fragments of the same activity and outlive this fragment's view.
     */
    private val viewMode by lazy { ViewModelProvider(requireActivity()).get(LiveViewModel::class.java) }
    private var nowFileNameOne = "";//拍照名字1
    private var nowFileNameTwo = "";//拍照名字2
    private var nowFileNameThree = "";//拍照名字3
    private var nowFileNameFour = "";//拍照名字4
    private var nowFileNameFive = "";//拍照名字5
    private var nowFileNameSix = "";//拍照名字6

    private var nowPathOne = "";//拍照路径1
    private var nowPathTwo = "";//拍照路径2
    private var nowPathThree = "";//拍照路径3
    private var nowPathFour = "";//拍照路径4
    private var nowPathFive = "";//拍照路径5
    private var nowPathSix = "";//拍照路径6
    private var spBigCameraIndex = -2//选中放大摄像头index

    private val countTimeLook by lazy { CountTime() }

    private val recordTimeStringBuffer by lazy { StringBuffer() }

    private val aiCountTime by lazy { CountTime() }

    private val countTime by lazy { CountTime() }

    private val videoPageAdapter by lazy { ViewPageAdapter() }

    // AI helper bound to the first four video panels
    private val aiWh by lazy {
        // Built on first access and kept afterwards, so it holds the panel views from the binding
        // that existed at that moment.
        AiWh.newAiWh(
            requireActivity(),
            mutableListOf(binding.ipcVideoOne, binding.ipcVideoTwo, binding.ipcVideoThree, binding.ipcVideoFour),
            viewMode.deviceInfo
        )
    }

    override fun getViewBind(): LiveSixRealLiveFragmentBinding {
        return LiveSixRealLiveFragmentBinding.inflate(layoutInflater)
    }

    private val touchZoomCountTime by lazy { CountTime() }

    private val commonList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    R.string.ptz,
                    R.mipmap.ic_ptz,
                    R.mipmap.ic_ptz, false
                )
            )
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal, false
                )
            )
            // Calibration sits between flip and light here, so the position of light in this list
            // depends on isAutoAdjust at first access.
            if (viewMode.isAutoAdjust) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration, false
                    )
                )
            }
            add(
                GridPageAdapter.Menu(
                    R.string.device_light,
                    R.mipmap.ic_light,
                    R.mipmap.ic_light, false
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

        // The voice, record and talk entries hold views from binding, so this list must not be
        // read before the view is inflated.
        ArrayList<GridPageAdapter.Menu>().apply {
            //0
            add(
                GridPageAdapter.Menu(
                    R.string.voice, R.mipmap.ic_no_voice,
                    R.mipmap.ic_voice, false, binding.ivVoice
                )
            )
            //1
            add(
                GridPageAdapter.Menu(
                    R.string.record, R.mipmap.ic_no_record,
                    R.mipmap.ic_record, false, binding.ivRecord,
                    mutableListOf(binding.tvRecord, binding.tvHpRecord)
                )
            )
            //2
            add(
                GridPageAdapter.Menu(
                    R.string.talk, R.mipmap.ic_no_mic,
                    R.mipmap.ic_mic, false, binding.ivTalk,
                    mutableListOf(binding.tvTalk, binding.tvHpTalk)
                )
            )
            add(
                GridPageAdapter.Menu(
                    R.string.ptz,
                    R.mipmap.ic_ptz,
                    R.mipmap.ic_ptz, false
                )
            )

            add(
                GridPageAdapter.Menu(
                    R.string.screen_shot,
                    R.mipmap.ic_screen_shot,
                    R.mipmap.ic_screen_shot, false
                )
            )

            add(
                GridPageAdapter.Menu(
                    R.string.origin_panel, R.mipmap.ic_origin,
                    R.mipmap.ic_origin, false
                )
            )
            // isAutoAdjust is read only once, when this lazy list is first built; a later change
            // does not add or remove calibration. Because it is appended last, it never shifts the
            // indices in the companion object.
            if (viewMode.isAutoAdjust) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration, R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration, false
                    )
                )
            }
        }
    }
    private val adapter by lazy {
        GridPageAdapter().apply {
            setAutoFill(false)
            addData(menuList)
        }
    }

    companion object {
        /**
         * These indices match the order of voice, record and talk in menuList; inserting or moving
         * an entry ahead of talk there makes them point at the wrong menu item.
         */
        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }
}
