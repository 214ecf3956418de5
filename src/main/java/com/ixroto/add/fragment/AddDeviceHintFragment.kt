/*
 * Shows one hint step of the add-device flow, with text and image chosen by the add type given to
 * the constructor. The next button is enabled only while the confirmation checkbox is checked. A
 * click hands control back to the host activity, which decides what fragment comes next.
 */
package com.ixroto.add.fragment

import android.os.Bundle
import com.miterel.aisee.add.databinding.AddDeviceHintFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.add.ApAddActivity
import com.ixroto.add.DeviceScanQrCodeAddActivity
import com.ixroto.add.NetWorkLineAddActivity
import com.ixroto.base.BaseFragment

/**
 * nowAddType defaults to the QR code type; a value other than the three constants below matches no
 * branch and leaves the layout's own text and image.
 */
class AddDeviceHintFragment(private val nowAddType: Int = SCAN_QRCODE_TYPE) :
    BaseFragment<AddDeviceHintFragmentBinding>() {

    companion object {
        const val SCAN_QRCODE_TYPE = 0x01
        const val ADD_AP_TYPE = 0x02
        const val ADD_LINE_TYPE = 0x03
    }

    override fun getViewBind(): AddDeviceHintFragmentBinding {
        return AddDeviceHintFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        when (nowAddType) {
            SCAN_QRCODE_TYPE -> {
                binding.tvTwoHint.setText(R.string.scan_qrcode_two_tip)
            }

            // The AP flow shows the same second tip as QR scanning and differs only in its
            // picture.
            ADD_AP_TYPE -> {
                binding.tvTwoHint.setText(R.string.scan_qrcode_two_tip)
                binding.ivPic.setImageResource(R.mipmap.ic_ap_pic)
            }

            ADD_LINE_TYPE -> {
                binding.tvTwoHint.setText(R.string.scan_network_line_two_tip)
            }
        }
        // Only checkbox changes update the button, so its state before the first change comes from
        // the layout.
        binding.cbSureWork.setOnCheckedChangeListener { _, isChecked ->
            binding.btnNextStep.isEnabled = isChecked
        }

        // Each host type is tested on its own; in any other activity a click does nothing.
        binding.btnNextStep.setOnClickListener {
            if (requireActivity() is DeviceScanQrCodeAddActivity) {
                (requireActivity() as DeviceScanQrCodeAddActivity).showWifiInfoInputFragment()
            }
            if (requireActivity() is ApAddActivity) {
                (requireActivity() as ApAddActivity).showWifiInfoInputFragment()
            }
            if (requireActivity() is NetWorkLineAddActivity) {
                (requireActivity() as NetWorkLineAddActivity).showNetworkLineAddFragment()
            }
        }
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

}
