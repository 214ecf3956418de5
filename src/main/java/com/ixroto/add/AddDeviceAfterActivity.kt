/*
 * Hosts the screens shown once a device has been added, one fragment at a time in a single
 * container. The launcher in the companion object puts did, devType, devInfo and a DeviceInfo into
 * the intent, and the lazy properties read each of them back once. The name-change fragment is
 * shown first; other code then calls showConfigDev or showAddDoorLingHelp, which copy those values
 * plus their own arguments into the next fragment before swapping it in. The view model receives
 * devInfo in onDate and is released with did in onDestroy.
 */
package com.ixroto.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.add.databinding.AddAddDeviceAfterActivityBinding
import com.ixroto.add.fragment.AddDoorLingHelpFragment
import com.ixroto.add.fragment.ChangeNameFragment
import com.ixroto.add.fragment.ConfigDeviceFragment
import com.ixroto.add.viewmode.ConfigDevViewModel
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.ListInfo
import com.ixroto.base.bean.StoragePlan
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.hide

/**
 * 设备配置页面
 */
class AddDeviceAfterActivity : BaseActivity<AddAddDeviceAfterActivityBinding>() {

    /**
     * Scoped to this activity, so onDate and onDestroy work on the same view model instance.
     */
    private val viewMode by lazy { ViewModelProvider(this).get(ConfigDevViewModel::class.java) }

    val changeNameFragment by lazy { ChangeNameFragment() }

    val configDeviceFragment by lazy { ConfigDeviceFragment() }

    val addDoorLingHelpFragment by lazy { AddDoorLingHelpFragment() }

    /**
     * A missing string extra becomes an empty string, so fragments never get null for did, devType
     * or devInfo. The keys must match those written by showAddDeviceAfterActivity.
     */
    private val did by lazy {
        intent?.getStringExtra("did") ?: ""
    }

    private val devType by lazy {
        intent?.getStringExtra("devType") ?: ""
    }

    private val devInfo by lazy {
        intent?.getStringExtra("devInfo") ?: ""
    }

    /**
     * Unlike the string extras this can be null, either because the launcher passed null or
     * because the extra is absent; fragments receive it unchanged.
     */
    private val deviceInfo by lazy {
        intent?.getParcelableExtra<DeviceInfo>("deviceInfo")
    }

    override fun getViewBind(): AddAddDeviceAfterActivityBinding {
        return AddAddDeviceAfterActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.setCmdCallBack(devInfo)
    }

    /**
     * The fragment's fields are set before showFragment, so they are already filled when the
     * fragment's own lifecycle starts.
     */
    override fun onViewBing() {
        changeNameFragment.did = did
        changeNameFragment.devType = devType
        changeNameFragment.deviceInfo = deviceInfo
        showFragment(changeNameFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    /**
     * The lazy fragment instance is reused, so a second call overwrites the earlier devName,
     * optionStyle and buyDesc. The back icon is looked up null-safely and its click listener is
     * replaced with one that does nothing.
     */
    fun showConfigDev(devName: String, optionStyle: Int, buyDesc: ListInfo) {
        binding.root.findViewById<ImageView>(com.miterel.aisee.res.R.id.iv_back)?.apply {
            hide(true)
            setOnClickListener { }
        }
        setTitleStr(getString(com.miterel.aisee.res.R.string.config_dev))
        configDeviceFragment.did = did
        configDeviceFragment.devName = devName
        configDeviceFragment.devType = devType
        configDeviceFragment.devInfo = devInfo
        configDeviceFragment.buyDesc = buyDesc
        configDeviceFragment.deviceInfo = deviceInfo
        configDeviceFragment.optionStyle = optionStyle
        showFragment(configDeviceFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    /**
     * storagePlan is nullable and is passed through to the fragment unchecked.
     */
    fun showAddDoorLingHelp(storagePlan: StoragePlan?, devName: String) {
        binding.root.findViewById<ImageView>(com.miterel.aisee.res.R.id.iv_back)?.apply {
            hide(true)
            setOnClickListener { }
        }
        setTitleStr(getString(com.miterel.aisee.res.R.string.doorbell_pair))
        addDoorLingHelpFragment.let {
            it.devName = devName
            it.storagePlan = storagePlan
            it.did = did
            it.devType = devType
        }
        showFragment(addDoorLingHelpFragment, com.miterel.aisee.add.R.id.fl_fragment_container)
    }

    override fun onPhoneBackPressed() {

    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.add_success
    }

    /**
     * The view model is released with the did from the intent, which is an empty string if the
     * extra was missing.
     */
    override fun onDestroy() {
        viewMode.release(did)
        super.onDestroy()
    }

    override fun canShowAd(): Boolean {
        return false
    }

    companion object {
        /**
         * deviceInfo is stored as a parcelable extra and read back under the same key by the
         * deviceInfo property.
         */
        fun showAddDeviceAfterActivity(activity: Activity, did: String,devType: String, devInfo: String,  deviceInfo: DeviceInfo?) {
            val intent = Intent(activity, AddDeviceAfterActivity::class.java)
            intent.putExtra("did", did)
            intent.putExtra("devType", devType)
            intent.putExtra("devInfo", devInfo)
            intent.putExtra("deviceInfo", deviceInfo)
            activity.startActivity(intent)
        }
    }

}
