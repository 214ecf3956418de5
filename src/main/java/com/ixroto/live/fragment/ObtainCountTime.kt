package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime
import java.util.concurrent.ConcurrentHashMap

/**
 * One CountTime per name, made on first use and shared by every caller asking for that name.
 */
object ObtainCountTime {
    private val countTimes = ConcurrentHashMap<String, CountTime>()

    fun singletonCountTime(name: String): CountTime = countTimes.getOrPut(name) { CountTime() }
}
