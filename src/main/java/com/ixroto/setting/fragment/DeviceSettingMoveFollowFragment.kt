/*
 * Shows and toggles a device's motion-follow switch and, for ball devices that support gun-ball
 * linkage and are not AOV, a linked-tracking switch. Clicks send set requests through the
 * activity-scoped SettingViewMode. Results come back through the four LiveData observers
 * registered in onDate, which update the switches, the loading state and the messages. getMoveFlow
 * fetches the current state when the view is bound and again whenever the fragment is shown. The
 * linkage row starts hidden and appears only once motion-follow reads as on.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingDeviceMoveFollowFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.singleClick
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceSettingMoveFollowFragment : BaseFragment<SettingDeviceMoveFollowFragmentBinding>() {

    /**
     * Mirrors the motion-follow state; it is flipped on a successful set because the set result
     * carries only a status code, not the new value.
     */
    private var moveFollowIsOpen = false

    private val viewMode: SettingViewMode by lazy {
        // Activity scope lets sibling setting fragments share one view model and its deviceInfo.
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(SettingViewMode::class.java)
    }

    override fun getViewBind(): SettingDeviceMoveFollowFragmentBinding {
        return SettingDeviceMoveFollowFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

        // A value of 1 means on; any other value reads as off and leaves the linkage row as it
        // was.
        viewMode.getFlowMotionLiveData.observe(this) {
            hindLoading()
            binding.mivMove.switchChecked(it == 1)
            moveFollowIsOpen = it == 1
            if (it == 1) {
                showBallAssociation()
            }
        }
        viewMode.setFlowMotionLiveData.observe(this) {
            hindLoading()
            // A result of 0 means success. For example, if moveFollowIsOpen was false, success
            // makes it true and may reveal the linkage row.
            if (it == 0) {
                moveFollowIsOpen = !moveFollowIsOpen
                binding.mivMove.switchChecked(moveFollowIsOpen)
                showSuccessMsg(getString(RES_R.string.setting_success))
                if (moveFollowIsOpen) {
                    showBallAssociation()
                } else {
                    // Turning follow off hides the linkage row together with its description.
                    binding.mivBallAssociation.visibility = View.GONE
                    binding.tvBallAssociationDes.visibility = View.GONE
                }
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }

        viewMode.getLinkMovetionLiveData.observe(this) {
            // The reply is applied only when linkage is supported and is otherwise ignored.
            isSupportGunBallLinkage {
                binding.mivBallAssociation.switchChecked(it.result == 1)
            }
        }

        viewMode.setLinkMovetionLiveData.observe(this) {
            if (it.result == 0) {
                // Success toggles the switch from its current checked state rather than reading a
                // returned value.
                binding.mivBallAssociation.switchChecked(!binding.mivBallAssociation.switch.isChecked)
                showSuccessMsg(getString(RES_R.string.setting_success))
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }
    }


    override fun onViewBing() {
        binding.mivBallAssociation.visibility = View.GONE
        binding.tvBallAssociationDes.visibility = View.GONE
        binding.vMove.singleClick {
            // Requests the opposite of the displayed state: unchecked sends 1, checked sends 0.
            val code = if (!binding.mivMove.switch.isChecked) {
                1
            } else {
                0
            }
            showLoading()
            viewMode.setFlowMotion(code)
        }

        binding.vBallAssociation.singleClick {
            // The target value is read before the support check, so it reflects the switch at
            // click time.
            val ballAssociation = !binding.mivBallAssociation.switch.isChecked
            isSupportGunBallLinkage {
                showLoading()
                viewMode.setLinkMoveTrackerOnOFF(if (ballAssociation) 1 else 0)
            }
        }
        getMoveFlow()
    }

    private fun getMoveFlow() {
        showLoading()
        viewMode.getFlowMotion()
        // The linkage state is queried only for ball devices.
        if (DeviceUtil.isBallDev(viewMode.deviceInfo.devType)) {
            viewMode.getLinkMoveTrackerOnOFF()
        }

    }

    private fun showBallAssociation() {
        //球枪双目可以开启联动
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isBallDev(devType)) {
            isSupportGunBallLinkage {
                binding.mivBallAssociation.visibility = View.VISIBLE
                binding.tvBallAssociationDes.visibility = View.VISIBLE
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //重新显示时刷新数据
        if (!hidden) {
            getMoveFlow()
        }
    }

    // 支持枪球联动且不是AOV设备时执行action
    private fun isSupportGunBallLinkage(action: () -> Unit = {}): Boolean {
        // Returns the support flag as well as running action; the callers here ignore the return
        // value.
        val devType = viewMode.deviceInfo.devType
        val did = viewMode.deviceInfo.did
        // AOV status is read from stored device info keyed by did.
        val support = DeviceUtil.isSupportGunBallLinkage(devType) && !DeviceInfoSp.getDeviceIsAOV(did)
        if (support) {
            action()
        }
        return support
    }

}
