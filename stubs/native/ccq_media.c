/*
 * Stand-in for the camera media SDK's native library "ccq_media", which backs every native method of
 * com.sdk.media.VideoMedia (given, unchanged). Written from VideoMedia.java's declarations and use.
 * It decodes nothing: it keeps what it is given (frames, picture size, render mode, record file,
 * flags, linked handles) and answers from it. The picture size comes from the stand-in camera's
 * blank frames, which start with "BLNK" and the width and height as little-endian 32-bit ints.
 * A screenshot hands VideoMedia.onScreenCall a black RGBA picture of that size.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_LINKS 8

typedef struct media {
    int width;
    int height;
    int render_mode;
    int playing;
    int sound;
    int use_ai;
    int fast_render;
    int render_decode_buffer;
    int decode_threads;
    int hard_decode;
    int shot_callback;
    int decode_done_pending;
    int have_surface;
    int last_pts;
    long frames;
    unsigned char *last_frame;
    int last_frame_len;
    int last_frame_cap;
    FILE *record;
    long long record_start_ms;
    struct media *links[MAX_LINKS];
} media;

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static media *M(jlong mp) {
    return (media *) (intptr_t) mp;
}

static int read_le32(const unsigned char *p) {
    return (int) ((uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24));
}

static void free_media(media *m) {
    if (m == NULL) return;
    if (m->record != NULL) fclose(m->record);
    free(m->last_frame);
    free(m);
}

/* Keeps the frame, reads the picture size from a blank frame, appends it to the record file and
 * reports the size to a waiting setDecodeDone. */
static int take_frame(JNIEnv *env, jobject thiz, media *m, const unsigned char *data, int len, int pts) {
    if (m == NULL || data == NULL || len <= 0) return -1;
    if (len > m->last_frame_cap) {
        unsigned char *grown = realloc(m->last_frame, (size_t) len);
        if (grown == NULL) return -1;
        m->last_frame = grown;
        m->last_frame_cap = len;
    }
    memcpy(m->last_frame, data, (size_t) len);
    m->last_frame_len = len;
    m->last_pts = pts;
    m->frames++;
    if (len >= 12 && memcmp(data, "BLNK", 4) == 0) {
        int w = read_le32(data + 4);
        int h = read_le32(data + 8);
        if (w > 0 && h > 0 && w <= 8192 && h <= 8192) {
            m->width = w;
            m->height = h;
        }
    }
    if (m->record != NULL) fwrite(data, 1, (size_t) len, m->record);
    if (m->decode_done_pending && m->width > 0 && thiz != NULL) {
        jclass cls = (*env)->GetObjectClass(env, thiz);
        jmethodID done = (*env)->GetMethodID(env, cls, "onDecodeDone", "(II)V");
        m->decode_done_pending = 0;
        if (done != NULL) (*env)->CallVoidMethod(env, thiz, done, m->width, m->height);
    }
    return len;
}

