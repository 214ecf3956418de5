/*
 * Wraps a native video player held as the handle mediaP, which initVideo creates and every native
 * call takes as its first argument. Public methods return early, or return a default, once the
 * handle is 0; release and directRelease set it to 0. Each incoming frame is copied into one
 * pooled 2 MB direct buffer, whose native address is handed to the native write call, and then the
 * buffer position is reset for the next frame. A screenshot starts in screenShot, which either
 * asks native code for pixels or reuses a cached RGBA frame. onScreenCall takes an RGBA frame,
 * crops it by renderMode, converts it to ARGB, scales it, writes a JPEG and reports the path to
 * the callback.
 */
package com.sdk.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Surface;

import com.ixroto.yuv.YuvUtil;
import com.sdk.debug.LogUtils;
import com.sdk.media.interfaces.ShotCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ppcs.sdk.bean.LiveAVFrame;
import ppcs.sdk.bean.PlayBackAVFrame;
import ppcs.sdk.io.ByteMemory;
import ppcs.sdk.io.IntMemory;
import ppcs.sdk.io.Memory;
import ppcs.sdk.io.MemoryManager;

public class VideoMedia {
    /**
     * Render mode values for setRenderMode. onScreenCall maps each one to a crop rectangle of the
     * frame, and a mode with no case there leaves the crop at 0 by 0.
     */
    public static final int RenderLeft=1;
    public static final int RenderRight=2;
    public static final int RenderUp=3;
    public static final int RenderDown=4;
    public static final int RenderDownLeft=5;
    public static final int RenderDownRight=6;
    public static final int RenderAll=0;
    public static final int RenderThreeTop=7;
    public static final int RenderThreeCenter=8;
    public static final int RenderThreeDown=9;

    public static final int RenderThreeCenterLeft=12;
    public static final int RenderThreeCenterRight=13;
    public static final int RenderThreeDownLeft=14;
    public static final int RenderThreeDownRight=15;
    public static final int RenderThreeCenterLeft60=16;
    public static final int RenderThreeCenterRight60=17;

    public static final int RenderCenter=10;
    public static final int RenderDownCenter=11;
    /**
     * Staging buffer shared by both write methods: every frame is put at position 0, so a frame's
     * AVFrameLen must fit within its 2 MB capacity.
     */
    private Memory byteBuffer;
    /**
     * Scratch buffers for one screenshot. They are reused only while their length matches the
     * current crop, and the finally block of onScreenCall returns them to the pool and sets them
     * to null.
     */
    private ByteMemory byteMemory;
    private IntMemory intMemory;
    /**
     * Native player handle; 0 means released, and every guarded method checks it before touching
     * native code.
     */
    private long mediaP;
    private String filePath;
    private boolean isScaleImage;
    /**
     * When set, the shared MemoryManager cache buffer is cleared after the next screenshot
     * finishes, and the flag is reset.
     */
    private boolean clearCache=false;
    private ShotCallBack shotCallBack;
    private Memory videoDataBuffer;
    private Memory renderDataBuffer;
    private HardwareDecoder hardwareDecoder;
    /**
     * A non-null list marks this media as part of a shared render group, which sends screenshots
     * through the MemoryManager cache. It is created by addRenderBufferMedia, or when another
     * media calls getMediaP on this one.
     */
    private ArrayList<VideoMedia> videoMediaArrayList;
    /**
     * Read once in the constructor; the direct buffer is never replaced, so the address stays
     * valid until the buffer goes back to the pool.
     */
    private long byteBufferNativeAddress;
    private long videoDataBufferNativeAddress;
    private long renderDataBufferNativeAddress;
    private long pipBufferNativeAddress;
    private ByteBuffer pipBuffer;
    private MediaInterface.DecodeInitFinish decodeInitFinish;
    private MediaInterface.ScreenShotCallBack screenShotCallBack;
    /**
     * Last mode accepted by setRenderMode. It starts at 0, which is RenderAll, so a full-frame
     * crop is used until a mode is set.
     */
    private int renderMode;
    /**
     * Single worker thread, so the native release submitted by release() runs off the caller's
     * thread.
     */
    private ExecutorService executorService;
    /**
     * The handle is created first, then the staging buffer is taken from the pool, rewound, and
     * its native address cached for the write calls.
     */
    public VideoMedia(){
        mediaP=initVideo();
        byteBuffer = MemoryManager.getInstance().getMemory(2 * 1024 * 1024);
        ((Buffer) byteBuffer.buffer).position(0);
        byteBufferNativeAddress = getBufferAddress(byteBuffer.buffer);
        executorService = Executors.newFixedThreadPool(1);
    }

