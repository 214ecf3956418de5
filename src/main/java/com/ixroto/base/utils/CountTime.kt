package com.ixroto.base.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 计时器 on the main thread: after start, the callback gets the tick number 1, 2, … every period,
 * up to count ticks (count 0: until cancel). start restarts from 1.
 */
class CountTime() {
    private var count: Long = 60
    private var periodMs: Long = 1000
    private var unit: TimeUnit = TimeUnit.SECONDS
    private var tick = 0L
    private var callback: ((Long, TimeUnit?) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    /** count ticks, one unit apart. */
    constructor(count: Long, unit: TimeUnit) : this() {
        setTime(count, 1, unit)
    }

    /** A tick every periodMs milliseconds, count ticks (0: no end). */
    constructor(periodMs: Long, count: Long) : this() {
        this.periodMs = periodMs
        this.count = count
        this.unit = TimeUnit.MILLISECONDS
    }

    /** Stops with scope (e.g. a lifecycleScope). */
    constructor(scope: CoroutineScope) : this() {
        scope.coroutineContext[Job]?.invokeOnCompletion { handler.post { cancel() } }
    }

    private val runnable = object : Runnable {
        override fun run() {
            if (!running) return
            tick++
            if (count in 1..tick) running = false else handler.postDelayed(this, periodMs)
            callback?.invoke(tick, unit)
        }
    }

    fun setTime(count: Long, period: Long, unit: TimeUnit) {
        this.count = count
        this.periodMs = unit.toMillis(period)
        this.unit = unit
    }

    fun call(callback: (Long, TimeUnit?) -> Unit) {
        this.callback = callback
    }

    fun start() {
        cancel()
        running = true
        handler.postDelayed(runnable, periodMs)
    }

    fun cancel() {
        running = false
        tick = 0
        handler.removeCallbacks(runnable)
    }

    fun isCountTiming(): Boolean = running

    @get:JvmName("countTiming")
    val isCountTiming: Boolean get() = running
}
