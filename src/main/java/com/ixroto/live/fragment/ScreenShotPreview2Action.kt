/*
 * Function object that, when invoked, parses the stored path with Uri.parse and shows the image in
 * the second screenshot preview view.
 */
package com.ixroto.live.fragment

import com.ixroto.base.BaseFragment
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import android.net.Uri

class ScreenShotPreview2Action(
    private val fragment: BaseFragment<LiveThreeLiveFragmentBinding>,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        fragment.binding.ivScreenShotShow2.setImageURI(Uri.parse(path))
    }
}
