/*
 * Creates a new, empty MutableLiveData holding an Int on each invoke, with no value set until a
 * caller sets one.
 */
package com.ixroto.news.viewmodel

import androidx.lifecycle.MutableLiveData

private object MessageCountLiveDataInitializer : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
