package contract;

import app.mvp.BaseView;

/** The discount code screen: the custom value reply (the coupon rule page) comes in onSuccess. */
public interface DiscountCouponView extends BaseView {
}
