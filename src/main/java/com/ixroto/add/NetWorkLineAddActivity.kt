package com.ixroto.add

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.miterel.aisee.add.databinding.AddApAddActivityBinding
import com.ixroto.add.fragment.AddDeviceHintFragment
import com.ixroto.add.fragment.NetWorkLineAddFragment
import com.ixroto.base.BaseActivity

/** Add a wired camera: the cable hint, then the cameras the LAN search finds (or a typed did). */
@Route(path = "/add/NetWorkLineAddActivity")
class NetWorkLineAddActivity : BaseActivity<AddApAddActivityBinding>() {

    val addDeviceHintFragment by lazy { AddDeviceHintFragment(AddDeviceHintFragment.ADD_LINE_TYPE) }
    val netWorkLineAddFragment by lazy { NetWorkLineAddFragment() }

    override fun getViewBind(): AddApAddActivityBinding {
        return AddApAddActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun onViewBing() {
        showFragment(addDeviceHintFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.network_line_add_device
    }

    /** The title's right button adds the did typed in the list screen. */
    fun showNetworkLineAddFragment() {
        setRightTvText(getString(com.miterel.aisee.res.R.string.add))
        setRightVisibility(View.VISIBLE)
        showFragment(netWorkLineAddFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    override fun canShowAd(): Boolean {
        return false
    }
}
