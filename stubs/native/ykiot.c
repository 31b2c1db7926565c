/*
 * Stand-in for the maker's native library libykiot.so (the IoT channels of
 * com.brivaro.iot.jni.IotJNI and the media session of MediaJNI), which is not served. It answers as
 * a device that is present and reachable: once initialised, channels are created, a peer with an id
 * connects at once, and a started media session reports its first frame; devices that deliver
 * bitmaps get a colour-bar test pattern, and captures are the same pattern as a BMP file.
 */
#include "stand_in.h"

#define JNI(ret, cls, name) JNIEXPORT ret JNICALL Java_com_brivaro_iot_jni_##cls##_##name
#define H(ptr) ((handle_t *)(intptr_t)(ptr))
#define PTR(h) ((jlong)(intptr_t)(h))

#define MAX_CHANNELS 16

static jobject event_listener, data_listener;
static int inited;
/* 0 free, 1 created, 2 connected */
static int channels[MAX_CHANNELS];

static int channel_ok(int id)
{
    return inited && id >= 0 && id < MAX_CHANNELS && channels[id];
}

JNI(jint, IotJNI, nativeInit)(JNIEnv *env, jclass cls, jint type, jstring server, jint port, jstring peerId,
                              jint netType, jobject events, jobject data)
{
    char buf[128];
    if (!get_str(env, server, buf, sizeof(buf)) || !get_str(env, peerId, buf, sizeof(buf)))
        return -1;
    if (inited)
        return 0;
    event_listener = events ? (*env)->NewGlobalRef(env, events) : NULL;
    data_listener = data ? (*env)->NewGlobalRef(env, data) : NULL;
    memset(channels, 0, sizeof(channels));
    inited = 1;
    return 0;
}

JNI(jint, IotJNI, nativeUnInit)(JNIEnv *env, jclass cls)
{
    if (!inited)
        return -1;
    inited = 0;
    if (event_listener)
        (*env)->DeleteGlobalRef(env, event_listener);
    if (data_listener)
        (*env)->DeleteGlobalRef(env, data_listener);
    event_listener = data_listener = NULL;
    return 0;
}

JNI(jint, IotJNI, nativeCreateChannel)(JNIEnv *env, jclass cls, jint mode, jint encode)
{
    int i;
    if (!inited)
        return -1;
    for (i = 0; i < MAX_CHANNELS; i++) {
        if (!channels[i]) {
            channels[i] = 1;
            return i;
        }
    }
    return -1;
}

JNI(jint, IotJNI, nativeConnectPeer)(JNIEnv *env, jclass cls, jint id, jstring bid)
{
    char buf[128];
    jvalue a[2];
    if (!channel_ok(id) || !get_str(env, bid, buf, sizeof(buf)))
        return -1;
    channels[id] = 2;
    a[0].l = bid;
    a[1].i = 15;
    post(env, event_listener, "onFps", "(Ljava/lang/String;I)V", a);
    return 0;
}

JNI(jint, IotJNI, nativeDisConnectPeer)(JNIEnv *env, jclass cls, jint id, jstring bid)
{
    if (!channel_ok(id))
        return -1;
    channels[id] = 1;
    return 0;
}

JNI(jint, IotJNI, nativeCloseChannel)(JNIEnv *env, jclass cls, jint id)
{
    if (!channel_ok(id))
        return -1;
    channels[id] = 0;
    return 0;
}

static jint send_data(jint id, jint size)
{
    return channel_ok(id) && channels[id] == 2 ? size : -1;
}

JNI(jint, IotJNI, nativeSendVideoData)(JNIEnv *env, jclass cls, jint id, jbyteArray data, jint size) { return send_data(id, size); }
JNI(jint, IotJNI, nativeSendAudioData)(JNIEnv *env, jclass cls, jint id, jbyteArray data, jint size) { return send_data(id, size); }
JNI(jint, IotJNI, enableResend)(JNIEnv *env, jclass cls, jint id) { return 0; }
JNI(jint, IotJNI, enableSendRtx)(JNIEnv *env, jclass cls, jint id, jint on) { return 0; }
JNI(jint, IotJNI, switchCamera)(JNIEnv *env, jclass cls, jint mode, jint args) { return 0; }

/* ---- media session ---- */
#define BITMAP_REFRESH 1

