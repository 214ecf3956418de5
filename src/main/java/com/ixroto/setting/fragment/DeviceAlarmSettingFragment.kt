/*
 * Builds the device alarm settings screen: push switch, alarm message interval, link alarm, motion
 * sensitivity, a PIR entry, an AI detection entry and, for ball devices, detection mode and OSD
 * switches for channels 0 and 1. onDate registers LiveData observers on the activity-scoped
 * SettingViewMode, and onViewBing and onHiddenChanged start the queries whose answers come back
 * through those observers. Click handlers store the chosen value in a fragment field, send it
 * through the view model and show a loading state, which the matching result observer hides. Those
 * fields are the fragment's copy of device state: dialogs read them to preselect options, and
 * observers read them to pick labels and visibility.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.R
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingDeviceAlarmSettingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.dialog.AlarmMsgInterValDialog
import com.ixroto.setting.dialog.MoveDetectionMenuDialogFragment
import com.ixroto.setting.dialog.PictureDetectionLevelMenuDialogFragment
import com.ixroto.setting.dialog.PictureDetectionMenuDialogFragment
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

/**
 * For shared devices with sharedAuth 1, the motion, ball and AI detection setups return early, and
 * link alarm and move detection are hidden. Shared devices with any auth get no alarm interval
 * click handler.
 */
class DeviceAlarmSettingFragment : BaseFragment<SettingDeviceAlarmSettingFragmentBinding>() {

    /**
     * Read back from the motion-detect response as channel == 1. It picks the mode sent with every
     * setMotionDetect call: 3 or 2 normally, 1 or 2 on low-power devices.
     */
    private var isLinkAlarm = false
    /**
     * Last known sensitivity. Menu dialogs store 0, 25, 50 or 75, while low-power responses use 0,
     * 1 or 2. The value is sent back unchanged when only the link alarm is toggled.
     */
    private var sensitivity = 0
    /**
     * One value serves the dialog preselection, the update request and the label lookup. An
     * unmatched radio id leaves the previous value, which is still sent.
     */
    private var pushTimeInterval = 0
    /**
     * Channel 0 detection mode on ball devices: 0 is move detection, any other result is shown as
     * humanoid. While it is 0, the channel's OSD switch is hidden and its toggles send nothing.
     */
    private var pictureAway1 = 0
    /**
     * Same rule as pictureAway1, for channel 1.
     */
    private var pictureAway2 = 0

