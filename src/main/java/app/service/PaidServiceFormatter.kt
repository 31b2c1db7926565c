/*
 * Turns a paid-service period, given as a unit string ("day", "month", "season" or "year"), a
 * count and an extra amount, into localized text, and moves a yyyy-MM-dd date forward by such a
 * period. formatServiceDuration and formatServiceLabel branch the same way: a day count that is a
 * multiple of seven becomes weeks, a month count that is a multiple of twelve becomes years, and a
 * month count of 999 or more becomes the vip_all_day text. formatValidity applies only that last
 * rule to a time string it is given. The extra amount is either appended after a "+" or joined
 * into the count argument as "count+extra". Only the date pattern used by shiftDate is shared
 * between calls.
 */
package app.service

import android.content.Context
import com.brivaro.doorbell.R
import java.text.SimpleDateFormat
import java.util.Calendar

object PaidServiceFormatter {

    /**
     * Holds the object itself once getInstance has run; until then it is null.
     */
    private var instance: PaidServiceFormatter? = null

    /**
     * One pattern serves both parsing and formatting in shiftDate, so the shifted date comes back
     * in the same yyyy-MM-dd form it was given in.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Double-checked lock: the first call stores the object in instance, and every later call
     * returns that same object without taking the lock.
     */
    fun getInstance(): PaidServiceFormatter? {
        if (instance == null) {
            synchronized(PaidServiceFormatter::class.java) {
                if (instance == null) {
                    instance = this
                }
            }
        }
        return instance
    }

    fun formatServiceDuration(
        context: Context?, unit: String?, count: Int?, monthCount: Int
    ): String {
        // An unrecognised or null unit matches no branch, so the empty string is returned; for the
        // known units a null count or context throws at the !! check.
        var format = ""
        when (unit) {
            "day" -> if (count!! % 7 == 0) {
                var v = String.format(
                    context!!.getString(R.string.paid_service_week_number_no),
                    count / 7
                )
                // The extra amount goes through the day resource. For example, count 14 with
                // monthCount 3 gives the week text for 2, then "+", then the day text for 3.
                if (monthCount > 0) {
                    v += "+" + String.format(
                        context.getString(R.string.paid_service_day_number_no),
                        monthCount
                    )
                }
                format = v
            } else {
                // When the count is not a multiple of seven, the extra amount is not formatted on
                // its own: count 10 with monthCount 2 passes the string "10+2" as the resource's
                // format argument.
                if (monthCount == 0) format = String.format(
                    context!!.getString(R.string.paid_service_day_number_no),
                    count
                )
                else format = String.format(
                    context!!.getString(R.string.paid_service_day_number_no),
                    count.toString() + "+" + monthCount
                )
            }
            // 999 months and more are shown as the vip_all_day text
            "month" -> if (count!! >= 999) format =
                context!!.getString(R.string.vip_all_day)
            else  if (count % 12 == 0) {
                // Reached only for counts below 999 that divide by twelve: count 24 with
                // monthCount 5 gives the year text for 2, "+", and the month text for 5.
                var v = String.format(
                    context!!.getString(R.string.paid_service_year_number_no),
                    count / 12
                )
                if (monthCount > 0) {
                    v += "+" + String.format(
                        context.getString(R.string.paid_service_month_number_no),
                        monthCount
                    )
                }
                format = v
            } else {
                // The count is passed as a string in both cases, so the month resource's
                // placeholder must accept text, such as "7" or "7+1".
                if (monthCount == 0) format = String.format(
                    context!!.getString(R.string.paid_service_month_number_no),
                    count.toString()
                )
                else format = String.format(
                    context!!.getString(R.string.paid_service_month_number_no),
                    count.toString() + "+" + monthCount
                )
            }
            "season" -> {
                // Seasons are never converted to a larger unit; any extra amount is appended as
                // month text.
                format = String.format(
                    context!!.getString(R.string.paid_service_season_number_no),
                    count
                )
                if (monthCount > 0) {
                    var v = String.format(
                        context.getString(R.string.paid_service_month_number_no),
                        monthCount
                    )
                    format += "+$v"
                }
            }
            "year" -> {
                // Years are shown as given, with any extra amount appended as month text.
                format = String.format(
                    context!!.getString(R.string.paid_service_year_number_no),
                    count
                )
                if (monthCount > 0) {
                    var v = String.format(
                        context.getString(R.string.paid_service_month_number_no),
                        monthCount
                    )
                    format += "+$v"
                }

            }
        }
        return format
    }

    fun formatValidity(
        context: Context?,
        unit: String?,
        count: Int?,
        time: String
    ):String {
        // The time string is returned unchanged unless the unit is "month" and the count is 999 or
        // more.
        var validy = time
        when(unit){
            "month"->{
                if (count!!>=999){
                    validy = context!!.getString(R.string.vip_all_day)
                }
            }
        }
        return validy
    }

    fun formatServiceLabel(
        context: Context?,
        unit: String?,
        count: Int?,
        monthCount: Int
    ): String {
        // Unlike formatServiceDuration, this uses the resources without the _no suffix and
        // switches to the singular text when the converted amount is exactly one.
        var label = ""
        when (unit) {
            "day" -> if (count!! % 7 == 0) {
                // When the count is exactly seven, only the single-week text is returned and
                // monthCount is not appended.
                if (count / 7 == 1) label =
                    context!!.getString(R.string.paid_service_week) else {
                    label = String.format(
                        context!!.getString(R.string.paid_service_week_number),
                        count / 7
                    )
                    if (monthCount > 0) {
                        label += "+" + String.format(
                            context.getString(R.string.paid_service_day_number),
                            monthCount
                        )
                    }
                }
            } else {
                // A count of 1 gives the single-day text and ignores monthCount.
                if (count == 1) label =
                    context!!.getString(R.string.paid_service_day) else {
                    if (monthCount == 0) label = String.format(
                        context!!.getString(R.string.paid_service_day_number),
                        count
                    )
                    else label = String.format(
                        context!!.getString(R.string.paid_service_day_number),
                        count.toString() + "+" + monthCount
                    )
                }
            }
            "month" -> if (count!! >= 999) label = context!!.getString(R.string.vip_all_day)
            else  if (count % 12 == 0) {
                val month = count / 12
                // For example, count 12 gives the single-year text with no extra part, while count
                // 36 with monthCount 2 gives the year text for 3 followed by "+" and the month
                // text for 2.
                if (month == 1) label =
                    context!!.getString(R.string.paid_service_year) else {
                    label = String.format(
                        context!!.getString(R.string.paid_service_year_number),
                        month
                    )
                    // The extra months use the _no month resource here, the same one
                    // formatServiceDuration uses.
                    if (monthCount > 0) {
                        label += "+" + String.format(
                            context.getString(R.string.paid_service_month_number_no),
                            monthCount
                        )
                    }
                }
            } else {
                // The count is passed as a string, like "5" or "5+1" when an extra amount is
                // present.
                if (count == 1) label =
                    context!!.getString(R.string.paid_service_month) else {
                    if (monthCount == 0) label = String.format(
                        context!!.getString(R.string.paid_service_month_number),
                        count.toString()
                    )
                    else label = String.format(
                        context!!.getString(R.string.paid_service_month_number),
                        count.toString() + "+" + monthCount
                    )
                }
            }
            "season" -> {
                // count is nullable here and has no !! check, so a null count compares as not
                // equal to 1 and goes to the numbered branch.
                if (count == 1) {
                    label = context!!.getString(R.string.paid_service_season)
                } else {
                    label = String.format(
                        context!!.getString(R.string.paid_service_season_number),
                        count
                    )
                    if (monthCount > 0) {
                        val month = String.format(
                            context.getString(R.string.paid_service_month_number_no),
                            monthCount
                        )
                        label += "+$month"
                    }
                }
            }
            "year" -> {
                // A single year gives the plain year text, and monthCount is ignored in that case.
                if (count == 1) {
                    label = context!!.getString(R.string.paid_service_year)
                } else {
                    label = String.format(
                        context!!.getString(R.string.paid_service_year_number),
                        count
                    )
                    if (monthCount > 0) {
                        val month = String.format(
                            context.getString(R.string.paid_service_month_number_no),
                            monthCount
                        )
                        label += "+$month"
                    }
                }
            }
        }
        return label
    }

    // Adds count + monthCount units to a yyyy-MM-dd date; each season is added as three months
    fun shiftDate(
        time: String, unit: String, count: Int, monthCount: Int
    ): String {
        // Stays empty if parsing or formatting throws, so callers get "" instead of an exception.
        var nextDate = ""
        try {
            // Calendar.add rolls over into larger fields, so adding months to a date late in a
            // month moves it to the last day of a shorter target month. With "season", count 2 and
            // monthCount 1 add 7 months; with "year", monthCount is added as years.
            var date = DATE_FORMAT.parse(time)
            var calendar = Calendar.getInstance()
            calendar.setTime(date)
            when (unit) {
                "day" -> calendar.add(Calendar.DATE, count + monthCount)
                "month" -> calendar.add(Calendar.MONTH, count + monthCount)
                "season" -> calendar.add(Calendar.MONTH, count * 3 + monthCount)
                "year" -> calendar.add(Calendar.YEAR, count + monthCount)
            }
            // An unknown unit adds nothing, so the parsed date is formatted again unchanged.
            nextDate = DATE_FORMAT.format(calendar.time)
        } catch (e: Exception) {
            // Any failure, such as a string that does not match yyyy-MM-dd, is printed and turned
            // into the empty result.
            e.printStackTrace()
            nextDate = ""
        }
        return nextDate;
    }
}
