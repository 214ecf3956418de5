/*
 * Lists the entries of Constant.languageMap as selectable rows. The chosen tag is saved under the
 * preference key language_code, and the app then restarts at the main tab screen. onDate resolves
 * languageCode and builds languageData, and onViewBing hands that list to the adapter, so the list
 * is empty unless onDate ran first. Tapping a row makes it the only selected one. The complete
 * button asks for confirmation, and cancelling restores the selection to the saved code.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.databinding.MineLanguageSettingActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.app.App
import com.ixroto.base.constant.Constant
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.mine.adapter.SelectLanguageAdapter
import com.ixroto.mine.bean.LanguageItem
import java.util.Locale

class LanguageSettingActivity : BaseActivity<MineLanguageSettingActivityBinding>() {

    private val languages = Constant.languageMap

    private var languageData = mutableListOf<LanguageItem>()

    private val adapter by lazy { SelectLanguageAdapter() }

    /**
     * Holds a country code, for example "US", and a row counts as selected when its tag equals
     * this value.
     */
    private var languageCode = Locale.getDefault().country

    override fun getViewBind(): MineLanguageSettingActivityBinding = MineLanguageSettingActivityBinding.inflate(layoutInflater)

    override fun onViewBing() {
        with(binding) {
            val mAdapter = this@LanguageSettingActivity.adapter
            languageList.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = mAdapter
                setHasFixedSize(true) // 优化性能
            }
            // Clears the flag on every row and then sets it on the tapped row, so at most one row
            // is selected; a full refresh redraws all rows.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val size = mAdapter.data.size - 1
                val item = mAdapter.data[position]
                for (i in 0..size) {
                    mAdapter.data[i].select = false
                }
                item.select = true
                mAdapter.notifyDataSetChanged()
            }
            mAdapter.addData(languageData)
        }
        showRightStr()
    }

    private fun showRightStr() {
        setRightTvText(getString(com.miterel.aisee.res.R.string.complete))
        setRightVisibility(View.VISIBLE)
        setRightOnClickListener {
            openTipDialog()
        }
    }

    private fun openTipDialog() {
        // Only the first selected row is used; if no row is selected, the tap does nothing.
        val selectLanguages = adapter.data.filter { it.select }
        if (selectLanguages.isNotEmpty()) {
            val language = selectLanguages[0]
            showTip(language.tag)
        }
    }

    private fun showTip(mTag: String) {
        showConfirmDialog(getString(com.miterel.aisee.res.R.string.does_restart_take_effect), {
            saveLanguage(mTag)
        }, {
            // apply changes each adapter item in place, so after cancelling only the row whose tag
            // equals the saved languageCode stays selected.
            val data = adapter.data.map { item ->
                item.apply {
                    select = item.tag == languageCode
                }
            }
            adapter.notifyDataSetChanged()
        })
    }

    override fun onDate(savedInstanceState: Bundle?) {
        val savedCode = SharedPreferencesUtil.getString("language_code")
        // An absent or empty saved value falls back to the default locale's country, for example
        // "US".
        languageCode = if (savedCode.isNullOrEmpty()) Locale.getDefault().country else savedCode
        getLanguageData()
    }

    override fun setTitle(): Int = com.miterel.aisee.res.R.string.setting_language

    private fun getLanguageData() {
        // Each map entry becomes a row, with the key as its name and the value as its tag. The row
        // matching languageCode starts selected, and if none matches, no row is selected.
        languageData = languages.mapTo(mutableListOf()) { (name, tag) ->
            LanguageItem(name = name, tag = tag, select = tag == languageCode)
        }
    }

    private fun saveLanguage(languageCode: String){
        // Only the tag is stored. finishAll closes the open activities before TabActivity is
        // opened again.
        SharedPreferencesUtil.putString("language_code", languageCode)
        App.app.finishAll()
        ARouter.getInstance().build("/main/TabActivity").navigation()
    }


    companion object {
        fun startLanguageSettingActivity(activity: Activity) {
            activity.startActivity(Intent(activity, LanguageSettingActivity::class.java))
        }
    }
}
