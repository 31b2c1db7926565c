/*
 * Builds each new channel's pipeline with a frame decoder followed by the given data handler, so
 * the handler receives one whole length-prefixed frame per read. The same handler instance is
 * added to every channel this initializer sets up.
 */
package com.brivaro.doorbell.tools.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class ChannelInitClient extends ChannelInitializer<Channel> {
    /**
     * The 4-byte length at offset 0 counts the bytes after it and is not stripped; frames
     * totalling more than 65535 bytes are rejected.
     */
    private static final int MAX_FRAME_LENGTH = 65535;
    private static final int LENGTH_FIELD_LENGTH = 4;
    private static final int LENGTH_FIELD_OFFSET = 0;
    private static final int LENGTH_ADJUSTMENT = 0;
    private static final int INITIAL_BYTES_TO_STRIP = 0;
    private final DataHandlerAdapter adapter;

    ChannelInitClient(DataHandlerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void initChannel(Channel channel) {
        try {
            ChannelPipeline pipeline = channel.pipeline();
            pipeline.addLast(new LengthFieldBasedFrameDecoder(MAX_FRAME_LENGTH, LENGTH_FIELD_OFFSET, LENGTH_FIELD_LENGTH, LENGTH_ADJUSTMENT, INITIAL_BYTES_TO_STRIP));
            pipeline.addLast(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
