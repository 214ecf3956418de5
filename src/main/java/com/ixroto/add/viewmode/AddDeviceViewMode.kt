package com.ixroto.add.viewmode

import androidx.lifecycle.ViewModel
import com.ixroto.add.device.MulticastResult
import com.ixroto.add.device.SearchDeviceByMulticast
import com.ixroto.base.bean.PreDid
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.SocketTimeoutException

/**
 * Finding a camera to add: on the LAN (wired cameras answer the search broadcast), from the
 * "iotcare_lan" note a camera sends once it has read the QR code, and from the server's pre-bind
 * record of the Wi-Fi token.
 */
class AddDeviceViewMode : ViewModel() {

    private var searchDeviceByMulticast: SearchDeviceByMulticast? = null
    private var lanNoticeSocket: DatagramSocket? = null

    @Volatile
    private var isListenNotice = false

    /** Sends the search every 2 s and reports each answer on the main thread. */
    fun searchDeviceByMulticast(result: (MulticastResult) -> Unit) {
        stopSearchDeviceByMulticast()
        val search = SearchDeviceByMulticast()
        searchDeviceByMulticast = search
        GlobalScope.launch(Dispatchers.IO) {
            launch {
                search.startListenerStartResult { type, mac, did, ip ->
                    val isHave = RoomDataBase.getDeviceInfo(did) != null
                    GlobalScope.launch(Dispatchers.Main) { result(MulticastResult(did, type, mac, ip, isHave)) }
                }
            }
            repeat(MAX_SEARCH_TIMES) {
                if (searchDeviceByMulticast !== search) return@launch
                search.sendMulticast()
                delay(2000)
            }
        }
    }

    fun stopSearchDeviceByMulticast() {
        searchDeviceByMulticast?.isSearchDevice = false
        searchDeviceByMulticast = null
    }

    /** Listens for the camera's note on the LAN; each text received goes to result on the main thread. */
    fun startSearchDevice(result: (String) -> Unit) {
        if (isListenNotice) return
        isListenNotice = true
        GlobalScope.launch(Dispatchers.IO) {
            var socket: DatagramSocket? = null
            try {
                socket = DatagramSocket(LAN_NOTICE_PORT).apply { soTimeout = 1000 }
                lanNoticeSocket = socket
                while (isListenNotice && isActive) {
                    val packet = DatagramPacket(ByteArray(256), 256)
                    try {
                        socket.receive(packet)
                    } catch (e: SocketTimeoutException) {
                        continue
                    }
                    val text = String(packet.data, 0, packet.length, Charsets.UTF_8).trim()
                    if (text.isNotEmpty() && isListenNotice) {
                        isListenNotice = false
                        withContext(Dispatchers.Main) { result(text) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                isListenNotice = false
            } finally {
                socket?.close()
                if (lanNoticeSocket === socket) lanNoticeSocket = null
            }
        }
    }

    fun stopSearchDevice() {
        isListenNotice = false
    }

    /** Asks the server which camera has come online with this Wi-Fi's token. */
    fun getDidByToken(
        ssid: String,
        pwd: String,
        result: suspend (List<PreDid>) -> Unit,
        error: suspend (String, String) -> Unit,
        complete: suspend () -> Unit
    ) {
        httpRequest({ HttpClient.api.getDidByToken(mapOf("ssid" to ssid, "pwd" to pwd).json()) },
            { result(it ?: emptyList()) }, error, complete)
    }

    override fun onCleared() {
        stopSearchDeviceByMulticast()
        stopSearchDevice()
        super.onCleared()
    }

    companion object {
        private const val MAX_SEARCH_TIMES = 15
        private const val LAN_NOTICE_PORT = 0x485C
    }
}
