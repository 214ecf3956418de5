/*
 * Shows a pet-tracking switch and keeps it in step with the device through a SettingViewMode that
 * the host activity owns. When the view is bound, the switch is wired up only for device types
 * that DeviceUtil.isTelecontrolCar accepts, and never for shared devices whose sharedAuth is 1.
 * Reads come back through getPetTrackSwitchLiveData and set the switch. Toggles go out through
 * setPetTrackSwitch, and a loading spinner stays up until setPetTrackSwitchLiveData emits. The
 * state is read again each time the fragment is shown after being hidden.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDevicePetTrackingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.SpanUtils
import com.ixroto.base.utils.TextSpanConfig
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceSettingPetTrackingFragment : BaseFragment<SettingDevicePetTrackingFragmentBinding>() {

    /**
     * The ViewModel is scoped to the activity's ViewModelStore, so every fragment of that activity
     * gets the same instance and deviceInfo. It is lazy because requireActivity throws before the
     * fragment is attached.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner)
            .get(SettingViewMode::class.java)
    }

    override fun getViewBind(): SettingDevicePetTrackingFragmentBinding = SettingDevicePetTrackingFragmentBinding.inflate(layoutInflater)

    override fun onViewBing() {
        initPetTrackView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment keeps its view, so it is not rebuilt when it comes back. This re-read
        // lets the observer below refresh the switch with the current state.
        if (hidden.not()){
            viewMode.getPetTrackSwitch()
        }
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    private fun initPetTrackView() {
        // For a shared device with sharedAuth 1 the method returns here, so the switch gets no
        // observers and no listener.
        if (viewMode.deviceInfo.isSharedDev
            && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
            // The read is started before observing. The observer still receives the result,
            // because LiveData delivers its latest value once the fragment's lifecycle is active.
            viewMode.getPetTrackSwitch()
            viewMode.setPetTrackSwitchLiveData.observe(this) {
                hindLoading()
            }
            viewMode.getPetTrackSwitchLiveData.observe(this) {
                // Only a value of 1 checks the switch, and any other value, such as 0, unchecks
                // it. Hiding the loading here also covers an initial read that was started without
                // a spinner.
                hindLoading()
                binding.mivPetTracking.switchChecked(it == 1)
            }

            // Checked sends 1 and unchecked sends 0. The spinner shown here is hidden by the
            // setPetTrackSwitchLiveData observer above.
            binding.mivPetTracking.setOnCheckedChangeListener { compoundButton: CompoundButton?, checked: Boolean ->
                showLoading()
                viewMode.setPetTrackSwitch(if (checked) 1 else 0)
            }
        }
    }

    private fun initTrackFeedingView() {
        if (viewMode.deviceInfo.isSharedDev
            && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) {
            binding.mivTrackFeeding.setSingleTitle(false)
            val hint = getString(R.string.track_feed_hint)
            val desc = getString(R.string.track_feeding) + "\n" + hint
            binding.mivTrackFeeding.setTitle(SpanUtils.getStyledText(desc, listOf(TextSpanConfig(hint,
                listOf(ForegroundColorSpan(binding.mivTrackFeeding.resources.getColor(R.color.color_666666)),
                    AbsoluteSizeSpan(12, true)))))
            )

            binding.mivTrackFeeding.setOnCheckedChangeListener { compoundButton: CompoundButton?, checked: Boolean ->
                viewMode.setLedStatus(if (checked) 0 else 1)
                showLoading()
            }
        }
    }
}
