// Stands in for com.fs.freedom.basic's CommonResultListener (not on any registry): the outcome of a
// helper call.
package com.fs.freedom.basic.listener

interface CommonResultListener<T> {
    fun onSuccess(resultData: T)

    fun onError(message: String)
}
