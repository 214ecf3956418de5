/*
 * Collects APN settings and builds one "key=value" string joined by "@", then passes it to
 * ApnConfigurationActivity.showSwitchWifiFragment. A bottom popup offers four auth options, and
 * the chosen position becomes the type value. The next button stays disabled and grey until the
 * APN name field has text.
 */
package com.ixroto.add.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import com.miterel.aisee.add.databinding.AddApnConfigurationFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.add.ApnConfigurationActivity
import com.ixroto.add.Popup.ApnSelectPopup
import com.ixroto.base.BaseFragment

class ApnConfigurationFragment : BaseFragment<AddApnConfigurationFragmentBinding>() {

    /**
     * This is the position of the chosen popup entry, sent as type. It is 0 until the user picks
     * one, matching the entry marked selected. In list order, 1 is PAP and 2 is CHAP.
     */
    var indextID = 0
    private var apnSelectPopup: ApnSelectPopup? = null
    override fun getViewBind(): AddApnConfigurationFragmentBinding {
        return AddApnConfigurationFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    override fun onViewBing() {
        binding.tvApnNext.setOnClickListener {
            onNextStep()
        }
        // apnSelectPopup is assigned further down in this method, before any click can arrive, so
        // a click normally finds it non-null.
        binding.tvApnId.setOnClickListener {
            apnSelectPopup?.let { popup ->
                popup.setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).showPopupWindow(binding.tvApnId)
            }
        }

        apnSelectPopup = ApnSelectPopup(requireContext()).apply {
            onItemListener = object : ApnSelectPopup.OnItemListener {
                override fun onItem(position: Int, apnConfig: ApnSelectPopup.ApnConfig) {
                    changSelectApnConfig(position)
                    indextID = position
                    binding.tvApnId.text = apnConfig.name
                }

            }
        }

        // List order fixes the type numbers sent, so reordering these lines changes what each
        // option means to the receiver.
        val apnList = ArrayList<ApnSelectPopup.ApnConfig>()
        apnList.add(ApnSelectPopup.ApnConfig(getString(R.string.apn_id_hint), true))
        apnList.add(ApnSelectPopup.ApnConfig("PAP", false))
        apnList.add(ApnSelectPopup.ApnConfig("CHAP", false))
        apnList.add(ApnSelectPopup.ApnConfig(getString(R.string.apn_id_hint1), false))
        apnSelectPopup?.setApnConfigData(apnList)

        // The button starts disabled because the name field starts empty.
        binding.tvApnNext.isEnabled = false
        binding.tvApnNext.setTextColor(requireContext().getColor(R.color.color_b4b4b4))

        binding.tvApnName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the final text matters here. A null Editable leaves the button as it was.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isNotEmpty()) {
                        binding.tvApnNext.isEnabled = true
                        binding.tvApnNext.setTextColor(requireContext().getColor(R.color.color_ffffff))
                    } else {
                        binding.tvApnNext.isEnabled = false
                        binding.tvApnNext.setTextColor(requireContext().getColor(R.color.color_b4b4b4))
                    }
                }
            }

        })

    }

    private fun onNextStep() {
        val apn = binding.tvApnName.text
        val apnUser = binding.tvApnUser.text
        val apnPwd = binding.tvApnPwd.text

        // This repeats the enable rule, so the string is never built without a name.
        if (apn.isNullOrEmpty()) {
            showErrorMsg(getString(R.string.apn_title_hint))
            return
        }


        // For example, name "internet" with PAP, user "u" and an empty password gives
        // "apn=internet@type=1@usr=u". Input is inserted as typed, so an "@" in a field lands
        // inside the string unchanged.
        var apnStr = "apn=${apn}@type=${indextID}"

        if (apnUser.isNotEmpty()) {
            apnStr+="@usr=$apnUser"
        }


        if (apnPwd.isNotEmpty()) {
            apnStr+="@pwd=$apnPwd"
        }

        // In any other host activity the built string is dropped.
        if (requireActivity() is ApnConfigurationActivity){
            (requireActivity() as ApnConfigurationActivity).showSwitchWifiFragment(apnStr)
        }

    }

}
