/*
 * Keeps the cloud storage purchase state for each device in SharedPreferencesUtil. Each key is
 * built by appending the device id to a Constant prefix, so each device gets its own entry.
 */
package com.ixroto.base.data.sp.shop

import com.ixroto.base.constant.Constant
import com.ixroto.base.data.sp.SharedPreferencesUtil

/**
 * 云存储购买状态 per device: a purchase in progress, its order number, the pay button tap and the
 * cloud switch state.
 */
object CloudStorage {
    fun getNowBuyDid(did: String): Boolean =
        SharedPreferencesUtil.getBoolean(Constant.SP_NOW_BUY_CLOUD_STORAGE_DID + did)

    /**
     * The buying flag and the order number sit under separate keys, and setting one leaves the
     * other as it was.
     */
    fun setNowBuyDid(did: String, buying: Boolean) =
        SharedPreferencesUtil.putBoolean(Constant.SP_NOW_BUY_CLOUD_STORAGE_DID + did, buying)

    fun setNowBuyDeviceCloudStorageOrderNo(did: String, orderNo: String) =
        SharedPreferencesUtil.putString(Constant.SP_NOW_BUY_CLOUD_STORAGE_ORDER_NO + did, orderNo)

    fun getDeviceClickPayButton(did: String): Boolean =
        SharedPreferencesUtil.getBoolean(Constant.SP_DEVICE_CLICK_PAY_BUTTON + did)

    fun setDeviceClickPayButton(did: String, clicked: Boolean) =
        SharedPreferencesUtil.putBoolean(Constant.SP_DEVICE_CLICK_PAY_BUTTON + did, clicked)

    fun setCloudSwitchState(did: String, state: Int) =
        SharedPreferencesUtil.putInt(Constant.SP_DEVICE_CLOUD_STATE_SWITCH + did, state)
}