    public void initSurface(Surface surface) {
        if (mediaP == 0) {
            return;
        }
        initRenderGL(mediaP, surface);
    }
    /**
     * Returns -1 when released. rev[2] and rev[0] are passed where the native signature expects
     * timeStamp2 and timeStamp.
     */
    public int writeLiveBuffer(LiveAVFrame liveAVFrame) {
        if (mediaP == 0) {
            return -1;
        }
        byteBuffer.buffer.put(liveAVFrame.buffer, 0, liveAVFrame.AVFrameLen);
        int len = writeLiveByteBuffer(mediaP, liveAVFrame.AVFrameLen, liveAVFrame.rev[2], liveAVFrame.VFrameType, liveAVFrame.AVCodecID, liveAVFrame.rev[0],liveAVFrame.AVFramePTS, byteBufferNativeAddress);
        ((Buffer) byteBuffer.buffer).position(0);
        return len;
    }

    /**
     * Same copy, write and rewind cycle as writeLiveBuffer, but it returns 0 rather than -1 when
     * the handle is already released.
     */
    public int writePlayBackBuffer(PlayBackAVFrame playBackAVFrame) {
        if (mediaP == 0) {
            return 0;
        }
        byteBuffer.buffer.put(playBackAVFrame.buffer, 0, playBackAVFrame.AVFrameLen);
        int len = writePlayBackByteBuffer(mediaP, playBackAVFrame.AVFrameFlag, playBackAVFrame.AVFrameLen, playBackAVFrame.msAVFramePTS, playBackAVFrame.VFrameType,playBackAVFrame.AVFramePTS, byteBufferNativeAddress);
        ((Buffer) byteBuffer.buffer).position(0);
        return len;
    }


