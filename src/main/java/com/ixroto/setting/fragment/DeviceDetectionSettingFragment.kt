/*
 * Shows and edits a camera's detection settings: motion detection and its sensitivity, a linked
 * alarm sound, the push interval, AI face or person detection, and the on-screen boxes for those
 * detections. All device traffic goes through an activity-scoped SettingViewMode. The observers
 * registered in onDate copy each device reply into this fragment's fields (sensitivity,
 * isLinkAlarm, aiFace, aiPerson, the box flags, nowRecordMode) and redraw the rows. The listeners
 * wired in onViewBing write those same fields and send set requests, and the set replies return
 * through the set* LiveData to show success or failure. Whether the device is low-power, and its
 * devType, decide which rows are visible and which mode codes are sent. Event-bus handlers update
 * the sound row and the back-button target, and showing the fragment again re-attaches it and
 * queries the device again.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.databinding.SettingDeviceDetectionSettingFragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.getStringRes
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.DeviceDetectionMenuAdapter
import com.ixroto.setting.dialog.DeviceDetectionMenuDialogFragment
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceDetectionSettingFragment : BaseFragment<SettingDeviceDetectionSettingFragmentBinding>() {

    /**
     * ViewModelProvider with the activity as owner returns the activity-scoped instance, so this
     * fragment shares its state and LiveData with every other screen of DeviceSettingActivity. The
     * lazy delegate defers the lookup until first use, when requireActivity() is available.
     */
    private val viewMode by lazy { ViewModelProvider(requireActivity())[SettingViewMode::class.java] }

    /**
     * Holds the device's own value. On low-power devices the motion reply stores 0, 1 or 2 here
     * unchanged. Elsewhere it is sent as is by setMotionDetect, and turning the motion switch on
     * while it is 0 sets it to 50.
     */
    private var sensitivity = 0 //关，低：25，中50，高75
    /**
     * Set from the motion reply as channel == 1. It chooses the mode code for setMotionDetect: 3
     * or 2 on normal devices, and 1 or 2 on low-power ones.
     */
    private var isLinkAlarm = false //是否关联声音设备
    /**
     * Index 0..5 into the interval dialog, matching 60, 180, 300, 600, 1200 and 1800 seconds. A
     * reported interval outside that list leaves the previous index in place.
     */
    private var timeSelectIndext = 0 //消息推送时间选择下标
    /**
     * Interval in seconds, sent by updatePushIntervalTime. For example, dialog index 2 gives 300.
     */
    private var pushTimeInterval = 0
    /**
     * Index into the sensitivity dialog: 0 high, 1 middle, 2 low. It stays -1 until a non-zero
     * sensitivity is seen on a normal device, and the dialog is then opened with no preselection.
     */
    private var moveSelectIndext = -1 //移动侦测选择下标

    /**
     * aiFace and aiPerson are -1 until their first reply, then 1 for on and 0 for off. On devType
     * above 55, a value of 2 counts as not available when detectType is derived.
     */
    private var aiFace = -1 //人脸
    private var aiPerson = -1
    /**
     * Box (OSD) states use the same codes. A value of 2 makes getFaceAndPersonBox treat that box
     * as unavailable.
     */
    private var aiFaceBox = -1 //人脸框
    private var aiPersonBox = -1
    /**
     * 0 means no AI row, 1 face only, 2 person only, 3 both. It picks the row titles, whether the
     * row uses a switch or a chooser, and which set calls are made.
     */
    private var detectType: Int = 0
    /**
     * Filled from the record-mode reply. Turning motion detection on switches 16 to 17, and
     * turning it off switches 17 back to 16.
     */
    private var nowRecordMode : Int = 0 //当前录像模式

    private var tagDataList: MutableList<Tag> = mutableListOf()

    /**
     * Set by the NoticeGotoAlarmSetting event. The back button reads it and clears it, and
     * onHiddenChanged clears it when the fragment is shown again.
     */
    private var isFormNotice = false //是否从通知栏跳过来的

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun getViewBind(): SettingDeviceDetectionSettingFragmentBinding {
        return SettingDeviceDetectionSettingFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Each step attaches observers bound to viewLifecycleOwner, so they are removed with the view.
     * Only getDeviceMotionDetectData also sends a query (getMotionDetect_2) once its observer is
     * in place.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        getDeviceMotionDetectData()
        getDeviceSoundSourceData()
        getPushAlarmInterval()
        getRecordModeData()//录像模式
        getFaceAndPersonDetectionData()
        setFaceAndPersonDetectionData()
        setMotionDetectLiveData()
    }

    /**
     * The loading indicator stays up until an observer's reply calls hindLoading.
     */
    override fun onViewBing() {
        showLoading()
        initNormalDeviceView()
        initLowPowerDeviceView()
        initAiAlarmTypeView()
        (requireActivity() as DeviceSettingActivity).setBackBtnClickListener {
            // Back returns to the alarm-notice screen when the fragment was opened from a
            // notification, and otherwise does a normal back. The flag is cleared first, so a
            // later back takes the normal path.
            if (isFormNotice) {
                isFormNotice = false
                (requireActivity() as DeviceSettingActivity).showAlarmNoticeFragment()
            } else {
                (requireActivity() as DeviceSettingActivity).back()
            }
        }
    }

    private fun initNormalDeviceView() {

        binding.mivMoveDetection.apply {
            setHintStr(getStringRes(com.miterel.aisee.res.R.string.camera_push_notifice_to_you))
            setTitleWeight(3f)
            // The switch's new state goes to setWitchMotionDetect. Turning it off asks for
            // confirmation there before anything is sent.
            setOnCheckedChangeListener { compoundButton, b ->
                setWitchMotionDetect(b)
            }
        }

        binding.mivLinkAlarm.apply {
            setTitleWeight(4f)
            setOnCheckedChangeListener { compoundButton, b ->
                setLinkAlarm(b)
            }
        }


        binding.mivHumanoidFaceDetection.setOnCheckedChangeListener { compoundButton, b ->
            setFaceAndPersonDetect(b)
        }
        binding.mivHumanoidFaceBox.setOnCheckedChangeListener { compoundButton, b ->
            setFaceAndPersonBox(b)
        }

        binding.mivDetectionSensitivity.setOnClickListener {
            showMoveDetectionMenuDialog()
        }

        binding.mivAlarmInterval.setOnClickListener {
            showAlarmIntervaTimeDialog()
        }
        // Shared devices cannot change the push interval, so the row is hidden.
        if (viewMode.deviceInfo.isSharedDev){
            binding.mivAlarmInterval.visibility = View.GONE
        }

        // The reply reaches the getRecordModeLiveData observer, which sets nowRecordMode. The
        // motion switch needs that value to decide whether to change the record mode.
        viewMode.getRecordMode()
    }

    private fun initLowPowerDeviceView() {
        // On low-power devices the PIR row, which opens its own settings screen, takes the place
        // of the motion switch and the sensitivity row.
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            binding.mivPirSetting.visibility = View.VISIBLE
            binding.mivPirSetting.apply {
                val hintText =
                    getStringRes(com.miterel.aisee.res.R.string.camera_push_notifice_to_you)
                // Everything from index 12 on is replaced with itself plus a newline. For
                // "ABCDEFGHIJKLMNO" the tail is "MNO", and the result is "ABCDEFGHIJKLMNO\n".
                val str = hintText.substring(12)
                val result = hintText.replace(str, "$str\n")
                // This placeholder stays until the motion reply writes the real mode with
                // setContent.
                setContentStr(getString(com.miterel.aisee.res.R.string.close))
                setHintStr(result)
                setTitleWeight(3f)
                setOnClickListener {
                    (requireActivity() as DeviceSettingActivity).showDevicePirSettingFragment()
                }
            }
            binding.mivMoveDetection.visibility = View.GONE
            binding.mivDetectionSensitivity.visibility = View.GONE
        } else {
            binding.mivPirSetting.visibility = View.GONE
            binding.mivMoveDetection.visibility = View.VISIBLE
            binding.mivDetectionSensitivity.visibility = View.VISIBLE
            // On low-power devices the linked-alarm row's visibility is decided later by the
            // channel in the motion reply.
            binding.mivLinkAlarm.visibility =View.VISIBLE
        }
    }


    /**
     * Runs on every face or person detection reply. It first derives detectType and then
     * configures the detection and box rows to match.
     */
    private fun initFaceAndPersonDeviceView() {

        val devType = viewMode.deviceInfo.devType
        // For these types the capability comes from the replies. Nothing changes until both
        // aiPerson and aiFace are non-negative, so the first of the two replies leaves detectType
        // at its old value. For example, aiPerson=1 and aiFace=2 give 2 (person only).
        if (devType.toInt() > 55) {
            if (aiPerson >= 0 && aiFace >= 0) {
                detectType = when {
                    aiPerson != 2 && aiFace != 2 -> 3
                    aiPerson != 2 -> 2
                    aiFace != 2 -> 1
                    else -> 0
                }
            }
        } else {
            // Older types take their capability from the device type and the flash version stored
            // for this did. Person support depends on that version.
            val did = viewMode.deviceInfo.did
            val deviceFlashVersion = DeviceInfoSp.getDeviceFlashVersion(did)
            if (DeviceUtil.isSupportFaceDetect(devType) && DeviceUtil.isSupportPersonDetect(
                    devType, deviceFlashVersion
                )
            ) {
                detectType = 3
            } else if (DeviceUtil.isSupportPersonDetect(devType, deviceFlashVersion)) {
                detectType = 2
            } else if (DeviceUtil.isSupportFaceDetect(devType)) {
                detectType = 1
            } else {
                detectType = 0
            }
        }
        // Types 1 and 2 keep a switch, which triggers setFaceAndPersonDetect. Type 3 hides the
        // switch and opens a three-way chooser instead.
        when (detectType) {
            0 -> {
                binding.mivHumanoidFaceDetection.visibility = View.GONE
                binding.mivHumanoidFaceBox.visibility = View.GONE
            }
            1 -> {
                binding.mivHumanoidFaceDetection.apply {
                    showSwitch(true)
                    setTitletStr(getString(com.miterel.aisee.res.R.string.face_detect))
                }
                binding.mivHumanoidFaceBox.apply {
                    setTitletStr(getString(com.miterel.aisee.res.R.string.face_osd))
                }
            }
            2 -> {
                binding.mivHumanoidFaceDetection.apply {
                    showSwitch(true)
                    setTitletStr(getString(com.miterel.aisee.res.R.string.humanoid_detection))
                }
                binding.mivHumanoidFaceBox.apply {
                    setTitletStr(getString(com.miterel.aisee.res.R.string.person_osd))
                }
            }
            3 -> {
                binding.mivHumanoidFaceDetection.apply {
                    showSwitch(false)
                    setTitletStr(getString(com.miterel.aisee.res.R.string.person_osd_or_face_detect))
                }
                binding.mivHumanoidFaceBox.apply {
                    setTitletStr(getString(com.miterel.aisee.res.R.string.person_mode_osd))
                }
                // Only type 3 gets a click listener. Types 1 and 2 rely on the checked-change
                // listener set in initNormalDeviceView.
                binding.mivHumanoidFaceDetection.setOnClickListener {
                    showFaceAndPersonDialog()
                }
                // Face is checked first, so if both flags are 1 the row reads face detection.
                binding.mivHumanoidFaceDetection.setContentStr(if(aiFace==1){
                    getString(com.miterel.aisee.res.R.string.face_detect)
                }else if(aiPerson==1){
                    getString(com.miterel.aisee.res.R.string.humanoid_detection)
                }else{
                    getString(com.miterel.aisee.res.R.string.close)
                })
            }
        }
        // Visibility and the switch state are applied after titles are set, using the same aiFace
        // and aiPerson values.
        setHumanoidFaceDetection()
    }

    /**
     * Also called after each face or person set reply. It only hides the box row, and showing it
     * is left to getFaceAndPersonBox.
     */
    private fun setHumanoidFaceDetection() {
        if (detectType != 0) {
            binding.mivHumanoidFaceDetection.visibility = View.VISIBLE
            if (aiFace == 1 || aiPerson == 1) {
                binding.mivHumanoidFaceDetection.switchChecked(true)
            } else {
                binding.mivHumanoidFaceBox.visibility = View.GONE
            }
            // For person-only devices an explicit 0 unchecks the switch.
            if (aiPerson == 0 && detectType == 2) {
                binding.mivHumanoidFaceDetection.switchChecked(false)
            }
        } else {
            binding.mivHumanoidFaceDetection.visibility = View.GONE
        }
    }



    private fun getFaceAndPersonDetectionData() {
        // Each detection reply hides loading and rebuilds the rows. For devType above 55,
        // detectType is only settled by the second of the two replies.
        viewMode.getFaceLiveData.observe(viewLifecycleOwner) {
            hindLoading()
            aiFace = it.result
            initFaceAndPersonDeviceView()
            LogUtils.e("人脸aiface:$aiFace")
        }
        viewMode.mainGetPersonDetectDataLive.observe(viewLifecycleOwner) {
            hindLoading()
            aiPerson = it.result
            initFaceAndPersonDeviceView()
            LogUtils.e("人形主机aiPerson:$aiPerson")
        }
        // Logs the current aiPerson field and leaves all state unchanged.
        viewMode.followGetPersonDetectDataLive.observe(viewLifecycleOwner) {
            LogUtils.e("人形从机aiPerson:$aiPerson")
        }
        // The box value is always stored. The box row is only refreshed while some detection is
        // on, because with both off the row stays hidden.
        viewMode.getFaceOsdLiveData.observe(viewLifecycleOwner) {
            aiFaceBox = it.result
            if (aiFace == 1 || aiPerson == 1) {
                getFaceAndPersonBox(true)
            }
            LogUtils.e("人脸框:${it.result}")
        }
        viewMode.mainGetPersonOsdDataLive.observe(viewLifecycleOwner) {
            aiPersonBox = it.result
            if (aiFace == 1 || aiPerson == 1) {
                getFaceAndPersonBox(true)
            }
            LogUtils.e("人形框主机:${it.result}")
        }
        viewMode.followGetPersonOsdDataLive.observe(viewLifecycleOwner) {
        }
    }

    private fun setFaceAndPersonDetectionData() {
        // The fields were already changed before the request was sent, so setHumanoidFaceDetection
        // redraws from the new values whatever the result. A result of 0 means success.
        viewMode.setFaceLiveData.observe(viewLifecycleOwner) {
            hindLoading()
            setHumanoidFaceDetection()
            if (it.result == 0) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.setting_fail))
            }
        }
        viewMode.mainSetPersonDetectDataLive.observe(viewLifecycleOwner) {
            hindLoading()
            setHumanoidFaceDetection()
            if (it.result == 0) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.setting_fail))
            }
        }
        // Follow replies only hide loading, so success or failure messages come from the face and
        // main replies alone.
        viewMode.followSetPersonDetectDataLive.observe(viewLifecycleOwner) {
            hindLoading()
        }
        viewMode.setFaceOsdLiveData.observe(viewLifecycleOwner) {
            hindLoading()
            if (it.result == 0) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.setting_fail))
            }
        }
        viewMode.mainSetPersonOsdDataLive.observe(viewLifecycleOwner) {
            hindLoading()
            if (it.result == 0) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.setting_fail))
            }
        }
        viewMode.followSetPersonOsdDataLive.observe(viewLifecycleOwner) {
            hindLoading()
        }
    }

    /**
     * Dialog indexes map to sensitivities as 0 high = 75, 1 middle = 50, 2 low = 25. The
     * preselection comes from moveSelectIndext.
     */
    private fun showMoveDetectionMenuDialog() {
        val menuDate = arrayListOf<DeviceDetectionMenuAdapter.MenuItem>()
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.height), 0
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.middle), 1
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.low), 2
            )
        )

        DeviceDetectionMenuDialogFragment().apply {
            this.menuDate = menuDate
            this.selectIndex = moveSelectIndext
            this.title = this@DeviceDetectionSettingFragment.getString(com.miterel.aisee.res.R.string.detect_volume)
            sureListener = object : DeviceDetectionMenuDialogFragment.OnItemClickListener {
                override fun onItemClick(item: DeviceDetectionMenuAdapter.MenuItem) {
                    when (item.index) {
                        // Choosing "middle" (index 1), for example, sets 50. That value is sent
                        // and later maps back to index 1 through the 26..50 range.
                        0 -> sensitivity = 75
                        1 -> sensitivity = 50
                        2 -> sensitivity = 25
                    }
                    // The label and moveSelectIndext are not touched here. They are rebuilt from
                    // sensitivity when the setMotionDetectLiveData reply arrives.
                    setMotionDetect()
                }
            }
            show(this@DeviceDetectionSettingFragment.childFragmentManager)
        }
    }

    /**
     * 消息时间间隔选择dialog
     */
    private fun showAlarmIntervaTimeDialog() {
        // Six choices whose indexes match timeSelectIndext and the seconds table below.
        val menuDate = arrayListOf<DeviceDetectionMenuAdapter.MenuItem>()
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.one_m), 0
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.three_m), 1
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.five_m), 2
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.ten_m), 3
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.twenty_m), 4
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.thirty_m), 5
            )
        )

        DeviceDetectionMenuDialogFragment().apply {
            this.menuDate = menuDate
            this.selectIndex = timeSelectIndext
            this.title = this@DeviceDetectionSettingFragment.getString(com.miterel.aisee.res.R.string.alarm_message_interval)
            sureListener = object : DeviceDetectionMenuDialogFragment.OnItemClickListener {
                override fun onItemClick(item: DeviceDetectionMenuAdapter.MenuItem) {
                    when (item.index) {
                        // Index 3, for example, sends 600 seconds.
                        0 -> pushTimeInterval = 60
                        1 -> pushTimeInterval = 180
                        2 -> pushTimeInterval = 300
                        3 -> pushTimeInterval = 600
                        4 -> pushTimeInterval = 1200
                        5 -> pushTimeInterval = 1800
                    }
                    this@DeviceDetectionSettingFragment.showLoading()
                    // On success the interval is queried again, so the label and timeSelectIndext
                    // come from the device rather than the local choice. The second callback is
                    // ignored, and the third reports failure.
                    viewMode.updatePushIntervalTime(
                        pushTimeInterval,
                        {
                            hindLoading()
                            getPushAlarmInterval()
                        },
                        { _, _ -> },
                        {
                            hindLoading()
                            showErrorMsg(this@DeviceDetectionSettingFragment.getString(com.miterel.aisee.res.R.string.setting_fail))
                        })
                }
            }
            show(this@DeviceDetectionSettingFragment.childFragmentManager)
        }
    }

    /**
     * ai人形人脸选择
     */
    private fun showFaceAndPersonDialog() {
        // Chooser used only when detectType is 3. Index 0 turns both off, 1 selects person
        // detection and 2 selects face detection, so at most one is on.
        val menuDate = arrayListOf<DeviceDetectionMenuAdapter.MenuItem>()
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.close), 0
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.humanoid_detection), 1
            )
        )
        menuDate.add(
            DeviceDetectionMenuAdapter.MenuItem(
                getString(com.miterel.aisee.res.R.string.face_detect), 2
            )
        )
        DeviceDetectionMenuDialogFragment().apply {
            this.menuDate = menuDate
            // Preselects from the current flags, with face first. For example, aiFace=1 preselects
            // 2.
            this.selectIndex = when {
                aiFace == 1 -> 2
                aiPerson == 1 -> 1
                else -> 0
            }
            this.title = this@DeviceDetectionSettingFragment.getString(com.miterel.aisee.res.R.string.person_osd_or_face_detect)
            sureListener = object : DeviceDetectionMenuDialogFragment.OnItemClickListener {
                override fun onItemClick(item: DeviceDetectionMenuAdapter.MenuItem) {
                    val fragment = this@DeviceDetectionSettingFragment
                    when (item.index) {
                        0 -> {
                            fragment.showLoading()
                            // The row label is changed right away, before the device reply.
                            setSelectFaceAndPersonDetect(0)
                            fragment.binding.mivHumanoidFaceBox.visibility = View.GONE
                            fragment.binding.mivHumanoidFaceDetection.apply {
                                setContentStr(fragment.getString(com.miterel.aisee.res.R.string.close))
                            }
                        }
                        1 -> {
                            fragment.showLoading()
                            setSelectFaceAndPersonDetect(1)
                            // Box visibility is recomputed at once from the stored box values for
                            // type 3.
                            getFaceAndPersonBox(true)
                            fragment.binding.mivHumanoidFaceDetection.apply {
                                setContentStr(fragment.getString(com.miterel.aisee.res.R.string.humanoid_detection))
                            }
                        }
                        2 -> {
                            fragment.showLoading()
                            setSelectFaceAndPersonDetect(2)
                            getFaceAndPersonBox(true)
                            fragment.binding.mivHumanoidFaceDetection.apply {
                                setContentStr(fragment.getString(com.miterel.aisee.res.R.string.face_detect))
                            }
                        }
                    }
                }
            }
            show(this@DeviceDetectionSettingFragment.childFragmentManager)
        }
    }

    /**
     * Makes face and person exclusive. Type 0 clears both, 1 enables person, and any other value
     * enables face. The face value is sent once and the person value is sent for both indices 0
     * and 1 every time.
     */
    private fun setSelectFaceAndPersonDetect(type: Int) {
        showLoading()
        when (type) {
            0 -> {
                aiFace = 0
                aiPerson = 0
            }
            1 -> {
                aiFace = 0
                aiPerson = 1
            }
            else -> {
                aiFace = 1
                aiPerson = 0
            }
        }
        viewMode.setFaceDetect(aiFace)
        viewMode.setPersonDetect(0, aiPerson)
        viewMode.setPersonDetect(1, aiPerson)
    }

    /**
     * Sets the box switch from the stored box flags and shows the row only when show is true and
     * the box is available. For example, with detectType 3, aiPersonBox=2 and aiFaceBox=0, the box
     * is available (the face box is not 2) and the switch is unchecked. Type 0 counts as available
     * and leaves the switch as it was.
     */
    private fun getFaceAndPersonBox(show: Boolean) {
        val showBox: Boolean

        when (detectType) {
            1 -> {
                showBox = aiFaceBox != 2
                binding.mivHumanoidFaceBox.switchChecked(aiFaceBox == 1)
            }
            2 -> {
                showBox = aiPersonBox != 2
                binding.mivHumanoidFaceBox.switchChecked(aiPersonBox == 1)
            }
            3 -> {
                showBox = aiPersonBox != 2 || aiFaceBox != 2
                binding.mivHumanoidFaceBox.switchChecked(aiFaceBox == 1 || aiPersonBox == 1)
            }
            else -> {
                showBox = true
            }
        }
        // Device types that DeviceUtil reports as not supporting boxes never show the row.
        val canShowBox = if (DeviceUtil.isNoSupportFaceBox(viewMode.deviceInfo.devType)) {
            false
        } else {
            showBox
        }
        if (show && canShowBox) {
            binding.mivHumanoidFaceBox.visibility = View.VISIBLE
        } else {
            binding.mivHumanoidFaceBox.visibility = View.GONE
        }
    }

    /**
     * 查询消息推送时间间隔
     */
    fun getPushAlarmInterval() {
        // The reply text is converted with safeToInt. Values outside the six known ones leave the
        // label and index unchanged.
        viewMode.queryPushIntervalTime {
            pushTimeInterval = it.safeToInt()
            when (pushTimeInterval) {
                60 -> {
                    binding.mivAlarmInterval.setContent(getString(com.miterel.aisee.res.R.string.one_m))
                    timeSelectIndext = 0
                }
                180 -> {
                    binding.mivAlarmInterval.setContent(getString(com.miterel.aisee.res.R.string.three_m))
                    timeSelectIndext = 1
                }
                300 -> {
                    binding.mivAlarmInterval.setContent(getString(com.miterel.aisee.res.R.string.five_m))
                    timeSelectIndext = 2
                }
                600 -> {
                    binding.mivAlarmInterval.setContent(getString(com.miterel.aisee.res.R.string.ten_m))
                    timeSelectIndext = 3
                }
                1200 -> {
                    binding.mivAlarmInterval.setContent(getString(com.miterel.aisee.res.R.string.twenty_m))
                    timeSelectIndext = 4
                }
                1800 -> {
                    binding.mivAlarmInterval.setContent(getString(com.miterel.aisee.res.R.string.thirty_m))
                    timeSelectIndext = 5
                }
            }
        }
    }

    /**
     * Normal-device path: mode 3 with the linked alarm, 2 without, plus the current sensitivity,
     * where 0 means motion detection off.
     */
    private fun setMotionDetect() {
        showLoading()
        viewMode.setMotionDetect(if (isLinkAlarm) 3 else 2, sensitivity)
    }

    /**
     * 切换移动侦测
     */
    private fun setWitchMotionDetect(isCheck: Boolean) {
        // Turning on restores 50 when sensitivity was 0, and switches record mode 16 to 17 before
        // sending.
        if (isCheck) {
            if (sensitivity == 0) sensitivity = 50
            if (nowRecordMode == 16)viewMode.setRecordMode(17)
            binding.llMode.visibility = View.VISIBLE
            setMotionDetect()
        } else {
            // Turning off waits for the dialog. Confirming sets sensitivity 0, switches record
            // mode 17 to 16, and turns person detection off on indices 0 and 1 if it was on, then
            // sends.
            val hitDialog = NormalDialog(requireContext())
            hitDialog.setMsg(getString(com.miterel.aisee.res.R.string.close_move_dectect_will_no_message))
            hitDialog.setSureListener {
                hitDialog.dismiss()
                sensitivity = 0
                if (nowRecordMode == 17) viewMode.setRecordMode(16)
                if (aiPerson == 1) {
                    viewMode.setPersonDetect(0, 0)
                    viewMode.setPersonDetect(1, 0)
                    aiPerson = 0
                    binding.mivHumanoidFaceDetection.switchChecked(false)
                    binding.mivHumanoidFaceBox.visibility = View.GONE
                }
                binding.llMode.visibility = View.GONE
                setMotionDetect()
            }
            hitDialog.setCancelListener {
                // The user has already flipped the switch off, so cancelling flips it back on.
                binding.mivMoveDetection.switchChecked(true)
            }
            hitDialog.show()
        }
    }

    /**
     * 设置关联声音设备
     */
    private fun setLinkAlarm(isCheck: Boolean) {
        // Only the mode code changes here and sensitivity is sent unchanged. The reply goes
        // through setMotionDetectLiveData like any other motion write.
        showLoading()

        isLinkAlarm = isCheck
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            viewMode.setMotionDetect(if (isLinkAlarm) 1 else 2, sensitivity)
        } else {
            viewMode.setMotionDetect(if (isLinkAlarm) 3 else 2, sensitivity)
        }
    }

    /**
     * ai人脸人形
     */
    private fun setFaceAndPersonDetect(isCheck: Boolean) {
        showLoading()

        // Only types 1 and 2 send anything, since type 3 has no switch. The box row then follows
        // the new state: it is shown when enabling and hidden when disabling.
        when (detectType) {
            1 -> {
                aiFace = if (isCheck) 1 else 0
                viewMode.setFaceDetect(if (isCheck) 1 else 0)
            }
            2 -> {
                aiPerson = if (isCheck) 1 else 0
                viewMode.setPersonDetect(
                    0, if (isCheck) 1 else 0
                )
                viewMode.setPersonDetect(
                    1, if (isCheck) 1 else 0
                )
            }
        }
        getFaceAndPersonBox(isCheck)
    }

    /**
     * ai人脸人形框
     */
    private fun setFaceAndPersonBox(isCheck: Boolean) {
        showLoading()
        // For type 3 the box follows whichever detection is active: the person box when aiPerson
        // is 1, otherwise the face box.
        when (detectType) {
            1 -> {
                aiFaceBox = if (isCheck) 1 else 0
                viewMode.setFaceOsd(
                    if (isCheck) 1 else 0
                )
            }
            2 -> {
                aiPersonBox = if (isCheck) 1 else 0
                viewMode.setPersonOsd(
                    0, if (isCheck) 1 else 0
                )
                viewMode.setPersonOsd(
                    1, if (isCheck) 1 else 0
                )
            }
            3 -> {
                if (aiPerson == 1) {
                    aiPersonBox = if (isCheck) 1 else 0
                    viewMode.setPersonOsd(
                        0, if (isCheck) 1 else 0
                    )
                    viewMode.setPersonOsd(
                        1, if (isCheck) 1 else 0
                    )
                } else {
                    aiFaceBox = if (isCheck) 1 else 0
                    viewMode.setFaceOsd(if (isCheck) 1 else 0)
                }
            }
        }
    }

    /**
     * 获取移动侦测及声音设备
     */
    private fun getDeviceMotionDetectData() {
        // llMode is shown exactly when the reported sensitivity is non-zero.
        viewMode.getMotionDetectLiveData.observe(viewLifecycleOwner) {
            LogUtils.v("移动侦测:sensitivity: ${it.sensitivity} channel:${it.channel}")
            hindLoading()
            if (it.sensitivity == 0) {
                binding.llMode.visibility = View.GONE
            } else {
                binding.llMode.visibility = View.VISIBLE
            }
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                // Low-power replies use 0 for close, 1 for normal and 2 for high, and any other
                // value leaves the label blank. Channel 0 hides the linked-alarm row.
                isLinkAlarm = it.channel == 1
                sensitivity = it.sensitivity
                val menu = when (sensitivity) {
                    0 -> getString(com.miterel.aisee.res.R.string.close)
                    1 -> getString(com.miterel.aisee.res.R.string.normal_model)
                    2 -> getString(com.miterel.aisee.res.R.string.height_model)
                    else -> ""
                }
                if (it.channel == 0) binding.mivLinkAlarm.visibility = View.GONE else binding.mivLinkAlarm.visibility = View.VISIBLE

                binding.mivPirSetting.setContent(menu)
                binding.mivLinkAlarm.switchChecked(isLinkAlarm)
            } else {
                isLinkAlarm = it.channel == 1
                sensitivity = it.sensitivity
                // Normal devices report a percentage-like value mapped by ranges. For example, 40
                // falls in 26..50 and gives middle with index 1, and anything above 75 is treated
                // as high.
                val menu = when (sensitivity) {
                    0 -> getString(com.miterel.aisee.res.R.string.close)
                    in 1..25 -> {
                        moveSelectIndext = 2
                        getString(com.miterel.aisee.res.R.string.low)
                    }
                    in 26..50 -> {
                        moveSelectIndext = 1
                        getString(com.miterel.aisee.res.R.string.middle)
                    }
                    in 51..75 -> {
                        moveSelectIndext = 0
                        getString(com.miterel.aisee.res.R.string.height)
                    }
                    else -> {
                        moveSelectIndext = 0
                        getString(com.miterel.aisee.res.R.string.height)
                    }
                }

                binding.mivDetectionSensitivity.setContent(menu)
                binding.mivLinkAlarm.switchChecked(isLinkAlarm)
                // The switch is only ever set checked here. A reported 0 does not uncheck it.
                if (sensitivity!=0)binding.mivMoveDetection.switchChecked(true)
            }
        }
        // The query is sent after the observer is attached, so its reply is handled above.
        viewMode.getMotionDetect_2()
    }
    private fun setMotionDetectLiveData() {
        // On success the label is rebuilt from the local sensitivity that was just sent, not from
        // a reply value. DetectionIsOpen is posted whether motion was turned on or off.
        viewMode.setMotionDetectLiveData.observe(viewLifecycleOwner) {
            hindLoading()
            if (it.result == 0) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
                EventBusUtil.eventBus.post(Event.DetectionIsOpen())
                val menu = when (sensitivity) {
                    0 -> getString(com.miterel.aisee.res.R.string.close)
                    in 1..25 -> {
                        moveSelectIndext = 2
                        getString(com.miterel.aisee.res.R.string.low)
                    }
                    in 26..50 -> {
                        moveSelectIndext = 1
                        getString(com.miterel.aisee.res.R.string.middle)
                    }
                    in 51..75 -> {
                        moveSelectIndext = 0
                        getString(com.miterel.aisee.res.R.string.height)
                    }
                    else -> {
                        moveSelectIndext = 0
                        getString(com.miterel.aisee.res.R.string.height)
                    }
                }
                binding.mivDetectionSensitivity.setContent(menu)
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.setting_fail))
            }
        }
    }

    /**
     * When the device offers more than one sound source, the row stops being a switch and opens
     * the sound-source screen. It reads "close" when the source index is 0 or isLinkAlarm is
     * false, so it depends on the motion reply having set isLinkAlarm first.
     */
    private fun getDeviceSoundSourceData() {
        viewMode.getDeviceAlarmSrcData.observe(viewLifecycleOwner) {
            hindLoading()
            if (it.num > 1) {
                // 支持音源设置
                binding.mivLinkAlarm.showSwitch(false)
                if (it.selectIndex == 0 || !isLinkAlarm) {
                    binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.close))
                    binding.mivLinkAlarm.showArrow(true)
                } else {
                    when (it.selectIndex) {
                        1 -> binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.default_alarm_sound))
                        2 -> binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.welcome_and_luck))
                        3 -> binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.you_come_in_alarm_area))
                    }
                }
                // Adds a click path next to the checked-change listener set in
                // initNormalDeviceView.
                binding.mivLinkAlarm.setOnClickListener {
                    (requireActivity() as DeviceSettingActivity).showDeviceSoundSourceFragment()
                }
            } else {
                //不支持音源设置
                binding.mivLinkAlarm.showSwitch(true)
            }
        }
    }

    /**
     * 关闭message取消弹窗
     */
    private fun closePushHintDialog(itemTag: Tag, position: Int) {
        // Flips a tag's push status. Turning a tag off (status 1) asks first: confirm sends 0 and
        // cancel sends 1 again. Turning it on sends 1 directly. In each case itemTag.status is
        // only updated inside the success callback.
        val status = if (itemTag.status == 0) 1 else 0
        // The did is encrypted with AesUtil before it goes into the request map.
        var paramMap = mapOf(
            "did" to AesUtil.encrypt(itemTag.did, "YOUR_AES_KEY"),
            "tagId" to itemTag.id.toString(),
            "status" to status.toString()
        )
        if (itemTag.status == 1) {
            val hint =
                getString(com.miterel.aisee.res.R.string.if_close_xx_will_no_this_type_message)
            // Inserts the tag's display name into the string's format placeholder.
            val formatHint = String.format(hint, itemTag.tagShowName)
            val hitDialog = NormalDialog(requireContext())
            hitDialog.setMsg(formatHint)
            hitDialog.setSureListener {
                val paramMap = mapOf(
                    "did" to AesUtil.encrypt(itemTag.did, "YOUR_AES_KEY"),
                    "tagId" to itemTag.id.toString(),
                    "status" to 0.toString()
                )
                viewMode.setTagStatsSwitch(paramMap) {
                    showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
                    itemTag.status = 0
                }
                // The tag list reload and the AiAlarmSwitch post are issued right after the
                // request, not from its success callback.
                viewMode.getTagByDid(viewMode.deviceInfo.did)
                EventBusUtil.eventBus.post(Event.AiAlarmSwitch())
                hitDialog.dismiss()
            }
            hitDialog.setCancelListener {
                val paramMap = mapOf(
                    "did" to AesUtil.encrypt(itemTag.did, "YOUR_AES_KEY"),
                    "tagId" to itemTag.id.toString(),
                    "status" to 1.toString()
                )
                viewMode.setTagStatsSwitch(paramMap) {
                    itemTag.status = 1
                }
                hitDialog.dismiss()
            }
            hitDialog.show()
        } else {
            viewMode.setTagStatsSwitch(paramMap) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
                itemTag.status = status
            }
        }
    }


    /**
     * 获取录像模式
     */
    private fun getRecordModeData() {
        // Stores the record type for setWitchMotionDetect's 16 and 17 switch.
        viewMode.getRecordModeLiveData.observe(viewLifecycleOwner) {
            hindLoading()
            nowRecordMode = it.recordType
        }
    }

    @Subscribe
    fun onSoudSourceChange(event: Event.SoudSourceChange) {
        // States 0 to 3 use the same labels as the sound-source reply, and other states leave the
        // row unchanged.
        when (event.state) {
            0 -> binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.close))
            1 -> binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.default_alarm_sound))
            2 -> binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.welcome_and_luck))
            3 -> binding.mivLinkAlarm.setContentStr(getString(com.miterel.aisee.res.R.string.you_come_in_alarm_area))
        }
    }

    @Subscribe
    fun onNoticeGotoAlarmSetting(event: Event.NoticeGotoAlarmSetting) {
        // Makes the next back press return to the alarm-notice screen.
        isFormNotice = true
    }

    /**
     * aiAlarm数据更新
     */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>"+ event.toJson() +">>")
        // The work is posted to the UI thread, and only an event for the device on screen triggers
        // notifyCloudStorage.
        runOnUI {
            if (viewMode.deviceInfo.did == event.did){
                viewMode.notifyCloudStorage(event.did,1)
            }
        }
    }

    /**
     * When shown again the fragment is re-attached and motion and person detection are queried
     * again. llMode visibility is taken from the detection switch stored for this did rather than
     * from a reply.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requestRefresh()
            viewMode.getMotionDetect_2()
            viewMode.getPersonDetect(0)
            isFormNotice = false
            if (DeviceInfoSp.getDeviceDetectionSwitch(viewMode.deviceInfo.did)){
                binding.llMode.visibility = View.VISIBLE
            }else{
                binding.llMode.visibility = View.GONE
            }
            initAiAlarmTypeView()
        }
    }

    /**
     * Detaching and re-attaching destroys and recreates the fragment's view, which runs its view
     * setup again. commit() applies the transaction asynchronously.
     */
    fun requestRefresh() {
        val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
        transaction.detach(this).attach(this).commit()
    }

    /**
     * The body is empty, so the calls from onViewBing and onHiddenChanged have no effect.
     */
    private fun initAiAlarmTypeView() {}

}
