/*
 * Shows and edits a device's AI detection mode (off, humanoid or face) as one exclusive radio
 * choice, plus on-screen overlay switches and a reboot button. onViewBing wires the controls and
 * calls gePersonAndFace, which asks the shared view model for the current state. The LiveData
 * observers set up in onDate receive the replies, check the matching radio button and cache the
 * state in aiPerson and aiFace. When the radio selection changes, a write is sent only if the
 * choice differs from that cache, and the set-result observers then update the cache.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.R
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingDeviceAiDetectionSettingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceAiDetectionSettingFragment : BaseFragment<SettingDeviceAiDetectionSettingFragmentBinding>() {

    /**
     * Scoped to the activity, so this fragment shares the instance, including deviceInfo, with the
     * activity's other users of SettingViewMode.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }

    /**
     * 1 means on, 0 means off and -1 means no reply yet. The radio listener compares against these
     * values to skip writes that would repeat the device's current state.
     */
    private var aiPerson = -1
    private var aiFace = -1
    override fun getViewBind(): SettingDeviceAiDetectionSettingFragmentBinding {
        return SettingDeviceAiDetectionSettingFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.mainGetPersonOsdDataLive.observe(this) {
            binding.mivHumanoidOsd.switchChecked(it.result == 1)
        }

        viewMode.getFaceOsdLiveData.observe(this) {
            binding.mivFaceOsd.switchChecked(it.result == 1)
        }

        // The cache is assigned before the button is checked, so the radio listener sees the new
        // value and sends nothing back. When the person reply is still -1, no button is checked
        // here and the person observer decides.
        viewMode.getFaceLiveData.observe(this) {
            aiFace = it.result
            if (aiFace == 1)
                binding.rbFaceCheck.isChecked = true
            else if (aiPerson == 0)
                binding.rbClose.isChecked = true
        }

        // Only this reply hides the loading indicator that gePersonAndFace shows, because the
        // person query is the only one sent for every device type.
        viewMode.mainGetPersonDetectDataLive.observe(this) {
            hindLoading()
            aiPerson = it.result
            // LCD devices never query face, so aiFace stays -1 and any non-1 person result checks
            // close. Without an LCD, close waits for a known aiFace of 0. For example, aiPerson 0
            // with aiFace -1 leaves the choice to the face observer.
            if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
                if (aiPerson == 1)
                    binding.rbHumanoidCheck.isChecked = true
                else
                    binding.rbClose.isChecked = true
            } else {
                if (aiPerson == 1)
                    binding.rbHumanoidCheck.isChecked = true
                else if (aiFace == 0)
                    binding.rbClose.isChecked = true
            }
        }
        // Modes are exclusive, so success clears aiFace and reads aiPerson from the current radio
        // selection. For example, choosing close sends setPersonDetect(0, 0), and on success
        // aiPerson becomes 0.
        viewMode.mainSetPersonDetectDataLive.observe(this) {

            if (it.result == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
                aiFace = 0
                aiPerson = if (binding.rbHumanoidCheck.isChecked) 1 else 0
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }
        viewMode.setFaceLiveData.observe(this) {
            if (it.result == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
                aiPerson = 0
                aiFace = if (binding.rbFaceCheck.isChecked) 1 else 0
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }

        viewMode.setFaceOsdLiveData.observe(this) {
            hindLoading()
            if (it.result == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }
        viewMode.mainSetPersonOsdDataLive.observe(this) {
            hindLoading()
            if (it.result == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }
        viewMode.resetDeviceLiveData.observe(this) {
            hindLoading()
            // A null value counts as failure, the same as any non-zero code.
            if (it != null && it == 0) {
                showSuccessMsg(getString(RES_R.string.device_reboot_success))
            } else {
                showErrorMsg(getString(RES_R.string.device_reboot_fail))
            }
        }
    }

    override fun onViewBing() {
        // This also fires when the observers check buttons from code. The cache comparisons keep
        // those changes from being written back to the device.
        binding.rgLayout.setOnCheckedChangeListener { radioGroup, i ->
            if (i == R.id.rb_close) {
                binding.mivFaceOsd.isVisible = false
                binding.mivHumanoidOsd.isVisible = false
                binding.tvFunctionDes.setText(RES_R.string.ai_close_des)
                //关闭ai
                if (aiPerson != 0 || (aiFace != 0 && !DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType))) {
                    viewMode.setPersonDetect(0, 0)
                    if (!DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType))
                        viewMode.setFaceDetect(0)
                }
            } else if (i == R.id.rb_humanoid_check) {
                binding.mivFaceOsd.isVisible = false
                binding.mivHumanoidOsd.isVisible = true
                binding.tvFunctionDes.setText(RES_R.string.ai_humanoid_des)
                if (aiPerson != 1) {
                    viewMode.setPersonDetect(0, 1)
                }
            } else if (i == R.id.rb_face_check) {
                binding.mivFaceOsd.isVisible = true
                binding.mivHumanoidOsd.isVisible = false
                binding.tvFunctionDes.setText(RES_R.string.ai_face_des)
                if (aiFace != 1)
                    viewMode.setFaceDetect(1)
            }
        }

        // Every toggle shows loading, and the set-OSD observer for that switch hides it after the
        // reply.
        binding.mivHumanoidOsd.setOnCheckedChangeListener { button, isCheck ->
            showLoading()
            //设置人形osd叠加 状态
            viewMode.setPersonOsd(0, if (isCheck) 1 else 0)
        }

        binding.mivFaceOsd.setOnCheckedChangeListener { button, isCheck ->
            showLoading()
            viewMode.setFaceOsd(if (isCheck) 1 else 0)
        }

        // The reboot request is sent only after the user confirms the dialog.
        binding.btnRestartDevice.setOnClickListener {
            val msg = getString(RES_R.string.please_sure_device_reboot)
            showConfirmDialog(msg, {
                showLoading()
                viewMode.rebootDevice()
            })
        }
        // Queries are sent after the listeners exist, so the replies drive the radio buttons
        // through the listener logic above.
        gePersonAndFace()
    }

    private fun gePersonAndFace() {
        showLoading()
        //查询是否开启了人形检测功能
        viewMode.getPersonDetect(0)

        if (!DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
            //查询是否开启了人脸追踪功能
            viewMode.getFaceDetect()
            //查询人脸叠加屏幕显示状态
            viewMode.getFaceOsd()
            //查询人形叠加屏幕显示状态
            viewMode.getPersonOsd(0)
        }
    }

    /**
     * The state is queried again each time the fragment is shown, because it may have changed on
     * the device while the fragment was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            gePersonAndFace()
    }


}
