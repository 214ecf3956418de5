/*
 * Inflates the BLE connect layout and adds no behaviour; onDate and onViewBing are empty, so
 * everything shown comes from the layout.
 */
package com.ixroto.add.fragment

import android.os.Bundle
import com.miterel.aisee.add.databinding.AddBleConnectFragmentBinding
import com.ixroto.base.BaseFragment

class BleConnectFragment : BaseFragment<AddBleConnectFragmentBinding>() {

    override fun getViewBind(): AddBleConnectFragmentBinding {
        return AddBleConnectFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    override fun onViewBing() {

    }

}
