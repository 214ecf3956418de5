/*
 * This fragment shares the device identified by did with an account typed into a verify box. Each
 * input result is written to the view model's mToAccount, and the Next button is enabled only
 * while that value is non-empty. A selector group maps the look, look-with-playback and all
 * options to mAuth values 1, 2 and 3. Choosing all while shareVideo is true first asks the view
 * model for the share-all state before level 3 is accepted. The public shareVideo and shareAll
 * flags are set from outside. They are applied to the selector again on every resume and whenever
 * the fragment becomes visible.
 */
package com.ixroto.mine.fragment

import com.ixroto.base.view.selector.SelectorGroup
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.mine.databinding.MineNumberShareDeviceFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.mine.ShareDeviceActivity
import com.ixroto.mine.helper.InputVerifyBoxHelper
import com.ixroto.mine.helper.ShareSingleHelper
import com.ixroto.mine.viewmodel.DeviceShareViewModel

class NumberShareDeviceFragment : BaseFragment<MineNumberShareDeviceFragmentBinding>() {

    private val viewMode by lazy {
        ViewModelProvider(this)[DeviceShareViewModel::class.java]
    }

    /**
     * Falls back to an empty string when the "did" argument is missing.
     */
    private var did = ""
    /**
     * When true, showNumber shows the video option, and choosing all requires a shareAllState
     * check first.
     */
    var shareVideo = false
    /**
     * When true, showNumber disables the all button.
     */
    var shareAll = false
    private var inputBox: InputVerifyBoxHelper? = null
    private var helper: ShareSingleHelper? = null

    override fun getViewBind() = MineNumberShareDeviceFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        did = arguments?.getString("did") ?: ""

        viewMode.run {
            mToAccount.observe(this@NumberShareDeviceFragment) {
                binding.btnNext.isEnabled = it.isNotEmpty()
            }
            mLoading.observe(this@NumberShareDeviceFragment) {
                if (it) showLoading() else hindLoading()
            }
            mErrorValue.observe(this@NumberShareDeviceFragment) {
                showErrorMsg(it)
            }
        }
    }

    override fun onViewBing() {

        // The entered text only reaches the view model through this callback, which drives the
        // Next button's enabled state.
        inputBox = InputVerifyBoxHelper.create(binding.root).apply {
            callback = object : InputVerifyBoxHelper.InputBoxCallback {
                override fun onInputResult(result: String) {
                    viewMode.mToAccount.value = result
                }
            }
            build()
        }

        addShareSingleView()

        binding.btnNext.setOnClickListener {
            addShareUser()
        }
    }

    private fun addShareUser() {
        viewMode.addShareUser(did) {
            requireActivity().run {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.add_success))
                // Only when the host is ShareDeviceActivity does its onViewBing run again, after
                // the success message.
                if (this is ShareDeviceActivity) onViewBing()
            }
        }
    }

    private fun addShareSingleView() {
        helper = ShareSingleHelper.crete(binding.root).apply {
            listener = SelectorGroup.StateListener { group: String, tag: String, enable: Boolean ->
                if (enable && group == this.SHARE_TAG_GROUP) {
                    when (tag) {
                        this.SHARE_TAG_LOOK -> viewMode.mAuth.value = 1
                        this.SHARE_TAG_LOOK_PLAYBACK -> viewMode.mAuth.value = 2
                        this.SHARE_TAG_ALL -> shareAllAction { viewMode.mAuth.value = 3 }
                    }
                }
            }
            build()
        }.apply {
            // The selector starts with the look option clicked.
            lookBtnClick()
        }
    }

    private fun shareAllAction(action: () -> Unit) {
        if (shareVideo) {
            checkVideoShare {
                // If the callback gives true, the all button is disabled and the selection falls
                // back to look. If it gives false, the button stays enabled and mAuth becomes 3.
                helper?.allBtnEnabled(!it)
                if (!it) action()
                else {
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.share_all_fail_tip))
                    helper?.lookBtnClick()
                }
            }
        } else action()
    }

    private fun checkVideoShare(action: (Due: Boolean) -> Unit) {
        viewMode.shareAllState(did, action)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            // When shown again, the flags are reapplied and the selection resets to look. When
            // hidden, the typed account is cleared.
            showNumber { helper?.lookBtnClick() }
        else inputBox?.clear()
    }

    override fun onResume() {
        super.onResume()
        showNumber()
    }

    /**
     * Before onViewBing has created helper, this does nothing, and the action does not run either.
     */
    private fun showNumber(action: () -> Unit = {}) {
        helper?.run {
            showVideoBottom(shareVideo)
            allBtnEnabled(!shareAll)
            action()
        }
    }
}
