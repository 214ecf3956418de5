/*
 * Wraps a plain callback in a suspend lambda that just calls it.
 */
package com.ixroto.main.viewmode

internal inline fun deleteDeviceInfoCompletion(crossinline onDone: () -> Unit): suspend () -> Unit {
    return {
        onDone()
    }
}
