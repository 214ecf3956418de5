/*
 * Binds alert messages into day-list rows through BaseQuickAdapter, which calls convert for each
 * item shown. Each row shows the message time, type name, type icon and picture. In edit mode it
 * also shows a check box that mirrors the item's select flag.
 */
package com.ixroto.news.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.news.R
import com.ixroto.base.extra.hide
import com.ixroto.base.extra.toEtypeName
import com.ixroto.base.utils.parseDateStr
import com.ixroto.news.bean.WarnMsgInfo
import com.ixroto.news.helper.etypeImageRes
import com.ixroto.news.helper.loadImage
import com.ixroto.news.helper.showPictureIcon

class SelectNewsAdapter : BaseQuickAdapter<WarnMsgInfo, BaseViewHolder>(R.layout.news_day_list_item) {


    override fun convert(holder: BaseViewHolder, item: WarnMsgInfo) {
        with(item.msg) {
            // Only the time of day is shown; the pattern HH:mm:ss gives, for example, 14:05:09.
            holder.setText(R.id.tv_title, parseDateStr(msgTime, "HH:mm:ss"))
            holder.setText(R.id.tv_action, toEtypeName(etype, context))
            holder.getView<ImageView>(R.id.iv_icon).loadImage(etypeImageRes(etype))
            holder.getView<ImageView>(R.id.iv_pic).apply {
                loadImage(imgPath)
                hide(!showPictureIcon(etype))
            }
        }

        // The check box only reflects item.select; because it is not clickable, a tap is handled
        // by the row instead of toggling the box.
        holder.getView<CheckBox>(R.id.iv_select_state).apply {
            isChecked = item.select
            isClickable = false
        }
        holder.setVisible(R.id.iv_select_state, item.isEdit)
        // In edit mode the picture is hidden whatever the type check above decided.
        if (item.isEdit) holder.setVisible(R.id.iv_pic, false)
    }
}
