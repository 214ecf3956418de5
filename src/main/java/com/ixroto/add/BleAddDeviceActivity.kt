/*
 * Adds a device to the account, mainly by scanning for nearby Bluetooth LE devices and listing
 * them, and also by scanning a QR code or opening other add screens. onDate wires
 * BluetoothDeviceManager's scan start, stop and result callbacks, registers the Bluetooth-enable
 * launcher, then runs the permission chain: location explanation, then runtime permissions, then
 * turning Bluetooth on. onViewBing registers the QR scan launcher, whose result either joins a
 * shared device through the view model or is parsed as device credentials for AddDeviceActivity.
 * Every stage reports its state through openBleTip. The manager is released in onDestroy, and an
 * AddDeviceFinish event closes the screen.
 */
package com.ixroto.add

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.add.databinding.AddBleAddDeviceActivityBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixroto.add.adapter.BleDeviceAdapter
import com.ixroto.add.viewmode.BleAddDeviceViewModel
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.checkQrcodeShare
import com.ixroto.base.bluetoooth.BluetoothDevice
import com.ixroto.base.bluetoooth.BluetoothDeviceManager
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.showPermission
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils

@Route(path = "/add/BleAddDeviceActivity")
class BleAddDeviceActivity : BaseActivity<AddBleAddDeviceActivityBinding>() {
    /**
     * Created lazily and shared by the list and the scan-result sink; its itemCount also decides
     * whether bleStop shows the failure hint.
     */
    private val adapter: BleDeviceAdapter by lazy { BleDeviceAdapter(this) }
    override fun getViewBind(): AddBleAddDeviceActivityBinding {
        return AddBleAddDeviceActivityBinding.inflate(layoutInflater)
    }

    /**
     * One manager per activity. init is called from several paths (enable result, openBleSearch,
     * permission check), and its Boolean result is treated as whether Bluetooth is usable.
     */
    private val bluetoothDeviceManager: BluetoothDeviceManager by lazy {
        BluetoothDeviceManager()
    }

    /**
     * ViewModelProvider scopes the model to this activity, so it outlives configuration changes;
     * used here only for joining shared devices.
     */
    val viewMode: BleAddDeviceViewModel by lazy {
        ViewModelProvider(this).get(BleAddDeviceViewModel::class.java)
    }


    override fun onDate(savedInstanceState: Bundle?) {
        // The launcher has to be registered before the activity reaches STARTED, so it is created
        // during setup. The callback ignores the result code and simply re-runs init, so the hint
        // reflects the adapter's real state whether the user allowed or declined.
        this.bleLaunch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val enable = bluetoothDeviceManager.init(this@BleAddDeviceActivity)
                openBleTip(enable)
            }

