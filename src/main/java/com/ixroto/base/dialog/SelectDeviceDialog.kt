/*
 * Shows a bottom-anchored, full-width device picker built on a view binding and a
 * SelectDeviceAdapter. Each time the dialog starts, it uses the device at nowSelectIndex as the
 * pending selection and loads the list into the adapter. Row taps only replace the pending
 * selection, and the sure button hands that device to onItemClickListener without dismissing. The
 * list and index must therefore be set before the dialog is shown.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.miterel.aisee.base.databinding.NewsSelectDeviceDialogBinding
import com.ixroto.base.adapter.SelectDeviceAdapter
import com.ixroto.base.data.entity.DeviceInfo

class SelectDeviceDialog(context: Context): AppCompatDialog(context) {

    private lateinit var binding: NewsSelectDeviceDialogBinding
    private val adapter: SelectDeviceAdapter by lazy{
        SelectDeviceAdapter()
    }
    var nowSelectIndex = 0
        /**
         * Renaming the generated setter on the JVM avoids a signature clash with the explicit
         * setNowSelectIndex function below.
         */
        @JvmName("putNowSelectIndex") set
    private var selectDevice: DeviceInfo? = null
    var selectDeviceList: MutableList<DeviceInfo>? = null
        @JvmName("putSelectDeviceList") set
    private var onItemClickListener: SelectDeviceAdapter.OnItemClickListener? = null

    // Callers use both the property and the setter form.
    fun setNowSelectIndex(index: Int) { nowSelectIndex = index }
    fun setSelectDeviceList(list: MutableList<DeviceInfo>?) { selectDeviceList = list }
    fun setOnItemClickListener(listener: SelectDeviceAdapter.OnItemClickListener?) { onItemClickListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A ColorDrawable of 0 is transparent, so the window shows no background outside the
        // layout.
        window?.setBackgroundDrawable(ColorDrawable(0))

        binding = NewsSelectDeviceDialogBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        binding.btnSure.setOnClickListener{
            // If no device is pending, such as when no list was set, the sure button does nothing.
            selectDevice?.let { it1 -> onItemClickListener?.onItemClick(it1) }
        }

        binding.btnCancel.setOnClickListener{
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Running on every start means reshowing the dialog reapplies the current list and index.
        initList()
    }

    private fun initList(){
        // The index must be within the list, or get throws; a null list leaves the selection null.
        selectDevice = selectDeviceList?.get(nowSelectIndex)
        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceList.adapter = adapter
        val decoration = DividerItemDecoration(context, LinearLayout.VERTICAL)
        decoration.setDrawable(ColorDrawable(Color.parseColor("#20333333")))
        // The count check keeps repeated onStart calls from stacking extra dividers.
        if (binding.rvDeviceList.itemDecorationCount == 0) binding.rvDeviceList.addItemDecoration(decoration)

        selectDeviceList?.let { adapter.addDeviceInfos(it, nowSelectIndex) }
        // Replaced on each start; taps only update the pending device, and the caller is notified
        // only from the sure button.
        adapter.onItemClick = (object: SelectDeviceAdapter.OnItemClickListener {
            override fun onItemClick(deviceInfo: DeviceInfo) {
                selectDevice = deviceInfo
            }
        })
    }
}
