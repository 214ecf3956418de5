/*
 * Mirrors database device changes into the fragment's adapter. When listType is "0", every changed
 * device is passed through. Otherwise only shared devices are forwarded, and no adapter call is
 * made if none match. Inserts also ask the view model to connect the devices and scroll the list
 * back to the top. Select events are ignored.
 */
package com.ixroto.main.fragment

import com.ixroto.base.data.database.Interface.Observer
import com.ixroto.base.data.entity.DeviceInfo

class DeviceDataObserver(private val fragment: MyDeviceListFragment) : Observer {
        override fun onUpdate(deviceList: List<DeviceInfo>) {
            if (fragment.listType == "0") {
                fragment.adapter.updateDevices(deviceList)
            } else {
                val sharedDevList = arrayListOf<DeviceInfo>()
                deviceList.forEach {
                    if (it.isSharedDev) sharedDevList.add(it)
                }
                if (sharedDevList.size > 0) {
                    fragment.adapter.updateDevices(sharedDevList)
                }
            }
        }

        override fun onDelete(deviceList: List<DeviceInfo>) {
            if (fragment.listType == "0") {
                fragment.adapter.deleteDevices(deviceList)
            } else {
                val sharedDevList = arrayListOf<DeviceInfo>()
                deviceList.forEach {
                    if (it != null && it.isSharedDev) {
                        sharedDevList.add(it)
                    }
                }
                if (sharedDevList.size > 0) {
                    fragment.adapter.deleteDevices(sharedDevList)
                }
            }
        }

        /**
         * Example with listType "1" and an insert of [A shared, B not shared]: the adapter
         * receives [A] only, while connectDevice still receives [A, B].
         */
        override fun onInsert(deviceList: List<DeviceInfo>) {
            if (fragment.listType == "0") {
                fragment.adapter.insertDevices(deviceList)

            } else {
                val sharedDevList = arrayListOf<DeviceInfo>()
                deviceList.forEach {
                    if (it.isSharedDev) sharedDevList.add(it)
                }
                if (sharedDevList.size > 0) {
                    fragment.adapter.insertDevices(sharedDevList)
                }
            }
            // This uses the unfiltered deviceList, so non-shared devices are connected even when
            // the adapter shows only shared ones.
            fragment.viewMode.connectDevice(deviceList)
            // Runs on every insert, including when the filter left the adapter unchanged.
            fragment.binding.lmrList.scrollToPosition(0)
        }

        override fun onSelect(deviceList: List<DeviceInfo>) {
        }
    }
