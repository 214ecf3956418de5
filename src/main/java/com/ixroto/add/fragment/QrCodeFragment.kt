/*
 * Shows a QR code carrying the Wi-Fi SSID and password, or apnContent in its place, and at the
 * same time waits for a device to report its did. Two paths run at once: a LAN search through the
 * activity-scoped view model, and a coroutine that asks the view model for a did by token every
 * two seconds. Whichever path reports first calls gotoAddDevice, and the navigated flag lets only
 * one call through. The host must set ssid, pwd and apnContent before the view is built, because
 * onViewBing reads them. onDestroy stops the search, releases the multicast lock and ends the
 * polling loop.
 */
package com.ixroto.add.fragment

import android.content.Context
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.add.R
import com.miterel.aisee.add.databinding.AddQrcodeFragmentBinding
import com.ixroto.add.AddDeviceActivity
import com.ixroto.add.ApnConfigurationActivity
import com.ixroto.add.DeviceScanQrCodeAddActivity
import com.ixroto.add.viewmode.AddDeviceViewMode
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.createDialog
import com.ixroto.base.extra.getColorByResId
import com.ixroto.base.extra.setOnClickListenerById
import com.ixroto.base.extra.setSpanAction
import com.ixroto.base.extra.toSpannableString
import com.ixroto.base.qrcode.QRCodeAnalyzer
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.ycDialog.DialogLocal
import com.sdk.debug.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class QrCodeFragment : BaseFragment<AddQrcodeFragmentBinding>() {
    var ssid = ""
    var pwd = ""
    private var devDid = ""

    /**
     * Volatile because the main thread and callbacks write this flag while the IO coroutine reads
     * it as its loop condition.
     */
    @Volatile
    private var isGetToken = false
    /**
     * Both discovery paths can report a did, so compareAndSet in gotoAddDevice lets navigation
     * start at most once.
     */
    private val navigated = AtomicBoolean(false)
    /**
     * When non-empty, this value replaces the Wi-Fi text in the QR code and shows the next button,
     * and navigation then only finishes the host.
     */
    var apnContent = ""

    private val wifiManager: WifiManager by lazy {
        requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    /**
     * Acquired in startUdpSearch and released in onDestroy, so the device receives multicast
     * packets that Wi-Fi would otherwise filter during the search.
     */
    private val wifiLock: WifiManager.MulticastLock by lazy {
        wifiManager.createMulticastLock("localWifi")
    }

    /**
     * Scoped to the activity, so this instance is the same one that other fragments of that
     * activity get.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(AddDeviceViewMode::class.java)
    }


    override fun getViewBind(): AddQrcodeFragmentBinding {
        return AddQrcodeFragmentBinding.inflate(layoutInflater)
    }

    /**
     * The QR code is requested before the click handlers are set, and both discovery paths start
     * only after that.
     */
    override fun onViewBing() {
        createQrCode(ssid, pwd)
        binding.ivQrcode.setOnClickListener {
            binding.flBigQrcodeLayout.isVisible = true
            binding.slQrcodeLayout.isVisible = false
            binding.tvApnNext.isVisible = false

            // Only these two host types have their title hidden; any other host stays as it is.
            if (requireActivity() is DeviceScanQrCodeAddActivity) {
                (requireActivity() as DeviceScanQrCodeAddActivity).hindTitle()
            } else if (requireActivity() is ApnConfigurationActivity) {
                (requireActivity() as ApnConfigurationActivity).hindTitle()
            }
        }
        binding.ivBitQrcode.setOnClickListener {
            binding.flBigQrcodeLayout.isVisible = false
            binding.slQrcodeLayout.isVisible = true
            // The next button comes back only in APN mode, the same rule used when the view is
            // first set up.
            if (apnContent.isNotEmpty()) {
                binding.tvApnNext.isVisible = true
            }
            if (requireActivity() is DeviceScanQrCodeAddActivity) {
                (requireActivity() as DeviceScanQrCodeAddActivity).showTitle()
            } else if (requireActivity() is ApnConfigurationActivity) {
                (requireActivity() as ApnConfigurationActivity).showTitle()
            }
        }
        binding.tvScanTip.setOnClickListener { showScanTip() }

        startUdpSearch()
        startGetDidByToken()

        if (apnContent.isNotEmpty()) {
            binding.tvApnNext.isVisible = true
        }
        binding.tvApnNext.setOnClickListener {
            gotoAddDevice()
        }
    }


    /**
     * 跳转到配网页面。
     */
    private fun gotoAddDevice() {
        val host = activity ?: return
        // The first caller switches the flag to true; every later caller, from either discovery
        // path, returns here.
        if (!navigated.compareAndSet(false, true)) return
        if (apnContent.isNotEmpty()) {
            isGetToken = false
            host.finish()
        } else {
            isGetToken = false
            // The did picks the fourth argument: "09" when checkDidIsLowPower is true, otherwise
            // "01".
            AddDeviceActivity.startAddDeviceActivity(
                host,
                devDid,
                "123",
                if (DeviceUtil.checkDidIsLowPower(devDid)) "09" else "01",
                2
            )
            host.finish()
        }
    }

    /**
     * 开始进行UDP搜索
     */
    private fun startUdpSearch() {
        val content = """
                    S${this.ssid}
                    ${this.pwd}
                    """.trimIndent()
        if (pwd.isNullOrBlank()) {
        }
        wifiLock.acquire()

        viewMode.startSearchDevice {
            // A result such as "iotcare_lan:ABC123 " becomes "ABC123". Any other string gives an
            // empty did, and navigation still goes ahead.
            val did = if (it.startsWith("iotcare_lan")) {
                it.replace("iotcare_lan", "").replace(":", "").trim()
            } else ""
            LogUtils.e(did)
            isGetToken = false
            devDid = did
            gotoAddDevice()
        }

    }

    /**
     * 通过token获取设备did
     */
    private fun startGetDidByToken() {
        // Set before the launch so the loop condition holds on its first check.
        isGetToken = true
        // GlobalScope does not follow the fragment's lifecycle, so this loop ends only when
        // isGetToken becomes false.
        GlobalScope.launch(Dispatchers.IO) {
            while (isGetToken) {
                viewMode.getDidByToken(ssid,
                    pwd,
                    {
                        // Only a non-empty list stops polling, and the did is taken from its first
                        // entry. The failure and other callbacks do nothing, so the loop simply
                        // retries.
                        if (it.isNotEmpty()) {
                            isGetToken = false
                            devDid = it[0].did.trim()
                            gotoAddDevice()
                        }
                    },
                    { _, _ -> },
                    {}
                )
                delay(2000)
            }
        }
    }

    /**
     * 生成二维码
     */
    private fun createQrCode(ssid: String, pwd: String) {
        // For ssid "Home" and pwd "abc", trimIndent gives "SHome\nabc". A blank password gets one
        // extra newline appended.
        var content = """
                    S${ssid}
                    ${pwd}
                    """.trimIndent()
        if (pwd.isNullOrBlank()) {
            content = content + "\n"
        }
        if (apnContent.isNotEmpty()) {
            content = apnContent
        }
        // The context is taken before the launch because requireContext throws if the fragment
        // detaches while encoding runs.
        val ctx = requireContext()
        GlobalScope.launch(Dispatchers.IO) {
            val bitmap = QRCodeAnalyzer(
                ctx,
                {}
            ).encodeQRCode(
                content,
                Screen.dip2px(ctx, 310f),
                Color.BLACK,
                ctx.getColor(com.miterel.aisee.res.R.color.color_f5f5f5)
            )
            GlobalScope.launch(Dispatchers.Main) {
                // Encoding can finish after the view is destroyed, so the update is skipped in
                // that case.
                if (view == null) return@launch
                binding.ivQrcode.setImageBitmap(bitmap)
                binding.ivBitQrcode.setImageBitmap(bitmap)
            }
        }
    }

    private fun showScanTip() {
        val dialog = parentFragmentManager.createDialog(R.layout.add_hint_qc_code_dialog, layoutCall = { v, dialog ->
            val tv1 = v.findViewById<TextView>(R.id.tv_hint_1)
            val tv2 = v.findViewById<TextView>(R.id.tv_hint_2)

            configTip(
                tv1,
                com.miterel.aisee.res.R.string.scan_no_resp_hint_1,
                arrayOf(com.miterel.aisee.res.R.string.scan_no_resp_hint_1_tag)
            )

            configTip(
                tv2,
                com.miterel.aisee.res.R.string.scan_no_resp_hint_2,
                arrayOf(
                    com.miterel.aisee.res.R.string.scan_no_resp_hint_2_tag1,
                    com.miterel.aisee.res.R.string.scan_no_resp_hint_2_tag2
                )
            )

            v.setOnClickListenerById(
                {
                    dialog.dismissDialogFragment()
                },
                R.id.iv_close
            )
            v.setOnClickListenerById(
                {
                    dialog.dismissDialogFragment()
                },
                R.id.btn_i_know
            )
        })
        dialog.setLocal(DialogLocal.CENTER)
        dialog.show()
    }

    private fun configTip(
        tipTV: TextView,
        mainText: Int,
        spanTextIds: Array<Int>,
    ) {
        // Each tag string is handed to setSpanAction with its own color span, and the result
        // replaces the text of the TextView.
        val content = getString(mainText).toSpannableString()
        spanTextIds.forEach {
            content.setSpanAction(
                getString(it),
                ForegroundColorSpan(getColorByResId(requireActivity(), com.miterel.aisee.res.R.color.color_1bc7cf))
            )
        }
        tipTV.text = content
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The code is regenerated when the fragment is shown again in APN mode, so the image picks
        // up the current apnContent.
        if (!hidden && apnContent.isNotEmpty()) {
            createQrCode(this.ssid, this.pwd)
        }
    }

    override fun onDestroy() {
        viewMode.stopSearchDevice()
        // The lock is released only if it is held, and any exception from release is printed
        // rather than thrown.
        try {
            if (wifiLock.isHeld) {
                wifiLock.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The polling coroutine sees this flag after its current two-second delay and then exits.
        isGetToken = false
        super.onDestroy()
    }
}
