package com.ixroto.news.fragment

import com.ixroto.base.bean.AlarmOrder

/**
 * No-op consumer for the queried alarm orders.
 */
internal object AlarmOrderListConsumer : (List<AlarmOrder>) -> Unit {
    /**
     * The list is ignored whether empty or not; nothing is stored or shown.
     */
    override fun invoke(list: List<AlarmOrder>) {

    }
}
