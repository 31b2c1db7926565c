/*
 * Orders coupon list items by endDate, earliest first; each argument must be a
 * CouponListBean.ListBean whose endDate LocalDate.parse accepts, or compare throws.
 */
package com.brivaro.doorbell.ui.activity.paidservice

import com.brivaro.doorbell.bean.CouponListBean
import java.time.LocalDate

class CouponEndDateComparator : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        val date1 =
            LocalDate.parse((o1 as CouponListBean.ListBean).endDate) // 注意：ListBean 是 CouponListBean 的内部类
        val date2 = LocalDate.parse((o2 as CouponListBean.ListBean).endDate)
        return compareValues(date1, date2)
    }
}
