/*
 * Drives a device light-mode settings screen: each row click shows a spinner and sends a numbered
 * mode, sometimes with a second byte taken from the small-light switch, through the
 * activity-scoped SettingViewMode. When a set finishes, the fragment reads the mode back. When a
 * read arrives, setLightMode redraws the rows from the cached lightModeType and the spinner is
 * hidden. A mode is read once the views are bound and again each time the fragment is shown after
 * being hidden.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.databinding.SettingDeviceLightModeFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.toJson
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceLightModeFragment(): BaseFragment<SettingDeviceLightModeFragmentBinding>() {

    /**
     * Scoped to the activity, so this fragment shares one view-model instance, and its cached
     * lightModeType, with anything else in the same activity.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }
    override fun getViewBind(): SettingDeviceLightModeFragmentBinding {
        return SettingDeviceLightModeFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // Runs after every read; the spinner is hidden even when no mode was cached, so a failed
        // read does not leave the screen blocked.
        viewMode.getLightModeLiveData.observe(this) {
            LogUtils.e("灯光设置:" + it.toJson())
            viewMode.lightModeType?.run {
                setLightMode(mode, supportDimLight, isOpenDimLight)
            }
            hindLoading()
        }

        // A finished set only starts a fresh read, without a new spinner because the click already
        // showed one; the UI then changes only through the observer above.
        viewMode.setLightModeLiveData.observe(this) {
            getLightMode(false)
        }
    }

    override fun onViewBing() {
        initLightModeView()
    }

    private fun initLightModeView() {
        binding.run {
            rlAiLightLayout.setOnClickListener {
                showLoading()
                viewMode.setLightMode(3)
            }

            rlAllColorLayout.setOnClickListener {
                showLoading()
                viewMode.setLightMode(2)
            }

            rlBlackWhiteLayout.setOnClickListener {
                // Black-and-white cannot be chosen while the small-light switch is on, so no
                // request is sent and an error is shown instead.
                if (swSmallLight.isChecked) {
                    showErrorMsg2(getString(com.miterel.aisee.res.R.string.dm_color_black_white_can_not_both_open))
                } else {
                    showLoading()
                    viewMode.setLightMode(1)
                }
            }

            rlAiLightLayout2.setOnClickListener {
                showLoading()
                // The second byte follows the switch: 0x81 when it is checked, 0x80 when it is
                // not.
                viewMode.setLightMode(3, if (swSmallLight.isChecked) 0x81.toByte() else 0x80.toByte())
            }

            rlAllColorLayout2.setOnClickListener {
                showLoading()
                viewMode.setLightMode(2, if (swSmallLight.isChecked) 0x81.toByte() else 0x80.toByte())
            }

            rlBlackWhiteLayout2.setOnClickListener {
                if (swSmallLight.isChecked) {
                    showErrorMsg2(getString(com.miterel.aisee.res.R.string.dm_color_black_white_can_not_both_open))
                } else {
                    showLoading()
                    // This row sends 0x00 instead of a switch-based byte, then redraws at once
                    // from the cached mode as dim-capable with the small light off, before the
                    // read-back arrives.
                    viewMode.setLightMode(1, 0x00)
                    viewMode.lightModeType!!.run {
                        setLightMode(mode, true, false)
                    }
                }
            }

            swSmallLight.setOnCheckedChangeListener(onCheckedChangeListener)

            rlAiLightLayoutSmall.setOnClickListener {
                showLoading()
                viewMode.setLightMode(4, if (swSmallLight.isChecked) 0x81.toByte() else 0x80.toByte())
            }

            rlBlackWhiteLayout1.setOnClickListener {
                if (swSmallLight.isChecked) {
                    showErrorMsg2(getString(com.miterel.aisee.res.R.string.dm_color_black_white_can_not_both_open))
                } else {
                    showLoading()
                    // Only dim-capable devices get the switch byte; other devices receive the bare
                    // mode.
                    if(viewMode.lightModeType?.supportDimLight == true){
                        viewMode.setLightMode(4, if (swSmallLight.isChecked) 0x81.toByte() else 0x80.toByte())
                    }else{
                        viewMode.setLightMode(4)
                    }
                }
            }

            rlCloseLayout.setOnClickListener {
                showLoading()
                if(viewMode.lightModeType?.supportDimLight == true){
                    viewMode.setLightMode(5, if (swSmallLight.isChecked) 0x81.toByte() else 0x80.toByte())
                }else{
                    viewMode.setLightMode(5)
                }
            }

            /**
             * 以下为固定不可点击
             */
            cbAiLight.isClickable = false
            cbBlackWhiteLight.isClickable = false
            cbAllColorLight.isClickable = false
        }
        // First read after the listeners are set up, with the spinner shown.
        getLightMode()
    }

    /**
     * 设置灯
     * type: 1 黑白
     *       2 全彩
     *       3 AI
     */
    private fun setLightMode(type: Int, isSupportDimLight: Boolean, isOpenDimLight: Boolean) {
        //灯光类型: true:支持双灯分光控制 false:不支持
        if (isSupportDimLight) {
            // Modes 1 to 3 belong to the back-light layout; modes 4 and 5 belong to the
            // small-device layout, where the AI row is shown and the black-and-white row is
            // hidden.
            if (type <= 3) {
                binding.llBackLightLayout.visibility = View.VISIBLE
            } else {
                binding.llSmallDeviceLayout.visibility = View.VISIBLE
                binding.rlAiLightLayoutSmall.visibility = View.VISIBLE
                binding.rlBlackWhiteLayout1.visibility = View.GONE
            }
            binding.llSmallLightLayout.visibility = View.VISIBLE
            // The listener is removed while the switch is set in code and then put back, so
            // loading a state does not fire a new set request.
            binding.swSmallLight.setOnCheckedChangeListener(null)
            binding.swSmallLight.isChecked = isOpenDimLight
            binding.swSmallLight.setOnCheckedChangeListener(onCheckedChangeListener)
            // All checkboxes are cleared and the switch is re-enabled before exactly one row is
            // marked for the current type; type 1 turns the switch off for input.
            with(binding) {
                cbAiLight2.isChecked = false
                cbBlackWhiteLight2.isChecked = false
                cbAllColorLight2.isChecked = false
                cbClose.isChecked = false
                cbBlackWhiteLight1.isChecked = false
                cbAiLightSmall.isChecked = false
                swSmallLight.isEnabled = true
            }
            if (type == 1) {
                binding.cbBlackWhiteLight2.isChecked = true
                binding.swSmallLight.isEnabled = false
            } else if (type == 2) {
                binding.cbAllColorLight2.isChecked = true
            } else if (type == 3) {
                binding.cbAiLight2.isChecked = true
            } else if (type == 4) {
                binding.cbAiLightSmall.isChecked = true
                binding.swSmallLight.isEnabled = true
            } else if (type == 5) {
                binding.cbClose.isChecked = true
            }

        } else {
            // Without dim-light support only the big-device or small-device layout is shown,
            // picked by the same 3 boundary as above.
            if (type <= 3) {
                binding.llBigDeviceLayout.visibility = View.VISIBLE
            } else {
                binding.llSmallDeviceLayout.visibility = View.VISIBLE
            }
            with(binding) {
                cbAiLight.isChecked = false
                cbBlackWhiteLight.isChecked = false
                cbAllColorLight.isChecked = false
                cbBlackWhiteLight1.isChecked = false
                cbClose.isChecked = false
            }
            if (type == 1) {
                binding.cbBlackWhiteLight.isChecked = true
            } else if (type == 2) {
                binding.cbAllColorLight.isChecked = true
            } else if (type == 3) {
                binding.cbAiLight.isChecked = true
            } else if (type == 4) {
                binding.cbBlackWhiteLight1.isChecked = true
                // In this branch mode 4 also turns the switch off for input.
                binding.swSmallLight.isEnabled = false
            } else if (type == 5) {
                binding.cbClose.isChecked = true
            }
        }
    }


    /**
     * Pass false when a spinner is already showing, as the set observer does.
     */
    private fun getLightMode(loading: Boolean = true) {
        if(loading) {
            showLoading()
        }
        viewMode.getLightMode()
    }


    /**
     * Lazy, so the one instance built here is the one setLightMode removes and re-attaches.
     */
    private val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            var lightMode = if(binding.cbAiLight2.isChecked) 3 else 2
            // When the cached mode is above 3, the mode is picked again. For example, cached mode
            // 4 on a dim-capable device with cbAiLightSmall checked sends 4; any other case above
            // 3 sends 5. Otherwise the mode is 3 if cbAiLight2 is checked and 2 if not.
            if(viewMode.lightModeType != null &&viewMode.lightModeType!!.mode > 3){
                lightMode = if(viewMode.lightModeType!!.supportDimLight) {
                    if (binding.cbAiLightSmall.isChecked) 4 else 5
                }else{
                    5
                }
            }
            viewMode.setLightMode(lightMode, if(isChecked) 0x81.toByte()  else 0x80.toByte() )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reads the mode again on every return to view, since it may have changed while the
        // fragment was hidden.
        if(!hidden){
            getLightMode()
        }
    }

}
