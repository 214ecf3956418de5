/*
 * Two-string callback that ignores both type arguments and does nothing.
 */
package com.ixroto.setting.fragment

internal object AlarmIntervalNoopAction : (String, String) -> Unit {
    override fun invoke(originalType: String, newType: String) = Unit
}
