/*
 * Encodes raw video frames with Android's MediaCodec in synchronous buffer mode, preferring HEVC
 * and falling back to AVC. init tries four encoder setups in a fixed order and keeps the first
 * that configures, recording the chosen codec in isH265. startEnCode must then run before
 * rgbaToH265 or bitmapToH265 are called. Those methods convert pixels to NV21 through YuvUtil and
 * hand the bytes to enCode, which queues one frame and drains whatever output is ready. stopEnCode
 * stops and releases the shared codec, and a new init is needed after it.
 */
package com.ixroto.live.videocall;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Environment;

import com.ixroto.yuv.YuvUtil;
import com.sdk.debug.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H265Encode {

    /**
     * isNotSupport becomes true only when all four setups fail. isInit is set at the start of
     * init, even if init then fails, and is cleared only by stopEnCode.
     */
    private boolean isNotSupport = false;
    private boolean isInit = false;

    /**
     * Records which codec the last successful setup configured, so callers can tell HEVC output
     * from AVC output.
     */
    private boolean isH265 = false;

    /**
     * width and height are stored before any attempt because initMediaFormat reads them. Each
     * failed attempt releases its partial codec, so at most one configured codec remains. The
     * codec is configured here but not started.
     */
    public boolean init(int width, int height) {
        isInit = true;
        this.width = width;
        this.height = height;
        bufferInfo = new MediaCodec.BufferInfo();
        if (initH265ByMediaFormat()) return true;
        if (initH265C2Android()) return true;
        if (initH264ByMediaFormat()) return true;
        if (initH264C2Android()) return true;
        mediaCodec = null;
        isNotSupport = true;
        return false;
    }

    public boolean isH265() {
        return isH265;
    }

    /**
     * Lets the platform pick an HEVC encoder that matches the format. Any exception from the
     * lookup, creation or configure step lands in the catch, which nulls mediaCodec so the next
     * attempt starts clean.
     */
    private boolean initH265ByMediaFormat() {
        try {
            mediaFormat = initMediaFormat(VIDEO_TYPE_H265);
            mediaCodec = MediaCodec.createByCodecName(new MediaCodecList(MediaCodecList.ALL_CODECS).findEncoderForFormat(mediaFormat));
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            isH265 = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("h265:initH265ByMediaFormat 失败");
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }
        return false;
    }

    /**
     * Names the platform's software HEVC encoder directly, for devices where the format lookup
     * found nothing usable. It fails wherever that component is absent.
     */
    private boolean initH265C2Android() {
        try {
            mediaFormat = initMediaFormat(VIDEO_TYPE_H265);
            mediaCodec = MediaCodec.createByCodecName("c2.android.hevc.encoder");
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            isH265 = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("h265:initH265C2Android 失败");
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }
        return false;
    }


    /**
     * Same lookup-then-configure steps as the HEVC path, but for AVC; isH265 is reset to false.
     */
    private boolean initH264ByMediaFormat() {
        try {
            mediaFormat = initMediaFormat(VIDEO_TYPE_H264);
            mediaCodec = MediaCodec.createByCodecName(new MediaCodecList(MediaCodecList.ALL_CODECS).findEncoderForFormat(mediaFormat));
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            isH265 = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("h265:initH264ByMediaFormat 失败");
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }
        return false;
    }

    /**
     * Last fallback: the named software AVC encoder.
     */
    private boolean initH264C2Android() {
        try {
            mediaFormat = initMediaFormat(VIDEO_TYPE_H264);
            mediaCodec = MediaCodec.createByCodecName("c2.android.avc.encoder");
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            isH265 = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("h265:initH264C2Android 失败");
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }
        return false;
    }


    public boolean isInit() {
        return isInit;
    }


    public boolean isNotSupport() {
        return isNotSupport;
    }

    private static final String VIDEO_TYPE_H265 = "video/hevc";
    private static final String VIDEO_TYPE_H264 = "video/avc";
    /**
     * Each setup attempt overwrites mediaFormat, so it holds the format that was tried last.
     */
    private MediaFormat mediaFormat;
    private MediaCodec mediaCodec;
    /**
     * Every dequeueOutputBuffer call in enCode reuses this one object, and its flags are read
     * right after each dequeue.
     */
    private MediaCodec.BufferInfo bufferInfo;

    private int width;
    private int height;


    /**
     * Requests 130000 bit/s at a variable rate and 10 fps, with a key frame every 2 seconds (20
     * frames at the declared rate). The semi-planar color format is why enCode reorders the NV21
     * chroma bytes.
     */
    private MediaFormat initMediaFormat(String videoType) {
        MediaFormat format = MediaFormat.createVideoFormat(videoType, width, height);
        // 比特率
        format.setInteger(MediaFormat.KEY_BIT_RATE, 130000);
        // 比特率模式
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        // 帧率
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
        // yuv格式
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // 关键帧间隔
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        return format;
    }

    /**
     * Does nothing if init left no codec. It must run after a successful init and before any frame
     * is encoded.
     */
    public void startEnCode() {
        if (mediaCodec != null)
            mediaCodec.start();
    }

    /**
     * release sits in a finally block so the codec is freed even if stop throws, and the outer
     * catch swallows that failure. Repeated calls only clear the flag.
     */
    public void stopEnCode() {
        isInit = false;
        try {
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } finally {
                    mediaCodec.release();
                    mediaCodec = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Waits up to 1000 µs for an input buffer. If none is free, the frame is dropped, but ready
     * output is still drained. The drain uses a zero timeout, so the list may be empty, for
     * example while the encoder is still filling its pipeline. Negative info codes end the loop.
     */
    private List<byte[]> enCode(byte[] data, long presentationTimeUs) {
        List<byte[]> listData = new ArrayList<>();
        if (mediaCodec != null) {
            int indexBuffer = mediaCodec.dequeueInputBuffer(1000);
            if (indexBuffer >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(indexBuffer);
                inputBuffer.clear();
                // NV21 holds V,U pairs after the Y plane; the semi-planar input wants U,V.
                for (int i = data.length * 2 / 3; i < data.length - 1; i += 2) {
                    byte v = data[i];
                    data[i] = data[i + 1];
                    data[i + 1] = v;
                }
                inputBuffer.put(data);
                //时间戳用微妙
                mediaCodec.queueInputBuffer(indexBuffer, 0, data.length, presentationTimeUs / 1000, 0);
            }
            int outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            while (outIndex >= 0) {
                ByteBuffer buffer = mediaCodec.getOutputBuffer(outIndex);
                // One extra byte is added after the payload as a frame-type marker. For example,
                // 500 encoded bytes become a 501-byte array with the marker at index 500.
                byte[] byteData = new byte[buffer.remaining() + 1];
                buffer.get(byteData, 0, byteData.length - 1);
                //帧类型
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    //sps,pps
                    byteData[byteData.length - 1] = 0x1;
                    listData.add(byteData);
                } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                    //关键帧
                    byteData[byteData.length - 1] = 0x1;
                    listData.add(byteData);

                } else {
                    byteData[byteData.length - 1] = 0x0;
                    listData.add(byteData);
                }
                // The buffer is released only after its bytes are copied. false means nothing is
                // rendered, since the codec has no output surface.
                mediaCodec.releaseOutputBuffer(outIndex, false);
                outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            }
        }
        return listData;
    }

    /**
     * Used only by saveH265Local.
     */
    private File file;
    private boolean isCreateFile = false;

    /**
     * width and height describe the rgba input, not the size set by init. For 640x480 the NV21
     * buffer is 460800 bytes. interval becomes the frame timestamp.
     */
    public List<byte[]> rgbaToH265(byte[] rgba, int width, int height, long interval) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        YuvUtil.rgbToNV21(width, height, rgba, nv21);
        List<byte[]> listByte = enCode(nv21, interval);
        return listByte;
    }


    /**
     * Repacks each ARGB int into R, G, B, A byte order, moving alpha from the top byte to last.
     * For example, 0x80FF0000 becomes FF 00 00 80.
     */
    public List<byte[]> bitmapToH265(Bitmap bitmap, long interval) {
        byte[] rgba = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
        int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            rgba[i * 4] = (byte) ((color >> 16) & 0xFF);
            rgba[i * 4 + 1] = (byte) ((color >> 8) & 0xFF);
            rgba[i * 4 + 2] = (byte) ((color) & 0xFF);
            rgba[i * 4 + 3] = (byte) ((color >> 24) & 0xFF);
        }
        byte[] nv21 = new byte[bitmap.getWidth() * bitmap.getHeight() * 3 / 2];
        YuvUtil.rgbToNV21(bitmap.getWidth(), bitmap.getHeight(), rgba, nv21);
        List<byte[]> listByte = enCode(nv21, interval);
        return listByte;
    }


    /**
     * The file is created under the public Downloads folder on the first call only. Later calls
     * append to that same file whatever filename they pass, opening and closing a stream each
     * time.
     */
    private void saveH265Local(byte[] byteData, String filename) {
        try {
            if (!isCreateFile) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename);
                file.createNewFile();
                isCreateFile = true;
            }
            FileOutputStream outputStream = new FileOutputStream(file, true);
            outputStream.write(byteData);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
