/*
 * Wraps a TextView as a no-argument callback that, when invoked, runs the countDown extension on
 * it with the send-check-code text and 120.
 */
package com.ixroto.mine.helper

import android.widget.TextView
import com.miterel.aisee.res.R
import com.ixroto.base.extra.countDown

internal class CheckCodeCountdown(private val view: TextView) : () -> Unit {

    override fun invoke() {
        countDownCheckCode()
    }

    private fun countDownCheckCode() {
        view.run {
            countDown(
                context.getString(R.string.send_check_code),
                120L
            )
        }

    }


}
