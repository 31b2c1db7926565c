/*
 * An empty abstract class with no fields or methods.
 */
package com.brivaro.doorbell.ui.activity.preview.m3u8server;

public abstract class M3u8Placeholder {
}
