/*
 * Event object with a type and, from the two-argument constructor, a status. The one-argument form
 * leaves status at 0, so a receiver cannot tell an unset status from a status of 0.
 */
package com.brivaro.doorbell.event;

/**
 * EventBus event of the payment and Bluetooth-pairing steps: its type, and for a payment result its status.
 */
public class PayEvent {
    private int type;
    private int status;

    public PayEvent(int type) {
        this.type = type;
    }

    public PayEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
