/*
 * Offers five languages as radio buttons, keeps the checked one as a Locale, and on save persists
 * it through LanguageManager and restarts at the main tab screen. The checked-change listener is
 * registered before the persisted locale is read. Checking the matching button in code therefore
 * also runs the listener, which sets currentLocale again. Saving closes all activities through
 * App.app.finishAll before navigating to /main/TabActivity.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.databinding.MineLangSettingsActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.app.App
import com.ixroto.base.utils.LanguageManager
import java.util.Locale

class LangSettingsActivity : BaseActivity<MineLangSettingsActivityBinding>() {

    /**
     * Stays null until a locale is persisted or a button is checked; while it is null, saving does
     * nothing.
     */
    private var currentLocale: Locale? = null
    override fun getViewBind(): MineLangSettingsActivityBinding = MineLangSettingsActivityBinding.inflate(layoutInflater)

    override fun onViewBing() {
        binding.ivBack.setOnClickListener { finish() }

        binding.tvSave.setOnClickListener { saveChangeLanguage() }


        binding.rgLayout.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                com.miterel.aisee.mine.R.id.rb_lang_cn -> {
                    currentLocale = Locale("zh", "CN")
                }

                com.miterel.aisee.mine.R.id.rb_lang_en -> {
                        currentLocale = Locale("en", "US")
                    }

                com.miterel.aisee.mine.R.id.rb_lang_vi -> {
                    currentLocale = Locale("vi", "VN")
                }

                com.miterel.aisee.mine.R.id.rb_lang_th -> {
                    currentLocale = Locale("th", "TH")
                }

                com.miterel.aisee.mine.R.id.rb_lang_es -> {
                    currentLocale = Locale("es", "ES")
                }

            }
        }
        // 获取当前的语言设置
        // 设置单选按钮的选中状态
        currentLocale = LanguageManager.getPersistedLocale(this)

        currentLocale?.let {
            // Matches on language only, and any unlisted language checks English. For example, a
            // persisted fr_FR checks rb_lang_en, and the listener then sets currentLocale to
            // en_US. If no locale is persisted, no button is checked.
            when (it.language) {
                "zh" -> binding.rbLangCn.isChecked = true
                "en" -> binding.rbLangEn.isChecked = true
                "vi" -> binding.rbLangVi.isChecked = true
                "th" -> binding.rbLangTh.isChecked = true
                "es" -> binding.rbLangEs.isChecked = true
                else -> binding.rbLangEn.isChecked = true
            }
        }
    }

    private fun saveChangeLanguage(){
        currentLocale?.apply {
            // Both the language and the country of the chosen Locale are stored, for example "th"
            // and "TH".
            LanguageManager.setNewLocale(this@LangSettingsActivity, this.language, this.country)
            App.app.finishAll()
            ARouter.getInstance().build("/main/TabActivity").navigation()
        }
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    companion object{
        fun startLangSettingsActivity(activity: Activity){
            activity.startActivity(Intent(activity, LangSettingsActivity::class.java))
        }
    }
}
