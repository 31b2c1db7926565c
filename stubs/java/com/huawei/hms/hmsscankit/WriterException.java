/*
 * Stand-in for Huawei's scan kit (com.huawei.hms:scanplus), which is not served: a code image could
 * not be made.
 */
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
