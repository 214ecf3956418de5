/*
 * A function object that does nothing, used as HintDialog's default dismiss callback.
 */
package com.ixroto.base.dialog

internal object HintDialogDismissCallBack:()->Unit {
    override fun invoke() {}
}
