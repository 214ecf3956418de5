/*
 * Collects the text and click listeners for a ConfirmDialog through chained setters that each
 * return the same helper, then hands them all to the dialog's constructor in build. Setters may be
 * called in any order or repeated, and the last value wins.
 */
package com.ixroto.base.utils

import android.content.Context
import android.view.View

import com.ixroto.base.dialog.ConfirmDialog

class ConfirmDialogHelper(context: Context) {
    private val ctx: Context = context

    /**
     * 内容
     */
    private var contentStr: String = ""

    /**
     * 取消
     */
    private var cancelStr: String = ""

    /**
     * 确定
     */
    private var sureStr: String = ""

    /**
     * 左边需要添加的点击事件
     */
    private var leftEvent: View.OnClickListener? = null

    /**
     * 右边需要添加的点击事件
     */
    private var rightEvent: View.OnClickListener? = null



    fun setContent(content:String):ConfirmDialogHelper{
        this.contentStr=content
        return this
    }
    fun setCancel(cancel:String):ConfirmDialogHelper{
        this.cancelStr=cancel
        return this
    }
    fun setSure(sure:String):ConfirmDialogHelper{
        this.sureStr=sure
        return this
    }
    fun setLeftClickListener(event: View.OnClickListener):ConfirmDialogHelper{
        this.leftEvent =event
        return this
    }
    fun setRightClickListener(event: View.OnClickListener):ConfirmDialogHelper{
        this.rightEvent =event
        return this
    }
    /**
     * Each call creates a new dialog. Strings that were never set stay empty, and listeners that
     * were never set are passed as null.
     */
    fun build():ConfirmDialog{
        return ConfirmDialog(ctx,contentStr,cancelStr,sureStr,leftEvent,rightEvent)
    }

}
