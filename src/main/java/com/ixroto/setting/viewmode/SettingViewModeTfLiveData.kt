/*
 * Each call of this lambda builds a new, empty MutableLiveData of Int, so callers never share one
 * instance.
 */
package com.ixroto.setting.viewmode

import androidx.lifecycle.MutableLiveData

val SettingViewModeTfLiveData: () -> MutableLiveData<Int> = { MutableLiveData() }
