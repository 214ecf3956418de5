// Stands in for WifiUtils' ConnectionSuccessListener (com.thanosfisherman.wifiutils): the outcome
// of a connection attempt.
package com.thanosfisherman.wifiutils.wifiConnect

interface ConnectionSuccessListener {
    fun success()

    fun failed(errorCode: ConnectionErrorCode)
}