JNIEXPORT jlong JNICALL Java_com_sdk_media_VideoMedia_initVideo(JNIEnv *env, jobject thiz) {
    media *m = calloc(1, sizeof(media));
    return (jlong) (intptr_t) m;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_initRenderGL(JNIEnv *env, jobject thiz, jlong mp, jobject surface) {
    if (M(mp) != NULL) M(mp)->have_surface = surface != NULL;
}

JNIEXPORT jlong JNICALL Java_com_sdk_media_VideoMedia_getBufferAddress(JNIEnv *env, jobject thiz, jobject buffer) {
    if (buffer == NULL) return 0;
    return (jlong) (intptr_t) (*env)->GetDirectBufferAddress(env, buffer);
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_writeLiveByteBuffer(JNIEnv *env, jobject thiz, jlong mp, jint len,
        jint timeStamp2, jint vFrameType, jint codecId, jint timeStamp, jint pts, jlong buffer) {
    return take_frame(env, thiz, M(mp), (const unsigned char *) (intptr_t) buffer, len, pts);
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_writePlayBackByteBuffer(JNIEnv *env, jobject thiz, jlong mp,
        jint flag, jint len, jint msPts, jint vFrameType, jint pts, jlong buffer) {
    return take_frame(env, thiz, M(mp), (const unsigned char *) (intptr_t) buffer, len, pts);
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_getVideoWidth(JNIEnv *env, jobject thiz, jlong mp) {
    return M(mp) == NULL ? 0 : M(mp)->width;
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_getVideoHeight(JNIEnv *env, jobject thiz, jlong mp) {
    return M(mp) == NULL ? 0 : M(mp)->height;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_release(JNIEnv *env, jobject thiz, jlong mp) {
    free_media(M(mp));
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_directRelease(JNIEnv *env, jobject thiz, jlong mp) {
    free_media(M(mp));
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_play(JNIEnv *env, jobject thiz, jlong mp) {
    if (M(mp) != NULL) M(mp)->playing = 1;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_stop(JNIEnv *env, jobject thiz, jlong mp, jint reason) {
    if (M(mp) != NULL) M(mp)->playing = 0;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_playSound(JNIEnv *env, jobject thiz, jlong mp) {
    if (M(mp) != NULL) M(mp)->sound = 1;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_stopSound(JNIEnv *env, jobject thiz, jlong mp) {
    if (M(mp) != NULL) M(mp)->sound = 0;
}

/* Frames written from now on are appended to filePath. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_startRecord(JNIEnv *env, jobject thiz, jlong mp, jstring filePath) {
    media *m = M(mp);
    const char *path;
    if (m == NULL || filePath == NULL) return;
    if (m->record != NULL) fclose(m->record);
    path = (*env)->GetStringUTFChars(env, filePath, NULL);
    m->record = path == NULL ? NULL : fopen(path, "wb");
    if (path != NULL) (*env)->ReleaseStringUTFChars(env, filePath, path);
    m->record_start_ms = now_ms();
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_stopRecord(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = M(mp);
    if (m == NULL || m->record == NULL) return;
    fclose(m->record);
    m->record = NULL;
}

/* Milliseconds recorded so far, 0 when not recording. */
JNIEXPORT jlong JNICALL Java_com_sdk_media_VideoMedia_getVideoRecordTime(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = M(mp);
    if (m == NULL || m->record == NULL) return 0;
    return (jlong) (now_ms() - m->record_start_ms);
}

JNIEXPORT jboolean JNICALL Java_com_sdk_media_VideoMedia_isHaveImage(JNIEnv *env, jobject thiz, jlong mp) {
    return M(mp) != NULL && M(mp)->width > 0 && M(mp)->frames > 0;
}

/* Hands onScreenCall the current picture as RGBA: black, opaque, of the last frame's size. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_screenShot(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = M(mp);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID call = (*env)->GetMethodID(env, cls, "onScreenCall", "([B)V");
    jsize size = (m == NULL) ? 0 : (jsize) m->width * m->height * 4;
    jbyteArray rgba;
    if (call == NULL) return;
    rgba = (*env)->NewByteArray(env, size);
    if (rgba == NULL) return;
    if (size > 0) {
        jbyte *px = (*env)->GetByteArrayElements(env, rgba, NULL);
        jsize i;
        if (px == NULL) return;
        for (i = 3; i < size; i += 4) px[i] = (jbyte) 0xff;
        (*env)->ReleaseByteArrayElements(env, rgba, px, 0);
    }
    (*env)->CallVoidMethod(env, thiz, call, rgba);
    if (m != NULL && m->shot_callback) {
        jmethodID shot = (*env)->GetMethodID(env, cls, "onShotCallBack", "(I)V");
        if (shot != NULL) (*env)->CallVoidMethod(env, thiz, shot, size > 0 ? 1 : 0);
    }
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setRenderMode(JNIEnv *env, jobject thiz, jlong mp, jint mode) {
    if (M(mp) != NULL) M(mp)->render_mode = mode;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_clearCache(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = M(mp);
    if (m == NULL) return;
    m->last_frame_len = 0;
    m->frames = 0;
}

/* Reports the picture size through onDecodeDone now if known, else with the first sized frame. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_decodeDone(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = M(mp);
    if (m == NULL) return;
    if (m->width > 0) {
        jclass cls = (*env)->GetObjectClass(env, thiz);
        jmethodID done = (*env)->GetMethodID(env, cls, "onDecodeDone", "(II)V");
        if (done != NULL) (*env)->CallVoidMethod(env, thiz, done, m->width, m->height);
    } else {
        m->decode_done_pending = 1;
    }
}

/* Links mp2 so that it is rendered from mp1's frames; each handle is linked once. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_addRenderBufferMedia(JNIEnv *env, jobject thiz, jlong mp1, jlong mp2) {
    media *m = M(mp1);
    int i, free_slot = -1;
    if (m == NULL || M(mp2) == NULL || mp1 == mp2) return;
    for (i = 0; i < MAX_LINKS; i++) {
        if (m->links[i] == M(mp2)) return;
        if (m->links[i] == NULL && free_slot < 0) free_slot = i;
    }
    if (free_slot >= 0) m->links[free_slot] = M(mp2);
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_delRenderBufferMedia(JNIEnv *env, jobject thiz, jlong mp1, jlong mp2) {
    media *m = M(mp1);
    int i;
    if (m == NULL) return;
    for (i = 0; i < MAX_LINKS; i++) {
        if (m->links[i] == M(mp2)) m->links[i] = NULL;
    }
}

JNIEXPORT jboolean JNICALL Java_com_sdk_media_VideoMedia_isUseAi(JNIEnv *env, jobject thiz, jlong mp) {
    return M(mp) != NULL && M(mp)->use_ai;
}

/* Returns the new AI state. */
JNIEXPORT jboolean JNICALL Java_com_sdk_media_VideoMedia_useAi(JNIEnv *env, jobject thiz, jlong mp, jboolean use) {
    if (M(mp) == NULL) return JNI_FALSE;
    M(mp)->use_ai = use ? 1 : 0;
    return use ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setShotCallBack(JNIEnv *env, jobject thiz, jlong mp) {
    if (M(mp) != NULL) M(mp)->shot_callback = 1;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setRenderDecodeBuffer(JNIEnv *env, jobject thiz, jlong mp, jboolean render) {
    if (M(mp) != NULL) M(mp)->render_decode_buffer = render ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setHardwareDecoderBuffer(JNIEnv *env, jobject thiz, jlong mp,
        jboolean useHard, jlong encodeBuffer, jlong decodeBuffer, jlong pipBuffer) {
    if (M(mp) != NULL) M(mp)->hard_decode = useHard ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_fastRender(JNIEnv *env, jobject thiz, jlong mp, jboolean fast) {
    if (M(mp) != NULL) M(mp)->fast_render = fast ? 1 : 0;
}

/* The device time (seconds) of the last live frame, as shown on the picture. */
JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_getLiveOsd(JNIEnv *env, jobject thiz, jlong mp) {
    return M(mp) == NULL ? 0 : M(mp)->last_pts;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_useDecodeVideoThreads(JNIEnv *env, jobject thiz, jlong mp, jboolean use) {
    if (M(mp) != NULL) M(mp)->decode_threads = use ? 1 : 0;
}

/* 0 for a key frame (a blank picture, or H.264 SPS/IDR), 1 for another H.264 slice, -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_checkVideoDataType(JNIEnv *env, jclass cls, jbyteArray data, jint flag) {
    jbyte head[12];
    jsize len;
    if (data == NULL) return -1;
    len = (*env)->GetArrayLength(env, data);
    if (len < 5) return -1;
    (*env)->GetByteArrayRegion(env, data, 0, len < 12 ? len : 12, head);
    if (len >= 12 && memcmp(head, "BLNK", 4) == 0) return 0;
    if (head[0] == 0 && head[1] == 0 && head[2] == 0 && head[3] == 1) {
        int nal = head[4] & 0x1f;
        return (nal == 5 || nal == 7) ? 0 : (nal == 1 ? 1 : -1);
    }
    return -1;
}

/* No AI model can run here: initialising one fails. */
JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_initAi(JNIEnv *env, jclass cls, jstring bin, jstring param,
        jint nums, jint algoMode, jint modelIndex) {
    return -1;
}

JNIEXPORT jboolean JNICALL Java_com_sdk_media_VideoMedia_checkLevelAi(JNIEnv *env, jclass cls, jstring bin, jstring param,
        jint width, jint height, jint level) {
    return JNI_FALSE;
}
