/*
 * Serves the mine screen with a QR-code share request and a read of all locally stored devices.
 * The shareByQrcode method encrypts fromId and did with AesUtil, sends them with the other share
 * fields as JSON through httpRequest, and passes the error and complete callbacks through
 * unchanged. The getNowAllDeviceList method queries RoomDataBase and posts the returned list to
 * allDeviceListLiveData.
 */
package com.ixroto.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.bean.QrcodeShareInfo
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.convertDeviceInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpManager
import com.ixroto.base.utils.AesUtil

class MineViewModel :ViewModel(){
    val allDeviceListLiveData : MutableLiveData<List<DeviceInfo>> by lazy { MutableLiveData() }
    fun shareByQrcode(shareInfo: QrcodeShareInfo, result:(DeviceInfo)->Unit,error: suspend (String, String) -> kotlin.Unit,complete: suspend () -> Unit){
        val map = mapOf(
            "fromId" to AesUtil.encrypt(shareInfo.fromId, "YOUR_AES_KEY"),
            "did" to AesUtil.encrypt(shareInfo.did, "YOUR_AES_KEY"),
            "auth" to shareInfo.auth.toString(),
            "devId" to shareInfo.devId,
            "time" to shareInfo.time,
            "sign" to shareInfo.sign
        )
        // A non-null reply is converted with convertDeviceInfo before result is called. A null
        // reply is dropped, so result is not called for it.
        httpRequest(
            { HttpManager.apiService.shareByQrcode(map.json()) },
            { device -> device?.let { result(it.convertDeviceInfo()) } },
            { code, msg -> error(code, msg) },
            { complete() }
        )
    }

    /**
     * 获取查询所有设备列表
     */
    fun getNowAllDeviceList(){
        RoomDataBase.getAllDeviceInfo(object: ObserverSelect {

            override fun onSelect(deviceList: List<DeviceInfo>) {
                allDeviceListLiveData.postValue(deviceList)
            }
        })
    }
}
