/*
 * Posts flg.monthFlgs to monthDayList only when isCloudTfCard is true, then always passes flg to
 * result.
 */
package com.ixroto.live.viewmode

import com.ixroto.base.bean.MonthFlg

internal fun LiveViewModel.handleCouldMonthFlg(
    isCloudTfCard: Boolean,
    result: (MonthFlg) -> Unit,
    flg: MonthFlg
) {
    if (isCloudTfCard) {
        monthDayList.postValue(flg.monthFlgs)
    }
    result(flg)
}
