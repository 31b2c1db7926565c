package com.manager.device.media.attribute;

/**
 * Stand-in for the camera SDK's playback player state, which is not served: adds whether normal
 * or short (alarm) recordings are searched.
 */
public class RecrodPlayerAttribute extends PlayerAttribute {

    public enum RECORD_LEN_TYPE { RECORD_LEN_NORMAL, RECORD_LEN_SHORT }

    private RECORD_LEN_TYPE recordLenType = RECORD_LEN_TYPE.RECORD_LEN_NORMAL;

    public RecrodPlayerAttribute(String devId) {
        super(devId);
    }

    public RECORD_LEN_TYPE getRecordLenType() {
        return recordLenType;
    }

    public void setRecordLenType(RECORD_LEN_TYPE recordLenType) {
        this.recordLenType = recordLenType;
    }
}
