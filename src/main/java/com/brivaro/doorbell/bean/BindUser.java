/*
 * Plain mutable pair: type starts at 0 and identifier at null until set.
 */
package com.brivaro.doorbell.bean;

/**
 * An unlock method of a lock that no lock user is bound to: its type (1 password, 2 fingerprint,
 * 3 card, 10 face, 15 palm vein) and its number on the lock.
 */
public class BindUser {
    private int type;
    /**
     * A String, while LockManageUser keeps its number as an int, so matching the two needs a
     * conversion.
     */
    private String identifier;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
