/*
 * Stand-in for the item source of Contrarywind's WheelView library, which is not served.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
