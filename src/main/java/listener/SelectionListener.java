/*
 * Callback that receives the new on or off state of the payment popup's points switch.
 */
package listener;

/** The payment popup's "use points" switch was turned on or off. */
public interface SelectionListener {

    void onIntegralSelected(boolean selected);

}
