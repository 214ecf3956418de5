// Part of the stand-in for the camera P2P SDK (ppcs.sdk): the wired stand-in cameras' side of the LAN search.
// Once plugged in, a camera answers the app's search request (0x48 0x59 .. on UDP 18523) with a 280-byte reply:
// 0x59 0x48, its type at bytes 4-19, its mac at 84-89 and its did at 256-275, as SearchDeviceByMulticast reads it.
// It listens on the address the app searches (add.lan.search.address, 127.0.0.1 in runs and tests).
// A Wi-Fi camera's side of QR adding: it reads the code the app shows (readQrCode) and tells the phone its did
// on the LAN ("iotcare_lan:<did>" to UDP 18524 at the same address), as the add flow's QR page listens for.
package ppcs.sdk

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

object StandInLan {
    private const val PORT = 0x485B
    private const val NOTE_PORT = 0x485C
    private val cameras = LinkedHashMap<String, Pair<String, String>>()
    private var socket: DatagramSocket? = null

    /** Puts a camera with this did, type and 6-character mac on the LAN. */
    @Synchronized
    fun plugIn(did: String, type: String, mac: String) {
        cameras[did] = type to mac
        if (socket != null) return
        val s = DatagramSocket(PORT, InetAddress.getByName(System.getProperty("add.lan.search.address") ?: "127.0.0.1"))
        socket = s
        thread(isDaemon = true, name = "stand-in LAN") {
            val request = ByteArray(16)
            while (true) {
                val packet = DatagramPacket(request, request.size)
                s.receive(packet)
                if (packet.length < 4 || request[0] != 0x48.toByte() || request[1] != 0x59.toByte()) continue
                val answers = synchronized(this) { cameras.map { (did, tm) -> reply(did, tm.first, tm.second) } }
                answers.forEach { s.send(DatagramPacket(it, it.size, packet.socketAddress)) }
            }
        }
    }

    /**
     * The camera did reads the text of a QR code the app shows, as its lens would. A Wi-Fi code ("S<ssid>\n<pwd>")
     * makes it join that network when it sees it and tell the phone its did, every half second until the phone
     * connects to it (at most a minute); an APN code ("apn=…@type=…@usr=…@pwd=…") makes it keep that APN (apnOf).
     */
    fun readQrCode(did: String, text: String) {
        val camera = P2pSDK.camera(did)
        if (text.startsWith("apn=")) {
            camera.apn = text.split("@").associate { it.substringBefore("=") to it.substringAfter("=") }
            return
        }
        val ssid = text.removePrefix("S").substringBefore("\n")
        if (!text.startsWith("S") || camera.wifiAps.none { it.ssid == ssid }) return
        camera.wifiSsid = ssid
        val phone = InetAddress.getByName(System.getProperty("add.lan.search.address") ?: "127.0.0.1")
        thread(isDaemon = true, name = "stand-in QR camera") {
            DatagramSocket().use { s ->
                val note = "iotcare_lan:$did".toByteArray()
                repeat(120) {
                    if (P2pSDK.getDevice(did) != null) return@thread
                    s.send(DatagramPacket(note, note.size, phone, NOTE_PORT))
                    Thread.sleep(500)
                }
            }
        }
    }

    /** The APN the camera keeps (apn, type, usr, pwd), as the last APN code it read gave it. */
    fun apnOf(did: String): Map<String, String> = P2pSDK.camera(did).apn

    private fun reply(did: String, type: String, mac: String) = ByteArray(280).also { r ->
        r[0] = 0x59
        r[1] = 0x48
        type.toByteArray().copyInto(r, 4, 0, minOf(type.length, 16))
        mac.toByteArray().copyInto(r, 84, 0, minOf(mac.length, 6))
        did.toByteArray().copyInto(r, 256, 0, minOf(did.length, 20))
    }
}