        bluetoothDeviceManager.setBleSearch(object : BluetoothDeviceManager.BleSearch {
            override fun bleStart() {
                openBleTip(true)
            }

            override fun bleStop() {
                // A scan that stops after finding devices keeps its list without an error; the
                // failure text appears only when nothing was found.
                if (adapter.itemCount < 1)
                    openBleTip(false)
            }

        })
        // The result sink is set before the permission flow starts, so devices from the very first
        // scan reach the list.
        setBleScanResult()
        showLocalPermission()

    }

    /**
     * Without fine location, a dialog explains why first; its confirm continues into
     * checkBleScannerPermission and its cancel does nothing, so the scan never starts. With the
     * permission already granted the check runs directly.
     */
    private fun showLocalPermission() {
        if (ActivityCompat.checkSelfPermission(
                this@BleAddDeviceActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_local_permission_content),
                {
                    checkBleScannerPermission()
                },
                {

                },

                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_local_permission_title)
            )
        } else checkBleScannerPermission()

    }

    override fun setTitle(): Int {
        return R.string.add_device
    }

    override fun onViewBing() {
        // 创建ActivityResultLauncher
        this.launch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // The scanner returns the raw decoded text in the "result" extra; it stays
                    // null when no intent data came back.
                    var scanResult: String? = data?.getStringExtra("result")
                    LogUtils.e("scanResult，CID=KEEP-051070-FMFTP&pwd=123&type=18:$scanResult")

                    // Set once checkQrcodeShare reports a share payload, whether accepted or
                    // rejected, so such codes skip the credential parsing below.
                    var isQrcodeShare = false
                    scanResult?.let {
                        checkQrcodeShare(it) { info ->
                            if (info != null) {
                                // Share codes whose appId is not "5" are rejected with the
                                // invalid-code message, but the flag still marks them as shares so
                                // they are not reparsed as credentials.
                                if (info.appId != "5") {
                                    isQrcodeShare = true
                                    val msg = getString(R.string.qc_code_invalid)
                                    showErrorMsg(msg)
                                    return@checkQrcodeShare
                                }
                                isQrcodeShare = true
                                showLoading()
                                // Joins the shared device. On success the stored device count goes
                                // up and the list is refreshed; the error lambda shows the
                                // message; the third lambda hides the loading shown just above.
                                viewMode.shareByQrcode(
                                    info,
                                    {
                                        // Read, add one and store back, e.g. a stored 3 becomes 4,
                                        // before the list refresh event is posted.
                                        var tempNo = SharedPreferencesUtil.getInt(
                                            "device_all_count"
                                        )
                                        tempNo++
                                        SharedPreferencesUtil.putInt(
                                            "device_all_count",
                                            tempNo
                                        )
                                        //用来更新设备列表
                                        EventBusUtil.getEventBus().post(Event.UpDataDeviceList())
                                        // Closing here returns the user to the previous screen,
                                        // where the posted event has already asked for a fresh
                                        // list.
                                        finish()
                                    },
                                    { _, msg ->
                                        showErrorMsg(msg.toString())
                                    },
                                    {
                                        hindLoading()
                                    }
                                )
                            }
                        }
                    }

                    if (!isQrcodeShare) {
                        // 处理返回的结果
                        var listStr = scanResult?.split("&")
                        // Credential codes need at least three '&'-separated fields, read by
                        // position, with the value after the first '='. For "a=X&b=Y&c=Z": uid X,
                        // pwd Y, type Z. Keys are not checked, and text after a second '=' in a
                        // field is dropped.
                        if (listStr?.isNotEmpty() == true && listStr.size >= 3) {
                            try {
                                // A field with no '=' makes [1] throw, which the catch below logs
                                // instead of crashing.
                                val uid = listStr[0].split("=")[1]
                                val pwd = listStr[1].split("=")[1]
                                val type = listStr[2].split("=")[1]
                                LogUtils.e("did:$uid,type:$type")

                                AddDeviceActivity.startAddDeviceActivity(
                                    this@BleAddDeviceActivity,
                                    uid,
                                    pwd,
                                    type,
                                    1
                                )
                            } catch (e: Exception) {
                                // A malformed code is only logged; the user gets no message in
                                // this branch.
                                e.printStackTrace()
                                LogUtils.e("qrcode fail!!! listStr:$listStr,error:${e.message}")
                            }
                        } else if (scanResult != null) {
                            // With fewer than three fields, a value that
                            // DeviceUtil.checkDidIsMyDid accepts opens the QR-code add screen; the
                            // scanned text is not passed along. Anything else shows the
                            // invalid-code message.
                            if (DeviceUtil.checkDidIsMyDid(scanResult)) {
                                ARouter.getInstance()
                                    .build("/add/DeviceScanQrCodeAddActivity").navigation()
                            } else {
                                val msg = getString(R.string.qc_code_invalid)
                                showErrorMsg(msg)
                            }
                        }
                    }

                }
            }

        // ARouter navigation cannot go through the result launcher, so the postcard is resolved
        // with LogisticsCenter.completion to get the destination class for an explicit Intent.
        binding.flScanAdd.setOnClickListener {
            val postcard = ARouter.getInstance().build("/scan/ScanActivity")
            LogisticsCenter.completion(postcard)
            val destinationClass = postcard.destination
            val intent = Intent(this, destinationClass)
            // Tells the scan screen which mode it was opened for; the scan result comes back
            // through launch.
            intent.putExtra("scan_type", REQUEST_BLUETOOTH_ALL)
            launch.launch(intent)
        }
        binding.tvQrcodeAdd.setOnClickListener {
            ARouter.getInstance().build("/add/DeviceScanQrCodeAddActivity").navigation()
        }

        binding.tvApAdd.setOnClickListener {
            ARouter.getInstance().build("/add/ApAddActivity").navigation()
        }
        binding.tvLineAdd.setOnClickListener {
            ARouter.getInstance().build("/add/NetWorkLineAddActivity").navigation()
        }

        binding.rvDeviceList.layoutManager =
            LinearLayoutManager(this@BleAddDeviceActivity)
        binding.rvDeviceList.adapter = adapter

        // Tapping a listed device hands it to BleConnectActivity to carry on the connection.
        adapter.setItemClick(object : BleDeviceAdapter.ItemClick {
            override fun onClick(bluetoothDevice: BluetoothDevice) {
                BleConnectActivity.startBleConnectActivity(this@BleAddDeviceActivity, bluetoothDevice)
            }

        })
    }


    /**
     * Resets the hint to the failure text first, so it stays until a scan actually starts.
     * hideDialog true skips the explanatory dialogs and goes straight to the system prompts.
     */
    private fun checkBleScannerPermission(hideDialog: Boolean = false) {
        openBleTip(false)
        val scanPermission = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED
        val connectPermission = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED
        val locationPermission = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        var showDialog = false
        var bluetoothPermissionArray: Array<String>
        // Scan and connect became runtime permissions only on Android 12 (S). There, if any of the
        // three checks fails, all four permissions are requested together. Below S only location
        // is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!scanPermission || !connectPermission || !locationPermission) {
                bluetoothPermissionArray = arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                showDialog = true
            } else {
                bluetoothPermissionArray = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        } else {
            bluetoothPermissionArray =
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            if (!locationPermission) {
                showDialog = true
            }
        }

        // Returning here keeps init from running before permissions exist; once they are all
        // granted, openBleSearch does the init.
        if (showDialog) {
            showPermissionDialog(bluetoothPermissionArray, hideDialog) {
                openBleSearch()
            }
            return
        }

        // With permissions in place, a false result from init means Bluetooth is off, so the
        // enable prompt is shown, behind an explanation dialog unless hideDialog.
        val enable: Boolean = bluetoothDeviceManager.init(this@BleAddDeviceActivity)
        if (!enable) {
            if (hideDialog) openBle()
            else {
                showBleDialog {
                    openBle()
                }

            }

        }
    }

    /**
     * Results may arrive off the main thread, so the adapter and views are touched only inside
     * runOnUiThread. The first result hides the hint and stops the animation; later results see
     * GONE and skip that step.
     */
    private fun setBleScanResult() {
        bluetoothDeviceManager.setBleScannerResult {
            runOnUiThread {
                adapter.addBleDevice(it)

                if (binding.tvNearHint.visibility == View.VISIBLE) {
                    binding.tvNearHint.visibility = View.GONE
                    binding.lottieAnima.cancelAnimation()
                    binding.lottieAnima.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Same flow with or without an explanation dialog: hideDialog requests at once, otherwise the
     * Bluetooth dialog's confirm starts the request.
     */
    private fun showPermissionDialog(
        permissionArray: Array<String>,
        hideDialog: Boolean = false,
        action: () -> Unit
    ) {
        if (hideDialog) {
            getPermission(permissionArray, action)
            return
        }
        showBleDialog {
            getPermission(permissionArray, action)
        }
    }

    /**
     * action runs only when every requested permission is granted; a partial grant does nothing,
     * and any denial goes to showDeniedDialog with the denied list.
     */
    private fun getPermission(permissionArray: Array<String>, action: () -> Unit) {
        XXPermissions.with(this)
            // 申请多个权限
            .permission(permissionArray.toList())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) action()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    showDeniedDialog(permissions)
                }
            })
    }

    /**
     * Sorts the denied permissions into Bluetooth and location groups. A "...Denied" value is true
     * when none from that group was denied. If both groups were denied, one combined tip is shown;
     * otherwise only the location tip or only the Bluetooth tip. A list matching neither group
     * shows nothing.
     */
    fun showDeniedDialog(
        permissions: List<String>
    ) {
        val bluetoothPermissionArray =
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        val locationPermissionArray =
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )


        val bluetoothPermissionArrayDenied =
            permissions.filter { bluetoothPermissionArray.contains(it) }.isEmpty()

        val locationPermissionArrayDenied =
            permissions.filter { locationPermissionArray.contains(it) }.isEmpty()

        if (!bluetoothPermissionArrayDenied && !locationPermissionArrayDenied) {
            val tip = getString(R.string.permission_tip_title)
            val content = getString(R.string.permission_ble_location_tip_desc)
            showPermissionTip(permissions, tip, content)
            return
        }

        if (!locationPermissionArrayDenied) {
            showLocationTip()
            return
        }

        if (!bluetoothPermissionArrayDenied) {
            val tip = getString(R.string.permission_tip_title)
            val content = getString(R.string.permission_ble_tip_desc)
            showPermissionTip(permissions, tip, content)
            return
        }
    }

    /**
     * Confirm opens XXPermissions' settings page for exactly these permissions. There is no cancel
     * callback, so the failure hint set earlier stays.
     */
    private fun showPermissionTip(
        permissions: List<String>,
        title: String,
        content: String
    ) {
        val cancle = getString(R.string.not_open)
        val sure = getString(R.string.open)
        supportFragmentManager.showPermission(
            title = title,
            content = content,
            sureCall = {
                XXPermissions.startPermissionActivity(this, permissions)
            },
            cancel = cancle,
            sure = sure
        )
    }

    /**
     * Cancel leaves the failure hint; confirm opens LocationSettingActivity, where location
     * services can be turned on.
     */
    private fun showLocationTip() {
        supportFragmentManager.showPermission(
            title = getString(R.string.location_tip_title),
            content = getString(R.string.location_tip_desc),
            cancelCall = {
                openBleTip(false)
            },
            sureCall = {
                LocationSettingActivity.startLocationSettingActivity(this)
            }
        )
    }

    /**
     * Runs after a full grant: start the manager, show the matching hint, and ask for Bluetooth if
     * it is off. The answer returns through bleLaunch, which re-runs init.
     */
    private fun openBleSearch() {
        val enable = bluetoothDeviceManager.init(this)
        openBleTip(enable)
        if (!enable) openBle()
    }

    /**
     * Assigned in onDate; calling openBle before that would throw, because the lateinit is unset.
     */
    private lateinit var bleLaunch: ActivityResultLauncher<Intent>

    private fun openBle() {
        // 请求开启系统蓝牙
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The system dialog's outcome lands in the callback registered in onDate.
        this@BleAddDeviceActivity.bleLaunch.launch(intent)
    }

    /**
     * Assigned in onViewBing and used only by the scan button.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>


    /**
     * Cancel sets the failure hint. layoutCall reshapes the dialog's content text with a 3dp top
     * and 13dp bottom margin, start-aligned.
     */
    private fun showBleDialog(sureAction: () -> Unit) {
        val title = getString(R.string.open_ble_title)
        val content = getString(R.string.open_ble_desc)
        val cancle = getString(R.string.not_allow)
        val sure = getString(R.string.allow)
        supportFragmentManager.showPermission(
            title = title,
            content = content,
            cancelCall = {
                openBleTip(false)
            },
            sureCall = sureAction,
            cancel = cancle,
            sure = sure,
            layoutCall = {
                val contentView: TextView = it.findViewById(R.id.tv_content)
                val layoutParams = contentView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = Screen.dip2px(this@BleAddDeviceActivity, 3F)
                layoutParams.bottomMargin = Screen.dip2px(this@BleAddDeviceActivity, 13F)
                contentView.layoutParams = layoutParams
                contentView.gravity = Gravity.START
            }
        )
    }

    private fun openBleTip(open: Boolean) {
        // Posting onto the view's queue lets manager callbacks call this from any thread, and it
        // runs once the view is attached. The color is the same for both states; only the text
        // changes.
        binding.tvNearHint.post {
            binding.tvNearHint.setTextColor(getColor(R.color.color_f0511f))
            if (open) {
                binding.tvNearHint.text = getString(R.string.auto_search_near_device)
            } else binding.tvNearHint.text = getString(R.string.auto_search_near_device_fail)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager's resources once the activity is gone, so scans stop reporting into
        // a dead adapter.
        bluetoothDeviceManager.destroy(this)
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * Guava EventBus handler: any delivered AddDeviceFinish closes this screen; it receives events
     * only while the activity is registered, which isRegisterEvent asks for.
     */
    @Subscribe
    fun onAddDeviceFinish(addDeviceFinish: Event.AddDeviceFinish) {
        finish()
    }

    override fun canShowAd(): Boolean {
        return false
    }

    companion object {
        /**
         * Sent as the scan_type extra when the QR scanner is opened from this screen.
         */
        const val REQUEST_BLUETOOTH_ALL = 2449
        const val REQUEST_SCAN_QRCODE = 2450
    }

}
