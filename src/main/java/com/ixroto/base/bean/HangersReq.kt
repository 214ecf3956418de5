/*
 * Builds the request body as a JSON string shaped {"list":[...]}, with one object per DeviceInfo.
 * Bind time comes from DeviceUtil and flash version from DeviceInfoSp, both looked up by did.
 */
package com.ixroto.base.bean

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.utils.DeviceUtil

class HangersReq {
    fun toJson(devs: List<DeviceInfo>): String {

        val jsonArray = JsonArray()
        devs.forEach {
            val did = it.did
            // appId is fixed to "5" for every entry. An empty devs list yields {"list":[]}.
            val jo = jsonObject(
                mapOf(
                    "did" to it.did,
                    "devType" to it.devType,
                    "bindTime" to DeviceUtil.getBindTime(did),
                    "appId" to "5",
                    "version" to DeviceInfoSp.getDeviceFlashVersion(did)
                )
            )
            jsonArray.add(jo)
        }

        val json = JsonObject()
        json.add("list", jsonArray)

        return json.toString()
    }

}
