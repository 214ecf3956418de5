/*
 * Binds device alert entries into list rows through BaseQuickAdapter. Each row shows the device
 * name, the alert type text and a localized warning time. Outside edit mode it shows an arrow; in
 * edit mode it shows a read-only check box that mirrors item.select.
 */
package com.ixroto.news.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.news.R
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.parseDateStr
import com.ixroto.news.bean.WarnDevInfo

class SelectNewsDeviceAdapter : BaseQuickAdapter<WarnDevInfo, BaseViewHolder>(R.layout.news_msg_list_item) {


    override fun convert(holder: BaseViewHolder, item: WarnDevInfo) {
        holder.setText(R.id.tv_title, item.devName)
        holder.setText(R.id.tv_action, item.etypeStr)
        // Only the exact language code zh selects the Chinese pattern with 年月日 suffixes; any other
        // code uses slash-separated dates.
        val dateFormat =
            if (LanguageUtil.getNowLanguage() == "zh") "yyyy年MM月dd日 HH:mm:ss" else "yyyy/MM/dd HH:mm:ss"
        holder.setText(
            R.id.tv_time,
            parseDateStr(item.warnTime,dateFormat )
        )
        // The arrow and the check box take opposite visibility, so each row shows exactly one of
        // them.
        holder.setVisible(R.id.iv_arrow, !item.isEdit)
        holder.setVisible(R.id.iv_select_state, item.isEdit)
        holder.getView<CheckBox>(R.id.iv_select_state).apply {
            isChecked = item.select
            isClickable = false
        }
    }
}
