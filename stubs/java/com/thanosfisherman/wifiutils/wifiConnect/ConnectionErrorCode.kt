// Stands in for WifiUtils' ConnectionErrorCode (com.thanosfisherman.wifiutils, not served here):
// why a connection attempt failed.
package com.thanosfisherman.wifiutils.wifiConnect

enum class ConnectionErrorCode {
    COULD_NOT_ENABLE_WIFI,
    COULD_NOT_CONNECT,
    TIMEOUT_OCCURRED
}
