/*
 * Cancel callback that puts the given tag's status back to 1.
 */
package com.ixroto.setting.fragment

import com.ixroto.base.bean.Tag

internal class ClosePushHintCancelAction(
    private val itemTag: Tag,
) : () -> Unit {
    override fun invoke() {
        itemTag.status = 1
    }
}
