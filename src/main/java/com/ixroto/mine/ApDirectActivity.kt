/*
 * Hosts a single ApDirectHintFragment in the fl_fragment_container layout and turns ads off for
 * this screen. The fragment is created lazily once and reused on every getFragment call.
 */
package com.ixroto.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.miterel.aisee.mine.R
import com.miterel.aisee.mine.databinding.MineApDirectActivityBinding
import com.miterel.aisee.res.R as MiterelResR
import com.ixroto.base.BaseActivity
import com.ixroto.mine.fragment.ApDirectHintFragment

class ApDirectActivity : BaseActivity<MineApDirectActivityBinding>() {

    private val apConnectFragment: ApDirectHintFragment by lazy { ApDirectHintFragment() }

    private fun getFragment(): Fragment = apConnectFragment

    override fun getViewBind(): MineApDirectActivityBinding =
        MineApDirectActivityBinding.inflate(layoutInflater)

    /**
     * Nothing to load here; all setup happens in onViewBing.
     */
    override fun onDate(savedInstanceState: Bundle?) {}


    override fun onViewBing() {
        showFragment(getFragment(), R.id.fl_fragment_container)
    }

    override fun canShowAd(): Boolean = false

    override fun setTitle(): Int = MiterelResR.string.ap_direct_look_device
}
