package com.brivaro.garvetia.core.module.call;

/**
 * 代表呼叫策略
 *
 * 呼叫策略包括：
 * 呼叫存在的音视频
 * 最大call session数
 * 指定是否激活p2p传输通道
 * 指定是否激活tun传输通道
 * 指定是否激活udt传输通道
 * 指定是否激活lan传输通道
 *
 * */
public class CallPolicy {
    /**
     * The same policy object is used for every call and negotiation. checkAndAcceptCall overwrites
     * the video flags on each call.
     */
    public boolean hasAudioPlay=true;
    public boolean hasAudioRecord=true;
    public boolean hasVideoPlay=false;
    public boolean hasVideoRecord=false;
    /**
     * Incoming opens are refused with code 5002 once the map holds this many sessions. Outgoing
     * calls are not checked against it.
     */
    public int maxCallCount=10;
    public boolean defaultPauseAudioPlay=false;
    public boolean defaultPauseAudioRecord=false;
    public boolean hasP2P=true;		//是否尝试连接p2p traverse channel
    public boolean hasTURN=true;		//是否尝试连接tunnel channel(公网转发链路)
    public boolean hasWLan=true;		//是否尝试连接局域网通道
    @Deprecated
    public boolean enableUDT=true;
}
