/*
 * Stand-in for the selection listener of Contrarywind's WheelView library, which is not served.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
