/*
 * Supplies a new CountTime with default settings on each call.
 */
package com.ixroto.live.fragment

import com.ixroto.base.utils.CountTime

internal object CountTimeLookFactory : () -> CountTime {
    override fun invoke(): CountTime {
        return CountTime()
    }

}
