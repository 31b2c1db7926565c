/*
 * One callback; the amount arrives as a display string, not a number.
 */
package listener;

/** The payment popup's amount to pay changed (after points are deducted). */
public interface PaymentCallback {

    void onPayAmountChanged(String amount);

}
