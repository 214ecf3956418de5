/*
 * Binds each LiveDevInfo row to its device name and a checkbox mirroring item.select; the checkbox
 * is made non-clickable, so it only displays select and a tap does not toggle it.
 */
package com.ixroto.live.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.live.R
import com.ixroto.live.bean.LiveDevInfo

class SelectLiveDevAdapter:BaseQuickAdapter<LiveDevInfo,BaseViewHolder>(R.layout.live_four_live_select_list_item){
    override fun convert(holder: BaseViewHolder, item: LiveDevInfo) {
        holder.setText(R.id.tv_title,item.devInfo.devName)
        val checkBox=holder.getView<CheckBox>(R.id.cb_dev)
        checkBox.isChecked=item.select
        checkBox.isClickable=false
    }
}
