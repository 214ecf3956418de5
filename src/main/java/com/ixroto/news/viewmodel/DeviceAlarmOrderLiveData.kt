/*
 * Lazily created shared holder for a list of AlarmOrder, initially holding no value.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.AlarmOrder

val deviceAlarmOrder: MutableLiveData<List<AlarmOrder>> by lazy { MutableLiveData() }
