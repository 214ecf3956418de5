/*
 * Offers two tabs, my devices and shared devices, through a radio group. Each tab swaps its own
 * lazily created fragment into the same container and toggles the indicator line under the tab.
 * The my-devices fragment is shown when the screen opens.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.miterel.aisee.mine.R
import com.miterel.aisee.mine.databinding.MineSelectDeviceActivityBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseActivity
import com.ixroto.base.extra.hide
import com.ixroto.mine.fragment.SelectMyDevFragment
import com.ixroto.mine.fragment.SelectShareDevFragment

/**
 * 选择设备
 */
class SelectDeviceActivity : BaseActivity<MineSelectDeviceActivityBinding>() {
    companion object {
        fun startSelectDeviceActivity(activity: Activity) {
            activity.startActivity(Intent(activity, SelectDeviceActivity::class.java))
        }
    }

    override fun getViewBind() = MineSelectDeviceActivityBinding.inflate(layoutInflater)
    override fun onDate(savedInstanceState: Bundle?) {}

    /**
     * Lazy creation means each fragment is built on its first display and the same instance is
     * reused on every later tab switch.
     */
    private val selectMyDevFragment: SelectMyDevFragment by lazy {
        SelectMyDevFragment()
    }
    private val selectShareDevFragment: SelectShareDevFragment by lazy {
        SelectShareDevFragment()
    }

    override fun onViewBing() {
        // The checked tab's line gets hide(false) and the other's hide(true). Check ids other than
        // the two tabs change nothing.
        binding.rgDevice.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_my_device) {
                binding.lineMyDevice.hide(false)
                binding.lineShareDevice.hide(true)
                showSelectMyDevFragment()
            } else if (checkedId == R.id.rb_share_device) {
                binding.lineMyDevice.hide(true)
                binding.lineShareDevice.hide(false)
                showSelectShareDevFragment()
            }
        }
        // The change listener only reacts to later check changes, so the first fragment is shown
        // explicitly here.
        showSelectMyDevFragment()
    }

    fun showSelectMyDevFragment() {
        // Both tabs target fl_fragment_container, so showing one fragment puts it where the other
        // was.
        showFragment(selectMyDevFragment, R.id.fl_fragment_container)
    }

    fun showSelectShareDevFragment() {
        showFragment(selectShareDevFragment, R.id.fl_fragment_container)
    }


    override fun setTitle() = RES_R.string.select_device

}
