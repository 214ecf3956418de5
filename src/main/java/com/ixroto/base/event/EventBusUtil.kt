package com.ixroto.base.event

import com.google.common.eventbus.EventBus

/**
 * 应用内事件总线: one Guava EventBus for the app; receivers register and mark handlers @Subscribe.
 */
object EventBusUtil {
    @get:JvmName("eventBusValue")
    val eventBus: EventBus = EventBus("app")

    fun getEventBus(): EventBus = eventBus
}
