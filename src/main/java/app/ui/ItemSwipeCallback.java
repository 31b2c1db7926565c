/*
 * canSwipe decides per position; onItemSwiped reports a swipe there.
 */
package app.ui;

public interface ItemSwipeCallback {
    void onItemSwiped(int position);
    boolean canSwipe(int position);
}
