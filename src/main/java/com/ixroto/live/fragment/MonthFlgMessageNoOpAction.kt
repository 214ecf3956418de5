package com.ixroto.live.fragment

// MonthFlgMessageNoOpAction 替代 object : Function2<String, String, Unit>
// 功能：空函数，不执行任何操作
object MonthFlgMessageNoOpAction : (String, String) -> Unit {
    /**
     * Does nothing with either string, so it can fill a two-string callback slot.
     */
    override fun invoke(first: String, msg: String) {
    }
}
