/*
 * Turns a camera event name into a filter type by substring match. The human-detection names are
 * checked before the motion names, so an event containing both counts as type 2.
 */
package com.brivaro.doorbell.ui.activity.c03;

import com.brivaro.doorbell.R;

/**
 * The filters of a C03 camera's alarm messages: type 0 is every alarm, type 1 the motion alarms
 * and type 2 the human-detection alarms, told apart by the event name the camera reports.
 */
public class AlarmFilter {

    public static final String[] TYPE_ONE_EVENTS = {"VideoMotion"};

    public static final String[] TYPE_TWO_EVENTS = {"HumanDetect"};

    /** The menu titles, in type order. */
    public static int[] getFilterItems() {
        // The array index equals the filter type, so the order here must stay 0, 1, 2.
        return new int[]{R.string.alarm_info_tx, R.string.pir_alarm, R.string.xm_dev_smart_home_human_detection};
    }

    /** The filter type an event belongs to; 0 when it is neither motion nor human detection. */
    public static int getTypeForEvent(String event) {
        if (event == null) {
            return 0;
        }
        for (String type : TYPE_TWO_EVENTS) {
            // Matching uses contains, so any longer event name that includes a listed name counts
            // as that type.
            if (event.contains(type)) {
                return 2;
            }
        }
        for (String type : TYPE_ONE_EVENTS) {
            if (event.contains(type)) {
                return 1;
            }
        }
        return 0;
    }

    public static int getLabelRes(int type) {
        // Types outside 0 to 2 fall back to type 0's label; for example, type 5 gives
        // alarm_info_tx.
        return getFilterItems()[type >= 0 && type < 3 ? type : 0];
    }
}
