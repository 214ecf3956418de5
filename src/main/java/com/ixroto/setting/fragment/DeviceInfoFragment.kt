/*
 * Shows a device's settings info screen: name, firmware and MCU versions, vendor, IP, TF card and
 * firmware update. Its state lives in a SettingViewMode shared at activity scope. The fragment
 * first fills its rows from values cached in DeviceInfoSp, then requests fresh data, and the
 * observers registered in onDate write the replies back to the views and the cache. For firmware,
 * each device-info reply runs checkDeviceVer, which may open FlashVersionUpdateDialog. The update
 * button calls updateDeviceFlash, and the accepted result sets nowDeviceUpdating, so later replies
 * compare the version with lastDeviceVersion to judge success or failure.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.databinding.SettingDeviceInfoFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.FlashVersionUpdateDialog
import com.ixroto.base.dialog.InputDialog
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.setting.LogExt
import com.ixroto.setting.dialog.FormatAdDialog
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceInfoFragment : BaseFragment<SettingDeviceInfoFragmentBinding>() {
    var inputNameDialog: InputDialog? = null

    /**
     * Scoped to the activity, so fragments in the same activity share this instance and its
     * deviceInfo.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }

    /**
     * Read only when showing reset results. With the initial -1, both the failure and success
     * messages use the reset wording.
     */
    private var resetType: Int = -1

    /**
     * True once the device accepts a flash update (result 0). While set, device-info replies judge
     * the update instead of rechecking versions, and login events trigger a new info request.
     */
    private var nowDeviceUpdating = false

    private var flashUpdateDialog: FlashVersionUpdateDialog? = null
    /**
     * Baseline version for judging an update. It is set only while empty, so it keeps the first
     * version this fragment instance received.
     */
    private var lastDeviceVersion: String = ""

    private val logExt: LogExt by lazy {
        LogExt(requireActivity(), viewMode)
    }

    override fun getViewBind(): SettingDeviceInfoFragmentBinding {
        return SettingDeviceInfoFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.deviceInfoLiveData.observe(this) {
            hindLoading()
            val version = "V${it.v1}.${it.v2}.${it.v3}.${it.version}"
            LogUtils.e("version:$version")
            DeviceInfoSp.setDeviceFlashVersion(viewMode.deviceInfo.did, version)
            DeviceInfoSp.setDeviceMCUVersion(viewMode.deviceInfo.did, it.mcuVersion.joinToString("."))
            if (lastDeviceVersion.isEmpty()) lastDeviceVersion = version
            binding.mivFirmwareVersion.setContentWeight(2f)
            binding.mivFirmwareVersion.setContent("V${it.v1}.${it.v2}.${it.v3}.${it.version}")
            // The MCU row is shown only if some byte is non-zero. An all-zero array hides it,
            // although the joined digits were already cached above without the "V".
            var mcuHaveVersion = false
            it.mcuVersion.forEach { byte ->
                if (byte.toInt() != 0) mcuHaveVersion = true
            }
            if (mcuHaveVersion) {
                binding.mivMcuVersion.setContentWeight(2f)
                binding.mivMcuVersion.setContent("V${it.mcuVersion.joinToString(".")}")
            } else {
                binding.mivMcuVersion.visibility = View.GONE
            }
            // String(ByteArray) decodes the vendor bytes as UTF-8.
            DeviceInfoSp.setDeviceManufacture(viewMode.deviceInfo.did, String(it.vendor))
            binding.mivVendorName.setContent(String(it.vendor))
            DeviceInfoSp.setDeviceTfState(viewMode.deviceInfo.did, it.isHaveTF)
            // An unchanged version after an update counts as a failure, and nowDeviceUpdating
            // stays true, so the next login or reply checks again. A changed version finishes the
            // dialog, clears the update flag and disables the update row.
            if (nowDeviceUpdating) {
                if (lastDeviceVersion == version) {
                    flashUpdateDialog?.setDownLoadFail()
                } else {
                    flashUpdateDialog?.setDownLoadFinish()
                    DeviceInfoSp.setDeviceCanUpdateFlash(viewMode.deviceInfo.did, false)
                    binding.mivFlashUpdate.setOnClickListener(null)
                    nowDeviceUpdating = false
                }
            } else {
                checkDeviceVer(version)
            }
            if (isCloudTfCard(viewMode.deviceInfo.did)) binding.mivTfStatue.setContent(getString(com.miterel.aisee.res.R.string.normal))
        }
        viewMode.tfLiveData.observe(this) {
            hindLoading()
            // A null or any non-zero code counts as failure.
            if (it == null || it != 0) showErrorMsg(getString(com.miterel.aisee.res.R.string.tf_format_fail))
            else showSuccessMsg(getString(com.miterel.aisee.res.R.string.tf_format_success))
        }
        viewMode.loginLiveData.observe(this) {
            // A login during an update re-queries device info, so the new version can be compared
            // with lastDeviceVersion.
            if (nowDeviceUpdating) viewMode.getDeviceInfo_2()
        }
        viewMode.resetDeviceLiveData.observe(this) {
            hindLoading()
            // The failure branch picks reboot wording for resetType 1, while the success branch
            // picks it for resetType 0. Every other value gets reset wording.
            if (it == null || it != 0) showErrorMsg(if (resetType == 1) getString(com.miterel.aisee.res.R.string.device_reboot_fail) else getString(com.miterel.aisee.res.R.string.device_reset_fail))
            else showSuccessMsg(if (resetType == 0) getString(com.miterel.aisee.res.R.string.device_reboot_success) else getString(com.miterel.aisee.res.R.string.device_reset_success))
        }
        viewMode.deviceNetWorkLiveData.observe(this) {
            binding.mivDeviceIp.setContent(it.ip)
            DeviceInfoSp.setDeviceIp(viewMode.deviceInfo.did, it.ip)
        }

        viewMode.updateDeviceFlashLiveData.observe(this) {
            // A result of 0 means the device accepted the update. The dialog gets a callback that
            // re-queries device info, and the deviceInfo observer then settles the outcome.
            if (it.result == 0) {
                flashUpdateDialog?.setDownLoading { viewMode.getDeviceInfo_2() }
                nowDeviceUpdating = true
            } else {
                flashUpdateDialog?.setDownLoadFail()
                nowDeviceUpdating = false
            }
        }
    }

    override fun onViewBing() {
        initDeviceInfoView()
        getDeviceInfo()
    }

    private fun getDeviceInfo() {
        viewMode.getDeviceInfo_2()
        viewMode.getDeviceLanIp()
    }

    private fun initDeviceInfoView() {
        // Names longer than 10 characters are cut. For example, "LivingRoomCam1" becomes
        // "LivingRoom...".
        if (viewMode.deviceInfo.devName.length <= 10) {
            binding.mivDeviceName.setContent(viewMode.deviceInfo.devName)
        } else {
            binding.mivDeviceName.setContent(viewMode.deviceInfo.devName.substring(0, 10) + "...")
        }
        // Tapping does nothing for shared devices. Only owned devices get the edit arrow.
        binding.mivDeviceName.arrow.setOnClickListener {
            if (!viewMode.deviceInfo.isSharedDev) showChangeNameDialog(viewMode.deviceInfo.devName)
        }
        if (!viewMode.deviceInfo.isSharedDev) {
            binding.mivDeviceName.showArrow(true)
            binding.mivDeviceName.setArrowImage(com.miterel.aisee.res.R.mipmap.ic_edit)
        }
        if (viewMode.deviceInfo.isSharedDev) {
            // Shared devices with sharedAuth 1 lose the maintenance section.
            if (viewMode.deviceInfo.sharedAuth.safeToInt() == 1) binding.llDeviceMaintenanceLayout.visibility =
                View.GONE
        }
        // Cached values fill the rows until the fresh device-info reply overwrites them.
        binding.mivFirmwareVersion.setContent(DeviceInfoSp.getDeviceFlashVersion(viewMode.deviceInfo.did))
        binding.mivMcuVersion.setContent(DeviceInfoSp.getDeviceMCUVersion(viewMode.deviceInfo.did))
        binding.mivVendorName.setContent(DeviceInfoSp.getDeviceManufacture(viewMode.deviceInfo.did))
        binding.mivDeviceIp.setContent(DeviceInfoSp.getDeviceIp(viewMode.deviceInfo.did))
        // Starts as "latest" until checkDeviceVer reports an available update.
        binding.mivFlashUpdate.setContent(getString(com.miterel.aisee.res.R.string.now_is_last))
        initDevLogShare()
    }

    private fun initDevLogShare() {
        // The click callback shows the received text as a success message and then a loading
        // state. onData clears loading and shows only non-empty text as an error.
        logExt.addClickAction(binding.mivVendorName) {
            showSuccessMsg(it)
            showLoading(false)
        }.onData {
            hindLoading()
            if (it.isEmpty()) return@onData
            showErrorMsg(it)
        }
    }

    /**
     * For a cloud TF card, this deletes the cloud card. For a device without cloud that supports
     * cloud purchase, it shows a dialog offering format or purchase. In every other case it
     * formats directly, and the result arrives through tfLiveData.
     */
    private fun showFormatAdDialog() {
        if (isCloudTfCard(viewMode.deviceInfo.did)) {
            showLoading()
            viewMode.delCloudCard(viewMode.deviceInfo.did)
        } else if (!viewMode.deviceInfo.isHaveCloud && DeviceUtil.isSupportCloudPurchase(viewMode.deviceInfo)) {
            val formatAdDialog = FormatAdDialog(requireContext())
            formatAdDialog.setGoToFormatListener {
                showLoading()
                viewMode.formatTf()
                formatAdDialog.dismiss()
            }
            formatAdDialog.setNowUpdateListener {
                WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "3")
                formatAdDialog.dismiss()
                // Records that buy was tapped, paired with the dialog-shown event below.
                DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L149", "01", "A6", "2")
            }
            formatAdDialog.show()
            DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L148", "01", "A6", "1")
        } else {
            showLoading()
            viewMode.formatTf()
        }
    }

    /**
     * Only the entry whose did matches the current device is used. An isUpdate of "0" means the
     * firmware is current (grey text), and any other value means an update is available (orange
     * text). The error and completion callbacks do nothing.
     */
    private fun checkDeviceVer(curVersion: String) {
        viewMode.checkDeviceVer(viewMode.deviceInfo.did, curVersion, {
            it.forEach { ver ->
                if (ver.did == viewMode.deviceInfo.did) {
                    DeviceInfoSp.setDeviceCanUpdateFlash(ver.did, ver.isUpdate != "0")
                    binding.mivFlashUpdate.setContent(
                        if (ver.isUpdate == "0") getString(com.miterel.aisee.res.R.string.now_is_last) else getString(
                            com.miterel.aisee.res.R.string.can_update
                        ), if (ver.isUpdate == "0") requireContext().getColor(com.miterel.aisee.res.R.color.color_999999) else requireContext().getColor(
                            com.miterel.aisee.res.R.color.color_f0511f
                        )
                    )
                    if (ver.isUpdate != "0") {
                        showFlashUpdateDialog(ver.content)
                        // Tapping the row runs the check again with the same version, which opens
                        // a new update dialog.
                        binding.mivFlashUpdate.setOnClickListener {
                            checkDeviceVer(curVersion)
                        }
                    }
                }
            }
        }, { _, _ -> }, {})
    }

    private fun showFlashUpdateDialog(updateMessageContent: String) {
        // Each call creates a new dialog and replaces the field, so the observers only drive the
        // latest one.
        flashUpdateDialog = FlashVersionUpdateDialog()
        flashUpdateDialog?.setUpdateMessageContent(updateMessageContent)
        flashUpdateDialog?.setOnClickListener {
            // The update button starts an update only when downLoadState is -1 or 2. Clicks in
            // other states are ignored.
            if (it.id == com.miterel.aisee.base.R.id.btn_update && flashUpdateDialog?.downLoadState == -1) updateDeviceFlash()
            else if (it.id == com.miterel.aisee.base.R.id.btn_update && flashUpdateDialog?.downLoadState == 2) updateDeviceFlash()
        }
        flashUpdateDialog?.show(childFragmentManager)
    }

    private fun updateDeviceFlash() {
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            // Battery devices need a cached battery level above 30. A level of exactly 30 is
            // refused.
            if (DeviceInfoSp.getBatteryVolume(viewMode.deviceInfo.did) > 30) {
                viewMode.updateDeviceFlash()
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.device_power_low_need_more))
            }
        } else {
            viewMode.updateDeviceFlash()
        }
    }

    private fun showChangeNameDialog(devName: String) {
        inputNameDialog = InputDialog(
            requireContext(),
            getString(com.miterel.aisee.res.R.string.device_name),
            getString(com.miterel.aisee.res.R.string.please_input_dev_name),
            object : InputDialog.OnInputTextListener {
                override fun onInputText(text: String) {
                    // Only an empty string is rejected, so whitespace-only names are still sent.
                    if (text.isEmpty()) {
                        showErrorMsg(getString(com.miterel.aisee.res.R.string.please_input_dev_name))
                        return
                    }
                    showLoading()
                    viewMode.updateDevName(text, {
                        hindLoading()
                        showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
                        // The new name is shown in full, without the 10-character cut used in
                        // initDeviceInfoView.
                        binding.mivDeviceName.setContent(text)
                        // Keeps the cached deviceInfo in step, so reopening the dialog starts from
                        // the new name.
                        viewMode.deviceInfo?.devName = text
                    }, { _, msg ->
                        hindLoading()
                        showErrorMsg(msg)
                    }, {
                        hindLoading()
                    })
                }
            },
            devName,
            false,
            100
        )
        inputNameDialog?.show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes device info and IP each time the fragment becomes visible again.
        if (!hidden) getDeviceInfo()
    }
}
