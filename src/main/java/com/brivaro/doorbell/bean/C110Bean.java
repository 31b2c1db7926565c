/*
 * Pairs a long time with a byte array; the only constructor requires both.
 */
package com.brivaro.doorbell.bean;

import java.util.Arrays;

public class C110Bean {
    private long time;
    private byte[] bytes;

    public C110Bean(long time, byte[] bytes) {
        this.time = time;
        // Stores the caller's array itself, so later changes to it show through getBytes and
        // toString.
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public long getTime() {
        return time;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the byte values rather than the array's identity.
        return "C110Bean{" +
                "time=" + time +
                ", bytes=" + Arrays.toString(bytes) +
                '}';
    }
}
