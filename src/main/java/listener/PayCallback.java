/*
 * Every method has an empty default, so an implementor overrides only what its popups fire. Its
 * onPaymentMethodChosen takes a currency, a coupon flag and a pay way, unlike
 * OnPayViewClickListener's method of the same name, so the two are not interchangeable.
 */
package listener;

/**
 * The payment popups' callbacks to the screen that opened them: the pay result code, the pay
 * method the user chose, the start of a payment, and coupon choices. Each has a no-op default; a
 * screen overrides the ones its popups use.
 */
public interface PayCallback {

    default void onPayResult(int result) {
    }

    default void requestPay(String payMethod) {
    }

    default void onPayStart(String payMethod) {
    }

    default void selectCoupon(String planId) {
    }

    default void onCouponSelected(String couponId, String couponMoney) {
    }

    default void onPaymentMethodChosen(String payCurrency, boolean freeCoupon, int payWay, boolean groupPurchase) {
    }

}
