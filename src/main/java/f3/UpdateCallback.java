/*
 * One argument-free tap hook that carries no data about the coupon.
 */
package f3;

/** Told by PopupManager's coupon popup that the user tapped the coupon. */
public interface UpdateCallback {
    void onCouponClick();
}
