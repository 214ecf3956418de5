/*
 * Stand-in for the camera media SDK's native library "ccq_media", which backs every native method of
 * com.sdk.media.VideoMedia (given, unchanged). Written from VideoMedia.java's declarations and use.
 * It decodes nothing: it keeps what it is given (frames, picture size, render mode, record file,
 * flags, linked handles) and answers from it. The picture size comes from the stand-in camera's
 * blank frames, which start with "BLNK" and the width and height as little-endian 32-bit ints.
 * A screenshot hands VideoMedia.onScreenCall a black RGBA picture of that size.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_LINKS 8
#define MAX_HANDLES 1024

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

/* Handles still open. VideoMedia releases on another thread than the one writing frames, so every
 * call looks its handle up here under the lock, and a released handle is simply ignored. No call
 * into Java is made while the lock is held. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static media *handles[MAX_HANDLES];

static media *acquire(jlong mp) {
    media *m = (media *) (intptr_t) mp;
    int i;
    pthread_mutex_lock(&lock);
    if (m != NULL) {
        for (i = 0; i < MAX_HANDLES; i++) {
            if (handles[i] == m) return m;
        }
    }
    pthread_mutex_unlock(&lock);
    return NULL;
}

static void done(void) {
    pthread_mutex_unlock(&lock);
}

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static int read_le32(const unsigned char *p) {
    return (int) ((uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24));
}

/* Called with the lock held. */
static void free_media(media *m) {
    int i;
    for (i = 0; i < MAX_HANDLES; i++) {
        if (handles[i] == m) handles[i] = NULL;
    }
    if (m->record != NULL) fclose(m->record);
    free(m->last_frame);
    free(m);
}

/* Keeps the frame, reads the picture size from a blank frame, appends it to the record file and
 * reports the size to a waiting setDecodeDone. */
static void call_decode_done(JNIEnv *env, jobject thiz, int w, int h) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID onDone = (*env)->GetMethodID(env, cls, "onDecodeDone", "(II)V");
    if (onDone != NULL) (*env)->CallVoidMethod(env, thiz, onDone, w, h);
}

/* Keeps the frame, reads the picture size from a blank frame and appends the frame to the record
 * file; a setDecodeDone still waiting for the size is answered once the lock is released. */
static int take_frame(JNIEnv *env, jobject thiz, jlong mp, const unsigned char *data, int len, int pts) {
    media *m;
    int notify = 0, w = 0, h = 0;
    if (data == NULL || len <= 0) return -1;
    m = acquire(mp);
    if (m == NULL) return -1;
    if (len > m->last_frame_cap) {
        unsigned char *grown = realloc(m->last_frame, (size_t) len);
        if (grown == NULL) {
            done();
            return -1;
        }
        m->last_frame = grown;
        m->last_frame_cap = len;
    }
    memcpy(m->last_frame, data, (size_t) len);
    m->last_frame_len = len;
    m->last_pts = pts;
    m->frames++;
    if (len >= 12 && memcmp(data, "BLNK", 4) == 0) {
        int fw = read_le32(data + 4);
        int fh = read_le32(data + 8);
        if (fw > 0 && fh > 0 && fw <= 8192 && fh <= 8192) {
            m->width = fw;
            m->height = fh;
        }
    }
    if (m->record != NULL) fwrite(data, 1, (size_t) len, m->record);
    if (m->decode_done_pending && m->width > 0) {
        m->decode_done_pending = 0;
        notify = 1;
        w = m->width;
        h = m->height;
    }
    done();
    if (notify) call_decode_done(env, thiz, w, h);
    return len;
}

