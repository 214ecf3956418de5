/*
 * Shows language rows with a state icon on the selected entry and a divider under each row except
 * the final one.
 */
package com.ixroto.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.mine.R
import com.ixroto.mine.bean.LanguageItem

class SelectLanguageAdapter : BaseQuickAdapter<LanguageItem, BaseViewHolder>(R.layout.mine_list_language_item) {
    override fun convert(holder: BaseViewHolder, item: LanguageItem) {
        holder.setText(R.id.tv_name, item.name)
        val last = data.last()
        holder.setVisible(R.id.iv_state, item.select)
        // The divider is hidden when this item equals the last element of data, so the list ends
        // without a trailing line.
        holder.setVisible(R.id.v_line, last != item)
    }
}
