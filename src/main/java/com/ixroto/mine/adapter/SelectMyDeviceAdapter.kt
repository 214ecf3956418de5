/*
 * Lists the user's devices, each with a tip line that reflects its share count.
 */
package com.ixroto.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.mine.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.mine.bean.ShareDevice
import java.util.Locale

class SelectMyDeviceAdapter : BaseQuickAdapter<ShareDevice, BaseViewHolder>(R.layout.mine_my_device_list_item) {
    override fun convert(holder: BaseViewHolder, item: ShareDevice) {
        holder.setText(R.id.tv_name, item.title)
        // shareNum picks the tip. A positive count fills dev_share_count1, so 3 puts 3 into the
        // format argument. Zero shows dev_no_share, and negatives such as the default -1 leave the
        // tip empty.
        holder.setText(
            R.id.tv_tip,
            if (item.shareNum > 0) {
                // Locale.ENGLISH keeps the count in ASCII digits whatever the device locale.
                String.format(Locale.ENGLISH, context.getString(RES_R.string.dev_share_count1), item.shareNum)
            } else if (item.shareNum == 0) {
                context.getString(RES_R.string.dev_no_share)
            } else {
                ""
            }
        )
    }
}
