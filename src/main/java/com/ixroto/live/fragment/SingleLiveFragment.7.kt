package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD

/**
 * Single-device live view, with landscape and portrait overlays and video call controls for the
 * device in viewMode.
 */
class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    //是否打开相机
    private var isOpenCamera = false

    //是否播放声音
    private var isPlaySound = true

    //视频电话中是否在对讲
    private var isVideoPhoneTalk = false

    /**
     * Stored quality code: 1 is hd, 2 is sd, 3 is ai_hd, and any other value is labelled sd.
     */
    private var nowVideoQuality = 0

    private var lastVideoQuality = 0

    /**
     * While true, taps on the video panel are ignored.
     */
    private var nowIsVideoCallMode = false

    /**
     * 初始化菜单视图
     */
    private fun initMenuView() {
        // With no stored value for this did, the default is STREAM_MIDDLE's value.
        nowVideoQuality =
            DeviceInfoSp.getLiveHdType(
                viewMode.deviceInfo.did,
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
            )
        viewMode.setNowVideoResolution(nowVideoQuality)
        // Only stored value 2 selects STREAM_MIDDLE. Every other value, including 1 and 3, selects
        // STREAM_HIGH.
        viewMode.streamResolution =
            if (nowVideoQuality == 2) CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE else CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
        // Right after init, the last quality and the current quality are the same.
        lastVideoQuality = nowVideoQuality
        binding.tvVideoQuality.text = when (nowVideoQuality) {
            1 -> {
                getString(R.string.hd)
            }

            2 -> {
                getString(R.string.sd)
            }

            3 -> {
                getString(R.string.ai_hd)
            }

            else -> {
                getString(R.string.sd)
            }
        }
        binding.tvHpVideoQuality.text = when (nowVideoQuality) {
            1 -> {
                getString(R.string.hd)
            }

            2 -> {
                getString(R.string.sd)
            }

            3 -> {
                getString(R.string.ai_hd)
            }

            else -> {
                getString(R.string.sd)
            }
        }

        // Both quality labels end up showing aiWh.hdType, which replaces the text the two when
        // blocks above just set.
        val hdType = aiWh.hdType
        binding.tvVideoQuality.text = hdType
        binding.tvHpVideoQuality.text = hdType

        binding.ivHp.setOnClickListener {
            // Rotating to landscape switches the UI to the horizontal layouts checked by
            // isLandscape.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        binding.tvVideoQuality.setOnClickListener {
            showVideoQualityPopup(it)
        }
        binding.tvHpVideoQuality.setOnClickListener {
            showVideoQualityPopup(it)
        }
        binding.ivBack.setOnClickListener {
            // The back button here only returns to portrait. It does not leave the screen.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.ipcVideoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                //视频通话中 不需要点击界面这一步
                if (nowIsVideoCallMode) {
                    return
                }
                if (requireActivity().isLandscape()) {
                    // In landscape, the bottom bar's visibility is the show/hide state for the
                    // whole overlay.
                    if (binding.llHpBottomLayout.visibility == View.GONE) {
                        binding.llHpBottomLayout.visibility = View.VISIBLE
                        //横屏
                        binding.rlHpPtzLayout.visibility =
                            if (DeviceUtil.shouldHindPtz(viewMode.deviceInfo.devType)) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        binding.llHpTitleLayout.visibility = View.VISIBLE
                        // A non-null tag on ivLight keeps the light button hidden. The portrait
                        // branch uses the same rule.
                        binding.ivLight.visibility =
                            if (binding.ivLight.tag != null) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        // This must come after the shouldHindPtz assignment above, because for
                        // these device types isHavePtz alone decides PTZ visibility.
                        if (DeviceUtil.isXcOOSignal(viewMode.deviceInfo.devType)) {
                            binding.rlHpPtzLayout.visibility =
                                if (viewMode.isHavePtz) View.VISIBLE else View.GONE
                        }
                    } else {
                        binding.llHpBottomLayout.visibility = View.GONE
                        binding.rlHpPtzLayout.visibility = View.GONE
                        binding.llHpTitleLayout.visibility = View.GONE
                        binding.ivLight.visibility = View.GONE
                    }
                    // The video scaling follows whether the overlay is now shown.
                    showIpcScale(binding.llHpBottomLayout.visibility == View.VISIBLE)
                } else {
                    // In portrait, llKbsLayout's visibility is the show/hide state.
                    if (binding.llKbsLayout.visibility == View.GONE) {
                        binding.llKbsLayout.visibility = View.VISIBLE
                        binding.llBatteryLteLayout.visibility = View.VISIBLE
                        binding.ivLight.visibility =
                            if (binding.ivLight.tag == null) View.VISIBLE else View.GONE
                    } else {
                        binding.llKbsLayout.visibility = View.GONE
                        binding.llBatteryLteLayout.visibility = View.GONE
                        binding.ivLight.visibility = View.GONE
                    }
                    showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE)
                }
            }

            override fun onDoubleClick() {
            }
        })

        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
    }

    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    private lateinit var cameraPermissionLaunch: ActivityResultLauncher<String>

    private lateinit var videoPhoneRecordAudioPermissionLaunch: ActivityResultLauncher<String>

    /**
     *  初始化权限申请
     */
    private fun initPermissionLaunch() {
        // registerForActivityResult must run before the fragment reaches STARTED, so
        // initPermissionLaunch has to be called during creation.
        videoPhoneRecordAudioPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    viewMode.startTalkRecord()
                    isVideoPhoneTalk = true
                } else {
                    showErrorMsg(getString(R.string.no_record_permission_hint))
                }
            }
        permissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    startRecord()
                } else {
                    showErrorMsg(getString(R.string.no_record_permission_hint))
                }
            }
        // A grant needs no action here, so only a denial is reported.
        picturePermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (!granted) {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        videoPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    startVideoRecord()
                } else {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        cameraPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                checkVideoCallRecordAudioPermission()
                if (granted) {
                    videoCamera.openCamera()
                    isOpenCamera = true
                } else {
                    showErrorMsg(getString(R.string.no_camera_permission_hint))
                }
            }
    }

    /**
     * 查看相机权限
     */
    private fun checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermissionLaunch.launch(Manifest.permission.CAMERA)
        } else {
            videoCamera.openCamera()
            isOpenCamera = true
            // Same order as the camera grant callback: the camera opens first, then audio is
            // requested.
            checkVideoCallRecordAudioPermission()
        }
    }

    /**
     * 是否开启录音权限用于视频电话
     */
    private fun checkVideoCallRecordAudioPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            videoPhoneRecordAudioPermissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            viewMode.startTalkRecord()
            isVideoPhoneTalk = true
            LogUtils.e("record 开启录音")
        }
    }

    /**
     * 初始化视频通话View
     */
    private fun initVideoCallView() {
        binding.tvCallPtz.setOnClickListener {
            binding.frCallPtzLayout.visibility = View.VISIBLE
        }
        binding.ivCallPtzClose.setOnClickListener {
            binding.frCallPtzLayout.visibility = View.GONE
        }
        binding.tvCallSwitchCamera.setOnClickListener {
            // Switching cameras needs the local camera to be open.
            if (isOpenCamera) {
                videoCamera.switchCamera()
            } else {
                showErrorMsg(getString(R.string.open_camera))
            }
        }
        binding.tvCallCamera.setOnClickListener {
            var topDrawable: Drawable? = null
            if (isOpenCamera) {
                videoCamera.closeCamera()
                //远程关闭摄像头（控制推流）
                viewMode.videoPhoneCloseCamera(viewMode.pushFlag)
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_camera_close)
            } else {
                videoCamera.openCamera()
                viewMode.videoPhoneOpenCamera(viewMode.pushFlag)
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_camera_open)
            }
            // setCompoundDrawables draws nothing unless the drawable's bounds are set first.
            topDrawable?.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight);
            binding.tvCallCamera.setCompoundDrawables(null, topDrawable, null, null);
            // The flag flips last because both branches above read its old value.
            isOpenCamera = !isOpenCamera;
        }
        binding.tvCallHangUp.setOnClickListener {
            // hangUpVideoPhone receives the current pushFlag, so pushFlag is reset only after this
            // call.
            viewMode.hangUpVideoPhone(viewMode.pushFlag)
            videoCamera.destroy()
            hindVideoCallUI()
            viewMode.pushFlag = false
            viewMode.setOpenVideoCall(false)
        }
        // When enabling, the mic-on icon appears at once, but isVideoPhoneTalk becomes true only
        // after recording actually starts, either directly or after the permission is granted.
        binding.tvCallMic.setOnClickListener {
            var topDrawable: Drawable? = null
            if (isVideoPhoneTalk) {
                viewMode.stopTalkRecord();
                isVideoPhoneTalk = false;
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mic_close)
            } else {
                checkVideoCallRecordAudioPermission();
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mic);
            }
            topDrawable?.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight);
            binding.tvCallMic.setCompoundDrawables(null, topDrawable, null, null);
        }
        // isPlaySound starts true, so the first tap mutes.
        binding.tvCallMute.setOnClickListener {
            var topDrawable: Drawable? = null;
            if (isPlaySound) {
                binding.ipcVideoPanel.stopSound();
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mute_no);
            } else {
                binding.ipcVideoPanel.playSound();
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mute);
            }
            topDrawable?.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight);
            binding.tvCallMute.setCompoundDrawables(null, topDrawable, null, null);
            isPlaySound = !isPlaySound;
        }
    }

}
