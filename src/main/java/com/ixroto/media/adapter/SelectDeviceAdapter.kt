/*
 * Binds one device row per DeviceItem. The localized no-limit label is shown as it is; any other
 * device string is turned into a name through DeviceInfoSp. Selection shows on both the text and a
 * checkbox, and the last row hides its divider line.
 */
package com.ixroto.media.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.media.R
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.media.bean.DeviceItem

class SelectDeviceAdapter : BaseQuickAdapter<DeviceItem, BaseViewHolder>(R.layout.media_album_device_list_item) {

    override fun convert(holder: BaseViewHolder, item: DeviceItem) {
        val noLimitDevice = item.device == context.resources.getString(com.miterel.aisee.res.R.string.no_limit_device)
        holder.setText(R.id.tv_device, if(noLimitDevice) item.device else DeviceInfoSp.getDidName(item.device))

        holder.getView<TextView>(R.id.tv_device).isSelected = item.select
        holder.getView<CheckBox>(R.id.iv_select_state).apply {
            isChecked = item.select
            // The checkbox only mirrors item.select and cannot toggle itself.
            isClickable = false
        }
        // Uses equality with the last item, so an earlier item equal to it also hides its line.
        holder.setVisible(R.id.v_device_line, item != getItem(itemCount-1))
    }
}
