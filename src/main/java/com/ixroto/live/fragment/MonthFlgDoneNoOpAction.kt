package com.ixroto.live.fragment

// MonthFlgDoneNoOpAction 替代 object : Function0<Unit>
// 功能：空函数，不执行任何操作
object MonthFlgDoneNoOpAction : () -> Unit {
    /**
     * Does nothing, so it can be passed as a required completion callback.
     */
    override fun invoke() {
    }
}
