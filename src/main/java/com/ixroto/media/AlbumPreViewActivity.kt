/*
 * Shows a single album entry full screen, taken from the launching intent, as a picture or a
 * video. onDate turns the lazily read extras into a jump action and a one-item list. onViewBing
 * then calls jumpPage, which relies on that state, to fill the fragment container with the
 * matching fragment. The right button and phone back press are passed to whichever fragment is
 * visible.
 */
package com.ixroto.media

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.miterel.aisee.media.databinding.MediaAlbumPreviewActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.AlbumItem
import com.ixroto.media.fragment.PrePictureFragment
import com.ixroto.media.fragment.PreVideoFragment

class AlbumPreViewActivity : BaseActivity<MediaAlbumPreviewActivityBinding>() {

    private var jumpAction = 0

    private var jumpIndex = 0

    private val url by lazy { intent?.getStringExtra("url") ?: "" }
    /**
     * Stays nullable, so callers compare it with true; a missing extra or missing intent counts as
     * a picture.
     */
    private val isVideo by lazy { intent?.getBooleanExtra("isVideo", false) }
    private val date by lazy { intent?.getStringExtra("date") ?: "" }
    private val time by lazy { intent?.getStringExtra("time") ?: "" }
    private val devType by lazy { intent?.getStringExtra("devType") ?: "0" }

    /**
     * The fragment gets a black background and devType, which is "0" when the extra is absent.
     */
    private val prePictureFragment by lazy { PrePictureFragment(com.miterel.aisee.res.R.color.black,devType) }

    private val preVideoFragment by lazy { PreVideoFragment() }
    private var jumpRes=listOf<AlbumItem>()

    private val ALBUM_JUMP_PREVIEW_PIC = 0x01
    private val ALBUM_JUMP_PREVIEW_VIDEO = 0x02


    override fun getViewBind(): MediaAlbumPreviewActivityBinding {
        return MediaAlbumPreviewActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        jumpAction = if (isVideo == true) ALBUM_JUMP_PREVIEW_VIDEO else ALBUM_JUMP_PREVIEW_PIC
        // Always one item whose path is the url extra, so jumpIndex 0 selects it.
        jumpRes= listOf(AlbumItem(false,0,isVideo==true,false,url,date,"",time))
    }

    override fun onViewBing() {
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000)
        //默认不可编辑
        openEdit(false)
        jumpPage()
    }

    private fun jumpPage() {
        this.apply {
            when (jumpAction) {
                ALBUM_JUMP_PREVIEW_PIC -> {
                    prePictureFragment.apply {
                        // The empty check never fails here, since onDate always builds one item.
                        resource = if (jumpRes.isNotEmpty())jumpRes[0].path else ""
                        preViewImg()
                        this@AlbumPreViewActivity.showFragment(this, com.miterel.aisee.media.R.id.fl_fragment_container)
                    }
                }
                ALBUM_JUMP_PREVIEW_VIDEO -> {
                    preVideoFragment.apply {
                        // jumpIndex is never changed, so the first and only item plays.
                        playVideo(jumpRes.toList(), jumpIndex)
                        this@AlbumPreViewActivity.showFragment(this, com.miterel.aisee.media.R.id.fl_fragment_container)
                    }
                }
            }
        }
    }


    override fun rightBtnListen(): View.OnClickListener {
        return View.OnClickListener {
            if (getCurrentVisibleFragment() is PrePictureFragment) {
                (getCurrentVisibleFragment() as PrePictureFragment?)?.rightBtnListen()
            } else if (getCurrentVisibleFragment() is PreVideoFragment) {
                (getCurrentVisibleFragment() as PreVideoFragment?)?.rightBtnListen()
            }
        }
    }


    override fun onPhoneBackPressed() {
        val currentVisibleFragment = getCurrentVisibleFragment()
        // Only the video fragment handles back itself; a picture, or no visible fragment, closes
        // the activity.
        if (currentVisibleFragment is PreVideoFragment) {
            (getCurrentVisibleFragment() as PreVideoFragment?)?.backListen()
        } else {
            finish()
        }
        currentVisibleFragment ?: finish()
    }


    override fun setTitle() = com.miterel.aisee.res.R.string.pic

    override fun setBackBtnImage() = com.miterel.aisee.res.R.mipmap.ic_play_back_bar

    override fun setRightBtnImage(): Int {
        // A url starting with "http" (including "https") gets 0 instead of the share icon.
        return if (url.startsWith("http")) 0
        else  com.miterel.aisee.res.R.mipmap.ic_share_fff
    }

    override fun canShowAd() = false

    override fun setTitleColor() = Color.WHITE

}
