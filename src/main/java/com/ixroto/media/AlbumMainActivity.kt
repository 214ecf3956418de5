/*
 * Hosts the album screen, swapping one container between the album fragment and the picture or
 * video preview fragments. The show methods set jumpAction, the item list and the start index.
 * jumpPage then prepares the matching fragment, shows it, and switches the toolbar icon. Toolbar
 * clicks and back presses are forwarded to whichever fragment is visible. Media reads go through
 * checkPermissionAndJump, which stores a task and runs it either at once or after the permission
 * result. A path deleted in the picture preview is kept and handed to the album fragment whenever
 * that fragment is shown.
 */
package com.ixroto.media

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityCompat

import com.miterel.aisee.media.databinding.MediaAlbumMainActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.app.App
import com.ixroto.base.bean.AlbumItem
import com.ixroto.base.bean.localTime
import com.ixroto.media.fragment.AlbumFragment
import com.ixroto.media.fragment.PrePictureFragment
import com.ixroto.media.fragment.PreVideoFragment

@Route(path = "/media/AlbumActivity")
class AlbumMainActivity : BaseActivity<MediaAlbumMainActivityBinding>(),
    PrePictureFragment.PrePictureDelCallBack {
    companion object {

        /**
         * Uses a plain intent with no extras, so the screen always opens on the album fragment.
         */
        fun startAlbumMainActivity(activity: Activity) {
            val intent = Intent(activity, AlbumMainActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Both values are getters, so the string resource is looked up again on every read rather
         * than cached.
         */
        internal val ALBUM_QUERY_TIME_DEFAULT: String get() =
            App.app.getStr(com.miterel.aisee.res.R.string.no_limit_time)

        internal val ALBUM_QUERY_DEV_DEFAULT: String get() =
            App.app.getStr(com.miterel.aisee.res.R.string.no_limit_device)
    }

    /**
     * These values are compared against jumpAction in jumpPage to choose which fragment to show.
     */
    private val ALBUM_JUMP_PREVIEW_PIC = 1

    private val ALBUM_JUMP_PREVIEW_VIDEO = 2

    private var ALBUM_JUMP_MAIN = 0


    private var jumpAction = 0
    private var jumpIndex = 0

    /**
     * The fragments are lazy, so each one is created once and the same instance is reconfigured on
     * every jump.
     */
    private val albumFragment: AlbumFragment by lazy {
        AlbumFragment()
    }

    private val prePictureFragment: PrePictureFragment by lazy {
        PrePictureFragment()
    }

    private val preVideoFragment: PreVideoFragment by lazy {
        PreVideoFragment()
    }

    override fun getViewBind(): MediaAlbumMainActivityBinding {
        return MediaAlbumMainActivityBinding.inflate(layoutInflater)
    }

    /**
     * Resets to the album fragment; back handling and delPicture also call this to return there.
     */
    override fun onViewBing() {
        jumpAction = ALBUM_JUMP_MAIN
        jumpPage()
    }

    private var jumpRes: List<AlbumItem> = emptyList()

    override fun onDate(savedInstanceState: Bundle?) {
    }

    /**
     * Holds the pending action. Each checkPermissionAndJump call replaces it, and
     * onRequestPermissionsResult runs it once the first permission is granted.
     */
    private var jumpTask: () -> Unit = {

    }
    /**
     * Holds the path reported by PrePictureFragment, which jumpPage passes to the album fragment
     * each time that fragment is shown.
     */
    private var delRes = ""
    /**
     * Only the first item of res is previewed, so jumpIndex is reset to 0.
     */
    fun showPrePictureFragment(res: List<AlbumItem> = emptyList()) {
        jumpAction = ALBUM_JUMP_PREVIEW_PIC
        jumpRes = res
        jumpIndex = 0
        jumpPage()
    }

    /**
     * index selects the item in res where PreVideoFragment.playVideo starts.
     */
    fun showPreVideoFragment(res: List<AlbumItem> = emptyList(), index: Int = 0) {
        jumpAction = ALBUM_JUMP_PREVIEW_VIDEO
        jumpRes = res
        jumpIndex = index
        jumpPage()
    }

    /**
     * Below API 33, readImage and readVideo stay false, so the all-granted check never passes and
     * a permission request is always made. In that case the task runs only from the result
     * callback.
     */
    fun checkPermissionAndJump(task: () -> Unit) {
        jumpTask = task
        var readStorage =
            (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
        var readImage = false
        var readVideo = false
        if (Build.VERSION.SDK_INT >= 33) {
            readImage = (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED)
            readVideo = (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED)
        }
        if (readStorage && readImage && readVideo) {
            task.invoke()
        } else {
            var permission = arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
            )
            if (Build.VERSION.SDK_INT >= 33) {
                permission = arrayOf(
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            // onRequestPermissionsResult matches this request code.
            ActivityCompat.requestPermissions(this, permission, 2338)
        }
    }

    /**
     * The left and right text clicks only reach AlbumFragment; on either preview fragment they do
     * nothing.
     */
    override fun leftStrListen(): View.OnClickListener {
        return View.OnClickListener {
            if (getCurrentVisibleFragment() is AlbumFragment) {
                (getCurrentVisibleFragment() as AlbumFragment).leftStrListen()
            }
        }
    }

    override fun rightStrListen(): View.OnClickListener {
        return View.OnClickListener {
            if (getCurrentVisibleFragment() is AlbumFragment) {
                (getCurrentVisibleFragment() as AlbumFragment).rightStrListen()
            }
        }
    }

    /**
     * Either preview sets showShareIcon to true, which shows the share icon. The album fragment
     * sets it to false, which restores the edit icon.
     */
    private fun jumpPage() {
        val showShareIcon = jumpAction != ALBUM_JUMP_MAIN
        showShare(showShareIcon)
        if (jumpAction == ALBUM_JUMP_MAIN) {
            val albumFragment = albumFragment
            if (delRes.isNotEmpty()) {
                albumFragment.delPicture(delRes)
            }
            showFragment(
                albumFragment,
                com.miterel.aisee.media.R.id.fl_fragment_container
            )
        } else if (jumpAction == ALBUM_JUMP_PREVIEW_PIC) {
            val prePictureFragment = prePictureFragment
            prePictureFragment.callBack = this
            // An empty list gives an empty path instead of an index error.
            prePictureFragment.resource =
                if (jumpRes.isNotEmpty()) {
                    jumpRes[0].path
                } else {
                    ""
                }

            prePictureFragment.preViewImg()
            showFragment(prePictureFragment, com.miterel.aisee.media.R.id.fl_fragment_container)
        } else if (jumpAction == ALBUM_JUMP_PREVIEW_VIDEO) {
            val fragment: PreVideoFragment = preVideoFragment
            jumpRes.map { localTime(it) }
            // toList passes a copy of jumpRes, together with the start index, to the player.
            fragment.playVideo(jumpRes.toList(), jumpIndex)
            showFragment(fragment, com.miterel.aisee.media.R.id.fl_fragment_container)
        }
    }

    private fun showShare(value: Boolean) {
        // The lookup is nullable, so if iv_right is not in the layout the icon update is skipped.
        val share = this@AlbumMainActivity.binding.root.findViewById<ImageView?>(com.miterel.aisee.res.R.id.iv_right)
        share?.setImageResource(
            if (value) com.miterel.aisee.res.R.mipmap.ic_share_media else com.miterel.aisee.res.R.mipmap.ic_edit
        )
    }

    override fun setRightBtnImage(): Int {
        return com.miterel.aisee.res.R.mipmap.ic_edit
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission's result decides the outcome. If it was denied, the tip is
        // shown and jumpTask is not run; otherwise the stored task runs. An empty permissions
        // array also shows the tip.
        if (requestCode == 2338) {
            if (permissions.isNotEmpty()) {
                // 只判断第一个权限的授权结果
                for (i in grantResults.indices) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showErrorMsg(getString(com.miterel.aisee.res.R.string.album_permission_tip))
                        return
                    }
                }
                jumpTask()
            } else {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.album_permission_tip))
            }
        }
    }

    override fun setLeftStr(): Int {
        return com.miterel.aisee.res.R.string.cancel
    }

    override fun setRightStr(): Int {
        return com.miterel.aisee.res.R.string.select_all
    }

    /**
     * Album and video fragments handle back themselves, and any other visible fragment returns to
     * the album. With no visible fragment, onViewBing runs first and then the activity finishes.
     */
    override fun onPhoneBackPressed() {
        val currentFragment = getCurrentVisibleFragment()
        if (currentFragment is AlbumFragment) {
            (getCurrentVisibleFragment() as AlbumFragment).backAction()
        } else if (currentFragment is PreVideoFragment) {
            (getCurrentVisibleFragment() as PreVideoFragment).backListen()
        } else {
            onViewBing()
        }
        if (currentFragment == null) {
            finish()
        }
    }

    /**
     * PrePictureFragment calls this back. It stores the path and returns to the album, where
     * jumpPage passes it to delPicture.
     */
    override fun delPicture(res: String) {
        delRes = res
        onViewBing()
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.pic
    }

    override fun canShowAd(): Boolean {
        return false
    }

    /**
     * The right button is forwarded to whichever of the three fragments is visible; if none is
     * visible, nothing happens.
     */
    override fun rightBtnListen(): View.OnClickListener {
        return View.OnClickListener {
            val currentFragment = getCurrentVisibleFragment()
            if (currentFragment is AlbumFragment) {
                (getCurrentVisibleFragment() as AlbumFragment).rightBtnListen()
            } else if (currentFragment is PrePictureFragment) {
                (getCurrentVisibleFragment() as PrePictureFragment).rightBtnListen()
            } else if (currentFragment is PreVideoFragment) {
                (getCurrentVisibleFragment() as PreVideoFragment).rightBtnListen()
            }
        }
    }
}
