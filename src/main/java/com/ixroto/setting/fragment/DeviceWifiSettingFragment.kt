/*
 * On open, asks the device for its Wi-Fi list and for its network info. The list observer fills
 * aps and the network observer sets current, and each redraws the rows, so the two answers can
 * arrive in either order. Rows are bare TextViews from an inline adapter over aps. Tapping a row
 * opens InputDialog for the password and sends the network and the text to the device. The answer
 * shows success or failure and asks for the network info again.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.BaseFragment
import com.ixroto.base.dialog.InputDialog
import com.ixroto.setting.viewmode.SettingViewMode
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingDeviceWifiSettingFragmentBinding
import ppcs.sdk.cmd.WifiAp

/**
 * The Wi-Fi networks the camera sees, asked from the camera when the page opens; the one it is on
 * (from its network info) is marked. A network tapped asks for its password and the camera is told to join it.
 */
class DeviceWifiSettingFragment : BaseFragment<SettingDeviceWifiSettingFragmentBinding>() {

    private val viewMode by lazy { ViewModelProvider(requireActivity())[SettingViewMode::class.java] }
    /**
     * Read by the inline adapter on every bind; only the list observer refills it.
     */
    private val aps = ArrayList<WifiAp>()
    /**
     * Empty until the network info arrives, so no row is marked before then.
     */
    private var current = ""

    override fun getViewBind() = SettingDeviceWifiSettingFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.deviceWifiApListLiveData.observe(this) {
            // Loading is hidden when the list or a set answer arrives; the network info alone does
            // not hide it.
            hindLoading()
            aps.clear()
            aps.addAll(it.stWifiAp)
            binding.rvWifi.adapter?.notifyDataSetChanged()
        }
        viewMode.deviceNetWorkLiveData.observe(this) {
            current = it.ssid
            binding.rvWifi.adapter?.notifyDataSetChanged()
        }
        viewMode.setWifiInfoLiveData.observe(this) {
            hindLoading()
            if (it == 0) showSuccessMsg(getString(RES_R.string.setting_success)) else showErrorMsg(getString(RES_R.string.setting_fail))
            viewMode.getDeviceLanIp()
        }
    }

    override fun onViewBing() {
        binding.rvWifi.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWifi.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply { setPadding(48, 36, 48, 36); textSize = 15f }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val ap = aps[position]
                (holder.itemView as TextView).text = if (ap.ssid == current) "${ap.ssid} ✓" else ap.ssid
                holder.itemView.setOnClickListener { askPassword(ap) }
            }

            override fun getItemCount() = aps.size
        }
        showLoading()
        viewMode.getWifiApList()
        viewMode.getDeviceLanIp()
    }

    private fun askPassword(ap: WifiAp) {
        InputDialog(requireContext(), ap.ssid, getString(RES_R.string.input_wifi_pwd), object : InputDialog.OnInputTextListener {
            override fun onInputText(text: String) {
                showLoading()
                // The typed text goes to the device together with the chosen WifiAp object.
                viewMode.setWifiInfoToDevice(ap, text)
            }
        }, "", false, 64).show()
    }
}
