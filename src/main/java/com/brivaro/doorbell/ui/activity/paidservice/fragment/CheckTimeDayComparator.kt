/*
 * Orders CheckTimeBean tabs ascending by their day field through compareValues, so CloudFragment's
 * length tabs list day 1 before day 2.
 */
package com.brivaro.doorbell.ui.activity.paidservice.fragment

import com.brivaro.doorbell.ui.activity.paidservice.bean.CheckTimeBean

import java.util.Comparator

class CheckTimeDayComparator : Comparator<CheckTimeBean> {
    override fun compare(o1: CheckTimeBean, o2: CheckTimeBean): Int {
        return compareValues(o1.day, o2.day)
    }
}
