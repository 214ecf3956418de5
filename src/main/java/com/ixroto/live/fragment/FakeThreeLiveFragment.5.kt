package com.ixroto.live.fragment

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.gone
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.visible
import com.ixroto.base.extra.visibleIs
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import java.text.SimpleDateFormat
import java.util.Date
import ppcs.sdk.cmd.CMD

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {
    private var nowFileNameTwo = ""
    private var nowFileNameOne = ""
    private var isVideoRecord = false
    private var isTalk = false
    private var nowPathOne = ""
    private var nowPathTwo = ""
    var isRecordingStopped = false
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * 处理 AI 报警 Hook
     */
    private fun dealAiAlarmHook() {
        val deviceInfo = viewMode.deviceInfo

        // 显示 AI 报警入口
        binding.scBuy.flBuyAiMessage.visibility = if (deviceInfo.isSupportAiAlarm) View.VISIBLE else View.GONE

        // 埋点：支持 AI 报警
        if (deviceInfo.isSupportAiAlarm) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj74", "1")
        }

        // 智能告警状态处理："1" 守护中 "2" 已到期 "3" 快到期
        deviceInfo.smartAlarmState?.let {
            when (it) {
                "1" -> {
                    val deviceId = deviceInfo.did
                    // Under state "1", the "protecting" label is shown when a sound smart alarm is
                    // present or the device lacks senior AI alarm support. Otherwise an upgrade is
                    // offered.
                    if (deviceInfo.isHaveSoundSmartAlarm || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(deviceId)) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    }else{
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    }
                }
                "2" -> binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
                "3" -> binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
                else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        } ?: kotlin.run {
            binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }

        // 点击 AI 报警购买入口
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "0", viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj75", "2")
        }
    }


    /**
     * 初始化权限相关功能
     */
    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }

        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }
        //处理录像中或通话中的退出
        dealRecordVideoingAndTalkingExit()
    }

    /**
     * 初始化假定时间视图
     */
    private fun initFakeTimeView() {
        // The label shows the phone's clock, not a time taken from the stream, and it only
        // refreshes when a new pts value arrives. If frames stop, the shown time stops with them.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        var fakeTimeSign = 0
        var isObtainFakeTime = false
        // The first pts value only sets the baseline and is never displayed. Text appears from the
        // second distinct pts onward.
        viewMode.livePtsLiveData.observe(this) { pts ->
            if (!isObtainFakeTime) {
                fakeTimeSign = pts
                isObtainFakeTime = true
            }
            // pts 变化时刷新显示的时间
            if (pts != fakeTimeSign) {
                fakeTimeSign = pts
                binding.tvFakeTime.text = format.format(Date())
            }
        }
    }

    /**
     * 调整画面视角
     */
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        // Any model byte pair not listed here, or a first byte other than 80, falls back to an
        // adjustment of 0.
        if(deviceInfo.model[0].toInt() == 80) {
            when(deviceInfo.model[1].toInt()) {
                49,48 -> {
                    getViewModeAdjust(0)
                }
                50 -> {
                    getViewModeAdjust(100)
                }
                51 -> {
                    getViewModeAdjust(35)
                }
                52 -> {
                    getViewModeAdjust(50)
                }
                else -> {
                    getViewModeAdjust(0)
                }
            }
        }else {
            getViewModeAdjust(0)
        }

    }

    /**
     * 检查视频录制权限
     */
    private fun checkVideoPermission() {
        // From Android 13 (TIRAMISU), reading video needs READ_MEDIA_VIDEO. Older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Recording does not start here after a request is launched. It starts directly
                // only when the permission is already held.
                videoPermissionLaunch.launch(android.Manifest.permission.READ_MEDIA_VIDEO)
                return
            }
        }else{
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                return
            }

        }
        startVideoRecord()
    }

   private fun startVideoRecord() {
        //录视频自适应大小
        val view = binding.llKbsLayout
        val params = view.layoutParams
        // The layout is pinned to the quality bar's height before that bar is hidden, so the video
        // area keeps its size while recording.
        params.height = binding.flVideoQuality.height
        view.layoutParams = params
        // The bars are hidden in a post so the new layout height is applied first.
        view.post {
            binding.flVideoQuality.gone()
            binding.flHpVideoQuality.gone()
        }
        adapter.refresh(1, true)
        binding.tvRecordVideo.visibility = View.VISIBLE
        isVideoRecord = true
        DeviceInfoSp.setIsVideoRecord(true)

       if(DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)){
           nowFileNameOne = "${System.currentTimeMillis()}.mp4"
           nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
           binding.videoPanelOne.startRecord(nowPathOne)

           // The +1 keeps the second panel's file name different from the first even when both are
           // created in the same millisecond.
           nowFileNameTwo = "${System.currentTimeMillis()+1}.mp4"
           nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
           binding.videoPanelTwo.startRecord(nowPathTwo)
       }else{
           nowFileNameOne = "${System.currentTimeMillis()}.mp4"
           nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
           binding.videoPanelOne.startRecord(nowPathOne)

       }

        //计时
        countTime.call { time, _ ->
            recordTimeStringBuffer.setLength(0)
            // For example, time = 75 shows as "01:15". Values of 60 or more spill into the left
            // field, and the left field is not capped at two digits.
            val minute = time % 60
            val hour = time / 60
            if (hour < 10) {
                recordTimeStringBuffer.append("0$hour")
            } else {
                recordTimeStringBuffer.append(hour)
            }
            recordTimeStringBuffer.append(":")
            if (minute < 10) {
                recordTimeStringBuffer.append("0$minute")
            } else {
                recordTimeStringBuffer.append(minute)
            }
            binding.tvRecordVideo.apply {
                text = recordTimeStringBuffer
                bringToFront()
            }
            // 600s自动结束
            if (time >= 10 * 60 && !isRecordingStopped) {
                isRecordingStopped = true
                endVideoRecord()
            }


        }
        countTime.start()

        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
    }

    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"

        // This branch decides which panels stop, using isXc00RealThree. The copy step below
        // branches on isFakeThree instead.
        if(DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)){
            binding.videoPanelOne.stopRecord()
        }else{
            binding.videoPanelOne.stopRecord()
            binding.videoPanelTwo.stopRecord()
        }

        adapter.refresh(1, false)

        recordTimeStringBuffer.setLength(0)
        countTime.cancel()

        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))


        // The success message is skipped when the fragment is hidden, but the file is still
        // copied.
        if (this.isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }

        if(DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)) {
            // Only the first name is checked. In the two-panel case, both files are copied
            // whenever the first name is set.
            if (nowFileNameOne.isNotEmpty()) {
                // The file is recorded to the path from createVideoPath(...), then copied to the
                // path from createVideoPath(..., false). Clearing the name afterwards stops a
                // repeat call from copying again.
                copyFileToAnyWhere(
                    nowPathOne,
                    createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                )
                nowFileNameOne = ""

                copyFileToAnyWhere(
                    nowPathTwo,
                    createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                )
                nowFileNameTwo = ""


            }
        }else{
            if (nowFileNameOne.isNotEmpty()) {
                copyFileToAnyWhere(nowPathOne, createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false))
                nowFileNameOne = ""
            }

        }

        binding.flVideoQuality.visible()
        // The landscape-only quality bar comes back only in landscape.
        binding.flHpVideoQuality.visibleIs(requireActivity().isLandscape())

    }

    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // An explanation dialog is shown before the system prompt. "Open" goes on to the real
            // request, and "not open" does nothing.
            showConfirmDialog(
                getString(R.string.request_record_audio_permission_content),
                { checkRecordPermission() },
                { },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_record_audio_permission_title)
            )
            return
        }
        checkRecordPermission()

    }

    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(android.Manifest.permission.RECORD_AUDIO)
            return
        }
        startRecord()
    }

    private fun startRecord() {
        adapter.refresh(2, true)
        // This toggles isTalk instead of setting it to true, so its value depends on the previous
        // state.
        isTalk = !isTalk
        viewMode.startTalk()
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))
        startTalkAnim()
        voiceAction(true)
    }

    private fun endRecord() {
        viewMode.stopTalk()
        adapter.refresh(2, false)
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_no_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))
        stopTalkAnim()
    }

    /**
     * 录视频
     */

    private fun showRecordVideoStoragePermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    android.Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                { checkVideoPermission() },
                { },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
            return
        }
        checkVideoPermission()


    }

}
