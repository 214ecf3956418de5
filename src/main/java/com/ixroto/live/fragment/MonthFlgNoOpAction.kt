package com.ixroto.live.fragment

import com.ixroto.base.bean.MonthFlg

// MonthFlgNoOpAction 替代 object : Function1<MonthFlg, Unit>
// 功能：空函数，不执行任何操作
object MonthFlgNoOpAction : (MonthFlg) -> Unit {
    /**
     * Does nothing, so callers can pass it wherever a MonthFlg callback is required.
     */
    override fun invoke(flg: MonthFlg) {
    }
}