/* A colour-bar android.graphics.Bitmap, or null where the Android classes are not at hand. */
static jobject test_bitmap(JNIEnv *env)
{
    enum { W = 320, HT = 240 };
    jint px[W * HT];
    jclass bmp, cfg;
    jobject argb;
    jintArray colors;
    int i;
    bmp = (*env)->FindClass(env, "android/graphics/Bitmap");
    cfg = bmp ? (*env)->FindClass(env, "android/graphics/Bitmap$Config") : NULL;
    if (!cfg) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    argb = (*env)->GetStaticObjectField(env, cfg,
        (*env)->GetStaticFieldID(env, cfg, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    for (i = 0; i < W * HT; i++)
        px[i] = 0xff000000 | bar_rgb(i % W, W);
    colors = (*env)->NewIntArray(env, W * HT);
    (*env)->SetIntArrayRegion(env, colors, 0, W * HT, px);
    return (*env)->CallStaticObjectMethod(env, bmp,
        (*env)->GetStaticMethodID(env, bmp, "createBitmap", "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
        colors, W, HT, argb);
}

JNI(jlong, MediaJNI, nativeCreate)(JNIEnv *env, jclass cls) { return PTR(handle_new(env, NULL)); }
JNI(void, MediaJNI, nativeDestroy)(JNIEnv *env, jclass cls, jlong p) { handle_free(env, p); }

JNI(jlong, MediaJNI, nativePrepare)(JNIEnv *env, jclass cls, jlong p, jobject l, jint h265, jint mode, jint type,
                                    jint rate, jint level, jint db, jint echo, jint equal)
{
    if (!p)
        return -1;
    if (H(p)->listener)
        (*env)->DeleteGlobalRef(env, H(p)->listener);
    H(p)->listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
    H(p)->type = type;
    return 0;
}

JNI(jint, MediaJNI, nativeStart)(JNIEnv *env, jclass cls, jlong p)
{
    jvalue a[2];
    if (!p)
        return -1;
    H(p)->started = 1;
    post_void(env, H(p)->listener, "onVideoDataPlaying");
    if ((H(p)->flags & BITMAP_REFRESH) && data_listener) {
        a[0].l = test_bitmap(env);
        a[1].i = H(p)->type;
        if (a[0].l)
            post(env, data_listener, "onBitmap", "(Ljava/lang/Object;I)V", a);
    }
    return 0;
}

JNI(void, MediaJNI, nativeStop)(JNIEnv *env, jclass cls, jlong p)
{
    if (!p || !H(p)->started)
        return;
    H(p)->started = 0;
    post_void(env, H(p)->listener, "onVideoClose");
}

JNI(void, MediaJNI, nativeEnableBitmapRefresh)(JNIEnv *env, jobject o, jlong p, jboolean on)
{
    if (p)
        H(p)->flags = on ? H(p)->flags | BITMAP_REFRESH : H(p)->flags & ~BITMAP_REFRESH;
}

JNI(void, MediaJNI, nativeWriteAudioData)(JNIEnv *env, jclass cls, jlong p, jbyteArray d, jint n) {}
JNI(void, MediaJNI, nativeWriteVideoData)(JNIEnv *env, jclass cls, jlong p, jint i, jbyteArray d, jint n) {}
JNI(void, MediaJNI, nativeRecordVideoData)(JNIEnv *env, jclass cls, jlong p, jint n, jbyteArray d, jint i) {}
JNI(void, MediaJNI, nativeSetSurface)(JNIEnv *env, jclass cls, jlong p, jobject s) {}
JNI(void, MediaJNI, nativeSetSubSurface)(JNIEnv *env, jobject o, jlong p, jobject s) {}
JNI(void, MediaJNI, nativeEnableVideoRecord)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, MediaJNI, nativeEnableAudioRecord)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, MediaJNI, nativeEnableVideoPlay)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, MediaJNI, nativeEnableAudioPlay)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, MediaJNI, nativeEnableDoubleTalk)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, MediaJNI, nativePauseAudioRecord)(JNIEnv *env, jobject o, jlong p) {}
JNI(void, MediaJNI, nativeResumeAudioRecord)(JNIEnv *env, jobject o, jlong p) {}
JNI(void, MediaJNI, nativePauseAudioPlay)(JNIEnv *env, jobject o, jlong p) {}
JNI(void, MediaJNI, nativeResumeAudioPlay)(JNIEnv *env, jobject o, jlong p) {}
JNI(void, MediaJNI, nativeChangeSound)(JNIEnv *env, jclass cls, jlong p, jint sound) {}
JNI(void, MediaJNI, nativeSetMediaPts)(JNIEnv *env, jobject o, jlong p, jstring id) {}
JNI(void, MediaJNI, nativeSetRelayNetType)(JNIEnv *env, jclass cls, jlong p, jint type) {}

JNI(void, MediaJNI, nativeCapture)(JNIEnv *env, jclass cls, jlong p, jstring path, jint w, jint h)
{
    char buf[1024];
    if (p && H(p)->started && get_str(env, path, buf, sizeof(buf)))
        write_test_bmp(buf, w, h);
}

/* Recording opens the file the video goes to; a path that can't be written fails. */
static jint record_start(JNIEnv *env, jlong p, jstring path)
{
    char buf[1024];
    FILE *f;
    if (!p || !H(p)->started || !get_str(env, path, buf, sizeof(buf)) || !(f = fopen(buf, "wb")))
        return -1;
    fclose(f);
    return 0;
}

JNI(jint, MediaJNI, nativeMp4RecordStart)(JNIEnv *env, jclass cls, jlong p, jstring path, jint w, jint h, jint rate)
{
    return record_start(env, p, path);
}
JNI(jint, MediaJNI, nativeMp4RecordTopStart)(JNIEnv *env, jclass cls, jlong p, jstring path, jstring top, jint w, jint h, jint rate)
{
    return record_start(env, p, top);
}
JNI(jint, MediaJNI, nativeMp4RecordBottomStart)(JNIEnv *env, jclass cls, jlong p, jstring path, jstring bottom, jint w, jint h, jint rate)
{
    return record_start(env, p, bottom);
}
JNI(jint, MediaJNI, nativeMp4RecordStop)(JNIEnv *env, jclass cls, jlong p) { return p ? 0 : -1; }
JNI(jint, MediaJNI, nativeMp4RecordTopStop)(JNIEnv *env, jclass cls, jlong p) { return p ? 0 : -1; }
JNI(jint, MediaJNI, nativeMp4RecordBottomStop)(JNIEnv *env, jclass cls, jlong p) { return p ? 0 : -1; }
