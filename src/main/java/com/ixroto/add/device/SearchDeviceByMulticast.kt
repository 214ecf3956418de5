/*
 * Discovers devices on the local network over UDP. The constructor resolves the target address,
 * opens one socket and builds a fixed four-byte probe. sendMulticast sends that probe to PORT.
 * startListenerStartResult blocks on the same socket and parses each reply into type, MAC, device
 * ID and sender IP, which it hands to a callback. Because that loop blocks, it needs its own
 * thread, and clearing isSearchDevice ends it only after the next receive returns; the listener
 * then closes and nulls the shared socket.
 */
package com.ixroto.add.device

import com.ixroto.base.extra.outZero
import com.sdk.debug.LogUtils
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.Arrays

class SearchDeviceByMulticast {

    private var address: InetAddress? = null
    private var udpSocket: DatagramSocket? = null

    private var sendBuffer: ByteArray? = null

    init {
        try {
            address = InetAddress.getByName(IP)
            udpSocket = DatagramSocket()
            // The probe is four bytes: a two-byte value written in ByteBuffer's default big-endian
            // order, then two single bytes. position(0) rewinds the buffer so that remaining() is
            // 4 and get copies all of them.
            ByteBuffer.allocate(4).apply {
                putShort(0x4859)
                put(0x01)
                put(0x01)
                position(0)
                sendBuffer = ByteArray(remaining())
                get(sendBuffer!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var isSearchDevice = false

    fun sendMulticast() {
        LogUtils.e("send:" + Arrays.toString(sendBuffer))
        try {
            if (udpSocket == null) {
                udpSocket = DatagramSocket()
            }
            udpSocket?.send(DatagramPacket(sendBuffer, sendBuffer?.size ?: 0, address, PORT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startListenerStartResult(searchResult: (type: String, mac: String, did: String, ip: String) -> Unit) {
        // This guard keeps a second call from starting another loop on the same socket while the
        // first is still listening.
        if (isSearchDevice) return
        isSearchDevice = true
        try {
            while (isSearchDevice) {
                try {
                    // packet.data is this whole 280-byte array whatever packet.length is, so the
                    // did slice below always reads bytes 256 to 275, even from a shorter reply.
                    val bufferRece = ByteArray(280)
                    val packet = DatagramPacket(bufferRece, 280)
                    udpSocket?.receive(packet)
                    if (packet.length > 0) {
                        //数据
                        val packetData = packet.data
                        LogUtils.e("network:" + packetData.toString(Charsets.UTF_8))
                        if (packetData[0] == 89.toByte() && packetData[1] == 72.toByte()
                        ) {
                            val type = packetData.copyOfRange(4, 20).outZero()
                                .toString(Charsets.UTF_8).trim()
                            val mac = packetData.copyOfRange(84, 90).outZero()
                                .toString(Charsets.UTF_8).trim()
                            val did = packetData.copyOfRange(
                                packetData.size - 24,
                                packetData.size - 4
                            ).outZero().toString(Charsets.UTF_8).trim()
                            // The flag is checked again because it may have been cleared while
                            // receive was blocking, and then no result is delivered.
                            if (isSearchDevice) {
                                searchResult(type, mac, did, packet.address?.hostAddress ?: "")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // After the socket is closed here, the next sendMulticast opens a new one before
            // sending.
            udpSocket?.close()
            udpSocket = null
        }
    }


    companion object {
        private const val PORT = 0x485B
        /** The broadcast address; the system property add.lan.search.address points runs at another. */
        private val IP: String = System.getProperty("add.lan.search.address") ?: "255.255.255.255"
    }
}
