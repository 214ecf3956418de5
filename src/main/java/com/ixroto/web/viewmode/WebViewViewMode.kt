package com.ixroto.web.viewmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.http.HttpClient
import com.sdk.bean.Device
import com.sdk.debug.LogUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD.IOTYPE_USER_IPCAM_SET_RESET.IOTYPE_USER_IPCAM_SET_RESET_RESP
import ppcs.sdk.interfaces.CmdCallBack

/**
 * Device and upload work asked for by the H5 pages of WebActivity.
 */
class WebViewViewMode : ViewModel(), CmdCallBack {

    private val p2pSdk: P2pSDK by lazy { P2pSDK.getInstance() }
    private var callBackDid = ""

    /**
     * The camera's answer to a reboot: 0 is success, any other value failure.
     */
    val resetDeviceData = MutableLiveData<Int?>()

    fun setCmdCallBack(did: String) {
        callBackDid = did
        p2pSdk.setCmdCallBack(did, this)
    }

    fun getDevice(did: String): Device = p2pSdk.getDevice(did)

    /**
     * Flag 0 reboots, 1 would reset; the reply arrives as 33045.
     */
    fun rebootDevice(did: String) {
        p2pSdk.resetDevice(did, 0)
    }

    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        if (cmdType == 33045) {
            val resp = cmd as IOTYPE_USER_IPCAM_SET_RESET_RESP
            resetDeviceData.postValue(resp.result.toInt())
        }
    }

    /**
     * Uploads the pictures one by one and hands the page their addresses as a JSON array; error
     * runs once if any upload fails.
     */
    fun uploadImage(files: ArrayList<File>, success: (String) -> Unit, error: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val urls = JsonArray()
            try {
                files.forEach {
                    val repo = upload(it, "image/*")
                    if (repo.isSuccess && repo.data != null) {
                        urls.add(repo.data!!.url)
                    } else {
                        error()
                        return@launch
                    }
                }
                success(urls.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                error()
            }
        }
    }

    /**
     * Uploads the app's log file; success gets the address the server keeps it at.
     */
    fun updateLoadLogFile(file: File, success: (String) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val repo = upload(file, "application/octet-stream")
                if (repo.isSuccess && repo.data != null) success(repo.data!!.url)
            } catch (e: Exception) {
                LogUtils.e("log upload: $e")
            }
        }
    }

    private suspend fun upload(file: File, type: String) = HttpClient.api.updateLoadFile(
        MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type.toMediaType())),
        SharedPreferencesUtil.getString("token").toRequestBody("text/plain".toMediaType())
    )

    override fun onCleared() {
        super.onCleared()
        if (callBackDid.isNotEmpty()) p2pSdk.removeCallBack(callBackDid, this)
    }
}
