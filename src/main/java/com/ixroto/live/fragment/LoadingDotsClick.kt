/*
 * Shows the loading label followed by i dots, so i = 3 appends "..."; a negative i makes repeat
 * throw.
 */
package com.ixroto.live.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.app.App

class LoadingDotsClick(
    private val fragment: CloudCardPlayBackFragment
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        fragment.binding.tvLocad.text =
            App.app.getStr(R.string.loading_in) + ".".repeat(i)
    }
}
