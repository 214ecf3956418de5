/*
 * Shows one picture in a zoomable view and offers delete and share actions for it. onDate reads
 * the path from the "resPath" argument. onViewBing then marks the view ready, shows the delete
 * button only if callBack is already set, and calls preViewImg. preViewImg loads the bitmap
 * through ioSwitchMain and passes it to showBitmap, which shows the region splitBitmap returns for
 * devType or reports a failure.
 */
package com.ixroto.media.fragment

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import com.miterel.aisee.media.databinding.MediaAlbumPreviewPicFragmentBinding
import com.miterel.aisee.res.R
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.getColorByResId
import com.ixroto.base.extra.ioSwitchMain
import com.ixroto.base.extra.splitBitmap
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.ShareFileUtil
import com.ixroto.base.utils.deleteImgAndUpdateGallery
import com.ixroto.base.utils.getBitmap
import java.io.File

class PrePictureFragment(
    private val bgColor: Int = 0,
    private val devType: String = "",
) :
    BaseFragment<MediaAlbumPreviewPicFragmentBinding>() {

    /**
     * A null value makes preViewImg do nothing.
     */
    var resource: String? = null

    /**
     * Set this before onViewBing, which reads it once to decide whether the delete button is
     * shown.
     */
    var callBack: PrePictureDelCallBack? = null
    /**
     * Lets preViewImg touch binding only after onViewBing has run.
     */
    private var isInit = false
    override fun getViewBind(): MediaAlbumPreviewPicFragmentBinding {
        return MediaAlbumPreviewPicFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        arguments?.let {
            resource = it.getString("resPath")
        }
    }

    override fun onViewBing() {
        isInit = true
        binding.apply {
            // bgColor is a color resource id, and the default 0 keeps the layout's own background.
            if (bgColor > 0)
                root.setBackgroundColor(getColorByResId(requireActivity(), bgColor))
            llDel.visibility = if (callBack != null) View.VISIBLE else View.GONE
            llDel.setOnClickListener {
                showDelDialog()
            }
        }
        preViewImg()
    }


    fun preViewImg() {
        if (isInit) {
            resource?.apply {
                showLoading()
                binding.sivPreview.apply {
                    maxScale = 8f
                    setDoubleTapZoomScale(6f)
                    visibility = View.GONE
                }
                // Clickability also marks the picture as loaded: rightBtnListen shares only while
                // it is true, and only a successful showBitmap turns it back on.
                binding.llDel.isClickable = false
                ioSwitchMain({
                    getBitmap(this, requireActivity())
                }) {
                    hindLoading()
                    showBitmap(it)
                }
            }
        }
    }

    private fun showBitmap(data: Bitmap?) {
        if (data == null)
            safeRequireActivity()?.let {
                showErrorMsg(it.getString(R.string.preview_pic_fail))
            }
        else binding.apply {
            // Recycling first drops any earlier image, so preViewImg can run again for a new
            // resource.
            sivPreview.recycle()
            sivPreview.setImage(
                ImageSource.cachedBitmap(
                    splitBitmap(
                        data,
                        DeviceUtil.totalSplits(devType),
                        DeviceUtil.showSplits(devType) - 1,
                    )
                ),
                ImageViewState(0F, PointF(0F, 0F), 0)
            )
            sivPreview.visibility = View.VISIBLE
            llDel.isClickable = true
        }
    }

    fun rightBtnListen() {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated taps within 2 seconds
        if (nowTime - lastClickTime >= 2000) {
            lastClickTime = nowTime
            binding.apply {
                if (llDel.isClickable) {
                    // Only local paths are shared, so anything starting with http is skipped.
                    if (!resource.toString().startsWith("http"))
                        ShareFileUtil.run { resource.toString().shareImg(
                            requireActivity()
                        ) {
                            showErrorMsg(it)
                        } }
                }
            }
        }
    }

    private var lastClickTime = 0L

    private fun showDelDialog() {
        showConfirmDialog(getString(R.string.del_picture)) {
            val activity = requireActivity()
            if (deleteImgAndUpdateGallery(File(resource.toString()))) {
                showSuccessMsg(activity.getString(R.string.del_success))
                // The host is told about the deleted path only after the delete succeeds.
                callBack?.delPicture(resource.toString())
            } else
                showErrorMsg(activity.getString(R.string.del_fail))
        }
    }

    interface PrePictureDelCallBack {
        fun delPicture(res: String)
    }
}
