/*
 * Lets the user add a device over the local network, either by typing or scanning its DID or by
 * picking one found through a multicast search. The search runs on the activity-scoped
 * AddDeviceViewMode, and each result is added to SearchDeviceAdapter while a loading dialog waits
 * for the first hit. A Wi-Fi multicast lock is held from view setup until onDestroy, which also
 * stops the search and dismisses the dialog. Both entry paths open AddDeviceActivity with the
 * chosen DID and then finish the host activity.
 */
package com.ixroto.add.fragment

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.add.databinding.AddNetworkLineAddFragmentBinding
import com.ixroto.add.AddDeviceActivity
import com.ixroto.add.adapter.SearchDeviceAdapter
import com.ixroto.add.device.MulticastResult
import com.ixroto.add.dialog.SearchLoadingDialog
import com.ixroto.add.viewmode.AddDeviceViewMode
import com.ixroto.base.BaseActivity
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import com.miterel.aisee.res.R as RES_R

class NetWorkLineAddFragment : BaseFragment<AddNetworkLineAddFragmentBinding>() {

    /**
     * Scoped to the activity, so this is the same instance the activity sees, and onDestroy stops
     * the search on it.
     */
    private val viewMode: AddDeviceViewMode by lazy {
        ViewModelProvider(requireActivity())[AddDeviceViewMode::class.java]
    }
    private val adapter by lazy { SearchDeviceAdapter() }
    private val wifiManager by lazy {
        requireActivity().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    /**
     * Lets the Wi-Fi radio deliver the multicast packets the search listens for. It is acquired in
     * onViewBing and released in onDestroy only if it is still held.
     */
    private val wifiLock by lazy {
        wifiManager.createMulticastLock("localWifi")
    }
    /**
     * Keeps only the latest dialog, because showSearchDialog replaces the reference.
     * hindSearchDialog can therefore dismiss only the most recent one.
     */
    private var dialog: SearchLoadingDialog? = null
    /**
     * Assigned in onViewBing through registerForActivityResult, which AndroidX requires before the
     * fragment is started. The QR click that uses it can only fire later.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>

    override fun getViewBind(): AddNetworkLineAddFragmentBinding {
        return AddNetworkLineAddFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        showSearchDialog()
    }

    override fun onViewBing() {
        (requireActivity() as BaseActivity<*>).setRightOnClickListener {
            val did = binding.etDid.text.toString()
            if (did.isNotEmpty() && DeviceUtil.checkDidIsMyDid(did)) {
                val deviceInfo = RoomDataBase.getDeviceInfo(did)
                // A DID already in the database with no password error is rejected as already
                // added. A DID that is absent, or present but flagged with a password error, goes
                // on to the add flow, so a failed password can be retried.
                if (deviceInfo != null && !DeviceTempCache.isPasswordError(did)) {
                    showErrorMsg(getString(RES_R.string.net_line_this_device_be_add))
                } else {
                    AddDeviceActivity.startAddDeviceActivity(
                        requireActivity(),
                        did,
                        "123",
                        "01",
                        4
                    )
                    // Closes the host so going back from the add flow does not return to this
                    // search screen.
                    requireActivity().finish()
                }
            } else {
                showErrorMsg(getString(RES_R.string.invalid_did))
            }
        }
        wifiLock.acquire()
        binding.ivQrcode.setOnClickListener {
            val router: Postcard = ARouter.getInstance()
                // 指定跳转的目标页面（路由）
                .build("/scan/ScanActivity")
            // 补充路由表，路由表拿到了才可以准备跳转
            LogisticsCenter.completion(router)
            val intent = Intent(requireActivity(), router.destination)
            // 往Intent中携带扫码类型
            intent.putExtra("scan_type", 2450)
            // 跳转到对应的“独立页面”
            launch.launch(intent)
        }

        launch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback {
                val intent = it.data
                // If the scan returns no intent or no "result" extra, this is null and is passed
                // to setText as it is.
                val result = intent?.getStringExtra("result")
                LogUtils.e("scanResult:$result")
                binding.etDid.setText(result)
            })

        startSearchNetworkLine()

        binding.rvSearchResultList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSearchResultList.adapter = adapter
        binding.ivRefresh.setOnClickListener {
            showSearchDialog()
            startSearchNetworkLine()
        }
        adapter.setOnClickItemListener(object : SearchDeviceAdapter.OnClickItemListener {
            override fun onClickItem(result: MulticastResult) {
                AddDeviceActivity.startAddDeviceActivity(
                    requireActivity(),
                    result.did,
                    "123",
                    "01",
                    4
                )
                requireActivity().finish()
            }
        })
    }

    private fun showSearchDialog() {
        dialog = SearchLoadingDialog(requireContext())
        dialog?.show()
    }

    private fun hindSearchDialog() {
        dialog?.dismiss()
    }

    override fun onDestroy() {
        hindSearchDialog()
        viewMode.stopSearchDeviceByMulticast()
        // The release is wrapped in try/catch so that a failure cannot stop super.onDestroy from
        // running.
        try {
            if (wifiLock.isHeld)
                wifiLock.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    private fun startSearchNetworkLine() {
        // Clears old results and resets the count to 0, so a refresh never mixes the old and new
        // lists.
        adapter.clear()
        binding.tvDeviceCount.text = String.format(getString(RES_R.string.find_device), 0)
        // The callback runs once per found device, and the count is read back from the adapter.
        // For example, the third result shows 3. The dialog closes on the first result; if none
        // arrives, it stays open.
        viewMode.searchDeviceByMulticast {
            adapter.addSearchDeviceData(it)
            binding.tvDeviceCount.text =
                String.format(getString(RES_R.string.find_device), adapter.itemCount)
            hindSearchDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so turning Wi-Fi on in system settings and coming back hides
        // the hint.
        if (!wifiManager.isWifiEnabled) {
            binding.tvNoDeviceHint.visibility = View.VISIBLE
        } else {
            binding.tvNoDeviceHint.visibility = View.GONE
        }
    }
}
