/*
 * Holds a record id, a name and two int values, status and count, each with a getter and setter
 * that store values unchecked.
 */
package app.data.entity;

/**
 * Has no toString override, so printing an instance gives the default Object form of class name
 * and hash code rather than its fields.
 */
public class DeviceVoiceParamsInfo {
    private Long recordId;
    private String name;
    private int status;

    private int count;

    public DeviceVoiceParamsInfo(Long recordId, String name, int status, int count) {
        this.recordId = recordId;
        this.name = name;
        this.status = status;
        this.count = count;
    }

    public DeviceVoiceParamsInfo() {
    }

    public int getCount() {
        return count;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }
}
