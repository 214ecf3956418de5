package com.ixroto.base.utils

/**
 * Each did is stored at most once, so delDev removes it entirely.
 */
object BkCloudState{
    private val devs: MutableList<String> by lazy { mutableListOf() }

    // returns true if the device was not yet recorded
    fun addDev(did: String): Boolean {
        val contains = devs.contains(did)
        if (!contains){
            devs.add(did)
        }
        return !contains
    }
    fun delDev(did: String){
        devs.remove(did)
    }
    fun clearAll(){
        devs.clear()
    }
}
