package com.brivaro.garvetia.core.module.user;

/**
 * Integer codes that tell app clients and wifi doorbells apart; the values are fixed, not ordered.
 */
public class BuddyType {
    public static final int TYPE_CLIENT = 4;//app client
    public static final int TYPE_WIFI_DOOR = 3;// wifi doorbell 
}
