/*
 * Inflates its layout into itself and forwards the video panel's single and double taps to
 * whichever fourLiveClickEvent is set at the moment of the tap, so the listener can be swapped or
 * cleared without touching the panel. Every setter looks its child up by id on each call and only
 * changes visibility, text or an image. The isHp flag picks the landscape copy of a widget over
 * the portrait one. clearInfo returns the pane to its unbound look, and release hands teardown to
 * the panel.
 */
package com.ixroto.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.DeviceUtil
import com.miterel.aisee.live.R
import com.sdk.media.IPCVideoViewPanel

/**
 * One pane of the four-way live view: the device's video panel with its loading, offline and
 * empty states, the selection frame, and the name, battery and signal shown over the video (the
 * hp ones in landscape).
 */
class FourLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface FourLiveClickEvent {
        fun onSingleClick()

        fun onDoubleClick()
    }

    /**
     * Read at tap time, so while it is null (as after clearInfo) taps are dropped.
     */
    var fourLiveClickEvent: FourLiveClickEvent? = null

    /**
     * Set once from the inflated layout; the private setter stops callers from replacing it.
     */
    var ipcVideoPanel: IPCVideoViewPanel? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.live_four_live_view, this, true)
        ipcVideoPanel = findViewById<IPCVideoViewPanel>(R.id.ipc_video_panel).apply {
            setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
                override fun onSingleClick() {
                    fourLiveClickEvent?.onSingleClick()
                }

                override fun onDoubleClick() {
                    fourLiveClickEvent?.onDoubleClick()
                }
            })
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    fun isShow(): Boolean = visibility == View.VISIBLE

    /** hide: the loading layer goes; offline keeps it up with the offline note. */
    fun hideLoadingLayout(hide: Boolean, offline: Boolean = false) {
        // Only hide=true with offline=false gives GONE; hide=true with offline=true, and any
        // hide=false, give VISIBLE.
        findViewById<View>(R.id.ll_loading).visibility = if (hide && !offline) View.GONE else View.VISIBLE
    }

    fun showOfflineState(show: Boolean) {
        findViewById<View>(R.id.tv_offline).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Touches only the offline note; the loading layer keeps whatever state it had.
     */
    fun resetOffline() {
        showOfflineState(false)
    }

    fun hideEmptyLayout(hide: Boolean) {
        findViewById<View>(R.id.tv_empty).visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * The two titles exclude each other: hide=true (the default) shows the hp title layout in
     * place of the name, and hide=false does the reverse.
     */
    fun hideSpDevName(hide: Boolean = true) {
        findViewById<View>(R.id.tv_sp_dev_name).visibility = if (hide) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ll_hp_title_layout).visibility = if (hide) View.VISIBLE else View.GONE
    }

    fun hideLineLayout(hide: Boolean) {
        findViewById<View>(R.id.iv_live_line_bg).visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun setHpTitle(title: String) {
        findViewById<TextView>(R.id.tv_hp_title).text = title
    }

    fun setSpDevName(name: String) {
        findViewById<TextView>(R.id.tv_sp_dev_name).text = name
    }

    /** Battery and LTE marks show only for devices that have them. */
    fun setLteAndBatteryByType(devInfo: DeviceInfo) {
        val battery = DeviceUtil.isLowPowerDevice(devInfo.devType)
        // The shared container shows if either mark applies; a 4G device that is not low-power
        // shows it with only the signal and LTE views inside.
        findViewById<View>(R.id.ll_battery_lte_layout).visibility = if (battery || devInfo.iS4g) View.VISIBLE else View.GONE
        // Portrait and hp copies are set together, so a later switch of orientation needs no
        // second call.
        listOf(R.id.iv_battery, R.id.tv_battery, R.id.iv_hp_battery, R.id.tv_hp_battery).forEach {
            findViewById<View>(it).visibility = if (battery) View.VISIBLE else View.GONE
        }
        listOf(R.id.iv_signal, R.id.tv_lte, R.id.iv_hp_signal, R.id.tv_hp_lte).forEach {
            findViewById<View>(it).visibility = if (devInfo.iS4g) View.VISIBLE else View.GONE
        }
    }

    fun setBatteryIcon(res: Int, isHp: Boolean = false) {
        findViewById<ImageView>(if (isHp) R.id.iv_hp_battery else R.id.iv_battery).setImageResource(res)
    }

    fun setBatteryValue(value: String, isHp: Boolean = false) {
        findViewById<TextView>(if (isHp) R.id.tv_hp_battery else R.id.tv_battery).text = value
    }

    fun setSignalIcon(res: Int, isHp: Boolean = false) {
        findViewById<ImageView>(if (isHp) R.id.iv_hp_signal else R.id.iv_signal).setImageResource(res)
    }

    fun setPhoneMode(mode: String, isHp: Boolean = false) {
        findViewById<TextView>(if (isHp) R.id.tv_hp_lte else R.id.tv_lte).text = mode
    }

    /** Unbinds the pane: tags, texts and click events go, the loading layer comes back. */
    fun clearInfo() {
        // Clears the values stored on the pane under these ids, which serve only as tag keys here.
        setTag(R.id.ipc_video_panel, null)
        setTag(R.id.tv_hp_title, null)
        setTag(R.id.tv_hp_battery, null)
        fourLiveClickEvent = null
        setHpTitle("")
        setSpDevName("")
        // The selection frame is hidden and the loading layer shown again; the offline and empty
        // notes are left as they are.
        hideLineLayout(true)
        hideLoadingLayout(false)
    }

    fun release() {
        // Only the panel is released; texts, tags and the listener stay until clearInfo.
        ipcVideoPanel?.release()
    }
}
