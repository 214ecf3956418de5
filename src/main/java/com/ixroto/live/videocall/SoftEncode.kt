package com.ixroto.live.videocall

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat

import com.ixroto.yuv.YuvUtil

/**
 * H.264 encoder of the call's camera frames on the platform's software AVC codec, for cameras that
 * take the new encoding. Each packet comes back with one trailing marker byte: 1 for codec config
 * or key frame, 0 otherwise (as H265Encode marks them).
 */
class SoftEncode {

    private var mediaCodec: MediaCodec? = null
    private val bufferInfo = MediaCodec.BufferInfo()
    private var width = 0
    private var height = 0
    private var frameIndex = 0L

    /** A codec that can't be made leaves the encoder off, and bitmapToH265 returns nothing. */
    fun init(width: Int, height: Int) {
        this.width = width
        this.height = height
        mediaCodec = try {
            val format = MediaFormat.createVideoFormat("video/avc", width, height).apply {
                setInteger(MediaFormat.KEY_BIT_RATE, 130000)
                setInteger(MediaFormat.KEY_FRAME_RATE, 10)
                setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2)
            }
            MediaCodec.createByCodecName("c2.android.avc.encoder").apply {
                try {
                    configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    start()
                } catch (e: Exception) {
                    release()
                    throw e
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** The bitmap is scaled to the encoder's size, turned into YUV and encoded. */
    fun bitmapToH265(bitmap: Bitmap): List<ByteArray> {
        val codec = mediaCodec ?: return emptyList()
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val colors = IntArray(width * height)
        scaled.getPixels(colors, 0, width, 0, 0, width, height)
        val rgba = ByteArray(colors.size * 4)
        colors.forEachIndexed { i, c ->
            rgba[i * 4] = (c shr 16).toByte()
            rgba[i * 4 + 1] = (c shr 8).toByte()
            rgba[i * 4 + 2] = c.toByte()
            rgba[i * 4 + 3] = (c ushr 24).toByte()
        }
        if (scaled !== bitmap) scaled.recycle()
        val yuv = ByteArray(width * height * 3 / 2)
        YuvUtil.rgbToNV21(width, height, rgba, yuv)
        // NV21 holds V,U pairs; the semi-planar input wants U,V.
        for (i in width * height until yuv.size - 1 step 2) {
            val v = yuv[i]
            yuv[i] = yuv[i + 1]
            yuv[i + 1] = v
        }
        val list = arrayListOf<ByteArray>()
        val inIndex = codec.dequeueInputBuffer(1000)
        if (inIndex >= 0) {
            codec.getInputBuffer(inIndex)?.apply { clear(); put(yuv) }
            codec.queueInputBuffer(inIndex, 0, yuv.size, frameIndex++ * 100_000, 0)
        }
        var outIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
        while (outIndex >= 0) {
            val buffer = codec.getOutputBuffer(outIndex)!!
            val data = ByteArray(buffer.remaining() + 1)
            buffer.get(data, 0, data.size - 1)
            val key = bufferInfo.flags and (MediaCodec.BUFFER_FLAG_CODEC_CONFIG or MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0
            data[data.size - 1] = if (key) 1 else 0
            list.add(data)
            codec.releaseOutputBuffer(outIndex, false)
            outIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
        }
        return list
    }

    fun release() {
        try {
            mediaCodec?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mediaCodec?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaCodec = null
    }
}
