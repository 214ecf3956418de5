/*
 * Lazily created shared holder typed Any, so values of any type fit.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

val deleteMessageLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }
