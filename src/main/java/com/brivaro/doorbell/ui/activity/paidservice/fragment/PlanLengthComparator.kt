/*
 * Orders service plans ascending by length through compareValues; CloudFragment sorts the plans
 * without a continuous amount with it.
 */
package com.brivaro.doorbell.ui.activity.paidservice.fragment

import com.brivaro.doorbell.bean.PaidBean.ServicePlansBean

import java.util.Comparator

class PlanLengthComparator : Comparator<ServicePlansBean> {
    override fun compare(o1: ServicePlansBean, o2: ServicePlansBean): Int {
        return compareValues(o1.length, o2.length)
    }
}
