/*
 * Shows a country list for picking a phone dialing code. On creation, a background coroutine
 * builds the rows from ISO region codes and phone number metadata, grouping them under one header
 * row per pinyin initial and recording where each header sits. Back on the main thread, the rows
 * go to the adapter, then the letter index column and the search watcher are set up; both need
 * countryMap and countryCityList to be assigned first. Tapping an entry returns its name, dialing
 * code and region code as the activity result.
 */
package com.ixroto.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.account.databinding.AccountCountryCityActivityBinding
import com.github.promeg.pinyinhelper.Pinyin
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ixroto.account.adapter.CountryCityAdapter
import com.ixroto.base.BaseActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/account/CountryCityActivity")
class CountryCityActivity:BaseActivity<AccountCountryCityActivityBinding>() {

    companion object{
        /**
         * The launcher must be registered for activity results; on success the result Intent
         * carries the extras countryName, countryCode and serverCode.
         */
        fun startCountryCityActivity(activity: Activity,launch: ActivityResultLauncher<Intent>){
            launch.launch(Intent(activity,CountryCityActivity::class.java))
        }
    }

    val adapter by lazy { CountryCityAdapter() }
    private lateinit var countryCityList: List<CountryCity>
    private lateinit var countryMap: HashMap<String, ArrayList<CountryCity>>
    private val availableIndexList = ArrayList<String>()
    private val indexTextViews = ArrayList<TextView>()
    /**
     * Maps each index letter to the adapter position of its header row; it is filled in
     * getCountryCodeAndName in sorted key order and read by indexTouchListener.
     */
    private val indexPositionMap = linkedMapOf<String, Int>()
    private var loadJob: Job? = null

    /**
     * Every touch event on a letter, whether down or move, scrolls that letter's header row into
     * view and is consumed by returning true; letters missing from the map are ignored.
     */
    private val indexTouchListener = View.OnTouchListener { view, _ ->
        val tv: TextView = view as TextView
        val index = tv.text.toString()
        indexPositionMap[index]?.let {
            binding.rvCountryCityList.scrollToPosition(it)
        }
        true
    }
    override fun getViewBind(): AccountCountryCityActivityBinding {
        return AccountCountryCityActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        binding.rvCountryCityList.layoutManager = LinearLayoutManager(this)
        binding.rvCountryCityList.adapter=adapter
        adapter.setItemClickListener(object :CountryCityAdapter.ItemClickListener{
            override fun onItemClick(countryCity: CountryCity) {
                val intent = Intent()
                intent.putExtra("countryName",countryCity.name)
                intent.putExtra("countryCode",countryCity.code)
                intent.putExtra("serverCode",countryCity.servercode)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        })
        // The lateinit fields are assigned only inside this job, so setupAlphabetIndex and
        // setupSearchListener are called from the Main block after loading rather than directly in
        // onViewBing.
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            val list = getCountryCodeAndName()
            countryCityList = list
            withContext(Dispatchers.Main) {
                adapter.addData(list)
                setupAlphabetIndex()
                setupSearchListener()
            }
        }
    }

    /**
     * A row with an empty name, code -1 and an empty servercode is a group header; servercode
     * holds the ISO region code.
     */
    data class CountryCity(val index:String, val name: String, val code: Int,val servercode: String)

    fun setupAlphabetIndex() {
        binding.llIndexLayout.removeAllViews()
        indexTextViews.clear()
        availableIndexList.clear()

        /**
         * Sorting makes the letter column read in the same order as the headers in the list.
         */
        val indexArray = countryMap.keys.sorted()

        if (indexArray.isEmpty()) return

        availableIndexList.addAll(indexArray)
        for (index in availableIndexList) {
            val textView = TextView(this).apply {
                gravity = Gravity.CENTER
                setTextColor(getColor(com.miterel.aisee.res.R.color.color_333333))
                text = index
                textSize = 16f
                setOnTouchListener(indexTouchListener)
                binding.llIndexLayout.addView(this)
                indexTextViews.add(this)
            }
        }
    }


    fun setupSearchListener() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Each search runs against the full list. The letter column is visible only while
                // the field is empty, since indexPositionMap holds positions in the unfiltered
                // list.
                adapter.search(s.toString(),countryCityList)
                binding.llIndexLayout.visibility = if (s?.length == 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        // Cancels loading if the activity closes before the list is built.
        loadJob?.cancel()
        super.onDestroy()
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.country_city
    }

    // 获取所有电话号码对应的国家码和国家名记录在map中
    private fun getCountryCodeAndName(): List<CountryCity> {
        val instance = PhoneNumberUtil.getInstance()
        val allCountryList = mutableListOf<CountryCity>()
        countryMap=hashMapOf()
        val countries: Array<String> = Locale.getISOCountries()
        var pos=0
        for (countryCode in countries) {
            try {
                val locale = Locale("", countryCode)
                // Gives the numeric calling code, for example 33 for FR; libphonenumber returns 0
                // for regions it has no data for.
                val countryCodeValue = instance.getCountryCodeForRegion(countryCode)
                var countryName = locale.getDisplayCountry(Locale.getDefault())

                if (countryCodeValue == 852 || countryCodeValue == 853 || countryCodeValue == 886 ){
                    // 香港、澳门、台湾的名称前加上“中国”
                    countryName = getString(com.miterel.aisee.res.R.string.china) + " " + countryName
                }
                // 按名称首字的拼音首字母作为索引
                val indexKey = Pinyin.toPinyin(countryName[0])[0].toString()
                // The index is the first letter of the first character's pinyin, so 法国 gives F;
                // Pinyin leaves non-Chinese characters unchanged. An exception, such as one from
                // an empty name, skips just that region.
                allCountryList.add(CountryCity(indexKey,countryName, countryCodeValue, countryCode))

            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        // sortBy is stable, so regions sharing a letter keep the order returned by
        // getISOCountries.
        allCountryList.sortBy {
            it.index
        }
        allCountryList.forEach {
            if (countryMap.containsKey(it.index)){
                countryMap[it.index]?.add(it)
            }else{
                countryMap[it.index]=arrayListOf()
                countryMap[it.index]?.add(it)
            }
        }
        // The list is reused for the flat output: one header row per letter, then its entries,
        // with pos tracking adapter positions. If A has 3 entries and B has 2, the headers land at
        // 0 and 4, giving {A=0, B=4}.
        allCountryList.clear()
        countryMap.entries.sortedBy {
            it.key
        }.forEach { entry ->
            val key= entry.key
            val value = entry.value
            allCountryList.add(CountryCity(key,"", -1, ""))
            indexPositionMap[key]= pos
            pos++
            allCountryList.addAll(value)
            pos+=value.size
        }
        return allCountryList
    }
}
