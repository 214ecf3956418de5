/*
 * A no-op callback that ignores whether the current device exists.
 */
package com.ixroto.news.fragment

/** isCurrDevExist 的回调：空实现。 */
private object CurrDevExistCallback : (Boolean) -> Unit {
    override fun invoke(exists: Boolean) {}
}
