/*
 * Reuses MyDeviceListFragment for shared devices.
 */
package com.ixroto.main.fragment

import android.os.Bundle
import android.view.View
import com.ixroto.base.extra.runOnUI

/**
 * 共享设备列表
 */
class ShareDeviceListFragment : MyDeviceListFragment() {

    override fun onDate(savedInstanceState: Bundle?) {
        super.onDate(savedInstanceState)
        // Runs after base setup, so these types override whatever the parent set.
        adapter.setListType(1)
        setListType("2")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again, the alarm-order bar is hidden if the list is empty or a cloud order is
        // visible.
        if(!hidden && (adapter.itemCount == 0 || binding.flButtomCloudOrder.visibility == View.VISIBLE || adapter.isShowCloudOrder())){
            runOnUI {
                binding.flButtomAlarmOrder.visibility = View.GONE
            }
        }
    }

}