    /**
     * Scoped to the activity, so other fragments of DeviceSettingActivity share this instance and
     * its deviceInfo.
     */
    val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }

    override fun getViewBind(): SettingDeviceAlarmSettingFragmentBinding {
        return SettingDeviceAlarmSettingFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Only registers observers and starts the interval query; the other queries are started from
     * onViewBing and onHiddenChanged.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        setMotionDetectLiveData()
        getDeviceMotionDetectLiveData()
        setGunBallConfigLiveData()
        getFaceDetectionLiveData()
        getPushAlarmInterval()
    }

    /**
     * Both start at -1, so "close" appears only after person and face results have both come back
     * as 0. Example: face 0 arrives while aiPerson is still -1, so the label is untouched; person
     * 0 then arrives, sees aiFace 0 and shows close.
     */
    private var aiPerson = -1
    private var aiFace = -1

    override fun onViewBing() {
        initNormalDeviceView()
        initLowPowerDeviceView()
        getDeviceMotionDetect()
        initGunBallConfig()
        initAiDetectionView()
        // initAiDetectionView may have just made mivAiDetection visible, so this device-type check
        // must run after it to keep the row hidden.
        if (viewMode.deviceInfo.devType == "64" || viewMode.deviceInfo.devType == "65" || viewMode.deviceInfo.devType == "56" || viewMode.deviceInfo.devType == "57") {
            binding.mivAiDetection.visibility = View.GONE
        }
        if (!viewMode.deviceInfo.isSharedDev) {
            // For shared devices this block is skipped, so tapping the row opens nothing.
            binding.mivAlarmInterval.setOnClickListener { view ->
                val dialog = AlarmMsgInterValDialog(requireContext())
                dialog.setOnTimeSelectListener { group, checkedId ->
                    dialog.dismiss()
                    // Each button gives the number that getPushAlarmInterval maps back to the same
                    // label. Example: rb_three_m gives 180, which displays three_m.
                    if (checkedId == R.id.rb_one_m) {
                        pushTimeInterval = 60
                    } else if (checkedId == R.id.rb_three_m) {
                        pushTimeInterval = 180
                    } else if (checkedId == R.id.rb_five_m) {
                        pushTimeInterval = 300
                    } else if (checkedId == R.id.rb_ten_m) {
                        pushTimeInterval = 600
                    } else if (checkedId == R.id.rb_twenty_m) {
                        pushTimeInterval = 1200
                    } else if (checkedId == R.id.rb_thirty_m) {
                        pushTimeInterval = 1800
                    }
                    showLoading()
                    // Success and failure both re-query the interval, so the label shows what the
                    // server returns. The third callback only clears the loading state.
                    viewMode.updatePushIntervalTime(pushTimeInterval, {
                        hindLoading()
                        getPushAlarmInterval()
                        showSuccessMsg(getString(RES_R.string.setting_success))
                    }, { status, msg ->
                        hindLoading()
                        showErrorMsg(msg)
                        getPushAlarmInterval()
                    }, {
                        hindLoading()
                    })

                }
                // Preselects the current value so the dialog opens on the active choice.
                dialog.setSelectTime(pushTimeInterval)
                dialog.show()
            }
        }
        (requireActivity() as DeviceSettingActivity).setBackBtnClickListener {
            backHintDialog()
        }
    }

    private fun backHintDialog() {
        val dialog = NormalDialog(requireContext())
        dialog.setMsg(getString(RES_R.string.alarm_push_back_hint))
        // The activity's back() runs only from the confirm button.
        dialog.setSureListener {
            (requireActivity() as DeviceSettingActivity).back()
        }
        dialog.show()
    }

    /**
     * Public, and called again after every interval update. A value outside the six listed leaves
     * the label unchanged; safeToInt decides what unparsable text becomes.
     */
    fun getPushAlarmInterval() {
        viewMode.queryPushIntervalTime {
            pushTimeInterval = it.safeToInt()
            when (pushTimeInterval) {
                60 -> {
                    binding.mivAlarmInterval.setContent(getString(RES_R.string.one_m))
                }
                180 -> {
                    binding.mivAlarmInterval.setContent(getString(RES_R.string.three_m))
                }
                300 -> {
                    binding.mivAlarmInterval.setContent(getString(RES_R.string.five_m))
                }
                600 -> {
                    binding.mivAlarmInterval.setContent(getString(RES_R.string.ten_m))
                }
                1200 -> {
                    binding.mivAlarmInterval.setContent(getString(RES_R.string.twenty_m))
                }
                1800 -> {
                    binding.mivAlarmInterval.setContent(getString(RES_R.string.thirty_m))
                }
            }
        }
    }

    private fun getFaceDetectionLiveData() {
        // A face result of 1 always wins. Otherwise the label turns to close only if the person
        // result is already 0, so this observer and the person observer settle the label whichever
        // answer comes first.
        viewMode.getFaceLiveData.observe(this) {
            aiFace = it.result
            LogUtils.e("--kkaiface:" + aiFace)
            if (aiFace == 1) {
                binding.mivAiDetection.setContent(getString(RES_R.string.face_detection))
            } else if (aiPerson == 0) {
                binding.mivAiDetection.setContent(getString(RES_R.string.close))
            }
        }
    }

    private fun initAiDetectionView() {
        // Shared devices with auth 1 get neither the row nor the queries.
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        if (DeviceUtil.isInitAiDetection(viewMode.deviceInfo.devType)) {
            binding.mivAiDetection.visibility = View.VISIBLE
            binding.mivAiDetection.setOnClickListener { view ->
                (requireActivity() as DeviceSettingActivity).showDeviceAiDetectionSettingFragment()
            }
            // Both queries use channel 0. The person answer comes back through
            // mainGetPersonDetectDataLive, which on non-ball devices feeds aiPerson.
            viewMode.getFaceDetect()
            viewMode.getPersonDetect(0)
        }
    }


    private fun initGunBallConfig() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        // Ball devices swap the single move detection row for per-channel layouts. The picture
        // config layout stays hidden on low-power ball devices.
        if (DeviceUtil.isBallDev(viewMode.deviceInfo.devType)) {
            binding.mivMoveDetection.visibility = View.GONE
            binding.llGunCameraConfigLayout.visibility = View.VISIBLE
            binding.llBallCameraLayout.visibility = View.VISIBLE
            if (!DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                binding.llPictureConfigLayout.visibility = View.VISIBLE
            }
            binding.mivPictureDetectionSetting.setOnClickListener {
                val dialog = PictureDetectionMenuDialogFragment()
                dialog.setAway(pictureAway1)
                // Choosing move detection hides the OSD switch at once. Choosing humanoid also
                // asks for the OSD state, whose observer decides whether the switch shows.
                // mainSetPersonDetectDataLive clears the loading state.
                dialog.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.rb_move_detection) {
                        binding.mivHumanoidDetectionSetting.visibility = View.GONE
                        binding.mivPictureDetectionSetting.setContent(getString(RES_R.string.move_detection))
                        pictureAway1 = 0
                        viewMode.setPersonDetect(0, 0)
                    } else if (checkedId == R.id.rb_humanoid_detection) {
                        binding.mivPictureDetectionSetting.setContent(getString(RES_R.string.humanoid_detection))
                        pictureAway1 = 1
                        viewMode.setPersonDetect(0, 1)
                        viewMode.getPersonOsd(0)
                    }
                    dialog.dismiss()
                    showLoading()
                }
                dialog.show(childFragmentManager)
            }

            binding.mivPictureDetectionSetting2.setOnClickListener {
                val dialog = PictureDetectionMenuDialogFragment()
                dialog.setAway(pictureAway2)
                // Same flow for channel 1, answered by the follow observers.
                dialog.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.rb_move_detection) {
                        binding.mivHumanoidDetectionSetting2.visibility = View.GONE
                        binding.mivPictureDetectionSetting2.setContent(getString(RES_R.string.move_detection))
                        pictureAway2 = 0
                        viewMode.setPersonDetect(1, 0)
                    } else if (checkedId == R.id.rb_humanoid_detection) {
                        binding.mivPictureDetectionSetting2.setContent(getString(RES_R.string.humanoid_detection))
                        pictureAway2 = 1
                        viewMode.setPersonDetect(1, 1)
                        viewMode.getPersonOsd(1)
                    }
                    dialog.dismiss()
                    showLoading()
                }
                dialog.show(childFragmentManager)
            }

            binding.mivHumanoidDetectionSetting.setOnCheckedChangeListener { buttonView, isChecked ->
                LogUtils.e("--kk枪机 mivHumanoidDetectionSetting " + pictureAway1 + " " + isChecked)
                // In move detection mode a toggle sends nothing and shows no loading.
                if (pictureAway1 == 0) return@setOnCheckedChangeListener
                showLoading()
                viewMode.setPersonOsd(0, if (isChecked) 1 else 0)
            }

            binding.mivHumanoidDetectionSetting2.setOnCheckedChangeListener { buttonView, isChecked ->
                LogUtils.e("--kk球机 mivHumanoidDetectionSetting2 " + pictureAway2 + " " + isChecked)
                if (pictureAway2 == 0) return@setOnCheckedChangeListener
                showLoading()
                viewMode.setPersonOsd(1, if (isChecked) 1 else 0)
            }

            binding.mivPictureDetectionSensitivity.setOnClickListener {
                val dialog = PictureDetectionLevelMenuDialogFragment()
                dialog.setSensitivity(sensitivity)
                // Uses the same value table as showMoveDetectionMenuDialog, but sends directly
                // with the mode chosen by isLinkAlarm. setMotionDetectLiveData then updates both
                // sensitivity labels.
                dialog.setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.rb_close) {
                        sensitivity = 0
                    } else if (checkedId == R.id.rb_height) {
                        sensitivity = 75
                    } else if (checkedId == R.id.rb_middle) {
                        sensitivity = 50
                    } else if (checkedId == R.id.rb_low) {
                        sensitivity = 25
                    }
                    dialog.dismiss()
                    viewMode.setMotionDetect(if (isLinkAlarm) 3 else 2, sensitivity)
                }
                dialog.show(childFragmentManager)
            }
            // Initial state for both channels. pictureAway1 and pictureAway2 stay 0 until these
            // answers arrive.
            viewMode.getPersonDetect(0)
            viewMode.getPersonDetect(1)
            viewMode.getPersonOsd(0)
            viewMode.getPersonOsd(1)
        }
    }

    private fun setGunBallConfigLiveData() {
        // Serves two roles: on ball devices it carries channel 0's detection mode, otherwise it
        // carries the AI person result requested by initAiDetectionView.
        viewMode.mainGetPersonDetectDataLive.observe(this) {
            LogUtils.e("--kk枪机 mainGetPersonDetectDataLive :" + it.result)
            if (DeviceUtil.isBallDev(viewMode.deviceInfo.devType)) {
                // Any non-zero result is shown as humanoid and stored as is in pictureAway1.
                if (it.result == 0) {
                    binding.mivHumanoidDetectionSetting.visibility = View.GONE
                    binding.mivPictureDetectionSetting.setContent(getString(RES_R.string.move_detection))
                } else {
                    binding.mivPictureDetectionSetting.setContent(getString(RES_R.string.humanoid_detection))
                }
                pictureAway1 = it.result
            } else {
                aiPerson = it.result
                if (aiPerson == 1) {
                    binding.mivAiDetection.setContent(getString(RES_R.string.humanoid_detection))
                } else if (aiFace == 0) {
                    binding.mivAiDetection.setContent(getString(RES_R.string.close))
                }
            }
        }

        viewMode.followGetPersonDetectDataLive.observe(this) {
            LogUtils.e("--kk球机 followGetPersonDetectDataLive :" + it.result)
            if (it.result == 0) {
                binding.mivHumanoidDetectionSetting2.visibility = View.GONE
                binding.mivPictureDetectionSetting2.setContent(getString(RES_R.string.move_detection))
            } else {
                binding.mivPictureDetectionSetting2.setContent(getString(RES_R.string.humanoid_detection))
            }
            pictureAway2 = it.result
        }

        // Only these OSD observers make the switch visible; the detect observers can only hide it.
        // Result 1 checks the switch, and result 2 hides it like move detection mode. The check
        // reads pictureAway1 as it stands when this answer arrives.
        viewMode.mainGetPersonOsdDataLive.observe(this) {
            binding.mivHumanoidDetectionSetting.switchChecked(it.result == 1)
            binding.mivHumanoidDetectionSetting.visibility =
                if (it.result == 2 || pictureAway1 == 0) View.GONE else View.VISIBLE
            LogUtils.e("--kk枪机 人脸识别框-是否支持 personOsd1:" + it.result)
        }

        // Same rule for channel 1, reading pictureAway2.
        viewMode.followGetPersonOsdDataLive.observe(this) {
            binding.mivHumanoidDetectionSetting2.switchChecked(it.result == 1)
            binding.mivHumanoidDetectionSetting2.visibility =
                if (it.result == 2 || pictureAway2 == 0) View.GONE else View.VISIBLE
            LogUtils.e("--kk球机 人脸识别框-是否支持 personOsd2:" + it.result)
        }


        // The set observers only clear the loading state; their result is logged, not shown.
        viewMode.mainSetPersonOsdDataLive.observe(this) {
            LogUtils.e("--kk枪机 mainSetPersonOsdDataLive :" + it.result)
            hindLoading()
        }

        viewMode.followSetPersonOsdDataLive.observe(this) {
            LogUtils.e("--kk球机 followSetPersonOsdDataLive :" + it.result)
            hindLoading()
        }

        viewMode.mainSetPersonDetectDataLive.observe(this) {
            LogUtils.e("--kk枪机 mainSetPersonDetectDataLive :" + it.result)
            hindLoading()
        }

        viewMode.followSetPersonDetectDataLive.observe(this) {
            LogUtils.e("--kk球机 followSetPersonDetectDataLive :" + it.result)
            hindLoading()
        }
    }

    private fun getDeviceMotionDetectLiveData() {
        // Hides the loading shown by getDeviceMotionDetect. resp.channel doubles as the link alarm
        // flag (1 means on), and low-power devices report sensitivity on a different scale from
        // the others.
        viewMode.getMotionDetectLiveData.observe(this) { resp ->
            hindLoading()
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                isLinkAlarm = resp.channel == 1
                sensitivity = resp.sensitivity
                // Low-power scale is 0, 1 or 2; any other value gives an empty PIR label.
                val sensitivityText: String = when (sensitivity) {
                    0 -> {
                        getString(RES_R.string.close)
                    }
                    1 -> {
                        getString(RES_R.string.normal_model)
                    }
                    2 -> {
                        getString(RES_R.string.height_model)
                    }
                    else -> {
                        ""
                    }
                }
                // Channel 0 hides the link alarm switch, and nothing in this fragment shows it
                // again.
                if (resp.channel == 0) {
                    binding.mivLinkAlarm.visibility = View.GONE
                }
                binding.mivPirSetting.setContent(sensitivityText)
                binding.mivLinkAlarm.switchChecked(isLinkAlarm)
                return@observe
            }
            isLinkAlarm = resp.channel == 1
            sensitivity = resp.sensitivity
            // Buckets the values the menu dialogs send. Example: 25 is low, 50 is middle, 75 is
            // height; anything above 50 or below 0 also reads as height.
            val sensitivityText = when (sensitivity) {
                0 -> {
                    getString(RES_R.string.close)
                }
                in 1..25 -> {
                    getString(RES_R.string.low)
                }
                in 26..50 -> {
                    getString(RES_R.string.middle)
                }
                else -> {
                    getString(RES_R.string.height)
                }
            }
            binding.mivMoveDetection.setContent(sensitivityText)
            binding.mivPictureDetectionSensitivity.setContent(sensitivityText)
            binding.mivLinkAlarm.switchChecked(isLinkAlarm)
        }
    }


    private fun getDeviceMotionDetect() {
        // The loading shown next is hidden by the getMotionDetectLiveData observer.
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        showLoading()
        viewMode.getMotionDetect_2()
    }


    private fun initNormalDeviceView() {
        // The push switch starts from the state saved locally per device id, defaulting to off.
        // The device is not asked.
        binding.mivPushAlarm.switchChecked(
            SharedPreferencesUtil.getBoolean(
                "alarm_checked_${viewMode.deviceInfo.did}",
                false
            )
        )
        binding.mivPushAlarm.setOnCheckedChangeListener { buttonView, isChecked ->
            showLoading()
            viewMode.updatepush(
                viewMode.deviceInfo.did,
                isChecked, {
                    hindLoading()
                    // Saved only after success, so a failed update leaves the stored state as it
                    // was.
                    SharedPreferencesUtil.putBoolean(
                        "alarm_checked_${viewMode.deviceInfo.did}",
                        isChecked
                    )
                },
                { status, msg ->
                    hindLoading()
                    // Status 90008 gets the device dialog instead of the plain error message.
                    if (status == "90008") {
                        showDeviceErrorDialog(msg)
                        return@updatepush
                    }
                    showErrorMsg(msg)
                },
                {
                    hindLoading()
                })
        }
        binding.mivLinkAlarm.setOnCheckedChangeListener { buttonView, isChecked ->
            setLinkAlarm(isChecked)
        }
        binding.mivMoveDetection.setOnClickListener {
            showMoveDetectionMenuDialog()
        }
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivLinkAlarm.visibility = View.GONE
            binding.mivMoveDetection.visibility = View.GONE
        }
    }

    /**
     * Keeps the current sensitivity and changes only the mode: low-power devices send 1 when on
     * and 2 when off, others send 3 and 2. The result arrives in setMotionDetectLiveData.
     */
    private fun setLinkAlarm(isCheck: Boolean) {
        showLoading()
        isLinkAlarm = isCheck
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            viewMode.setMotionDetect(if (!isLinkAlarm) 2 else 1, sensitivity);
            return
        }
        viewMode.setMotionDetect(if (isLinkAlarm) 3 else 2, sensitivity);
    }

    private fun showMoveDetectionMenuDialog() {
        val dialog = MoveDetectionMenuDialogFragment()
        dialog.setSensitivity(sensitivity)
        // 25, 50 and 75 fall into the low, middle and height buckets used by the labels, so each
        // choice reads back as the same label. An unmatched id keeps the old value, which is still
        // sent.
        dialog.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_close) {
                sensitivity = 0
            } else if (checkedId == R.id.rb_height) {
                sensitivity = 75
            } else if (checkedId == R.id.rb_middle) {
                sensitivity = 50
            } else if (checkedId == R.id.rb_low) {
                sensitivity = 25
            }
            dialog.dismiss()
            setMotionDetect()
        }
        dialog.show(childFragmentManager)
    }

    private fun setMotionDetect() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        showLoading()
        viewMode.setMotionDetect(if (isLinkAlarm) 3 else 2, sensitivity);
    }

    private fun setMotionDetectLiveData() {
        viewMode.setMotionDetectLiveData.observe(this) { resp ->
            hindLoading()
            // On success both labels come from the locally held sensitivity, not a fresh query. On
            // failure the field still holds the value that was sent.
            if (resp.result == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
                binding.mivMoveDetection.setContent(
                    when (sensitivity) {
                        0 -> {
                            getString(RES_R.string.close)
                        }
                        in 1..25 -> {
                            getString(RES_R.string.low)
                        }
                        in 26..50 -> {
                            getString(RES_R.string.middle)
                        }
                        else -> {
                            getString(RES_R.string.height)
                        }
                    }
                )
                binding.mivPictureDetectionSensitivity.setContent(
                    when (sensitivity) {
                        0 -> {
                            getString(RES_R.string.close)
                        }
                        in 1..25 -> {
                            getString(RES_R.string.low)
                        }
                        in 26..50 -> {
                            getString(RES_R.string.middle)
                        }
                        else -> {
                            getString(RES_R.string.height)
                        }
                    }
                )
                return@observe
            }
            showErrorMsg(getString(RES_R.string.setting_fail))
        }
    }

    
    private fun initLowPowerDeviceView() {
        // Shared devices with auth 1 keep neither the PIR row nor the change to move detection.
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        // Low-power devices replace the move detection row with a PIR row that opens the PIR
        // settings fragment.
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            binding.mivPirSetting.visibility = View.VISIBLE
            binding.mivPirSetting.setOnClickListener {
                (requireActivity() as DeviceSettingActivity).showDevicePirSettingFragment()
            }
            binding.mivMoveDetection.visibility = View.GONE
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible again, it re-queries motion, AI detection and
        // ball-device state and sets their click handlers again. The push switch and interval are
        // not re-queried.
        if (!hidden) {
            getDeviceMotionDetect()
            initAiDetectionView()
            // Must follow initAiDetectionView, as in onViewBing, so the row stays hidden for these
            // types.
            if (viewMode.deviceInfo.devType == "64" || viewMode.deviceInfo.devType == "65" || viewMode.deviceInfo.devType == "56" || viewMode.deviceInfo.devType == "57") {
                binding.mivAiDetection.visibility = View.GONE
            }
            initGunBallConfig()
        }
    }

    /** The server refuses the device (status 90008): its message in a dialog. */
    private fun showDeviceErrorDialog(msg: String) {
        showNormalDialog(msg)
    }
}
