/*
 * Maps a MessageDetail to its id as a CharSequence, logging each id through LogUtils.e first.
 */
package com.ixroto.news.fragment

import com.ixroto.base.bean.MessageDetail
import com.sdk.debug.LogUtils

internal object MessageIdTransform : (MessageDetail) -> CharSequence {
    override fun invoke(m: MessageDetail): CharSequence {
        LogUtils.e("id:${m.id}")
        return m.id
    }
}
