/*
 * Stand-in for the maker's native library libgarvetia.so (P2P, TURN, relay and LAN transports and
 * the video call of com.brivaro.garvetia.jni), which is not served. It answers as a device that is
 * present and reachable on this machine: a transport with a usable address connects and reports
 * success through its listener; one without reports ERR_NO_ADDRESS or gives no handle. A video
 * call on a transport channel plays at once; captures are a colour-bar test pattern.
 */
#include "stand_in.h"

#define JNI(ret, cls, name) JNIEXPORT ret JNICALL Java_com_brivaro_garvetia_jni_##cls##_##name
#define H(ptr) ((handle_t *)(intptr_t)(ptr))
#define PTR(h) ((jlong)(intptr_t)(h))

static int next_port = 40000;
static char discovered[128];

JNI(jint, Global, init)(JNIEnv *env, jclass cls) { return 0; }
JNI(void, Global, fini)(JNIEnv *env, jclass cls) {}

static void post_address(JNIEnv *env, jobject l, const char *name, const char *ip, int port)
{
    jvalue a[2];
    a[0].l = (*env)->NewStringUTF(env, ip);
    a[1].i = port;
    post(env, l, name, "(Ljava/lang/String;I)V", a);
}

/* ---- P2P: gather reports the host and server-reflexive address, punch reaches the peer ---- */
JNI(jlong, TransportP2P, nativeCreate)(JNIEnv *env, jobject o, jint controlling, jint type, jobject l)
{
    handle_t *h;
    if (!l)
        return 0;
    h = handle_new(env, l);
    h->type = type;
    h->flags = controlling;
    h->port = next_port++;
    return PTR(h);
}

JNI(void, TransportP2P, nativeDestroy)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

JNI(jint, TransportP2P, nativeGather)(JNIEnv *env, jobject o, jlong p, jstring stunIp, jint stunPort)
{
    jvalue a[4];
    if (!p)
        return -1;
    if (!get_str(env, stunIp, H(p)->host, sizeof(H(p)->host)) || !valid_port(stunPort)) {
        post_int(env, H(p)->listener, "onError", ERR_NO_ADDRESS);
        return -1;
    }
    a[0].l = (*env)->NewStringUTF(env, "127.0.0.1");
    a[1].i = H(p)->port;
    a[2].l = a[0].l;
    a[3].i = H(p)->port;
    post(env, H(p)->listener, "onGatherSuccess", "(Ljava/lang/String;ILjava/lang/String;I)V", a);
    return 0;
}

JNI(jint, TransportP2P, nativePunch)(JNIEnv *env, jobject o, jlong p, jstring hostIp, jint hostPort,
                                     jstring srvIp, jint srvPort)
{
    char host[128], srv[128];
    if (!p)
        return -1;
    if (!(get_str(env, hostIp, host, sizeof(host)) && valid_port(hostPort)) &&
        !(get_str(env, srvIp, srv, sizeof(srv)) && valid_port(srvPort))) {
        post_int(env, H(p)->listener, "onError", ERR_NO_ADDRESS);
        return -1;
    }
    H(p)->started = 1;
    post_void(env, H(p)->listener, "onPunchSuccess");
    return 0;
}

/* ---- TURN client: start allocates a relay address on the TURN server ---- */
JNI(jlong, TransportTurnClient, nativeCreate)(JNIEnv *env, jobject o, jstring server, jint port, jstring name, jobject l)
{
    handle_t *h;
    char buf[128];
    if (!get_str(env, server, buf, sizeof(buf)) || !valid_port(port))
        return 0;
    h = handle_new(env, l);
    strcpy(h->host, buf);
    h->port = port;
    return PTR(h);
}

JNI(void, TransportTurnClient, nativeDestroy)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

JNI(void, TransportTurnClient, nativeSetCredential)(JNIEnv *env, jobject o, jlong p, jstring name, jstring pass)
{
    if (p)
        H(p)->flags = 1;
}

JNI(jint, TransportTurnClient, nativeStart)(JNIEnv *env, jobject o, jlong p)
{
    if (!p)
        return -1;
    H(p)->started = 1;
    post_address(env, H(p)->listener, "onPermitSuccess", H(p)->host, H(p)->port);
    return 0;
}

/* ---- TURN and relay peers: connect to the relay address the other side was given ---- */
static jlong connect_peer(JNIEnv *env, jstring ip, jint port, jobject l)
{
    handle_t *h;
    char buf[128];
    if (!get_str(env, ip, buf, sizeof(buf)) || !valid_port(port))
        return 0;
    h = handle_new(env, l);
    strcpy(h->host, buf);
    h->port = port;
    h->started = 1;
    post_void(env, l, "onSuccess");
    return PTR(h);
}

