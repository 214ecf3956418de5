package com.ixroto.live.fragment

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.sdk.debug.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    var deviceInfo: DeviceInfo? = null
    private var isVideoRecord = false
    private var isOnAiAlarmRefresh = false

    // 录像相关
    // 定义启动器后续使用
    private lateinit var videoRecordPermissionLauncher: ActivityResultLauncher<String>

    /**
     * An empty value means there is no recording waiting to be copied.
     */
    private var nowRecordVideoFileName: String = ""

    private var nowRecordVideoFilePath: String = ""

    private var isNoSD = false
    private fun showRecordVideoStoragePermission() {
        // READ_MEDIA_VIDEO is checked from Android 13 on, WRITE_EXTERNAL_STORAGE below it. The
        // explanation dialog appears only when the permission is missing, and both paths end in
        // checkVideoPermission.
        if (ActivityCompat.checkSelfPermission(requireContext(), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                android.Manifest.permission.READ_MEDIA_VIDEO
            } else {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }) != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(
                getString(com.miterel.aisee.res.R.string.request_storage_permission_content),
                {
                    checkVideoPermission()
                },
                {

                }, getString(com.miterel.aisee.res.R.string.not_open),
                getString(com.miterel.aisee.res.R.string.open),
                com.miterel.aisee.res.R.color.color_666666,
                getString(com.miterel.aisee.res.R.string.request_storage_permission_title)
            )
        }else{
            checkVideoPermission()
        }
    }

    // 检查并请求录像所需的存储权限
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 权限未被授予，请求权限
                videoRecordPermissionLauncher.launch(android.Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            // Android 13以下
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 权限未被授予，请求权限
                videoRecordPermissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

    private fun startVideoRecord() {

        binding.tvRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
        binding.tvRecord.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_record,
            0,
            0)
        binding.tvHpRecordVideo.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_record,
            0,
            0)
        binding.tvHpRecordVideo.setTextColor(resources.getColor(R.color.color_1bc7cf))
        binding.tvRecordVideo.visibility = View.VISIBLE
        isVideoRecord =! isVideoRecord
      // These locals shadow the fields of the same name; they are copied into the fields below so
      // that endVideoRecord can later copy the same file.
      val nowRecordVideoFileName = "${System.currentTimeMillis()}.mp4"
      val nowRecordVideoFilePath =  createVideoPath(nowRecordVideoFileName,viewMode.deviceInfo.did)
        this.nowRecordVideoFileName = nowRecordVideoFileName
        this.nowRecordVideoFilePath = nowRecordVideoFilePath
        binding.ipcVideoPanel.startRecord(nowRecordVideoFilePath)
        startCountTime()
    }

    // 定义 Job 变量来存储计时任务
    private var countTimeJob: Job? = null

     /**
      * Elapsed recording seconds, reset to 0 at each start.
      */
     var currentTime = 0 // 当前时间

     /**
      * A second way to end the loop besides cancelling the job; it is reset to false on each
      * start.
      */
     var isRecordingStopped = false

    fun startCountTime() {
        // Cancel any earlier timer first; otherwise two loops would both increment currentTime and
        // the display would advance two seconds per tick.
        stopCountTime()
        isRecordingStopped = false
        currentTime = 0
        binding.tvRecordVideo.text = "00:00"

        // The loop runs off the main thread, but every view update and onCountTimeEnd are switched
        // to Dispatchers.Main.
        countTimeJob = CoroutineScope(Dispatchers.Default).launch {
            // 主循环，每次递增 1 秒，持续 10 分钟
            while (isActive && !isRecordingStopped) {
                delay(1000L) // 延迟 1 秒
                currentTime += 1

                // 格式化时间 (e.g., "00:00")
                val formattedTime = withContext(Dispatchers.Default) { formattedTime() }
                withContext(Dispatchers.Main) {
                    updateRecordTime(formattedTime)
                }

                // 检查是否达到 10 分钟 (600 秒)
                if (currentTime >= 10 * 60) {
                    withContext(Dispatchers.Main) {
                        onCountTimeEnd()
                    }
                    break
                }
            }
        }
    }

    /**
     * Cancellation takes effect at the next delay or isActive check, so an update already on the
     * main thread may still finish.
     */
    fun stopCountTime() {
        // 取消计时任务
        countTimeJob?.cancel()
        countTimeJob = null
    }

    internal fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        binding.ipcVideoPanel.stopRecord()
        getRecordTimeStringBuffer().setLength(0)
        stopCountTime()
        isVideoRecord = false

        binding.tvHpRecordVideo.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_hp_record_white,
            0,
            0)
        binding.tvHpRecordVideo.setTextColor(resources.getColor(R.color.color_ffffff))

        binding.tvRecord.setTextColor(resources.getColor(R.color.color_666666))
        binding.tvRecord.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_no_record,
            0,
            0)
        showSuccessMsg(getString(com.miterel.aisee.res.R.string.record_video_success))
        // The name is cleared after copying, so a second call to endVideoRecord without a new
        // recording copies nothing. The success message above is shown either way.
        if(nowRecordVideoFileName.isNotEmpty()){
           // The extra false argument builds a target path different from the one the recording
           // was written to. The copy runs only after stopRecord.
           val targetPath = createVideoPath(nowRecordVideoFileName,viewMode.deviceInfo.did, false)
            copyFileToAnyWhere(nowRecordVideoFilePath, targetPath)
            nowRecordVideoFileName = ""
        }
    }

    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null
    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + toJson(event) + ">>")
        // The view changes are posted to the UI thread, and only events for the device shown here
        // are acted on.
        runOnUI(this) {
            if (viewMode.deviceInfo.did == event.did) {
                viewMode.notifyCloudStorage(event.did, 1)
                isOnAiAlarmRefresh = true
                viewMode.getTagByDid(event.did)
                localAiAlarmAdDialog?.dismiss()
                localSoundAiAlarmAdDialog?.dismiss()
                tagsAdapter.landscape2Portrait()
                binding.rlAiAlarmSlideHint.setVisibility(View.GONE)
                binding.llNoSummaryHint.setVisibility(View.VISIBLE)
                binding.ivNoSummaryHint.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Detaching and re-attaching the same fragment rebuilds its view without replacing the
     * instance.
     */
    fun requestRefresh() {
        val localTransaction = this.parentFragmentManager.beginTransaction()
        localTransaction.detach(this).attach(this).commit()
    }


    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult yyy >>"+ toJson(cloudStorageRefresh)+">>")
        // This checks the fragment's own deviceInfo, not viewMode.deviceInfo, and does nothing
        // while it is null.
        val deviceInfo = this.deviceInfo
        if (deviceInfo != null && deviceInfo.did == cloudStorageRefresh.did) {
            val viewMode = getViewMode()
            viewMode.notifyCloudStorage(deviceInfo.did,1)
            deviceInfo.cstoSuitState = "1"
            updateHideCloudHook()
        }
    }

    private fun updateHideCloudHook() {
        runOnUI(this) {
            binding.iCloudAdLayout.root.setVisibility(View.GONE)
            binding.flSdStateLayout.setVisibility(View.GONE)
            binding.frErrorLayout.setVisibility(View.GONE)
            // The error layout is hidden first and then shown again only when isNoSD is set.
            if (isNoSD) {
                binding.frErrorLayout.setVisibility(View.VISIBLE)
            }
        }
    }

}
