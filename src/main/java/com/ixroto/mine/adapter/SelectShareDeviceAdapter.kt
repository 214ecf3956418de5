/*
 * Lists shared devices, each with a delete icon and a tip that names its access level from the
 * device's sharedAuth code. Taps on the icon are forwarded to onMenuClickListener, which callers
 * assign after creating the adapter.
 */
package com.ixroto.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.mine.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.mine.bean.ShareDevice
import android.widget.ImageView

class SelectShareDeviceAdapter : BaseQuickAdapter<ShareDevice, BaseViewHolder>(R.layout.mine_share_device_list_item) {

    interface OnMenuClickListener {
        fun onMenuClick(deviceInfo: ShareDevice, resId: Int)
    }

    /**
     * While this is null, delete taps are dropped.
     */
    var onMenuClickListener: OnMenuClickListener? = null

    override fun convert(holder: BaseViewHolder, item: ShareDevice) {
        holder.setText(R.id.tv_phone, item.title)

        // The tapped view's id is passed along so one listener can tell which control fired.
        holder.getView<ImageView>(R.id.iv_del).setOnClickListener {
            onMenuClickListener?.onMenuClick(item, it.id)
        }
        holder.setText(
            R.id.tv_tip,
            item.dev.sharedAuth?.let {
                when (it) {
                    "1" -> context.getString(RES_R.string.only_look)
                    "2" -> context.getString(RES_R.string.look_video)
                    "3" -> context.getString(RES_R.string.look_video_playback)
                    else -> it
                }
            }
        )
    }
}
