package com.brivaro.garvetia.core.module.transport;

/**
 * 数据层事件监听
 */
public interface DataChannelCompleteListener {

    /**
     * 数据通道连接成功
     */
    public void onCompleted();

    /**
     * 数据通道连接失败
     */
    public void onError(int errcode, String agent);
}
