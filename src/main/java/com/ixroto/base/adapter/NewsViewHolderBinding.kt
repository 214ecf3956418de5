/*
 * A function object that binds NewsNewMsgListItemBinding to the given item view each time it is
 * invoked.
 */
package com.ixroto.base.adapter

import android.view.View
import com.miterel.aisee.base.databinding.NewsNewMsgListItemBinding

class NewsViewHolderBinding(private val item: View) : () -> NewsNewMsgListItemBinding{

    override fun invoke(): NewsNewMsgListItemBinding {
        return NewsNewMsgListItemBinding.bind(item)
    }
}
