/*
 * Handles one TCP channel for either side of the link: it posts connection events to
 * MessageHandler, reassembles picture data from typed frames, and writes commands and heartbeats
 * back. Each decoded frame carries a type, a timestamp and a payload. Payload slices of types 0
 * and 1 are retained and queued until a header with a new timestamp, or an end or abort frame,
 * flushes them into one byte array posted as a C110Bean. Every callback stores its context, and
 * the send methods write only when that stored context's channel is active.
 */
package com.brivaro.doorbell.tools.netty;

import android.util.Log;

import com.brivaro.doorbell.bean.C110Bean;

import app.log.ToastLog;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class DataHandlerAdapter extends ChannelDuplexHandler {
    private static final String TAG = "DataHandlerAdapter";

    /**
     * Set by the first type 2 frame after a reset, so only that frame replays command 1; later
     * ones post message 208 until sendCommand is called with resetSend true.
     */
    private boolean isSend = false;
    private C110Bean c110Bean;
    private ChannelHandlerContext channelHandlerContext;
    private HeartBeatListener listener;
    private final List<ByteBuf> list = new ArrayList<ByteBuf>();
    /**
     * Retained payload slices of the picture being assembled, in arrival order; sendData(long)
     * releases them after copying.
     */
    List<ByteBuf> byteBufList = new ArrayList<ByteBuf>();
    /**
     * Timestamp of the most recently queued slice; 0 means none yet, which makes flushPendingPic
     * drop the queue.
     */
    private long lastTimestamp = 0;
    /**
     * Counts pictures dropped by sendByte; the count is logged on end and abort frames.
     */
    int count = 0;
    /**
     * Concatenates the queued slices in order into one buffer, releasing each once copied. It then
     * hands the bytes to sendByte with the given time and empties the queue; an empty queue does
     * nothing.
     */
    public void sendData(long time) {
        if (byteBufList.size() > 0) {
            ByteBuf byteBufAll = Unpooled.buffer();
            //拼接byteBuf中所有的数据
            for (ByteBuf buf : byteBufList
            ) {
                byteBufAll.writeBytes(buf);
                buf.release();
            }

            byte[] dataByte = new byte[byteBufAll.readableBytes()];

            byteBufAll.readBytes(dataByte);

            sendByte(dataByte, time);//自定义的一个发byte的方法
            byteBufAll.clear();
            byteBufList.clear();
        }
    }

    /**
     * Writes raw bytes on the active channel and flushes; returns false when there is no active
     * channel or the data is null or empty. The write is asynchronous, so true means it had
     * already succeeded when isSuccess was read.
     */
    boolean sendData(byte[] data) {
        ChannelHandlerContext activeCtx = getActiveChannelHandlerContext();
        if (activeCtx == null || data == null || data.length == 0) {
            return false;
        }
        ByteBuf buffer = activeCtx.alloc().buffer();
        buffer.writeBytes(data);
        ChannelFuture channelFuture = activeCtx.channel().write(buffer);
        activeCtx.flush();
        return channelFuture.isSuccess();
    }

    private final ConnectType type;

    DataHandlerAdapter(ConnectType type) {
        this.type = type;
    }

    /**
     * Masks the byte to 0-255 and pads it to two upper-case digits: (byte) -1 gives "FF" and 10
     * gives "0A".
     */
    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return hex.toUpperCase();
    }

    /**
     * Returns false when some 0xD8 byte directly follows 0xFF, and true otherwise; the scan starts
     * at index 2, so a pair at indices 0 and 1 is not checked.
     */
    private boolean checkBadData(byte[] bytes) {
        boolean bad = true;
        for (int i = 2; i < bytes.length; i++) {
            if ("D8".equals(byteToHex(bytes[i])) && "FF".equals(byteToHex(bytes[i - 1]))) {
                bad = false;
                break;
            }
        }
        return bad;
    }

    /**
     * A header slice whose timestamp differs from the last one first flushes the queue under the
     * old timestamp. For example, header T=5, body T=5, then header T=9 posts the first two as one
     * picture with time 5 and starts a new queue with the T=9 header. A header with the same
     * timestamp is simply appended.
     */
    private void completePic(ByteBuf buf, boolean header, long timestamp) {
        if (byteBufList.size() > 0 && header && lastTimestamp != timestamp) {
            sendData(lastTimestamp);
        }

        byteBufList.add(buf);
        lastTimestamp = timestamp;
    }

    /**
     * Runs on end and abort frames so a partly queued picture is not left behind: it is posted if
     * a timestamp was recorded; otherwise its slices are released and dropped.
     */
    private void flushPendingPic() {
        if (byteBufList.isEmpty()) {
            return;
        }
        if (lastTimestamp > 0) {
            sendData(lastTimestamp);
        } else {
            for (ByteBuf buf : byteBufList) {
                buf.release();
            }
            byteBufList.clear();
            ToastLog.logError(TAG, "drop pending pic without valid timestamp");
        }
    }

    /**
     * Returns the last stored context only while its channel is still active, and null otherwise.
     */
    private ChannelHandlerContext getActiveChannelHandlerContext() {
        if (channelHandlerContext == null) {
            return null;
        }
        if (channelHandlerContext.channel() == null || !channelHandlerContext.channel().isActive()) {
            return null;
        }
        return channelHandlerContext;
    }

    void addHeartBeatListener(HeartBeatListener listener) {
        this.listener = listener;
    }

    @Override
    public void channelActive(ChannelHandlerContext channelHandlerContext) {
        // The peer's host address is posted as message 103 on the SERVER side only; both sides log
        // it.
        this.channelHandlerContext = channelHandlerContext;
        InetSocketAddress socketAddress = (InetSocketAddress) channelHandlerContext.channel().remoteAddress();
        String address = socketAddress.getAddress().getHostAddress();
        if (type == ConnectType.SERVER) {
            MessageHandler.getInstance().sendMessage(103, address);
        }
        Log.w(TAG, "连接成功：" + address);
    }

    @Override
    public void channelInactive(ChannelHandlerContext channelHandlerContext) {
        this.channelHandlerContext = channelHandlerContext;
        Log.w(TAG, "连接断开");
        if (type == ConnectType.CLIENT) {
            MessageHandler.getInstance().sendMessage(205, "连接断开");
        } else {
            MessageHandler.getInstance().sendMessage(105, "连接断开");
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext channelHandlerContext, Object msg) {
        this.channelHandlerContext = channelHandlerContext;
        ByteBuf buf = (ByteBuf) msg;
        // The decoder leaves the length in place, so the fields are read in this fixed order:
        // 4-byte length, 1-byte type, 8-byte timestamp, 4-byte data length. The slice then covers
        // the remaining readable bytes.
        int length = buf.readInt();//读取长度4个字节
        byte packetType = buf.readByte();//读取搬运类型1个字节
        long timestamp = buf.readLong();//读取时间8个字节
        int dataLen = buf.readInt();//读取数据的长度4个字节
        ByteBuf slice = buf.slice();//读取内容
        Log.e("DATA", "包长度：" + length);
        Log.e("DATA", "图片大小：" + dataLen);
        Log.e("DATA", "是否包头：" + packetType);
        Log.e("DATA", "时间：" + timestamp);
        switch (packetType) {
            case 2:
                if (!isSend) {
                    isSend = true;
                    // Replays command 1 with the devid and fid from the last sendCommand call and
                    // this frame's timestamp.
                    sendCommand(1, devid, fid, timestamp, false);
                } else {
                    MessageHandler.getInstance().sendMessage(208, "");
                }
                break;
            case 1:

                // retain keeps the slice alive past buf.release below; the queue owns that
                // reference until sendData(long) releases it.
                completePic(slice.retain(), true, timestamp);
                break;
            case 0:

                completePic(slice.retain(), false, timestamp);
                break;
            case 3:
                ToastLog.logError("DATA", "............结束");
                flushPendingPic();
                Log.e(TAG, "bad pic:" + count);
                MessageHandler.getInstance().sendMessage(207, "");
                break;
            case 4:
                ToastLog.logError("DATA", "............异常终止");
                flushPendingPic();
                Log.e(TAG, "bad pic:" + count);
                MessageHandler.getInstance().sendMessage(209, "");
                break;
            default:
                break;
        }
        buf.release();
    }


    /**
     * Drops and counts pictures with a non-positive time or no bytes; any other picture is posted
     * to MessageHandler as message 1 in a C110Bean.
     */
    public void sendByte(byte[] bytes, long time) {
        if (time <= 0 || bytes == null || bytes.length == 0) {
            count++;
            ToastLog.logError(TAG, "drop invalid pic, time=" + time + ", len=" + (bytes == null ? -1 : bytes.length));
            return;
        }
        c110Bean = new C110Bean(time, bytes);
        MessageHandler.getInstance().sendMessage(1, c110Bean);
    }

    private String devid;
    private String fid;

    /**
     * Stores devid and fid even when nothing is sent, so a later type 2 frame can reuse them. Only
     * command 1 writes, and it needs an active channel and non-null ids.
     */
    boolean sendCommand(int command, String devidA, String fidA, long time, boolean resetSend) {
        if (resetSend) {
            isSend = false;
        }
        devid = devidA;
        fid = fidA;

        if (command == 1) {
            ChannelHandlerContext activeCtx = getActiveChannelHandlerContext();
            if (activeCtx == null) {
                ToastLog.logWarning(TAG, "sendCommand ignored: channelHandlerContext is null or channel inactive");
                return false;
            } else {
                if (devidA == null || fidA == null){
                    ToastLog.logWarning(TAG, "sendCommand ignored: devid/fid is null");
                    return false;
                }
                int len = fidA.getBytes().length;
                // The leading 2-byte value is 40 plus fid's byte count, so fid "abc" gives 43. It
                // is followed by the devid bytes, the 8-byte time and the fid bytes, all encoded
                // with the platform default charset.
                int length = 40 + len;
                ByteBuf request = activeCtx.alloc().buffer(1024);
                request.writeShort(length);
                request.writeBytes(devidA.getBytes());
                request.writeLong(time);
                request.writeBytes(fidA.getBytes());
                Log.e("DATA", String.valueOf(request.readableBytes()));
                ChannelFuture write = activeCtx.channel().write(request);
                write.addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) throws Exception {
                        Log.e("DATA", String.valueOf(future.isSuccess()));

                    }
                });
                activeCtx.channel().flush();

                // True only if the asynchronous write had completed successfully by this point;
                // the listener above logs the final outcome.
                return write.isSuccess();
            }

        }
        return false;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext channelHandlerContext, Object msg) throws Exception {
        this.channelHandlerContext = channelHandlerContext;
        // Only ALL_IDLE, meaning no reads or writes for the configured time, sends the listener's
        // heartbeat; other idle states are ignored, and non-idle events are passed on.
        if (msg instanceof IdleStateEvent) {
            IdleState e = ((IdleStateEvent) msg).state();
            if (e == IdleState.ALL_IDLE) {
                if (listener != null) {
                    sendData(listener.getHeartBeat());
                }
            }
        } else {
            super.userEventTriggered(channelHandlerContext, msg);
        }
    }

    @Override
    public void write(ChannelHandlerContext channelHandlerContext, Object msg, ChannelPromise promise) {
        this.channelHandlerContext = channelHandlerContext;
        // Passes each outbound message on unchanged; the override only records the context.
        channelHandlerContext.write(msg, promise);

    }

    public enum ConnectType {
        SERVER, CLIENT
    }

}
