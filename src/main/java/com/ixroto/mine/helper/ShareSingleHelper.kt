/*
 * Drives a single-choice share-type selector inside an optional content view. The build method
 * creates the SelectorGroup with the listener attached and hides the view. The showVideoBottom
 * method must come after build, because the buttons it finds join that group. It shows the view,
 * tags each button it finds by id, puts the video button in the group only when videoShare is
 * true, and toggles the two bottom sections through hide. It then clicks the button tagged
 * SHARE_TAG_LOOK_PLAYBACK to set the first choice. The button fields stay null until
 * showVideoBottom finds their views.
 */
package com.ixroto.mine.helper

import android.view.View
import com.miterel.aisee.mine.R
import com.ixroto.base.extra.hide
import com.ixroto.base.view.selector.SelectorGroup
import com.ixroto.base.view.selector.ShareSingleButton

class ShareSingleHelper(
    private val contentView: View? = null,
    var listener: SelectorGroup.StateListener? = null
) {
    var singleGroup: SelectorGroup? = null
    var lookBtn: ShareSingleButton? = null
    var allBtn:ShareSingleButton? = null
    var lookPlaybackBtn:ShareSingleButton? = null

    val SHARE_TAG_GROUP = "share_type"
    val SHARE_TAG_LOOK = "tag_look"
    val SHARE_TAG_LOOK_PLAYBACK = "tag_look_playback"
    val SHARE_TAG_ALL = "tag_all"

    companion object{
        fun crete(contentView: View): ShareSingleHelper {
            return ShareSingleHelper(
                contentView = contentView
            )
        }
    }

    fun build():ShareSingleHelper{
        // The group is made before the null check on contentView, so singleGroup exists even
        // without a view. The listener is read only here, so setting it after build does not reach
        // the group.
        singleGroup = SelectorGroup().apply {
            // single choice
            setChoiceMode(1)
            listener?.let {
                setStateListener(it)
            }
        }
        contentView ?: return this
        contentView.visibility = View.GONE
        return this
    }

    fun allBtnEnabled(enabled:Boolean){
        allBtn?:return
        allBtn?.isEnabled = enabled
    }

    fun showVideoBottom(videoShare: Boolean){
        contentView ?: return
        contentView.visibility = View.VISIBLE
        val lookBtn = contentView.findViewById<ShareSingleButton>(R.id.ssb_look)
        if(lookBtn != null){
            this.lookBtn = lookBtn.apply {
                setGroup(
                    name = SHARE_TAG_GROUP,
                    group = singleGroup
                )
                selectorTag = SHARE_TAG_LOOK
            }
        }

        val allBtn = contentView.findViewById<ShareSingleButton>(R.id.ssb_all)
        if(allBtn != null){
            this.lookPlaybackBtn = allBtn.apply {
                setGroup(
                    name = SHARE_TAG_GROUP,
                    group = singleGroup
                )
                selectorTag = SHARE_TAG_LOOK_PLAYBACK
            }
        }

        val shareVideoBtn = contentView.findViewById<ShareSingleButton>(R.id.ssb_all_v)
        if(shareVideoBtn != null){
            if(videoShare) {
                this.allBtn = shareVideoBtn.apply {
                    setGroup(
                        name = SHARE_TAG_GROUP,
                        group = singleGroup
                    )
                    selectorTag = SHARE_TAG_ALL
                }
            }
            // The button joins the group only when videoShare is true. Otherwise allBtn keeps its
            // earlier value, and allBtnEnabled acts on that value.
            shareVideoBtn.hide(!videoShare)
        }

        val bottomNoVideo = contentView.findViewById<View>(R.id.bottom_no_video)
        if(bottomNoVideo!=null) {
            bottomNoVideo.hide(videoShare)
        }
        val bottomVideo = contentView.findViewById<View>(R.id.bottom_video)
        if(bottomVideo!=null) {
            bottomVideo.hide(!videoShare)
        }
        lookPlaybackBtn?.performClick()
    }

    fun lookBtnClick(){
        lookPlaybackBtn?.performClick()
    }
}
