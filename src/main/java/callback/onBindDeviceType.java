/*
 * Reports a tap with list (0 left category, 1 right device) and row.
 */
package callback;

/**
 * A tap in the add-device lists: bindEnterType 0 is the category list on the left, 1 the device
 * list on the right; position is the tapped row.
 */
public interface onBindDeviceType {

    void onBindDeviceType(int bindEnterType, int position);
}
