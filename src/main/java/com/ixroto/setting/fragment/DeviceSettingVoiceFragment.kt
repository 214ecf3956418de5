/*
 * Lets the user choose the device voice language from the ones the device reports in flash, then
 * save it. Each time the fragment is shown, it asks for the current voice. That reply sets both
 * the saved and the pending code and starts a lookup of the flash languages. The returned list is
 * drawn as radio buttons with the current code checked. Checking a button only changes the pending
 * code; the activity's Save button, or confirming the unsaved-changes dialog on back, sends that
 * code to the device.
 */
package com.ixroto.setting.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.ViewModelProvider

import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceVoiceFragmentBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.Screen
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceSettingVoiceFragment : BaseFragment<SettingDeviceVoiceFragmentBinding>() {
    override fun getViewBind() = SettingDeviceVoiceFragmentBinding.inflate(layoutInflater)

    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }

    /**
     * selectCode holds the code the device has confirmed and willSelectCode holds the user's
     * pending choice; whenever they differ, back asks before leaving.
     */
    private var selectCode = "zh"
    private var willSelectCode = "zh"
    /**
     * Id of the generated button whose tag equals selectCode, found while the buttons are built.
     */
    private var selectId = 0
    /**
     * Maps each language code to the label shown on its button.
     */
    private val deviceFlashLanguageMap: HashMap<String, String> by lazy {
        hashMapOf(
            "zh" to "中文",
            "en" to "English",
            "vi" to "Tiếng Việt",
            "pt" to "Português",
            "es" to "Español",
            "ru" to "Русский",
            "th" to "แบบไทย",
            "de" to "Deutsch",
            "fr" to "Français",
            "nl" to "Nederlands",
            "it" to "Italiano",
            "ja" to "日本語",
            "id" to "Bahasa indonesia",
            "ko" to "한어",
            "ar" to "العربية",
            "ms" to "Bahasa Melayu",
            "tr" to "Türkçe",
            "he" to "עברית",
            "ur" to "اردو",
            "sr" to "Srpski",
            "fa" to "فارسی",
            "hu" to "Magyar",
            "ro" to "Română",
        )
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getDeviceVoiceLiveData.observe(this) {
            selectCode = it.code
            willSelectCode = it.code
            hindLoading()
            // The flash language list comes back through getDeviceFlashLanguageListLiveData, which
            // rebuilds the buttons.
            viewMode.getDeviceFlashLanguage(it.code) //查找其它闪存的语言
        }
        viewMode.setDeviceVoiceLiveData.observe(this) {
            hindLoading()
            showSuccessMsg(getString(R.string.setting_success))
            // The confirmed code moves forward only here, after the set call reports back, not
            // when Save is tapped.
            selectCode = willSelectCode
        }
        viewMode.getDeviceFlashLanguageListLiveData.observe(this) {
            buildRadioButtonList(it)
        }
    }

    override fun onViewBing() {
        (requireActivity() as BaseActivity<*>).setRightTvText(getString(R.string.save))
        (requireActivity() as BaseActivity<*>).setRightOnClickListener {
            viewMode.setDeviceVoice(willSelectCode)
            showLoading()
        }
        (requireActivity() as BaseActivity<*>).setBackBtnClickListener {
            if (selectCode != willSelectCode) {
                // Confirming saves the pending code instead of throwing it away; the fragment then
                // waits for the set result rather than closing.
                showConfirmDialog(getString(R.string.your_setting_no_save)) {
                    viewMode.setDeviceVoice(willSelectCode)
                    showLoading()
                }
            } else {
                (requireActivity() as DeviceSettingActivity).back()
            }
        }
    }

    private fun buildRadioButtonList(languageList: List<String>) {
        binding.rgLayout.removeAllViews()
        // The listener is removed while old buttons are cleared and new ones are added, then put
        // back.
        binding.rgLayout.setOnCheckedChangeListener(null)
        languageList.forEach {
            binding.rgLayout.addView(buildRadioButton(it, deviceFlashLanguageMap[it].toString()))
        }
        binding.rgLayout.setOnCheckedChangeListener(listener)
        // The listener is attached again before this check, so it fires and sets willSelectCode to
        // the checked button's tag, which matches selectCode.
        binding.rgLayout.findViewById<RadioButton>(selectId).isChecked = true
    }

    private fun buildRadioButton(language: String, languageText: String): RadioButton {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            Screen.dip2px(requireContext(), 56f)
        )
        val radioBtn = RadioButton(requireContext())
        // Generated ids let the group's checkedId be found again with findViewById.
        radioBtn.id = View.generateViewId()
        radioBtn.layoutParams = layoutParams
        // The default radio circle is removed; the selector drawable on the right shows the
        // checked state instead.
        radioBtn.buttonDrawable = null
        radioBtn.setPadding(
            Screen.dip2px(requireContext(), 20f),
            0,
            Screen.dip2px(requireContext(), 20f),
            0
        )
        val rightDrawable = resources.getDrawable(R.drawable.selector_cb_album, null)
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
        // intrinsic size first.
        rightDrawable.setBounds(0, 0, rightDrawable.intrinsicWidth, rightDrawable.intrinsicHeight)
        radioBtn.setCompoundDrawables(null, null, rightDrawable, null)
        radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        radioBtn.setTypeface(radioBtn.typeface, Typeface.BOLD)
        radioBtn.setTextColor(Color.parseColor("#000000"))
        // The tag holds the language code that the checked-change listener reads back.
        radioBtn.tag = language
        radioBtn.text = languageText
        radioBtn.textDirection = View.TEXT_DIRECTION_LOCALE
        if (language == selectCode) {
            selectId = radioBtn.id
        }
        return radioBtn;
    }

    private val listener by lazy {
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            willSelectCode = binding.rgLayout.findViewById<View>(checkedId).tag as String
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The current voice is fetched again every time the fragment becomes visible, which resets
        // both codes.
        if (!isHidden) {
            viewMode.getDeviceVoice()
            showLoading()
        }
    }
}
