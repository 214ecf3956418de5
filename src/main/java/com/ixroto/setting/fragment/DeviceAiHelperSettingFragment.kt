/*
 * Settings screen for a device's AI voice helper. The switch state is cached in shared preferences
 * per device did and shown at once, then getAiHelperSetting asks the view model for the service
 * status and the AI state, whose observer overwrites the switch (1 means on). A tap turns the
 * helper off after a confirmation dialog, or on straight away, and the setAiState observer shows
 * the success message.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceAiHelperFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AiDeviceSuit
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.getColorByResId
import com.ixroto.base.extra.setSpanAction
import com.ixroto.base.extra.toSpannableString
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceAiHelperSettingFragment: BaseFragment<SettingDeviceAiHelperFragmentBinding>() {

    /**
     * Activity-scoped, so the view model and its deviceInfo are shared through the host activity.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }

    override fun getViewBind(): SettingDeviceAiHelperFragmentBinding =  SettingDeviceAiHelperFragmentBinding.inflate(layoutInflater)
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getAiState.observe(this){
            setAiHelper(it == 1)
        }
        viewMode.setAiState.observe(this){
            showSuccessMsg(getString(R.string.setting_success))
        }
    }

    override fun onViewBing() {
        initNormalDeviceView()
    }
    private fun initNormalDeviceView(){
        binding.mivAiSwitch.run {
            switchEnable(false)
            setOnClickListener {
                // Passes the state before the change: true means the helper is on and the tap asks
                // to close it.
                aiHelperSetting(switch.isChecked)
            }
        }
        // Shows the cached value immediately, defaulting to off, until the server reply arrives.
        setAiHelper(SharedPreferencesUtil.getBoolean("ai_helper_checked_" + viewMode.deviceInfo.did, false))
        binding.mivAiState.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(),viewMode.deviceInfo)
        }
        getAiHelperSetting()
    }

    // 打开AI助手开关
    private fun aiHelperSetting(open: Boolean) {
        if (open) {
            // 关闭AI助手
            showNormalDialog(
                getString(R.string.ai_helper_voice_control_dialog_close_tip),
                sureListener = {
                    // 关闭AI
                    viewMode.setAiDeviceState(0)
                    setAiHelper(false)
                },
                sure = getString(R.string.close),
                title = getString(R.string.tips),
            )
        } else {
            // 打开AI助手
            viewMode.setAiDeviceState(1)
            // The UI and cache switch before the request answers; only the success message waits
            // for setAiState.
            setAiHelper(true)
        }
    }

    private fun setAiHelper(isChecked: Boolean) {
        setAiHelperUI(isChecked)
    }

    private fun setAiHelperUI(isChecked: Boolean) {
        // Each UI update also rewrites the cache, including updates coming from the server
        // observer.
        SharedPreferencesUtil.putBoolean(
            "ai_helper_checked_" + viewMode.deviceInfo.did,
            isChecked
        )
        binding.mivAiSwitch.switchChecked(isChecked)
        binding.tvStatusTip.run {
            if (isChecked){
                configTip(R.string.ai_helper_voice_control_open_tip, R.string.ai_helper_voice_control_open_tip_light)
            }else{
                text = getString(R.string.ai_helper_voice_control_close_tip)
            }
        }
    }

    private fun getAiHelperSetting(){
        viewMode.getAiDeviceSuit { suit: AiDeviceSuit ->
            when(suit.status){
                "0","2"->{
                    binding.mivAiState.setContent(getString(R.string.service_close))
                }
                "1","3"->{
                    binding.mivAiState.setContent(getString(R.string.service_running))
                }
            }
        }
        viewMode.getAiDeviceState()
    }

    private fun TextView.configTip(res: Int,highlightRes: Int){
        // Builds the tip text and colors the highlight string in it with color_1bc7cf.
        val t = getString(res).toSpannableString()
        val h = getString(highlightRes)
        t.setSpanAction(h, ForegroundColorSpan(requireActivity().getColorByResId(R.color.color_1bc7cf)))
        text = t
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Queries both service status and AI state again each time the fragment is shown after
        // being hidden.
        if (!hidden){
            getAiHelperSetting()
        }
    }
}
