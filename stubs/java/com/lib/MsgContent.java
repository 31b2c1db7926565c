package com.lib;

/**
 * Stand-in for the camera SDK's reply payload, which is not served: the handle or user that
 * answered (sender), the caller's sequence number, and the reply as text and as bytes.
 */
public class MsgContent {
    public int sender;
    public int seq;
    public String str;
    public byte[] pData;

    public MsgContent(int sender, int seq, String str, byte[] pData) {
        this.sender = sender;
        this.seq = seq;
        this.str = str;
        this.pData = pData;
    }

    @Override
    public String toString() {
        return "MsgContent[sender=" + sender + ", seq=" + seq + ", str=" + str + "]";
    }
}
