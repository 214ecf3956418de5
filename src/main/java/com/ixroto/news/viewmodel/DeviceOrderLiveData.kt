/*
 * Lazily created shared holder for a list of Order, initially holding no value.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Order

val deviceOrderLiveData: MutableLiveData<List<Order>> by lazy { MutableLiveData() }
