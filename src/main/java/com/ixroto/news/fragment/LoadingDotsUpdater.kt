/*
 * Rewrites tvLocad as the loading text followed by num dots. For example, num 3 appends three dots
 * and num 0 appends none.
 */
package com.ixroto.news.fragment

import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R

internal class LoadingDotsUpdater(
    private val host: MessagePlayFragment
) : (Int) -> Unit {
    override fun invoke(num: Int) {
        (host.binding as NewsMessagePlayFragmentBinding).tvLocad.text =
            "${host.getString(R.string.loading_in)}${".".repeat(num)}"
    }
}
