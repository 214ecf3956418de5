package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.adapter.four.FourLivePageAdapter
import com.ixroto.live.viewmode.LiveViewModel

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    /**
     * These indices are positions in menuList, so they only hold while voice, record and talk stay
     * its first three entries.
     */
    companion object {
        //语音
        const val ADAPTER_VOICE_INDEX = 0

        //录制
        const val ADAPTER_RECORD_INDEX = 1

        //说话
        const val ADAPTER_TALK_INDEX = 2
    }

    //是否发声
    private var isPlaySound: Boolean = false
    private var videoFlipLiveData: Int = 0
    private var currPtzIpc: Int = 0

    private var isTalk: Boolean = false

    //半屏详情，布局是否变换
    private var isArrowHp: Boolean = false
    private var is960Or480: Boolean = false
    private var lastVideoQuality: Int = 0
    private var nowVideoQuality: Int = 0
    private var nowBigCameraIndex: Int = 0

    //是否是全屏
    private var nowVideoPanelIsBig: Boolean = false
    private var permissionLaunch: ActivityResultLauncher<String>? = null

    //拍照权限
    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null
    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null

    private var nowIsAutoAdjust: Boolean = false

    /**
     * 是否录制
     */
    var isVideoRecord: Boolean = false

    /**
     * 是否说话
     */
    private var isSpeakBeUsed: Boolean = false
    private var isFiveMode: Boolean = false
    private var isThreeExpandMode: Boolean = false


    //点击截屏
    private var screenShoting: Boolean = false
    //计时器
    private var time = 0
    private val touchZoomCountTime: CountTime by lazy {
        CountTime()
    }

    /**
     * 是否录制停止
     */
    private var isRecordingStopped: Boolean = false

    private val commonList: ArrayList<GridPageAdapter.Menu> by lazy {
        val list = ArrayList<GridPageAdapter.Menu>()
        list.add(GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false))
        list.add(GridPageAdapter.Menu(R.string.picture_flip, R.mipmap.ic_reversal, R.mipmap.ic_reversal, false))
        // isAutoAdjust is read only once, when the list is first built. A later change does not
        // add or remove the calibration entry.
        if (viewMode.isAutoAdjust) {
            list.add(GridPageAdapter.Menu(R.string.calibration, R.mipmap.ic_calibration, R.mipmap.ic_calibration, false))
        }
        list.add(GridPageAdapter.Menu(R.string.device_light, R.mipmap.ic_light, R.mipmap.ic_light, false))
        list
    }


    private val commonAdapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            autoFill = false;
            this.addData(commonList)
        }
    }

    /**
     * This list is built once, on first access. It reads binding, so it must not be touched before
     * the view exists, and it keeps the views it captured then.
     */
    private val menuList: ArrayList<GridPageAdapter.Menu> by lazy {
        val list = ArrayList<GridPageAdapter.Menu>()
        // Keep this order so that voice, record and talk sit at ADAPTER_VOICE_INDEX,
        // ADAPTER_RECORD_INDEX and ADAPTER_TALK_INDEX.
        list.add(GridPageAdapter.Menu(R.string.voice, R.mipmap.ic_no_voice, R.mipmap.ic_voice, false, binding.ivVoice))
        list.add(GridPageAdapter.Menu(R.string.record, R.mipmap.ic_no_record, R.mipmap.ic_record, false, binding.ivRecord, mutableListOf(binding.tvRecord, binding.tvHpRecord)))
        list.add(GridPageAdapter.Menu(R.string.talk, R.mipmap.ic_no_mic, R.mipmap.ic_mic, false, binding.ivTalk, mutableListOf(binding.tvTalk, binding.tvHpTalk)))
        list.add(GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false))
        list.add(GridPageAdapter.Menu(R.string.screen_shot, R.mipmap.ic_screen_shot, R.mipmap.ic_screen_shot, false))
        list.add(GridPageAdapter.Menu(R.string.origin_panel, R.mipmap.ic_origin, R.mipmap.ic_origin, false))
        // The same one-time isAutoAdjust check as in commonList applies here.
        if (viewMode.isAutoAdjust) {
            list.add(GridPageAdapter.Menu(R.string.calibration, R.mipmap.ic_calibration, R.mipmap.ic_calibration, false))
        }
        list
    }
    private val videoPageAdapter: ViewPageAdapter by lazy {
        ViewPageAdapter()
    }

    private val adapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            autoFill = false;
            this.addData(menuList)
        }
    }

    /**
     * This is scoped to the activity, so its state is shared with the activity and outlives this
     * fragment. requireActivity throws if the fragment is not attached.
     */
    internal val viewMode: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    /**
     * 是否是第一次进来
     */
    private var isFirstCome: Boolean = true

    /**
     * 录制计时器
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

    private var liveOnline: Boolean = true
    private val aiWh: AiWh by lazy {
        // The four video views are passed in panel order. First access needs an attached activity,
        // a bound view and deviceInfo in the view model.
        AiWh.newAiWh(requireActivity(), mutableListOf(binding.ipcVideoOne, binding.ipcVideoTwo, binding.ipcVideoThree, binding.ipcVideoFour), viewMode.deviceInfo)
    }
    private var fistAiHint = true


    override fun getViewBind() = LiveFourRealLiveFragmentBinding.inflate(layoutInflater)

    //当前显示路径
    private var nowFileNameOne = ""
    private var nowFileNameTwo = ""
    private var nowFileNameThree = ""
    private var nowFileNameFour = ""
    private var nowPathOne = ""
    private var nowPathTwo = ""
    private var nowPathThree = ""
    private var nowPathFour = ""
    private var isOrderHint = false
    private var isAlarmOrderHint = false
    private var isAiServiceHint = false
    private var spBigCameraIndex: Int = -2

    private val pageAdapter: FourLivePageAdapter by lazy {
        FourLivePageAdapter(requireContext())
    }

    private val countTimeLook by lazy {
        CountTime()
    }

    private val LowTime = -300L
    private val LteTime = -600L

}
