package com.ixroto.media.helper

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 相册图片加载: pictures and video frames of the album through Glide.
 */
class GlideEngine private constructor() {

    /** Loads path into imageView, cropped, with corners of radius px; placeholder until then. */
    fun loadImage(context: Context, path: String, imageView: ImageView, radius: Int, placeholder: Int) {
        Glide.with(context).load(path)
            .transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1)))
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)
    }

    companion object {
        private val instance by lazy { GlideEngine() }

        fun createGlideEngine(): GlideEngine = instance
    }
}
