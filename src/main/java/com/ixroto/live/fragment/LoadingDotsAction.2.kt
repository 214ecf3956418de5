package com.ixroto.live.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.app.App

internal class LoadingDotsAction(
	private val fragment: LocalPlayBackFragment
) : (Int) -> Unit {
	override fun invoke(count: Int) {
		// count must not be negative, since repeat throws then; count 3 appends "...".
		fragment.binding.tvLocad.text = App.app.getStr(R.string.loading_in) + ".".repeat(count)
	}
}
