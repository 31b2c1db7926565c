/*
 * Nine int fields, each with a getter and setter that store and return the value unchanged, so an
 * instance is filled field by field and then read out as one set of settings.
 */
package app.device.command;

/** The PIR alarm settings sent to a device in one "alarm_set" message (see DeviceCommandSender.setAlarmSettings). */
public class AlarmSettings {
    /**
     * No setter checks a range, and a field that was never set reads as 0.
     */
    private int senseTime;
    private int senseSensitivity;
    private int ringtone;
    private int volume;
    private int captureNum;
    private int format;
    /**
     * longRecord, stayTime and videoTime are kept as raw ints; this class fixes no unit for them.
     */
    private int longRecord;
    private int stayTime;
    private int videoTime;

    public int getSenseTime() {
        return senseTime;
    }

    public void setSenseTime(int senseTime) {
        this.senseTime = senseTime;
    }

    public int getSenseSensitivity() {
        return senseSensitivity;
    }

    public void setSenseSensitivity(int senseSensitivity) {
        this.senseSensitivity = senseSensitivity;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getCaptureNum() {
        return captureNum;
    }

    public void setCaptureNum(int captureNum) {
        this.captureNum = captureNum;
    }

    /** The PIR mode. */
    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getLongRecord() {
        return longRecord;
    }

    public void setLongRecord(int longRecord) {
        this.longRecord = longRecord;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }
}