JNIEXPORT jlong JNICALL Java_com_sdk_media_VideoMedia_initVideo(JNIEnv *env, jobject thiz) {
    media *m = calloc(1, sizeof(media));
    int i;
    if (m == NULL) return 0;
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_HANDLES; i++) {
        if (handles[i] == NULL) {
            handles[i] = m;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    if (i == MAX_HANDLES) {
        free(m);
        return 0;
    }
    return (jlong) (intptr_t) m;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_initRenderGL(JNIEnv *env, jobject thiz, jlong mp, jobject surface) {
    media *m = acquire(mp);
    if (m == NULL) return;
    m->have_surface = surface != NULL;
    done();
}

JNIEXPORT jlong JNICALL Java_com_sdk_media_VideoMedia_getBufferAddress(JNIEnv *env, jobject thiz, jobject buffer) {
    if (buffer == NULL) return 0;
    return (jlong) (intptr_t) (*env)->GetDirectBufferAddress(env, buffer);
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_writeLiveByteBuffer(JNIEnv *env, jobject thiz, jlong mp, jint len,
        jint timeStamp2, jint vFrameType, jint codecId, jint timeStamp, jint pts, jlong buffer) {
    return take_frame(env, thiz, mp, (const unsigned char *) (intptr_t) buffer, len, pts);
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_writePlayBackByteBuffer(JNIEnv *env, jobject thiz, jlong mp,
        jint flag, jint len, jint msPts, jint vFrameType, jint pts, jlong buffer) {
    return take_frame(env, thiz, mp, (const unsigned char *) (intptr_t) buffer, len, pts);
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_getVideoWidth(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    int w;
    if (m == NULL) return 0;
    w = m->width;
    done();
    return w;
}

JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_getVideoHeight(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    int h;
    if (m == NULL) return 0;
    h = m->height;
    done();
    return h;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_release(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    if (m == NULL) return;
    free_media(m);
    done();
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_directRelease(JNIEnv *env, jobject thiz, jlong mp) {
    Java_com_sdk_media_VideoMedia_release(env, thiz, mp);
}

/* Sets one int field of an open handle. */
#define SET_FIELD(mp, field, value) do { \
        media *m_ = acquire(mp); \
        if (m_ != NULL) { \
            m_->field = (value); \
            done(); \
        } \
    } while (0)

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_play(JNIEnv *env, jobject thiz, jlong mp) {
    SET_FIELD(mp, playing, 1);
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_stop(JNIEnv *env, jobject thiz, jlong mp, jint reason) {
    SET_FIELD(mp, playing, 0);
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_playSound(JNIEnv *env, jobject thiz, jlong mp) {
    SET_FIELD(mp, sound, 1);
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_stopSound(JNIEnv *env, jobject thiz, jlong mp) {
    SET_FIELD(mp, sound, 0);
}

/* Frames written from now on are written to filePath. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_startRecord(JNIEnv *env, jobject thiz, jlong mp, jstring filePath) {
    const char *path;
    FILE *file;
    media *m;
    if (filePath == NULL) return;
    path = (*env)->GetStringUTFChars(env, filePath, NULL);
    if (path == NULL) return;
    file = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    m = acquire(mp);
    if (m == NULL) {
        if (file != NULL) fclose(file);
        return;
    }
    if (m->record != NULL) fclose(m->record);
    m->record = file;
    m->record_start_ms = now_ms();
    done();
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_stopRecord(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    if (m == NULL) return;
    if (m->record != NULL) fclose(m->record);
    m->record = NULL;
    done();
}

/* Milliseconds recorded so far, 0 when not recording. */
JNIEXPORT jlong JNICALL Java_com_sdk_media_VideoMedia_getVideoRecordTime(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    long long t = 0;
    if (m == NULL) return 0;
    if (m->record != NULL) t = now_ms() - m->record_start_ms;
    done();
    return (jlong) t;
}

JNIEXPORT jboolean JNICALL Java_com_sdk_media_VideoMedia_isHaveImage(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    jboolean have;
    if (m == NULL) return JNI_FALSE;
    have = (m->width > 0 && m->frames > 0) ? JNI_TRUE : JNI_FALSE;
    done();
    return have;
}

/* Hands onScreenCall the current picture as RGBA: black, opaque, of the last frame's size. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_screenShot(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    jsize size = 0;
    int shot = 0;
    jclass cls;
    jmethodID call;
    jbyteArray rgba;
    if (m != NULL) {
        if (m->frames > 0) size = (jsize) m->width * m->height * 4;
        shot = m->shot_callback;
        done();
    }
    cls = (*env)->GetObjectClass(env, thiz);
    call = (*env)->GetMethodID(env, cls, "onScreenCall", "([B)V");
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
    if (shot) {
        jmethodID onShot = (*env)->GetMethodID(env, cls, "onShotCallBack", "(I)V");
        if (onShot != NULL) (*env)->CallVoidMethod(env, thiz, onShot, size > 0 ? 1 : 0);
    }
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setRenderMode(JNIEnv *env, jobject thiz, jlong mp, jint mode) {
    SET_FIELD(mp, render_mode, mode);
}

/* Drops the kept frame; isHaveImage is false until the next one. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_clearCache(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    if (m == NULL) return;
    m->last_frame_len = 0;
    m->frames = 0;
    done();
}

/* Reports the picture size through onDecodeDone now if known, else with the first sized frame. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_decodeDone(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    int w, h;
    if (m == NULL) return;
    w = m->width;
    h = m->height;
    if (w <= 0) m->decode_done_pending = 1;
    done();
    if (w > 0) call_decode_done(env, thiz, w, h);
}

/* Links mp2 so that it is rendered from mp1's frames; each handle is linked once. */
JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_addRenderBufferMedia(JNIEnv *env, jobject thiz, jlong mp1, jlong mp2) {
    media *m = acquire(mp1);
    media *other = (media *) (intptr_t) mp2;
    int i, free_slot = -1;
    if (m == NULL) return;
    if (other != NULL && other != m) {
        for (i = 0; i < MAX_LINKS; i++) {
            if (m->links[i] == other) {
                free_slot = -2;
                break;
            }
            if (m->links[i] == NULL && free_slot < 0) free_slot = i;
        }
        if (free_slot >= 0) m->links[free_slot] = other;
    }
    done();
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_delRenderBufferMedia(JNIEnv *env, jobject thiz, jlong mp1, jlong mp2) {
    media *m = acquire(mp1);
    int i;
    if (m == NULL) return;
    for (i = 0; i < MAX_LINKS; i++) {
        if (m->links[i] == (media *) (intptr_t) mp2) m->links[i] = NULL;
    }
    done();
}

JNIEXPORT jboolean JNICALL Java_com_sdk_media_VideoMedia_isUseAi(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    jboolean use;
    if (m == NULL) return JNI_FALSE;
    use = m->use_ai ? JNI_TRUE : JNI_FALSE;
    done();
    return use;
}

/* Returns the new AI state. */
JNIEXPORT jboolean JNICALL Java_com_sdk_media_VideoMedia_useAi(JNIEnv *env, jobject thiz, jlong mp, jboolean use) {
    media *m = acquire(mp);
    if (m == NULL) return JNI_FALSE;
    m->use_ai = use ? 1 : 0;
    done();
    return use ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setShotCallBack(JNIEnv *env, jobject thiz, jlong mp) {
    SET_FIELD(mp, shot_callback, 1);
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setRenderDecodeBuffer(JNIEnv *env, jobject thiz, jlong mp, jboolean render) {
    SET_FIELD(mp, render_decode_buffer, render ? 1 : 0);
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_setHardwareDecoderBuffer(JNIEnv *env, jobject thiz, jlong mp,
        jboolean useHard, jlong encodeBuffer, jlong decodeBuffer, jlong pipBuffer) {
    SET_FIELD(mp, hard_decode, useHard ? 1 : 0);
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_fastRender(JNIEnv *env, jobject thiz, jlong mp, jboolean fast) {
    SET_FIELD(mp, fast_render, fast ? 1 : 0);
}

/* The device time (seconds) of the last frame, as shown on the picture. */
JNIEXPORT jint JNICALL Java_com_sdk_media_VideoMedia_getLiveOsd(JNIEnv *env, jobject thiz, jlong mp) {
    media *m = acquire(mp);
    int pts;
    if (m == NULL) return 0;
    pts = m->last_pts;
    done();
    return pts;
}

JNIEXPORT void JNICALL Java_com_sdk_media_VideoMedia_useDecodeVideoThreads(JNIEnv *env, jobject thiz, jlong mp, jboolean use) {
    SET_FIELD(mp, decode_threads, use ? 1 : 0);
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
