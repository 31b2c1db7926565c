/*
 * Mutable settings that have defaults and no behaviour. A new instance tries P2P and relay, keeps
 * one call, acts as the app side, plays video, plays and captures audio, and decodes H.264.
 * Callers change fields before handing the object on, and nothing here checks their values.
 */
package app.call;

/**
 * The call policy the engine builds (CallManager, GARVETIACoreImpl) and hands to the transport
 * negotiation and to the native VideoCall. Media is played and captured unless a field says
 * otherwise.
 */
public class CallOptions {
    /** Transports tried by TransportNegotiator: direct P2P (STUN) and relay; TURN only when asked. */
    public boolean useP2p = true;
    public boolean useRelay = true;
    public boolean lsTurn = false;
    public boolean lsEcho = false;
    public int lsSkipRatio = 0;

    /** Sessions a client keeps at once. */
    public int maxCallCount = 1;
    /** True when this side is a device rather than the app. */
    public boolean deviceRole = false;
    /** The device type of the peer. */
    public int mode = 0;
    public int videoMode = 0;

    /**
     * Video capture is the one media direction that is off by default.
     */
    public boolean enableVideoRecord = false;
    public boolean enableVideoPlay = true;
    public boolean enableAudioRecord = true;
    public boolean enableAudioPlay = true;
    public boolean enableDoubleTalk = false;
    public boolean enableDeviceM1 = false;
    public boolean enableDeviceT1 = false;
    public boolean useVoiceCall = false;
    public int t1Framerate = 15;
    public int soundType = 0;
    public boolean defaultPauseAudioPlay = false;
    public boolean defaultPauseAudioRecord = false;
    /** 1 decodes H.265, 0 H.264. */
    public int openH265 = 0;
    public int audioType = 0;
}
