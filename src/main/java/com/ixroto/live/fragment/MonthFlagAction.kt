/*
 * Single shared callback object that receives a MonthFlg and ignores it.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.MonthFlg

internal object MonthFlagAction : (MonthFlg) -> Unit {
	override fun invoke(flag: MonthFlg) = Unit
}
