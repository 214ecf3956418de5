/*
 * Shows and edits a device's PIR motion-detection setting through a SettingViewMode shared at
 * activity scope. onViewBing picks one of two layouts by device type: doorbell or low-power
 * devices get a doorbell switch with a radio group for the level, and other devices get a switch,
 * two tappable level icons and a progress bar. Each user change calls
 * viewMode.setMotionDetect(channel, sensitivity) and writes the same sensitivity into the cached
 * viewMode.motionDetect, which the views then read. Observers registered in onDate hide loading,
 * show result messages, record the person-detect result and sync the radio group. The views are
 * rebuilt each time the fragment is shown again.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.R
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingDevicePirSettingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode

class DevicePirSettingFragment : BaseFragment<SettingDevicePirSettingFragmentBinding>() {
    /**
     * Mirrors the switch state, but the checked listeners invert it instead of reading isChecked,
     * so it stays correct only while every switch change passes through those listeners.
     */
    private var isOpenPir = false
    /**
     * Stays -1 until person-detect data arrives. Only the value 2 lets the standard switch turn
     * off without the confirmation dialog.
     */
    private var aiPerson  = -1
    /**
     * Fetched from the activity's ViewModelProvider, so this is the same instance every other user
     * of that activity's store sees.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    /**
     * A LiveData observer receives the latest stored value when it registers, so the first
     * delivery only hides loading and shows no message.
     */
    private var openPirFirst = true
    /**
     * Set while the radio buttons are checked from device data, so the rgLayout listener does not
     * send that value back.
     */
    private var updatingFromData = false

    override fun getViewBind(): SettingDevicePirSettingFragmentBinding =
        SettingDevicePirSettingFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {

        viewMode.mainGetPersonDetectDataLive.observe(this){
            aiPerson = it.result
        }

        viewMode.setMotionDetectLiveData.observe(this) {
            // Runs for every result, including the skipped first one, so any pending loading
            // indicator is closed.
            hindLoading()

            if (openPirFirst) {
                openPirFirst = false
                return@observe
            }

            // A result of 0 counts as success. Any other value shows the failure message.
            if (it.result == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }

        viewMode.getMotionDetectLiveData.observe(this) {
            // Only low-power devices sync the radio buttons here. A sensitivity of 1 selects
            // normal, 2 selects high, and any other value leaves both buttons as they are.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                updatingFromData = true
                when(it.sensitivity){
                    1 -> {
                        binding.rbNormal.isChecked = true
                        binding.rbHeight.isChecked = false
                    }2 -> {
                        binding.rbNormal.isChecked = false
                        binding.rbHeight.isChecked = true
                    }
                }
                updatingFromData = false
            }
        }
    }

    /**
     * Both branches open the activity's protection fragment, but from different views, and each
     * then sets up its own layout.
     */
    override fun onViewBing() {
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)
            || DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            binding.mivAlarmSetting.setOnClickListener {
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingFragment()
            }
            initPirSettingViewForDoorLing()
        } else {
            binding.mivAlarmTimeSetting.setOnClickListener {
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingFragment()
            }
            initPirSettingView()
        }
    }

    private fun initPirSettingView() {
        // A sensitivity of 0 means PIR is off. A null cache is treated as on.
        viewMode.motionDetect?.run {
            isOpenPir = sensitivity != 0
        } ?: kotlin.run {
            isOpenPir = true
        }

        binding.mivPirSetting.switchChecked(isOpenPir)
        binding.mivPirSetting.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                showLoading()
                // Turning PIR back on falls back to normal sensitivity when none is stored
                viewMode.setMotionDetect(
                    if (viewMode.motionDetect?.channel == 1) 1 else 2,
                    if (viewMode.motionDetect?.sensitivity != 0) viewMode.motionDetect?.sensitivity ?: 1
                    else 1
                )

                // The cache follows the rule used for the request. For example, a stored 2 sends
                // and keeps 2, while a stored 0 or null becomes 1. The channel argument is 1 only
                // when the cached channel is 1, and 2 otherwise, including when it is null.
                viewMode.motionDetect?.sensitivity =
                    if (viewMode.motionDetect?.sensitivity != 0) viewMode.motionDetect?.sensitivity ?: 1
                    else 1
            } else {
                // Unless aiPerson is 2, turning off goes through showHindDialog, which handles
                // loading and the requests itself.
                if (aiPerson != 2) {
                    showHindDialog()
                }else {
                    showLoading()
                    viewMode.setMotionDetect(0, 0)
                    viewMode.motionDetect?.sensitivity = 0
                }
            }

            // Flipped without looking at isChecked, so each call must match one real switch
            // change.
            isOpenPir = !isOpenPir
            setSelectViewResource()
        }

        // Paints the initial hint image and level selection before any user interaction.
        setSelectViewResource()

        binding.tvPirNormal.setOnClickListener {
            // The label forwards to the icon so both share one handler.
            binding.ivPirNormal.callOnClick()
        }
        binding.ivPirNormal.setOnClickListener {
            // Acts only when the level is currently 2. At 0 (off) or 1, tapping normal does
            // nothing.
            if (viewMode.motionDetect?.sensitivity == 2) {
                viewMode.setMotionDetect(
                    if (viewMode.motionDetect?.channel == 1) 1 else 2, 1
                )
                viewMode.motionDetect?.sensitivity = 1
                setSelectViewResource()
            }
        }

        binding.tvPirDelicacy.setOnClickListener {
            binding.ivPirDelicacy.callOnClick()
        }
        binding.ivPirDelicacy.setOnClickListener {
            // Acts only when the level is currently 1, so the high level cannot be chosen while
            // PIR is off.
            if (viewMode.motionDetect?.sensitivity == 1) {
                viewMode.setMotionDetect(
                    if (viewMode.motionDetect?.channel == 1) 1 else 2, 2
                )
                viewMode.motionDetect?.sensitivity = 2
                setSelectViewResource()
            }
        }

        binding.tvNear.text = getString(RES_R.string.near)
        binding.tvFar.text = getString(RES_R.string.far)

        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            binding.mivPirSetting.tvHint.text = getString(RES_R.string.pir_des_doorbell)
        } else {
            binding.mivPirSetting.tvHint.text = getString(RES_R.string.pir_des)
        }

        binding.mivPirSetting.tvHint.maxLines = 3
    }

    private fun initPirSettingViewForDoorLing() {
        // The level layout is visible only for sensitivity 1 or 2. A null or 0 hides it.
        binding.llPirSettingLayout.visibility =
            if (viewMode.motionDetect?.sensitivity == 1
                || viewMode.motionDetect?.sensitivity == 2
            ) View.VISIBLE
            else View.GONE
        // Hides the standard-layout views and shows the doorbell switch, because both layouts
        // share one binding.
        binding.mivPirSettingDoorbell.visibility = View.VISIBLE
        binding.mivPirSetting.visibility = View.GONE
        binding.mivAlarmTimeSetting.visibility = View.GONE
        binding.llPic.visibility = View.GONE
        binding.tvTip.visibility = View.GONE
        // A click on a checked switch asks for confirmation first, and one callback unchecks the
        // switch, which drives the checked listener below. The other callback does nothing. A
        // click on an unchecked switch checks it directly.
        binding.mivPirSettingDoorbell.setOnClickListener {
            if (binding.mivPirSettingDoorbell.switch.isChecked){
                val swh = binding.mivPirSettingDoorbell.switch
                showConfirmDialog(getString(RES_R.string.close_pir_sure_tip),
                    {
                        swh.isChecked = false
                    },
                    {

                    },
                    getString(RES_R.string.cancel),
                    getString(RES_R.string.sure),
                    RES_R.color.color_999999
                    )
                return@setOnClickListener
            }
            binding.mivPirSettingDoorbell.switch.isChecked = true
        }
        viewMode.motionDetect?.run {
            isOpenPir = sensitivity != 0
        } ?: kotlin.run {
            isOpenPir = true
        }

        binding.mivPirSettingDoorbell.switchChecked(isOpenPir)
        // Shows loading in both directions. The setMotionDetectLiveData observer hides it.
        binding.mivPirSettingDoorbell.setOnCheckedChangeListener { _, isChecked ->
            showLoading()
            if (isChecked) {
                viewMode.setMotionDetect(
                    if (viewMode.motionDetect?.channel == 1) 1 else 2,
                    if (viewMode.motionDetect?.sensitivity != 0) viewMode.motionDetect?.sensitivity ?: 1 else 1)
                viewMode.motionDetect?.sensitivity = if (viewMode.motionDetect?.sensitivity != 0) viewMode.motionDetect?.sensitivity ?: 1 else 1
            } else {
                viewMode.setMotionDetect(0, 0)
                viewMode.motionDetect?.sensitivity = 0
            }
            isOpenPir = !isOpenPir
            if (!isOpenPir) {
                binding.llPirSettingLayout.visibility = View.GONE
            } else {
                binding.llPirSettingLayout.visibility = View.VISIBLE
                // Restores the radio button matching the cached level each time PIR is turned back
                // on.
                if (viewMode.motionDetect?.sensitivity == 1) {
                    binding.rbNormal.isChecked = true
                } else if (viewMode.motionDetect?.sensitivity == 2) {
                    binding.rbHeight.isChecked = true
                }
            }
        }

        // rb_normal sends level 1 and rb_height sends level 2, each with the same channel rule as
        // the switch.
        binding.rgLayout.setOnCheckedChangeListener { _, checkedId ->
            if (updatingFromData) return@setOnCheckedChangeListener
            if (checkedId == R.id.rb_normal) {
                viewMode.setMotionDetect(
                    if (viewMode.motionDetect?.channel == 1) 1 else 2,
                    1)
                viewMode.motionDetect?.sensitivity = 1
            } else if (checkedId == R.id.rb_height) {
                viewMode.setMotionDetect(
                    if (viewMode.motionDetect?.channel == 1) 1 else 2,
                    2)
                viewMode.motionDetect?.sensitivity = 2
            }
            showLoading()
        }

        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            binding.mivPirSettingDoorbell.tvHint.text = getString(RES_R.string.pir_des_doorbell)
        } else {
            binding.mivPirSettingDoorbell.tvHint.text = getString(RES_R.string.pir_des)
        }

        binding.mivPirSettingDoorbell.tvHint.maxLines = 3
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            // Re-reads the stored motionDetect so the switch and level views match any changes
            // made while the fragment was hidden.
            if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)
                || DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                initPirSettingViewForDoorLing()
            } else {
                initPirSettingView()
            }
        }
    }

    /**
     * Confirming disables person detection through setPersonDetect(0,0) and setPersonDetect(1,0),
     * then sets motion detection to 0 and clears the cached sensitivity.
     */
    private fun showHindDialog() {
        val dialog = NormalDialog(requireContext())
        dialog.setMsg(getString(RES_R.string.close_pir_sure_tip))
        dialog.setSureListener {
            dialog.dismiss()
            showLoading()
            viewMode.setPersonDetect(0,0)
            viewMode.setPersonDetect(1,0)
            viewMode.setMotionDetect(0, 0)
            viewMode.motionDetect?.sensitivity = 0
        }
        dialog.setCancelListener {
            // Cancelling re-checks the switch, because turning it off was not confirmed.
            binding.mivPirSetting.switchChecked(true)
        }
        dialog.show()
    }

    /**
     * The hint image follows isOpenPir, and the level icons and progress follow the cached
     * sensitivity: 1 gives 50, 2 gives 100, and anything else, including null, gives 0 with
     * neither icon selected.
     */
    private fun setSelectViewResource() {
        if (isOpenPir) {
            binding.ivModelHint.setImageResource(RES_R.mipmap.ic_pir_hint_open)
        } else {
            binding.ivModelHint.setImageResource(RES_R.mipmap.ic_pir_hint_close)
        }
        when(viewMode.motionDetect?.sensitivity) {
            1 -> {
                binding.ivPirNormal.setImageResource(RES_R.mipmap.ic_yes_select)
                binding.ivPirDelicacy.setImageResource(RES_R.mipmap.ic_not_select)
                binding.pbProgress.progress = 50
            }
            2 -> {
                binding.ivPirNormal.setImageResource(RES_R.mipmap.ic_not_select)
                binding.ivPirDelicacy.setImageResource(RES_R.mipmap.ic_yes_select)
                binding.pbProgress.progress = 100
            }
            else -> {
                binding.ivPirNormal.setImageResource(RES_R.mipmap.ic_not_select)
                binding.ivPirDelicacy.setImageResource(RES_R.mipmap.ic_not_select)
                binding.pbProgress.progress = 0
            }
        }
    }
}