    public void release() {

        // The handle is copied and the field zeroed before the task is queued. Every later call on
        // this wrapper then short-circuits at once, while the native release uses the copy.
        long cp=mediaP;
        mediaP=0;

        try {

            executorService.submit(()->{
                release(cp);
                if(hardwareDecoder!=null) {
                    hardwareDecoder.stopDecoderThread();
                }
                byteBuffer.isUse=false;
                if (renderDataBuffer != null) renderDataBuffer.isUse=false;
                if (videoDataBuffer != null) videoDataBuffer.isUse=false;
            });
            // shutdown lets the already queued release task finish but refuses any further
            // submissions.
            executorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Releases on the calling thread and hands only byteBuffer back to the pool; it does nothing
     * if release already zeroed the handle.
     */
    public void directRelease() {
        if (mediaP == 0) return;
        directRelease(mediaP);
        byteBuffer.isUse=false;
        mediaP=0;
        executorService.shutdown();
    }

    public void play() {
        if (mediaP == 0) return;
        play(mediaP);
    }

    public void stop(int reason) {
        if (mediaP == 0) return;
        stop(mediaP, reason);
    }

    public void playSound() {
        if (mediaP == 0) return;
        playSound(mediaP);
    }

    public void stopSound() {
        if (mediaP == 0) return;
        stopSound(mediaP);
    }

    public void startRecord(String filePath) {
        if (mediaP == 0) return;
        startRecord(mediaP, filePath);
    }

    public void stopRecord() {
        if (mediaP == 0) return;
        stopRecord(mediaP);
    }



    public boolean isHaveImage() {
        if (mediaP == 0) return false;
        return isHaveImage(mediaP);
    }
    /**
     * The arguments are stored in fields because onScreenCall reads them later on its own thread,
     * so one shot should finish before the next begins.
     */
    public void screenShot(MediaInterface.ScreenShotCallBack screenShotCallBack, String filePath, boolean isScaleImage,boolean clearCache) {
        this.isScaleImage=isScaleImage;
        this.screenShotCallBack = screenShotCallBack;
        this.filePath = filePath;
        this.clearCache=clearCache;
        if (videoMediaArrayList != null) {
            // In a render group, a cached RGBA frame is used directly if one exists; otherwise
            // native code is asked for a fresh capture.
            byte[] rgba = MemoryManager.getInstance().getCacheBuffer();
            if (rgba == null) {
                LogUtils.e("截图进来这里2");
                screenShot(mediaP);
            } else {
                LogUtils.e("截图进来这里1");
                onScreenCall(rgba);
            }
            LogUtils.e("截图进来这里");
        } else {
            LogUtils.e("截图进来这里111");
            screenShot(mediaP);
        }
    }

    /**
     * renderMode changes only while the handle is live, so after release the crop used for
     * screenshots stays at the last accepted mode.
     */
    public void setRenderMode(int mode) {
        if (mediaP == 0) return;
        renderMode=mode;
        setRenderMode(mediaP, mode);
    }

    public int getRenderMode(){return renderMode;}



    public void clearCache() {
        if (mediaP == 0) return;
        clearCache(mediaP);
    }

    /**
     * Runs on a new thread. In a render group the frame is first stored as the shared cache, so
     * later shots in that group can reuse it without a native capture.
     */
    public void onScreenCall(byte[] data) {
        //截图回调 开始拼图
        new Thread(() -> {
            try {
                if (videoMediaArrayList != null) {
                    MemoryManager.getInstance().setCacheBuffer(data);
                }
                int startX = 0;
                int startY = 0;
                int clipWidth = 0;
                int clipHeight = 0;
                // The frame size is read from native code at shot time, and data is expected to
                // hold width*height RGBA pixels at 4 bytes each.
                int width = getVideoWidth(mediaP);
                int height = getVideoHeight(mediaP);
                // Example for 1920x1080 with RenderRight: startX = 768, startY = 216, and the clip
                // is 1152x648, so the right 60% of the width and the middle 60% of the height are
                // kept.
                switch (renderMode) {
                    case RenderAll:
                        startX = 0;
                        startY = 0;
                        clipWidth = width;
                        clipHeight = height;
                        break;
                    case RenderDown:
                        startX = 0;
                        startY = height / 2;
                        clipWidth = width;
                        clipHeight = height / 2;
                        break;
                    case RenderUp:
                        startX = 0;
                        startY = 0;
                        clipWidth = width;
                        clipHeight = height / 2;
                        break;

                    case RenderLeft:
                        startX = 0;
                        startY = 0;
                        clipWidth = (int) (width * 0.6f);
                        clipHeight = (int) (height * 0.6f);
                        // The second assignment wins, so RenderLeft takes the same vertical band
                        // as RenderRight, starting at 20% of the height.
                        startY = (int) (height * 0.2f);
                        break;
                    case RenderRight:
                        startX = (int) (width * 0.4f);
                        startY = (int) (height * 0.2f);
                        clipWidth = (int) (width * 0.6f);
                        clipHeight = (int) (height * 0.6f);
                        break;
                    case RenderDownLeft:
                        startX = 0;
                        startY = (int) (height * 0.6f);
                        clipWidth = (int) (width * 0.6f);
                        clipHeight = (int) (height * 0.3f);
                        break;
                    case RenderDownRight:
                        startX = (int) (width * 0.4f);
                        startY = (int) (height * 0.6f);
                        clipWidth = (int) (width * 0.6f);
                        clipHeight = (int) (height * 0.3f);
                        break;
                    case RenderDownCenter:
                        //3块竖直模式
                        startX=(int)(width*0.15f);
                        startY=(int)(height*0.575f);
                        clipWidth = (int) (width * 0.7f);
                        clipHeight = (int) (height * 0.35f);
                        break;
                    case RenderCenter:
                        startX=(int)(width*0.15f);
                        startY=(int)(height*0.15f);
                        clipWidth = (int) (width * 0.7f);
                        clipHeight = (int) (height * 0.7f);
                        break;

                    //3块横着排列模式
                    case RenderThreeTop:
                        startX = 0;
                        startY = 0;
                        clipWidth = width;
                        clipHeight = height / 3;
                        break;
                    case RenderThreeCenter:
                        startX = 0;
                        startY = height / 3;
                        clipWidth = width;
                        clipHeight = height / 3;
                        break;
                    case RenderThreeDown:
                        startX = 0;
                        // The integer division happens first: for a height of 1080 this is 1080/3
                        // = 360, then 360*2 = 720, which is the last third.
                        startY = height / 3 * 2;
                        clipWidth = width;
                        clipHeight = height / 3;
                        break;


                    //3块 一行二块排列模式
                    case RenderThreeCenterLeft:
                        startX = 0;
                        startY = (int) (height * 0.383f);
                        clipWidth = (int) (width * 0.7f);
                        clipHeight = (int) (height * 0.233f);
                        break;
                    case RenderThreeCenterRight:
                        startX = (int) (width * 0.3f);
                        startY = (int) (height * 0.383f);
                        clipWidth = (int) (width * 0.7f);
                        clipHeight = (int) (height * 0.233f);
                        break;
                    case RenderThreeDownLeft:
                        startX = 0;
                        startY = (int) (height * 0.716f);
                        clipWidth = (int) (width * 0.7f);
                        clipHeight = (int) (height * 0.233f);
                        break;
                    case RenderThreeDownRight:
                        startX = (int) (width * 0.3f);
                        startY = (int) (height * 0.716f);
                        clipWidth = (int) (width * 0.7f);
                        clipHeight = (int) (height * 0.233f);
                        break;
                    case RenderThreeCenterLeft60:
                        startX = 0;
                        startY = (int) (height * 0.396f);
                        clipWidth = (int) (width * 0.6f);
                        clipHeight = (int) (height * 0.198f);
                        break;
                    case RenderThreeCenterRight60:
                        startX = (int) (width * 0.4f);
                        startY = (int) (height * 0.396f);
                        clipWidth = (int) (width * 0.6f);
                        clipHeight = (int) (height * 0.198f);
                        break;
                }
                // Buffers are taken from the pool for each shot. At 4 bytes per pixel,
                // 1152x648 needs 746,496 ints and 2,985,984 bytes.
                if (byteMemory == null||byteMemory.length!=clipWidth*clipHeight*4) {
                    byteMemory =MemoryManager.getInstance().getByteMemory(clipWidth * clipHeight * 4);
                }
                if (intMemory == null||intMemory.length!=clipWidth*clipHeight) {
                    intMemory=MemoryManager.getInstance().getIntMemory(clipWidth * clipHeight);
                }

                byte[] rgba = byteMemory.buffer;
                LogUtils.e("videoMedia:width:"+width+"height:"+height+"startX:"+startX+"startY:"+startY+"dstWidth:"+clipWidth+"dstHeight:"+clipHeight);
                // Copies the clip rectangle out of the full RGBA frame into rgba, giving
                // clipWidth*clipHeight pixels.
                YuvUtil.rgbaScale(width,height,startX, startY,clipWidth,clipHeight,  data, rgba);
                int[] argb = intMemory.buffer;
                // Repacks the bytes of each pixel from R,G,B,A order into one ARGB int, which is
                // what Bitmap.createBitmap(int[]) expects.
                for (int i = 0; i < argb.length; i++) {
                    int a = (rgba[i * 4 + 3] & 0xFF) << 24;
                    int r = (rgba[i * 4] & 0xFF) << 16;
                    int g = (rgba[i * 4 + 1] & 0xFF) << 8;
                    int b = (rgba[i * 4 + 2] & 0xFF);
                    argb[i] = a | r | g | b;
                }
                Matrix matrix = new Matrix();
                // When AI is off and scaling is requested, the output is stretched to 3072x1728.
                // For a 1152x648 clip both factors are about 2.667; otherwise the factor is 1 and
                // the clip size is kept.
                float scalx=isUseAi(mediaP)?1:isScaleImage? 3072f/clipWidth:1;
                float scaly=isUseAi(mediaP)?1:isScaleImage? 1728f/clipHeight:1;
                matrix.postScale(scalx,scaly);
                Bitmap bitmap = Bitmap.createBitmap(argb, clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
                // Produces the scaled copy with filtering; the unscaled bitmap is recycled only
                // after the JPEG has been written.
                Bitmap newBipBap = Bitmap.createBitmap(bitmap, 0, 0, clipWidth, clipHeight, matrix, true);


                 if (newBipBap != null) {
                    File file = new File(filePath);
                    // The stream is closed in finally even if compress throws; the exception then
                    // reaches the outer catch, which nulls filePath.
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        newBipBap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        newBipBap.recycle();
                        bitmap.recycle();
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } else {
                    Log.e("videoMedia", "截图失败了");
                    filePath = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null path tells the callback that the shot failed.
                filePath = null;
            }finally {
                // This cleanup runs on success and on failure, so pooled buffers are always
                // returned. The callback always receives either the written path or null, which
                // means screenShotCallBack must be set.
                if (intMemory != null) {
                    intMemory.isUse=false;
                    intMemory=null;
                }
                if (byteMemory != null) {
                    byteMemory.isUse=false;
                    byteMemory=null;
                }
                if (clearCache) {
                    MemoryManager.getInstance().clearCacheBuffer();
                    clearCache = false;
                }
                screenShotCallBack.onScreenShot(filePath);
            }
        }).start();
    }



    public void fasRender(boolean isFastRender){
        if(mediaP==0){
            return;
        }
        fastRender(mediaP,isFastRender);
    }

    public long getVideoRecordTime(){
        if(mediaP==0){
            return 0;
        }
        return getVideoRecordTime(mediaP);
    }

    /**
     * The listener is kept only if the handle is live; onDecodeDone later forwards the decoded
     * width and height to it.
     */
    public void setDecodeDone(MediaInterface.DecodeInitFinish decodeInitFinish) {
        if (mediaP == 0) {
            return;
        }
        this.decodeInitFinish = decodeInitFinish;
        decodeDone(mediaP);
    }
    public void onDecodeDone(int width, int height) {
        if (decodeInitFinish != null) {
            decodeInitFinish.onFinish(width, height);
        }

    }


    public void useHardDecode(boolean isUseHard) {
    }

    public void useAi(boolean useAi){
        if(mediaP==0){
            return;
        }
        useAi(mediaP, useAi);

    }

    /**
     * The Java list ignores duplicates, but the native link call is made every time. Calling
     * getMediaP on the other media also gives it a list, so both sides take the group screenshot
     * path.
     */
    public void addRenderBufferMedia(VideoMedia videoMedia) {
        if (mediaP == 0) {
            return;
        }
        if (videoMediaArrayList == null) {
            videoMediaArrayList = new ArrayList<>();
        }
        if (!videoMediaArrayList.contains(videoMedia)) {
            videoMediaArrayList.add(videoMedia);
        }
        addRenderBufferMedia(mediaP, videoMedia.getMediaP());
    }

    /**
     * Only the native link is removed; both Java lists stay as they are, so screenshots still go
     * through the cache path.
     */
    public void delRenderBufferMedia(VideoMedia videoMedia) {
        if (mediaP == 0) {
            return;
        }
        delRenderBufferMedia(mediaP, videoMedia.getMediaP());
    }

    /**
     * Besides returning the handle, this marks the media as a render group member by creating its
     * list.
     */
    public long getMediaP() {
        if (videoMediaArrayList == null) {
            videoMediaArrayList = new ArrayList<>();
        }
        return mediaP;
    }

    /**
     * Returns the handle with no side effect, unlike getMediaP.
     */
    public long onlyGetMediaP() {
        return mediaP;
    }

    /**
     * No handle check and no list update, so neither media is marked as a group member on the Java
     * side.
     */
    public void onlyAddRenderBufferMedia(VideoMedia videoMedia) {
        addRenderBufferMedia(mediaP, videoMedia.onlyGetMediaP());
    }
    public int getVideoWidth(){
        if (mediaP == 0) {
            return 0;
        }
        return getVideoWidth(mediaP);
    }
    public int getVideoHeight(){
        if (mediaP == 0) {
            return 0;
        }
        return getVideoHeight(mediaP);
    }

    public void onShotCallBack(int result) {
        if (shotCallBack != null) {
            shotCallBack.onShotCallBack(result);
        }
    }


    /**
     * The Java listener is stored even after release, but native code is told to report shot
     * results only while the handle is live.
     */
    public void setShotCallBack(ShotCallBack shotCallBack) {
        this.shotCallBack = shotCallBack;
        if (mediaP == 0) {
            return;
        }
        setShotCallBack(mediaP);

    }
    public void setRenderDecodeBuffer(boolean isRender){
        if(mediaP==0){
            return;
        }
        setRenderDecodeBuffer(mediaP,isRender);
    }

    public int getLiveOsd(){
        if(mediaP==0){
            return 0;
        }
      return   getLiveOsd(mediaP);
    }

    public void useDecodeVideoThreads(boolean isUse){
        if(mediaP==0){
            return;
        }
        useDecodeVideoThreads(mediaP,isUse);
    }

    private native void initRenderGL(long mp, Surface surface);

    private native long initVideo();

    private native int writeLiveByteBuffer(long mp, int AVFrameLen, int timeStamp2, int VFrameType, int AVCodecID, int timeStamp, int AVFramePTS, long byteBuffer);
    private native int writePlayBackByteBuffer(long mp, int AVFrameFlag, int AVFrameLen, int msAVFramePTS, int VFrameType,int AVFramePTS, long byteBuffer);

    private native int getVideoWidth(long mp);
    private native int getVideoHeight(long mp);

    private native void release(long mp);
    private native void directRelease(long mp);
    private native void play(long mp);

    private native void stop(long mp, int reason);

    private native void playSound(long mp);

    private native void stopSound(long mp);

    private native void startRecord(long mp, String filePath);

    private native void stopRecord(long mp);

    private native boolean isHaveImage(long mp);

    private native void screenShot(long mp);

    private native void setRenderMode(long mp, int mode);

    private native void clearCache(long mp);
    private native void decodeDone(long mp);

    private native void addRenderBufferMedia(long mp1, long mp2);

    private native void delRenderBufferMedia(long mp1, long mp2);

    private native boolean isUseAi(long mp);

    private native void setShotCallBack(long mp);
    private native void setRenderDecodeBuffer(long mp,boolean isRender);
    private native void setHardwareDecoderBuffer(long mp, boolean useHard, long encodeBufferLong, long decodeBufferLong, long pipBufferLong);
    private native long getVideoRecordTime(long mp);

    private native void fastRender(long mp,boolean isFastRender);
    private native boolean useAi(long mp, boolean isUseAi);
    private native int getLiveOsd(long mp);

    /**
     * Expects a direct ByteBuffer; the returned address is what the write calls pass as their last
     * argument.
     */
    private native long getBufferAddress(ByteBuffer directBuffer);

    private native void useDecodeVideoThreads(long mp, boolean isUse);


    static {
        // Loads the native library when the class is initialised, before any native method here
        // can be called.
        try {
            System.loadLibrary("ccq_media");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static natives take no handle, so they can be called without creating a VideoMedia.
     */
    public static native int checkVideoDataType(byte[] data, int flag);

    public static native int initAi(String bin, String param, int nums, int algoMode, int modelIndex);
    public static native boolean checkLevelAi(String bin, String param, int width,int height,int level);
}
