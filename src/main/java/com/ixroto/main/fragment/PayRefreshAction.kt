/*
 * A no-argument callback that queries the fragment's view model based on type: types 2 and 5 query
 * the alarm service, and type 1 queries the device list. On a positive result it posts a refresh
 * event and clears the device's pay-button flag. Any other type does nothing.
 */
package com.ixroto.main.fragment

import com.ixroto.base.data.sp.shop.CloudStorage
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil

class PayRefreshAction(private  val type: Int, private val fragment: MyDeviceListFragment, private val did: String) :
    () -> Unit {

    override fun invoke() {
        when (type) {
            2,
            5 -> {
                fragment.viewMode.getDeviceAlarmService(did) {
                    // Only the reply "1" counts as active. Any other value leaves the flag set.
                    if (it == "1") {
                        EventBusUtil.eventBus.post(Event.AiAlarmRefresh(did))
                        CloudStorage.setDeviceClickPayButton(did, false)
                    }
                }
            }
            1 -> {
                fragment.viewMode.getDeviceLis(did) {
                    for (info in it) {
                        // The returned list can hold other devices. Only the entry with the same
                        // did and suitState 1 marks the purchase and triggers the refresh.
                        if (info.did == did) {
                            if (info.suitState == 1) {
                                CloudStorage.setNowBuyDid(info.did, true)
                                EventBusUtil.eventBus.post(Event.CloudStorageRefresh(did))
                                CloudStorage.setDeviceClickPayButton(did, false)
                            }
                        }
                    }
                }
            }
        }
    }
}
