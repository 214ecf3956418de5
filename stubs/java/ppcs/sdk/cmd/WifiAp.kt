// Stand-in for the camera P2P SDK's Wi-Fi access point bean (ppcs.sdk.cmd), written from its callers.
package ppcs.sdk.cmd

/** An access point the device sees: name, mode and encryption type. */
class WifiAp {
    var ssid: String = ""
    var mode: Byte = 0
    var enctype: Byte = 0
}
