/*
 * Five callbacks from the payment panel to its screen. planType travels with both the pay choice
 * and the deduction switch, so the screen knows which plan each concerns; isVisible tells it to
 * show or hide the details panel.
 */
package listener;

/**
 * What the payment panel (PayViewGroup) reports to its screen: the pay button with the chosen pay
 * method, a coupon choice, the points-deduction switch, the points hint and the details panel.
 */
public interface OnPayViewClickListener {
    void onPaymentMethodChosen(String payMethod, boolean agreed, int planType, boolean isContinue);

    void onCouponSelected(String couponId, String couponMoney);

    void onSwitchChanged(boolean isChecked, int planType);

    void showPopupTip();

    void setMaskVisible(boolean isVisible);
}
