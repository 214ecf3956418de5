/*
 * Lazily created shared holder for a single Tags value, empty until set.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixroto.base.bean.Tags

val deviceTagListLiveData: MutableLiveData<Tags> by lazy { MutableLiveData() }
