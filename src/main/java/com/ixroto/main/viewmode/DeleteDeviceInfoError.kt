/*
 * Wraps a two-string callback in a suspend lambda that passes both arguments through unchanged.
 */
package com.ixroto.main.viewmode

internal inline fun deleteDeviceInfoError(crossinline onError: (String, String) -> Unit): suspend (String, String) -> Unit {
    return { code, body ->
        onError(code, body)
    }
}
