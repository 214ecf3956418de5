/*
 * Binds each ShareDevice row to its title and to a checkbox that mirrors the item's select flag.
 */
package com.ixroto.mine.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.mine.R
import com.ixroto.mine.bean.ShareDevice

class SelectDeviceAdapter : BaseQuickAdapter<ShareDevice, BaseViewHolder>(R.layout.mine_share_device_list_item) {
    override fun convert(holder: BaseViewHolder, item: ShareDevice) {
        holder.setText(R.id.tv_name, item.title)
        val checkBox = holder.getView<CheckBox>(R.id.cb_look)
        checkBox.isChecked = item.select
        // Taps on the checkbox are ignored, so it changes only when select is updated and the row
        // is bound again.
        checkBox.isClickable = false
    }
}