JNI(jlong, TransportTurnPeer, nativeCreate)(JNIEnv *env, jobject o, jstring ip, jint port, jobject l)
{
    return connect_peer(env, ip, port, l);
}

JNI(void, TransportTurnPeer, nativeDestroy)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

JNI(jlong, TransportRelayPeer, nativeCreate)(JNIEnv *env, jobject o, jint timeout, jstring ip, jint port,
                                            jstring peer, jobject l)
{
    return connect_peer(env, ip, port, l);
}

JNI(void, TransportRelayPeer, nativeDestroy)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

/* ---- relay client: gather gets a permission on the relay server ---- */
JNI(jlong, TransportRelayClient, nativeCreate__Ljava_lang_String_2Ljava_lang_String_2Lcom_brivaro_garvetia_jni_NativeRelayClientListener_2)
(JNIEnv *env, jobject o, jstring peer, jstring sid, jobject l)
{
    return l ? PTR(handle_new(env, l)) : 0;
}

JNI(jlong, TransportRelayClient, nativeCreate__Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2Lcom_brivaro_garvetia_jni_NativeRelayClientListener_2)
(JNIEnv *env, jobject o, jstring server, jint port, jstring name, jstring pass, jobject l)
{
    handle_t *h;
    char buf[128];
    if (!l || !get_str(env, server, buf, sizeof(buf)) || !valid_port(port))
        return 0;
    h = handle_new(env, l);
    strcpy(h->host, buf);
    h->port = port;
    return PTR(h);
}

JNI(void, TransportRelayClient, nativeDestroy)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

JNI(jint, TransportRelayClient, nativeStart)(JNIEnv *env, jobject o, jlong p)
{
    return p ? 0 : -1;
}

JNI(jint, TransportRelayClient, nativeGather)(JNIEnv *env, jobject o, jlong p, jint netType, jstring relay,
                                              jint relayPort, jstring turn, jint turnPort)
{
    if (!p)
        return -1;
    if (!get_str(env, relay, H(p)->host, sizeof(H(p)->host)) || !valid_port(relayPort)) {
        post_int(env, H(p)->listener, "onError", ERR_NO_ADDRESS);
        return -1;
    }
    H(p)->port = relayPort;
    post_address(env, H(p)->listener, "onPermitSuccess", H(p)->host, relayPort);
    return 0;
}

/* ---- LAN: the server hands each local client a channel; a peer connects to a server ---- */
JNI(jlong, TransportLanServer, nativeCreateServer)(JNIEnv *env, jobject o)
{
    return PTR(handle_new(env, NULL));
}

JNI(void, TransportLanServer, nativeDestroyServer)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

JNI(jlong, TransportLanServer, nativeAcquire)(JNIEnv *env, jobject o, jlong server, jstring id, jobject l)
{
    handle_t *h;
    if (!server)
        return 0;
    h = handle_new(env, l);
    get_str(env, id, h->host, sizeof(h->host));
    h->started = 1;
    post_void(env, l, "onSuccess");
    return PTR(h);
}

JNI(void, TransportLanServer, nativeRelease)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

JNI(jlong, TransportLanPeer, nativeCreate)(JNIEnv *env, jobject o, jstring server, jstring master, jint port, jobject l)
{
    char buf[128];
    if (!get_str(env, master, buf, sizeof(buf)))
        return 0;
    return connect_peer(env, server, port, l);
}

JNI(void, TransportLanPeer, nativeDestroy)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }

/* ---- video call: plays over a transport channel ---- */
#define VIDEO_PLAY 1
#define VIDEO_RECORD 2
#define AUDIO_PLAY 4
#define AUDIO_RECORD 8
#define AUDIO_PLAY_PAUSED 16
#define AUDIO_RECORD_PAUSED 32

static void set_flag(jlong p, int flag, jboolean on)
{
    if (!p)
        return;
    if (on)
        H(p)->flags |= flag;
    else
        H(p)->flags &= ~flag;
}

JNI(jbyteArray, VideoCall, testSurface)(JNIEnv *env, jclass cls)
{
    enum { W = 320, HT = 240 };
    static jbyte px[W * HT * 4];
    jbyteArray a = (*env)->NewByteArray(env, sizeof(px));
    int i, rgb;
    for (i = 0; i < W * HT; i++) {
        rgb = bar_rgb(i % W, W);
        px[i * 4] = rgb >> 16;
        px[i * 4 + 1] = rgb >> 8;
        px[i * 4 + 2] = rgb;
        px[i * 4 + 3] = -1;
    }
    (*env)->SetByteArrayRegion(env, a, 0, sizeof(px), px);
    return a;
}

