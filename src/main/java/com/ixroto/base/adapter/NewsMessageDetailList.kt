/*
 * A function object that returns a new empty MessageDetail list on every call.
 */
package com.ixroto.base.adapter

import com.ixroto.base.bean.MessageDetail

object NewsMessageDetailList : () -> ArrayList<MessageDetail>{
    override fun invoke(): ArrayList<MessageDetail> {
        return arrayListOf()
    }
}
