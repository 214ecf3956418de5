/*
 * Lets the user type a device name, search for matching devices and open one from the results. The
 * search button and the keyboard's search action run the same steps: reject empty text, clear the
 * adapter, reset page to 1, then call searchDevice. searchDevice asks DeviceViewMode for one page
 * of matches and appends them to the adapter. The loading indicator is shown before each query and
 * hidden in its completion callback, and tapping a result hides the keyboard before handing the
 * device to jumpLiveActionByType.
 */
package com.ixroto.main

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.main.databinding.MainSearchActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.jumpLiveActionByType
import com.ixroto.main.adapter.DeviceSearchListAdapter
import com.ixroto.main.viewmode.DeviceViewMode

class SearchActivity: BaseActivity<MainSearchActivityBinding>(){
    companion object{
        /**
         * Starts this screen with a scene transition whose options come from the calling activity.
         */
        fun startSearchActivity(activity: Activity) {
            val intent = Intent(activity, SearchActivity::class.java)
            val compat = ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            activity.startActivity(intent, compat)
        }
    }
    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so it
     * outlives configuration changes.
     */
    private val viewMode: DeviceViewMode  by lazy {
        ViewModelProvider(this)[DeviceViewMode::class.java]
    }
    private val imm: InputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    private val adapter: DeviceSearchListAdapter by lazy {
        DeviceSearchListAdapter()
    }
    /**
     * Page number sent with each query; both search triggers set it back to 1 before a new search.
     */
    private var page = 1
    override fun showWhitAnima(): Boolean {
        return true
    }
    override fun getViewBind(): MainSearchActivityBinding = MainSearchActivityBinding.inflate(layoutInflater)

    override fun onViewBing() {
        binding.btnSearch.setOnClickListener {
            // Empty text shows a prompt and returns here, so no query runs and the current results
            // stay on screen.
            if (binding.etSearch.text.isEmpty()){
                showErrorMsg(getString(com.miterel.aisee.res.R.string.please_input_dev_name))
                return@setOnClickListener
            }
            // The adapter is cleared first because searchDevice only appends, so old results would
            // otherwise mix with the new ones.
            adapter.clear()
            page =1
            searchDevice()
        }
        binding.rvSearchList.layoutManager = LinearLayoutManager(this)
        binding.rvSearchList.adapter = adapter
        adapter.setOnClickItemListener(object : DeviceSearchListAdapter.OnClickItemListener{
            override fun onClickItem(deviceInfo: DeviceInfo) {
                // currentFocus is null when no view holds focus; then there is no window token and
                // the keyboard is left as it is.
                currentFocus?.let {
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }
                deviceInfo.jumpLiveActionByType()
            }
        })
        // Returns true only when a non-empty search ran; other actions and empty searches return
        // false and get the default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            //正在搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                //关键字为空
                if (binding.etSearch.text.isEmpty()){
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.please_input_dev_name))
                    return@setOnEditorActionListener false
                }
                adapter.clear()
                page =1
                searchDevice()
                return@setOnEditorActionListener true
            }
            false
        }
        // Posted so that focus and the keyboard request run once the view is laid out in the
        // window.
        binding.etSearch.post {
            binding.etSearch.requestFocus()
            imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    private fun searchDevice(){
        // The keyword is read when the query starts, and each query asks for up to 10 results for
        // the current page.
        val key = binding.etSearch.text.toString()
        showLoading()
        viewMode.queryDevice(
            page = page,
            limit = 10,
            token = "0",
            onSuccess = {devices->
                adapter.addDevices(devices)
                if (devices.size==0){
                    // An empty page still reaches onSuccess, and this message is the only feedback
                    // for it.
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.search_no_device))
                }
            },
            onFail = { _, _ -> },
            onComplete = {
                hindLoading()
            },
            key = key)
    }
}