JNI(jlong, VideoCall, nativeCreate)(JNIEnv *env, jobject o) { return PTR(handle_new(env, NULL)); }
JNI(void, VideoCall, nativeDestroy)(JNIEnv *env, jobject o, jlong p) { handle_free(env, p); }
JNI(void, VideoCall, nativeEnableVideoRecord)(JNIEnv *env, jobject o, jlong p, jboolean on) { set_flag(p, VIDEO_RECORD, on); }
JNI(void, VideoCall, nativeEnableVideoPlay)(JNIEnv *env, jobject o, jlong p, jboolean on) { set_flag(p, VIDEO_PLAY, on); }
JNI(void, VideoCall, nativeEnableAudioRecord)(JNIEnv *env, jobject o, jlong p, jboolean on) { set_flag(p, AUDIO_RECORD, on); }
JNI(void, VideoCall, nativeEnableAudioPlay)(JNIEnv *env, jobject o, jlong p, jboolean on) { set_flag(p, AUDIO_PLAY, on); }
JNI(void, VideoCall, nativeEnableDoubleTalk__J)(JNIEnv *env, jobject o, jlong p) {}
JNI(void, VideoCall, nativeEnableDoubleTalk__JZ)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, VideoCall, nativeEnableDeviceM1__J)(JNIEnv *env, jobject o, jlong p) {}
JNI(void, VideoCall, nativeEnableDeviceM1__JZ)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, VideoCall, nativeSetChannel)(JNIEnv *env, jobject o, jlong p, jlong channel)
{
    if (p)
        H(p)->channel = channel;
}
JNI(void, VideoCall, nativeUseVoiceCall)(JNIEnv *env, jobject o, jlong p, jboolean on) {}
JNI(void, VideoCall, nativeSetSoundChange)(JNIEnv *env, jobject o, jlong p, jint sound)
{
    if (p)
        H(p)->type = sound;
}
JNI(void, VideoCall, nativeSetSurface)(JNIEnv *env, jobject o, jlong p, jobject s) {}
JNI(void, VideoCall, nativeSetSubSurface)(JNIEnv *env, jobject o, jlong p, jobject s) {}
JNI(void, VideoCall, nativeExchangeSurface)(JNIEnv *env, jobject o, jlong p, jobject s) {}
JNI(void, VideoCall, nativePauseAudioRecord)(JNIEnv *env, jobject o, jlong p) { set_flag(p, AUDIO_RECORD_PAUSED, 1); }
JNI(void, VideoCall, nativeResumeAudioRecord)(JNIEnv *env, jobject o, jlong p) { set_flag(p, AUDIO_RECORD_PAUSED, 0); }
JNI(void, VideoCall, nativePauseAudioPlay)(JNIEnv *env, jobject o, jlong p) { set_flag(p, AUDIO_PLAY_PAUSED, 1); }
JNI(void, VideoCall, nativeResumeAudioPlay)(JNIEnv *env, jobject o, jlong p) { set_flag(p, AUDIO_PLAY_PAUSED, 0); }
JNI(void, VideoCall, nativeSetDecodeVideoFramerate)(JNIEnv *env, jobject o, jlong p, jint fps) {}

JNI(jlong, VideoCall, nativePrepare)(JNIEnv *env, jobject o, jlong p, jobject l, jint h265, jint audioType)
{
    if (!p)
        return -1;
    if (H(p)->listener)
        (*env)->DeleteGlobalRef(env, H(p)->listener);
    H(p)->listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
    return 0;
}

/* Plays only over a transport channel; the first frame is reported at once. */
JNI(jint, VideoCall, nativeStart)(JNIEnv *env, jobject o, jlong p)
{
    if (!p || !H(p)->channel)
        return -1;
    H(p)->started = 1;
    post_void(env, H(p)->listener, "onVideoDataPlaying");
    return 0;
}

JNI(void, VideoCall, nativeStop)(JNIEnv *env, jobject o, jlong p)
{
    if (!p || !H(p)->started)
        return;
    H(p)->started = 0;
    post_void(env, H(p)->listener, "onVideoClose");
}

JNI(void, VideoCall, nativeCapture)(JNIEnv *env, jclass cls, jstring path, jint w, jint h, jlong p)
{
    char buf[1024];
    if (p && H(p)->started && get_str(env, path, buf, sizeof(buf)))
        write_test_bmp(buf, w, h);
}

/* The stand-in has no TS decoder: conversion fails, and callers fall back to their own merge. */
JNI(jint, VideoCall, nativets2mp4)(JNIEnv *env, jclass cls, jstring in, jstring out, jint w, jint h)
{
    return -1;
}

JNI(jstring, VideoCall, nativeSearchDevice)(JNIEnv *env, jobject o)
{
    return (*env)->NewStringUTF(env, discovered);
}

JNI(void, VideoCall, nativeM1DeviceDiscovery)(JNIEnv *env, jobject o, jstring name, jstring sn)
{
    get_str(env, name, discovered, sizeof(discovered));
}
