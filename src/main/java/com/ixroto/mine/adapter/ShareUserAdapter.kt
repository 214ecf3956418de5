/*
 * Lists the users a device is shared with, showing each one's contact and access level, plus a
 * delete icon that hands that user to delCallBack.
 */
package com.ixroto.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.mine.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.bean.ShareUser

class ShareUserAdapter : BaseQuickAdapter<ShareUser, BaseViewHolder>(R.layout.mine_share_user_list_item) {

    /**
     * Defaults to a no-op, so taps made before a caller assigns it do nothing.
     */
    var delCallBack: (ShareUser) -> Unit = {}

    override fun convert(holder: BaseViewHolder, item: ShareUser) {
        // The contact falls back from phone to email to sharedId; for example, an empty phone with
        // an email set shows the email.
        if (item.phone.isNotEmpty()) {
            holder.setText(R.id.tv_phone, item.phone)
        } else if (item.email.isNotEmpty()) {
            holder.setText(R.id.tv_phone, item.email)
        } else {
            holder.setText(R.id.tv_phone, item.sharedId)
        }

        holder.setText(
            R.id.tv_tip,
            item.auth.let {
                // Uses the same code-to-label mapping as the shared-device list, and unknown codes
                // appear as stored.
                when (it) {
                    "1" -> context.getString(RES_R.string.only_look)
                    "2" -> context.getString(RES_R.string.look_video)
                    "3" -> context.getString(RES_R.string.look_video_playback)
                    else -> it
                }
            }
        )
        // The listener is replaced on each bind, so a recycled row acts on its current item.
        holder.getView<ImageView>(R.id.iv_del).setOnClickListener {
            delCallBack.invoke(item)
        }
    }
}
