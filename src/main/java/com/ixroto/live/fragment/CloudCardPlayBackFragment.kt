package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.PlaybackNewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Ts
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.CountTime
import com.ixroto.live.adapter.SummaryListAdapter
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.ixroto.live.viewmode.LiveViewModel
import java.util.ArrayList

class CloudCardPlayBackFragment(fragment: Fragment? = null) : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    private var m3u8Record: M3u8Record? = null
    private var nowPlayTs: Ts? = null
    lateinit var deviceInfo: DeviceInfo
    private var selectTagList: List<Tag>? = null
    private var earliestPlayTs: Ts? = null
    private var isNeedRedoPlayBackView = false
    private var isSelectMessage = false
    private var isPlay = false
    private var playBackM3u8Params = 0
    private var isRequestM3u8 = false
    private var jumpPause = false
    private var lastM3u8Time: Long = 0
    private var openState = 0
    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null
    var jumpType = 0
    private val viewMode: LiveViewModel by lazy {
        // The ViewModel is scoped to the passed-in fragment when one is given, so both share one
        // LiveViewModel; otherwise it is scoped to this fragment. Being lazy, it is only resolved
        // on first access, not at construction.
        ViewModelProvider(fragment ?: this)[LiveViewModel::class.java]
    }
    private val tagsAdapter: TagsAdapter by lazy { TagsAdapter() }
    private val newsAdapter: PlaybackNewsAdapter by lazy { PlaybackNewsAdapter() }
    private val summaryListAdapter: SummaryListAdapter by lazy { SummaryListAdapter() }
    private val countTime: CountTime by lazy { CountTime() }
    private val m3u8AllTs: ArrayList<Ts> by lazy { ArrayList<Ts>() }
    private var lastPlayIndex = -1
    private var page = 1
    private var nowSelectDayTime: String = getNowTime()
    private var searchKey = ""
    private var nowPlayUrl = ""
    private var nowM3u8Date = ""
    private var isFirst = true
    private var online = true
    private var fromAdType = 2

    // Reloads the current segment when its URL changed or the player reports state 5
    private val m3u8PlayBackRunnable = Runnable {
        // The countdown is stopped on every run. It is restarted only when the same URL is still
        // playing; after a reload it stays stopped here.
        stopM3u8CountTime()
        if (binding.vvCloudPanel.currentPlayState != 5) {
            // With no current segment nothing is reloaded, and the countdown stays stopped.
            nowPlayTs?.let {
                // An unchanged URL skips release and restart, so playback of the current segment
                // is not interrupted.
                if (it.playUrl == nowPlayUrl) {
                    startM3u8CountTime()
                    return@Runnable
                }
                // The previous stream is released before the new URL is set.
                binding.vvCloudPanel.release()
                binding.vvCloudPanel.setUrl(it.playUrl)
                // Recording the URL lets the next run detect an unchanged segment.
                nowPlayUrl = it.playUrl
                binding.vvCloudPanel.start()
            }
        } else {
            // In state 5 the segment is reloaded even when its URL is unchanged.
            nowPlayTs?.let {
                binding.vvCloudPanel.release()
                binding.vvCloudPanel.setUrl(it.playUrl)
                nowPlayUrl = it.playUrl
                binding.vvCloudPanel.start()
            }
        }
    }
    private var isPlaySound: Boolean = false
    private var moveIndex = 0
    private var isCloudPlay: Boolean = false
    private var playbackStartTime: Long = 0
    private var playbackEndTime: Long = 0
    var mTotal = 0
    private var isCloudPay: Boolean = false
    private var isShowAiAlarmAdDialog: Boolean = false
    private var isShowSoundAiAlarmAdDialog: Boolean = false
    private var isNoSD: Boolean = false
    private var isShowRecordCloudA = false
    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null
    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null
    private var isGoToOpen = false
    private var currentMessageDetail: MessageDetail? = null
    private var isOnAiAlarmRefresh = false //用于标记是否是在发生ai运动告警时刷新页面
    private var messageJump = false
    private var isSearchState = false
    private var channelValue = 0
    override fun getViewBind(): LiveCloudCardPlayBackFragmentBinding {
        return LiveCloudCardPlayBackFragmentBinding.inflate(layoutInflater)
    }
}
