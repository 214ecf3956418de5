/*
 * Orders MessageDetail values in descending order, either by msgTime read as a Long or by score.
 */
package com.ixroto.news.adapter

import com.ixroto.base.bean.MessageDetail

/**
 * 搜索结果排序：按时间（最新在前）或按相关度分值（最高在前）降序。
 */
class SortByDescendingComparator(private val isTime: Boolean) : Comparator<MessageDetail> {
    override fun compare(o1: MessageDetail, o2: MessageDetail): Int {
        // A msgTime that does not parse counts as 0, so those messages sort last.
        return if (isTime) {
            (o2.msgTime.toLongOrNull() ?: 0L).compareTo(o1.msgTime.toLongOrNull() ?: 0L)
        } else {
            o2.score.compareTo(o1.score)
        }
    }
}
