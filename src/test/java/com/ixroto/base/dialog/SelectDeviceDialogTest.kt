package com.ixroto.base.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.BaseUiTestHost
import com.ixroto.base.adapter.SelectDeviceAdapter
import com.ixroto.base.data.entity.DeviceInfo
import com.miterel.aisee.base.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectDeviceDialogTest {

    @Test
    fun confirmReturnsTheDeviceTapped() {
        val activity = BaseUiTestHost.activity()
        val devices = mutableListOf(
            DeviceInfo().apply { did = "CAM-A"; devName = "Door" },
            DeviceInfo().apply { did = "CAM-B"; devName = "Garden" },
        )
        var picked: DeviceInfo? = null
        val dialog = SelectDeviceDialog(activity)
        dialog.setOnItemClickListener(object : SelectDeviceAdapter.OnItemClickListener {
            override fun onItemClick(deviceInfo: DeviceInfo) {
                picked = deviceInfo
            }
        })
        dialog.setSelectDeviceList(devices)
        dialog.setNowSelectIndex(0)
        dialog.show()
        BaseUiTestHost.idle()

        val rows = dialog.findViewById<RecyclerView>(R.id.rv_device_list)!!
        rows.getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.btn_sure)!!.performClick()

        assertEquals("CAM-B", picked?.did)
    }
}
