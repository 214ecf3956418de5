// Part of the stand-in for the camera P2P SDK (ppcs.sdk): the wired stand-in cameras' side of the LAN search.
// Once plugged in, a camera answers the app's search request (0x48 0x59 .. on UDP 18523) with a 280-byte reply:
// 0x59 0x48, its type at bytes 4-19, its mac at 84-89 and its did at 256-275, as SearchDeviceByMulticast reads it.
// It listens on the address the app searches (add.lan.search.address, 127.0.0.1 in runs and tests).
package ppcs.sdk

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

object StandInLan {
    private const val PORT = 0x485B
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

    private fun reply(did: String, type: String, mac: String) = ByteArray(280).also { r ->
        r[0] = 0x59
        r[1] = 0x48
        type.toByteArray().copyInto(r, 4, 0, minOf(type.length, 16))
        mac.toByteArray().copyInto(r, 84, 0, minOf(mac.length, 6))
        did.toByteArray().copyInto(r, 256, 0, minOf(did.length, 20))
    }
}
