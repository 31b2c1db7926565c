/*
 * Shared part of the stand-in JNI libraries libgarvetia.so and libykiot.so (the maker's native
 * transport and media libraries, which are not served). It holds the handles and delivers the
 * callbacks to the Java listeners in order, on a native thread of its own, as the real libraries do.
 */
#ifndef STAND_IN_H
#define STAND_IN_H

#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* Error code reported when a transport has no usable address to reach. */
#define ERR_NO_ADDRESS 4003

static JavaVM *jvm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    jvm = vm;
    return JNI_VERSION_1_6;
}

/* One native object: a transport, a media session or a channel. */
typedef struct {
    jobject listener;
    char host[128];
    int port;
    long long channel;
    int started;
    int flags;
    int type;
} handle_t;

static handle_t *handle_new(JNIEnv *env, jobject listener)
{
    handle_t *h = calloc(1, sizeof(handle_t));
    if (listener)
        h->listener = (*env)->NewGlobalRef(env, listener);
    return h;
}

static void handle_free(JNIEnv *env, jlong ptr)
{
    handle_t *h = (handle_t *)(intptr_t)ptr;
    if (!h)
        return;
    if (h->listener)
        (*env)->DeleteGlobalRef(env, h->listener);
    free(h);
}

/* Copies a Java string into buf; returns 0 for null or empty. */
static int get_str(JNIEnv *env, jstring s, char *buf, size_t len)
{
    const char *c;
    buf[0] = 0;
    if (!s)
        return 0;
    c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf[0] != 0;
}

static inline int valid_port(int port)
{
    return port > 0 && port < 65536;
}

/* A queued callback: target.method(args) */
typedef struct call {
    jobject target;
    jmethodID mid;
    jvalue args[4];
    int nobj;
    jobject objs[4];
    struct call *next;
} call_t;

static pthread_mutex_t q_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t q_cond = PTHREAD_COND_INITIALIZER;
static call_t *q_head, *q_tail;
static int q_running;

static void *q_worker(void *arg)
{
    JNIEnv *env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL);
    for (;;) {
        call_t *c;
        int i;
        pthread_mutex_lock(&q_lock);
        while (!q_head)
            pthread_cond_wait(&q_cond, &q_lock);
        c = q_head;
        q_head = c->next;
        if (!q_head)
            q_tail = NULL;
        pthread_mutex_unlock(&q_lock);
        usleep(20000); /* network round trip */
        (*env)->CallVoidMethodA(env, c->target, c->mid, c->args);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteGlobalRef(env, c->target);
        for (i = 0; i < c->nobj; i++)
            (*env)->DeleteGlobalRef(env, c->objs[i]);
        free(c);
    }
    return NULL;
}

/*
 * Queues target.name(sig) with up to four arguments; object arguments (strings, bitmaps) are kept
 * alive until the call is made. Does nothing for a null target.
 */
static void post(JNIEnv *env, jobject target, const char *name, const char *sig, const jvalue *args)
{
    call_t *c;
    const char *p;
    int n = 0;
    jclass cls;
    if (!target)
        return;
    c = calloc(1, sizeof(call_t));
    cls = (*env)->GetObjectClass(env, target);
    c->mid = (*env)->GetMethodID(env, cls, name, sig);
    if (!c->mid) {
        (*env)->ExceptionClear(env);
        free(c);
        return;
    }
    c->target = (*env)->NewGlobalRef(env, target);
    for (p = sig + 1; *p != ')'; p++, n++) {
        c->args[n] = args[n];
        if (*p == 'L' || *p == '[') {
            while (*p == '[')
                p++;
            if (*p == 'L')
                p = strchr(p, ';');
            if (args[n].l)
                c->args[n].l = c->objs[c->nobj++] = (*env)->NewGlobalRef(env, args[n].l);
        }
    }
    pthread_mutex_lock(&q_lock);
    if (!q_running) {
        pthread_t t;
        q_running = 1;
        pthread_create(&t, NULL, q_worker, NULL);
        pthread_detach(t);
    }
    if (q_tail)
        q_tail->next = c;
    else
        q_head = c;
    q_tail = c;
    pthread_cond_signal(&q_cond);
    pthread_mutex_unlock(&q_lock);
}

static inline void post_void(JNIEnv *env, jobject target, const char *name)
{
    post(env, target, name, "()V", NULL);
}

static inline void post_int(JNIEnv *env, jobject target, const char *name, int v)
{
    jvalue a[1];
    a[0].i = v;
    post(env, target, name, "(I)V", a);
}

/* Writes a w x h 24-bit BMP of colour bars, the test pattern of the stand-in's camera. */
static const unsigned char bars[8][3] = {
    {255, 255, 255}, {0, 255, 255}, {255, 255, 0}, {0, 255, 0},
    {255, 0, 255}, {0, 0, 255}, {255, 0, 0}, {0, 0, 0}}; /* B, G, R */

static int bar_rgb(int x, int w)
{
    const unsigned char *c = bars[x * 8 / w];
    return (c[2] << 16) | (c[1] << 8) | c[0];
}

static int write_test_bmp(const char *path, int w, int h)
{
    int row, x, y, rgb;
    unsigned char hdr[54] = {'B', 'M'};
    FILE *f;
    if (w <= 0 || h <= 0) {
        w = 640;
        h = 360;
    }
    row = (w * 3 + 3) & ~3;
    f = fopen(path, "wb");
    if (!f)
        return -1;
#define LE32(o, v) (hdr[o] = (v) & 255, hdr[o + 1] = ((v) >> 8) & 255, hdr[o + 2] = ((v) >> 16) & 255, hdr[o + 3] = ((v) >> 24) & 255)
    LE32(2, 54 + row * h);
    LE32(10, 54);
    LE32(14, 40);
    LE32(18, w);
    LE32(22, h);
    hdr[26] = 1;
    hdr[28] = 24;
    LE32(34, row * h);
    fwrite(hdr, 1, 54, f);
    for (y = 0; y < h; y++) {
        for (x = 0; x < row; x++) {
            rgb = x < w * 3 ? bar_rgb(x / 3, w) : 0;
            fputc(x < w * 3 ? (rgb >> ((x % 3) * 8)) & 255 : 0, f);
        }
    }
    fclose(f);
    return 0;
}

#endif
