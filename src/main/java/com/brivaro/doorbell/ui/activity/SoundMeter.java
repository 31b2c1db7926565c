package com.brivaro.doorbell.ui.activity;

/**
 * The call screen's volume meter (VideoCallActivity makes one as it opens; it reads nothing from it).
 */
public class SoundMeter {
}
