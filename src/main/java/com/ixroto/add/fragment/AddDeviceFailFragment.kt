package com.ixroto.add.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import com.miterel.aisee.add.databinding.AddAddDeviceFailFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.add.dialog.AddHintMessageDialog
import com.ixroto.base.BaseFragment

/**
 * Shows the add-device failure screen from values the host sets beforehand. onViewBing picks an
 * error line for errorType and hides it for 0. It underlines the help text, which opens
 * AddHintMessageDialog, and wires the retry button to finish the hosting activity.
 */
class AddDeviceFailFragment : BaseFragment<AddAddDeviceFailFragmentBinding>() {

    override fun getViewBind(): AddAddDeviceFailFragmentBinding =
        AddAddDeviceFailFragmentBinding.inflate(layoutInflater)

    var is4g: Boolean = false

    /**
     * The lazy dialog captures is4g when help is first tapped, so is4g must be set before that
     * tap.
     */
    private val dialog: AddHintMessageDialog by lazy {
        AddHintMessageDialog(requireContext(),is4g)
    }
    /**
     * This is read once in onViewBing, so it must be set before the view is bound. Zero hides the
     * line, and values other than the three constants show empty text.
     */
    var errorType: Int = 0

    override fun onViewBing() {
        val text = binding.tvHelp.text
        val ss = SpannableString(binding.tvHelp.text)
        // The UnderlineSpan covers the whole help text, from 0 to its length.
        ss.setSpan(UnderlineSpan(), 0, text.length, 0)
        binding.tvErrorHintText.visibility = if (errorType == 0) View.GONE else View.VISIBLE
        binding.tvErrorHintText.text = when (errorType) {
            ERROR_BE_OTHER_BINDING -> getString(R.string.this_device_be_binding_by_other_user)
            ERROR_NOT_THIS_APP_DEVICE -> getString(R.string.this_device_not_be_user_app)
            ERROR_INVALID_DID -> getString(R.string.invalid_did)
            else -> ""
        }
        binding.tvHelp.text = ss
        binding.tvHelp.setOnClickListener {
            dialog.show()
        }
        binding.btnReAddDevice.setOnClickListener {
            // Re-adding leaves by finishing the hosting activity rather than navigating within it.
            requireActivity().finish()
        }
    }

    fun setIs4g(is4g: Boolean) {
        this.is4g = is4g
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    companion object {
        const val ERROR_BE_OTHER_BINDING: Int = 0x01
        const val ERROR_NOT_THIS_APP_DEVICE: Int = 0x02
        const val ERROR_INVALID_DID: Int = 0x03
    }
}
