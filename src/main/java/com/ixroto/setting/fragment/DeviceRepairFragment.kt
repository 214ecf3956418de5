/*
 * A settings screen that shows and changes the device's anti-flicker environment mode, and for
 * doorbell device types also offers a bell-ID reset and a help page. Device state arrives through
 * the shared SettingViewMode LiveData and repaints the switch and the 50/60Hz radio buttons. Taps
 * go back out as setEnvironment or setDoorBeeBellId calls. After each environment write, the
 * result observer asks for the environment again, so the controls follow what the device reports
 * rather than what was tapped.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceRepairFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

import ppcs.sdk.cmd.CMD

class DeviceRepairFragment :BaseFragment<SettingDeviceRepairFragmentBinding>(){



    /**
     * Scoped to the host activity, so deviceInfo and the LiveData are shared with the activity and
     * anything else that requests the view model from it.
     */
    private val viewMode:SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }

    override fun getViewBind(): SettingDeviceRepairFragmentBinding {
        return SettingDeviceRepairFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getEnvironmentLiveData.observe(this){
            LogUtils.e("强抗频闪mode:${it.mode}")
            // Only mode 1 counts as on; any other value, including 0, leaves the switch off.
            binding.swOpen.isChecked = it.mode==1
            // mode2: 4 = 50Hz (wired), 5 = 60Hz (wired)
            when(it.mode2) {
                4->{
                    binding.llRgHzLayout.visibility = View.VISIBLE
                    binding.rb50hz.isChecked = true
                    binding.rb60hz.isChecked = false
                }
                5->{
                    binding.llRgHzLayout.visibility = View.VISIBLE
                    binding.rb50hz.isChecked = false
                    binding.rb60hz.isChecked = true
                }else ->{
                    binding.llRgHzLayout.visibility = View.GONE
                }
            }
            binding.rlStorgeLayout.visibility = View.VISIBLE
            // The row only becomes tappable after the first environment report. Setting the
            // listener again on every report replaces the old one rather than stacking handlers.
            binding.rlStorgeLayout.setOnClickListener {
                swOpenClickEvent()
            }
            binding.tvHint.visibility = View.VISIBLE
        }
        viewMode.setEnvironmentLiveData.observe(this){
            // The environment is re-read whether the write succeeded or failed, so the switch and
            // radio buttons snap back to the device's real state.
            viewMode.getEnvironment()
            if (it.result==0){
                showSuccessMsg(getString(R.string.setting_success))
            }else{
                showSuccessMsg(getString(R.string.setting_fail))
            }
        }
        viewMode.setBellIdLiveData.observe(this){
            // A failed reset shows no message.
            if (it.result==0){
                showSuccessMsg(getString(R.string.reset_success))
            }
        }

    }

    override fun onViewBing() {
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)){
            binding.rlResetDoorLingLayout.visibility = View.VISIBLE
            binding.rlHelpDoorLingLayout.visibility = View.VISIBLE
        }
        binding.rlResetDoorLingLayout.setOnClickListener {
            showResetHintDialog()
        }
        binding.rlHelpDoorLingLayout.setOnClickListener {
            (requireActivity() as DeviceSettingActivity).showDoorLingHelpFragment()
        }
        // The switch itself is disabled so that taps land on its row listener instead of toggling
        // the switch locally.
        binding.swOpen.isEnabled = false
        rbOpenClickEvent()
    }

    private fun showResetHintDialog(){
        showNormalDialog(
            getString(R.string.place_sure_unbing_door_bee_hint),
            sureListener = {
                viewMode.setDoorBeeBellId()
            },
            showCancel = true
        )
    }
    /**
     * Confirmation before turning the switch on. Cancelling forces the switch off in case it was
     * changed.
     */
    private fun showHintDialog(){
        showNormalDialog(
            getString(R.string.out_sing_use_tip),
            sureListener = {
                viewMode.setEnvironment(CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IENUM_ENVIRONMENT_MODE.AVIOCTRL_ENVIRONMENT_INDOOR_60HZ)
            },
            cancelListener = {
                binding.swOpen.isChecked = false
            },
            showCancel = true
        )
    }
    /**
     * Moving from 50Hz to 60Hz needs confirmation. Cancelling needs no undo because the radio
     * buttons were never touched.
     */
    private fun showHint2Dialog(){
        showNormalDialog(
            getString(R.string.out_sing_use_tip),
            sureListener = {
                viewMode.setEnvironment(CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IENUM_ENVIRONMENT_MODE.AVIOCTRL_ENVIRONMENT_INDOOR_60HZ_2)
            },
            cancelListener = {},
            showCancel = true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown again after being hidden, the view does not re-run its setup, so the environment
        // is fetched here to refresh the controls.
        if (!hidden){
            viewMode.getEnvironment()
        }
    }

    private fun rbOpenClickEvent(){
        binding.rb50hz.isEnabled = false
        binding.ll50hz.setOnClickListener {
            // A write is sent only when 60Hz is current, so tapping the already selected 50Hz row
            // does nothing. This direction needs no dialog.
            if (binding.rb60hz.isChecked){
                viewMode.setEnvironment(CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IENUM_ENVIRONMENT_MODE.AVIOCTRL_ENVIRONMENT_INDOOR_50HZ_2)
            }

        }
        binding.rb60hz.isEnabled = false
        binding.ll60hz.setOnClickListener {
            if (binding.rb50hz.isChecked){
                showHint2Dialog()
            }
        }
    }

    private fun swOpenClickEvent(){
        // An unchecked switch means mode is not 1, so the tap goes through the confirmation
        // dialog. A checked switch sends the INDOOR_5OHZ mode directly.
        if (!binding.swOpen.isChecked){
            showHintDialog()
        }else{
            viewMode.setEnvironment(CMD.IOCTRL_USER_SET_IPCAM_ENVIRONMENT.IENUM_ENVIRONMENT_MODE.AVIOCTRL_ENVIRONMENT_INDOOR_5OHZ)
        }
    }



}
