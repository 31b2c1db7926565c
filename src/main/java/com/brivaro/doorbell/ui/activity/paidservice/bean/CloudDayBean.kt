/*
 * Holds a number of days used as one row in CloudDayAdapter.
 */
package com.brivaro.doorbell.ui.activity.paidservice.bean

data class CloudDayBean(

    /**
     * 购买云服务的天数
     */
    var day: Int
)
