/*
 * Shows a device's work mode (0 low power, 1 always on, 2 AOV) and its recording-stream quality,
 * and changes them through the activity-scoped SettingViewMode. Each work-mode tap updates the
 * checkboxes and posts an Event.WorkMode at once, stores the target in willWorkMode and waits for
 * setWorkModeLiveData. A success commits willWorkMode and asks for the mode again. A failure
 * reposts and re-checks nowWorkMode. Each getWorkModeLiveData result fills the AOV interval state
 * and then requests the TF card record stream, whose result shows or hides the quality section.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceWorkModeFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.adapter.DeviceDetectionMenuAdapter.MenuItem
import com.ixroto.setting.dialog.DeviceDetectionMenuDialogFragment
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceWorkModeFragment: BaseFragment<SettingDeviceWorkModeFragmentBinding>() {

    private val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    private val timeArray by lazy {
        resources.getStringArray(R.array.aov_time)
    }
    /**
     * Maps an interval in seconds to its label in timeArray, for example 10 to timeArray[5]. A
     * seconds value with no key gives null, so no label is shown.
     */
    private val timeHashMap by lazy {
        hashMapOf<Int, String>().apply {
            put(1, timeArray[0])
            put(2, timeArray[1])
            put(3, timeArray[2])
            put(4, timeArray[3])
            put(5, timeArray[4])
            put(10, timeArray[5])
            put(15, timeArray[6])
            put(20, timeArray[7])
            put(30, timeArray[8])
        }
    }
    // Interval in seconds for each entry of the interval menu
    private val aovTimeList by lazy {
        arrayListOf(1, 2, 3, 4, 5, 10, 15, 20, 30)
    }
    /**
     * Position of the current interval in timeArray, used to preselect the menu. It becomes -1
     * when the device reports a seconds value that has no key in timeHashMap.
     */
    private var nowIndex = 0
    private var isSupportAov = false
    private var aovFrameSeconds = 0
    /**
     * -1 until the first work-mode result arrives. willWorkMode holds the mode that was last
     * requested and not yet confirmed.
     */
    private var nowWorkMode = -1
    private var willWorkMode = -1

    override fun getViewBind(): SettingDeviceWorkModeFragmentBinding {
        return SettingDeviceWorkModeFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getWorkModeLiveData.observe(this) {
            hindLoading()
            nowWorkMode = it.workMode
            LogUtils.e("workMode:" + it.workMode)

            // All three boxes are cleared first, so a mode outside 0..2 leaves none checked.
            binding.cbAovPower.isChecked = false
            binding.cbAlwaysPower.isChecked = false
            binding.cbLowPower.isChecked = false
            when(it.workMode) {
                0 -> binding.cbLowPower.isChecked = true
                1 -> binding.cbAlwaysPower.isChecked = true
                2 -> binding.cbAovPower.isChecked = true
            }

            LogUtils.e("it.aovFrameSeconds:" + it.aovFrameSeconds)
            // A device counts as AOV if it reports a positive interval or was stored as AOV
            // earlier. Otherwise the AOV views stay as they are, but the record stream is still
            // fetched.
            if (it.aovFrameSeconds <= 0 && !DeviceInfoSp.getDeviceIsAOV(viewMode.deviceInfo.did)) {
                getTFCardRecordStream()
                return@observe
            }

            binding.llAovLayout.visibility = View.VISIBLE
            // Once stored, the AOV layout is shown on later results even if aovFrameSeconds is 0.
            DeviceInfoSp.setDeviceIsAOV(viewMode.deviceInfo.did, true)
            binding.mivAovTime.setContentStr(timeHashMap[it.aovFrameSeconds])
            binding.mivAovTime.tvContent.setTextColor(resources.getColor(R.color.color_333333))
            // Found through the label, so the index lines up with the menu built from timeArray.
            nowIndex = timeArray.indexOf(timeHashMap[it.aovFrameSeconds])
            if (!it.isHaveWarePir) {
                binding.tvLowDes.text = getString(R.string.no_pir_mode_des)
                binding.tvLowPower.text = getString(R.string.sleep_power_mode)
            }
            isSupportAov = true
            aovFrameSeconds = it.aovFrameSeconds
            binding.tvAlwaysPowerDes.text = getString(R.string.always_work_des_aov)

            getTFCardRecordStream()
        }

        viewMode.setWorkModeLiveData.observe(this) {
            hindLoading()
            // On failure, the event posted by the click handler is overridden by reposting the
            // confirmed mode, and the boxes are reset to match it.
            if (it.result == 0) {
                nowWorkMode = willWorkMode
                EventBusUtil.getEventBus().post(Event.WorkMode(nowWorkMode))
                showSuccessMsg(getString(R.string.setting_success))
                // Reloads the mode so that fields such as aovFrameSeconds pick up what the device
                // now reports.
                getWorkMode()
            } else {
                EventBusUtil.getEventBus().post(Event.WorkMode(nowWorkMode))
                binding.cbLowPower.isChecked = nowWorkMode == 0
                binding.cbAlwaysPower.isChecked = nowWorkMode == 1
                binding.cbAovPower.isChecked = nowWorkMode == 2
                showErrorMsg(getString(R.string.setting_fail))
            }
        }
    }

    override fun onViewBing() {
        binding.rlLowPowerLayout.setOnClickListener {
            // Tapping the mode already in effect sends nothing.
            if (nowWorkMode == 0) return@setOnClickListener
            if (isSupportAov) {
                // AOV devices get the current interval too, so a mode change keeps the interval
                // the device already has.
                viewMode.setWorkMode(0, aovFrameSeconds)
            } else {
                viewMode.setWorkMode(0)
            }
            EventBusUtil.getEventBus().post(Event.WorkMode(0))
            willWorkMode = 0
            binding.cbLowPower.isChecked = true
            binding.cbAlwaysPower.isChecked = false
            binding.cbAovPower.isChecked = false
            showLoading()
        }
        binding.rlAlwaysPowerLayout.setOnClickListener {
            if (nowWorkMode == 1) return@setOnClickListener
            if (isSupportAov) {
                viewMode.setWorkMode(1, aovFrameSeconds)
            } else {
                viewMode.setWorkMode(1)
            }
            EventBusUtil.getEventBus().post(Event.WorkMode(1))
            willWorkMode = 1
            binding.cbLowPower.isChecked = false
            binding.cbAlwaysPower.isChecked = true
            binding.cbAovPower.isChecked = false
            showLoading()
        }
        binding.rlAovPowerLayout.setOnClickListener {
            if (nowWorkMode == 2) return@setOnClickListener
            // Always sends aovFrameSeconds, which is still 0 if no AOV result has been received.
            viewMode.setWorkMode(2, aovFrameSeconds)
            EventBusUtil.getEventBus().post(Event.WorkMode(2))
            willWorkMode = 2
            binding.cbLowPower.isChecked = false
            binding.cbAlwaysPower.isChecked = false
            binding.cbAovPower.isChecked = true
            showLoading()
        }

        initQualityModelLayout()

        getWorkMode()

        binding.mivAovTime.clickListener = {
            showAovIntervalTimeDialog()
        }
    }

    private fun getWorkMode() {
        showLoading()
        viewMode.getWorkMode()
    }

    private fun showAovIntervalTimeDialog() {
        val data = arrayListOf<MenuItem>()
        // Each item's index is its position in both timeArray and aovTimeList, for example index 5
        // is 10 seconds.
        data.add(MenuItem(timeArray[0], 0))
        data.add(MenuItem(timeArray[1], 1))
        data.add(MenuItem(timeArray[2], 2))
        data.add(MenuItem(timeArray[3], 3))
        data.add(MenuItem(timeArray[4], 4))
        data.add(MenuItem(timeArray[5], 5))
        data.add(MenuItem(timeArray[6], 6))
        data.add(MenuItem(timeArray[7], 7))
        data.add(MenuItem(timeArray[8], 8))
        val menuDialog = DeviceDetectionMenuDialogFragment()
        menuDialog.menuDate = data
        menuDialog.title = getString(R.string.select_interval_time)
        menuDialog.selectIndex = nowIndex
        menuDialog.sureListener = (object : DeviceDetectionMenuDialogFragment.OnItemClickListener {
            override fun onItemClick(menuDate: MenuItem) {
                showLoading()
                // Choosing an interval also switches the mode to AOV. aovFrameSeconds is only
                // updated after the success result triggers getWorkMode.
                viewMode.setWorkMode(2, aovTimeList[menuDate.index])
                willWorkMode = 2
                binding.mivAovTime.setContentStr(menuDate.title)
                // The stored position comes from a label lookup instead of menuDate.index, so it
                // matches how the work-mode observer derives it.
                nowIndex = timeArray.indexOf(timeHashMap[aovTimeList[menuDate.index]])
            }
        })
        menuDialog.show(childFragmentManager)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fetches again each time the fragment becomes visible, since the mode may have changed
        // while it was hidden.
        if (!hidden) {
            getWorkMode()
        }
    }

    private fun initQualityModelLayout() {
        viewMode.getTFCardRecordStreamData.observe(this,  {
            hindLoading()
            // A stream value of 0 selects HD and 1 selects SD. Any other value keeps the previous
            // selection.
            when(it) {
                0 -> {
                    binding.ibtnSd.isSelected = false
                    binding.ibtnHd.isSelected = true
                }
                1 -> {
                    binding.ibtnSd.isSelected = true
                    binding.ibtnHd.isSelected = false
                }
            }
            // Devices whose type is low power never show the quality section.
            binding.qualityModelLayout.isVisible = !DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
        })
        viewMode.setTFCardRecordStreamData.observe(this, {
            showSuccessMsg(getString(R.string.setting_success))
            // No loading is hidden here. The get observer hides it once the new value is read
            // back.
            getTFCardRecordStream()
        })

        // The icon buttons reuse their rows' click handlers, so both paths send the same stream
        // value.
        binding.ibtnSd.setOnClickListener {
            binding.llSdPriority.callOnClick()
        }

        binding.llSdPriority.setOnClickListener {
            setTFCardRecordStream(1)
        }

        binding.ibtnHd.setOnClickListener {
            binding.llHdPriority.callOnClick()
        }

        binding.llHdPriority.setOnClickListener {
            setTFCardRecordStream(0)
        }

        // Kept hidden until the first stream result decides whether to show it.
        binding.qualityModelLayout.visibility = View.GONE
    }

    private fun setTFCardRecordStream(videoRecordChn: Byte) {
        showLoading()
        viewMode.setTFCardRecordStream(videoRecordChn)
    }

    /**
     * Left at false when called from the work-mode observer, which has already hidden the loading
     * indicator.
     */
    private fun getTFCardRecordStream(loading: Boolean = false) {
        if (loading) {
            showLoading()
        }
        viewMode.getTFCardRecordStream()
    }
}
