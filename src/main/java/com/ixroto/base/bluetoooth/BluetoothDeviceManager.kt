/*
 * Finds and configures cameras over Bluetooth LE through one shared instance. init starts a scan,
 * which a main-thread handler stops after SCAN_TIME; named results go to scannerResult, and
 * BleSearch hears when the scan starts and ends. connect opens GATT, discovers services and keeps
 * the first writable characteristic, which sendData writes to. Register callbacks before init and
 * connect before sendData.
 */
package com.ixroto.base.bluetoooth

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sdk.debug.LogUtils

/**
 * BLE through the platform's Bluetooth API: scans for nearby cameras, connects one over GATT and
 * writes data (the Wi-Fi details) to it.
 */
@SuppressLint("MissingPermission")
class BluetoothDeviceManager {

    interface BleSearch {
        fun bleStart()
        fun bleStop()
    }

    private var bleSearch: BleSearch? = null
    private var scannerResult: ((BluetoothDevice) -> Unit)? = null
    private var adapter: BluetoothAdapter? = null
    /**
     * Blocks a second concurrent scan and makes stopScan act once per scan.
     */
    private var isScanning = false
    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val name = result.scanRecord?.deviceName ?: result.device.name
            if (name.isNullOrEmpty()) return
            LogUtils.e("蓝牙:$name")
            scannerResult?.invoke(BluetoothDevice(name, result.device, result.rssi))
        }

        override fun onScanFailed(errorCode: Int) {
            stopScan()
        }
    }

    /**
     * A single Runnable, so removeCallbacks can cancel the pending timeout.
     */
    private val stopAction = Runnable { stopScan() }

    fun setBleSearch(bleSearch: BleSearch) {
        this.bleSearch = bleSearch
    }

    fun setBleScannerResult(result: (BluetoothDevice) -> Unit) {
        this.scannerResult = result
    }

    /** Starts a scan of SCAN_TIME ms; false when the phone has no Bluetooth or it is off. */
    fun init(activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        adapter = manager?.adapter
        val enable = adapter?.isEnabled == true
        if (enable) startScan()
        return enable
    }

    private fun startScan() {
        // With no LE scanner nothing starts and bleStart is not called.
        val scanner = adapter?.bluetoothLeScanner ?: return
        if (isScanning) return
        isScanning = true
        scanner.startScan(scanCallback)
        bleSearch?.bleStart()
        handler.postDelayed(stopAction, SCAN_TIME)
    }

    private fun stopScan() {
        // Runs first, so the timeout is cancelled even when no scan is active.
        handler.removeCallbacks(stopAction)
        if (!isScanning) return
        isScanning = false
        try {
            // Exceptions are printed, so bleStop is still reported.
            adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bleSearch?.bleStop()
    }

    /** Connects the camera over GATT; connected is told once a writable characteristic is found. */
    fun connect(context: Context, device: BluetoothDevice, connected: (Boolean) -> Unit) {
        // Closes any earlier link, so only one GATT connection is held.
        gatt?.close()
        // GATT callbacks run off the main thread, so results are posted through handler.
        gatt = device.device.connectGatt(context, false, object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A drop clears the characteristic, so sendData returns false until the next
                    // connect finds one.
                    writeCharacteristic = null
                    handler.post { connected(false) }
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                // Picks the first characteristic in any service that allows writes with or without
                // response; a service holding a read-only and a writable one yields the writable
                // one.
                writeCharacteristic = gatt.services.flatMap { it.characteristics }.firstOrNull {
                    it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or
                            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                }
                handler.post { connected(writeCharacteristic != null) }
            }
        })
    }

    /**
     * Returns false when no characteristic is known or the write was not queued.
     */
    @Suppress("DEPRECATION")
    fun sendData(data: ByteArray): Boolean {
        val characteristic = writeCharacteristic ?: return false
        characteristic.value = data
        return gatt?.writeCharacteristic(characteristic) == true
    }

    /**
     * Clears the scan, the link and both callbacks, so the shared instance keeps no screen's
     * listeners.
     */
    fun destroy(activity: Activity) {
        stopScan()
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        writeCharacteristic = null
        bleSearch = null
        scannerResult = null
    }

    companion object {
        private const val SCAN_TIME = 15_000L

        /**
         * Created on first use and shared by all callers, so state carries over between screens
         * until destroy.
         */
        private val manager by lazy { BluetoothDeviceManager() }

        fun getInstance(): BluetoothDeviceManager = manager
    }
}
