/*
 * One callback; object is untyped, so receivers cast it according to the item type.
 */
package listener;

/** Taps on the rows of the device settings list: the row, its item type, its jump type and an optional payload. */
public interface EventDispatcher {

    void onEvent(int position, int itemType, int jumpType, Object object);

}
