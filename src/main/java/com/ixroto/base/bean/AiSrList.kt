/*
 * Searches the shared aiSrList in order and returns the first AiSr whose did equals the receiver
 * string, or null if none matches.
 */
package com.ixroto.base.bean

import java.util.Vector

val aiSrList: Vector<AiSr> by lazy { Vector() }

fun String.AiSrData(): AiSr? {
    for (did in aiSrList) {
        if (did.did == this) {
           return did
        }
    }
    return null
}
