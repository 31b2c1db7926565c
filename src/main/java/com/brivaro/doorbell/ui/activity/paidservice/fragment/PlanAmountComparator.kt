/*
 * Orders service plans ascending by continuousAmount through compareValues, which ranks null
 * first; CloudFragment sorts its auto-renewing plans with it.
 */
package com.brivaro.doorbell.ui.activity.paidservice.fragment

import com.brivaro.doorbell.bean.PaidBean.ServicePlansBean

import java.util.Comparator

class PlanAmountComparator : Comparator<ServicePlansBean> {
    override fun compare(o1: ServicePlansBean, o2: ServicePlansBean): Int {
        return compareValues(o1.continuousAmount, o2.continuousAmount)
    }
}
