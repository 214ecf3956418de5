/*
 * Joins the two album buttons found in the given view into one shared SelectorGroup so they work
 * as a picture and video pair. The build method looks up each button, stores it, joins it to the
 * group under one group name and sets its tag, then returns the helper for chaining.
 */
package com.ixroto.media.helper

import android.view.View

import com.miterel.aisee.media.R
import com.ixroto.base.view.selector.SelectorGroup
import com.ixroto.media.view.AlbumSingleButton

class AlbumSingleHelper(private val contentView: View? = null, var listener: SelectorGroup.StateListener? = null) {

    val ALBUM_TAG_PIC = "tag_pic"
    val ALBUM_TAG_VIDEO = "tag_video"
    val ALBUM_TAG_GROUP = "album_type"

    var picBtn: AlbumSingleButton? = null
    var videoBtn: AlbumSingleButton? = null

    fun build() : AlbumSingleHelper{
        val singleGroup = SelectorGroup()
        singleGroup.choiceMode = 1
        // The listener is read only here, so it must be set before build is called.
        this.listener?.let { singleGroup.setStateListener(it) }
        // With no content view, the group is still created but both buttons stay null.
        contentView?.let {
            it.findViewById<AlbumSingleButton>(R.id.ll_left)?.let {
                val group = it
                picBtn = group
                group.setGroup(ALBUM_TAG_GROUP, singleGroup)
                group.selectorTag = ALBUM_TAG_PIC
            }
            it.findViewById<AlbumSingleButton>(R.id.ll_right)?.let {
                val group = it
                videoBtn = group
                group.setGroup(ALBUM_TAG_GROUP, singleGroup)
                group.selectorTag = ALBUM_TAG_VIDEO
            }
        }

        return this
    }

    companion object {
        /**
         * Creates a helper with no listener; build must still be called on the result.
         */
        fun crete(contentView: View) : AlbumSingleHelper {
            return AlbumSingleHelper(contentView)
        }
    }
}
