package com.brivaro.doorbell.ui.activity.smartdev

import app.log.ToastLog
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

/**
 * Holds no fields. Every method reads only its arguments and the system clock.
 */
class ClockRules private constructor() {

    /**
     * 获取时间戳对应的星期（0=周日, 1=周一, ..., 6=周六）
     */
    fun weekdayOf(hideTime: Long): Int {
        ToastLog.logError("SmartUtils", "设置的倒计是时间：", hideTime)
        // 将时间戳转换为 Calendar 实例
        val calendar = Calendar.getInstance().apply {
            // This uses the default time zone. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday),
            // so the value returned below is 0..6 with Sunday as 0; a Monday gives 1.
            timeInMillis = hideTime
        }
        // 获取星期几 (1=周日, 2=周一, ..., 7=周六)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) -1
        ToastLog.logError("SmartUtils", "设置的倒计是周期：",dayOfWeek)
        return dayOfWeek
    }

    /**
     * Takes 0..7 with 0 or 7 as Sunday. There is one char per day: Sunday is the last char, Monday
     * to Saturday move left from it, and the first char is always 0. Any other input gives all
     * zeros, which hasCommonDay never matches.
     */
    fun weekdayToBits(dayOfWeek: Int): String {
        return when (dayOfWeek) {
            1 -> "00000010" // 星期一
            2 -> "00000100" // 星期二
            3 -> "00001000" // 星期三
            4 -> "00010000" // 星期四
            5 -> "00100000" // 星期五
            6 -> "01000000" // 星期六
            0, 7 -> "00000001" // 星期日
            else -> "00000000" // 无效值
        }
    }



    /**
     * 判断时间（hh:mm）是否在 item 的时间段内
     * @param item 时间段字符串
     * @return true 包含
     */
    fun isTimeInItemRange(hh: Int, mm: Int, item: String): Boolean {
        // Needs at least 10 chars. Chars 2..9 are hex pairs for start hour, start minute, end hour
        // and end minute, so "01081e1130" reads as 08:30 to 17:48. A shorter string, a non-hex
        // pair, an hour over 23 or a minute over 59 throws.
        ToastLog.logError("SmartUtils", "=====是否包含item=$item")
        // 解析 item 字符串，提取开始时间和结束时间
        val startHour = item.substring(2, 4).toInt(16)
        val startMinute = item.substring(4, 6).toInt(16)
        val endHour = item.substring(6, 8).toInt(16)
        val endMinute = item.substring(8, 10).toInt(16)

        // 将 item 中的开始时间和结束时间转换为 LocalTime 对象
        val itemStartTime = LocalTime.of(startHour, startMinute)
        val itemEndTime = LocalTime.of(endHour, endMinute)

        // 将传入的时间（hh:mm）转换为 LocalTime 对象
        val targetTime = LocalTime.of(hh, mm)

        // 判断目标时间是否在 item 的时间段内
        val inRange = !targetTime.isBefore(itemStartTime) && !targetTime.isAfter(itemEndTime)
        // Both ends are inclusive. When the end is earlier than the start, no time matches.
        ToastLog.logError("SmartUtils", "=====是否包含=$inRange")
        return inRange
    }

    /**
     * 判断 item 的比较时间是否落在给定的时间段内
     * （item 类型为 2、3、4 时取其结束时间，否则取其开始时间）
     * @param item 传入的时间段，例如 "01000a005550"
     * @param result 给定的时间段，例如 "01000a005520"
     * @return true 如果比较时间在 result 的时间段范围内，否则返回 false
     */
    fun isResultInRange(item: String, result: String): Boolean {
        // Reads the same four pairs plus chars 10..11 as a hex mode, so item needs 12 chars while
        // result needs 10.
        ToastLog.logError("SmartUtils", "=====是否包含item=$item")
        // 解析 result 字符串，提取开始时间和结束时间
        val resultStartHour = result.substring(2, 4).toInt(16)
        val resultStartMinute = result.substring(4, 6).toInt(16)
        val resultEndHour = result.substring(6, 8).toInt(16)
        val resultEndMinute = result.substring(8, 10).toInt(16)

        // 解析 item 字符串，提取开始时间、结束时间和类型
        var itemStartHour = item.substring(2, 4).toInt(16)
        var itemStartMinute = item.substring(4, 6).toInt(16)
        val itemEndHour = item.substring(6, 8).toInt(16)
        val itemEndMinute = item.substring(8, 10).toInt(16)
        val itemMode = item.substring(10, 12).toInt(16)
        // 类型为 2、3、4 时以结束时间作为比较时间
        when (itemMode) {
            // For modes 2, 3 and 4 the tested point is the end time, and for any other mode it is
            // the start time. Item's range is never tested as a whole.
            2, 3, 4 -> {
                itemStartHour = itemEndHour
                itemStartMinute = itemEndMinute
            }
        }

        // 将 result 中的开始时间和结束时间转换为 LocalTime 对象
        val resultStartTime = LocalTime.of(resultStartHour, resultStartMinute)
        val resultEndTime = LocalTime.of(resultEndHour, resultEndMinute)

        // 将 item 中的比较时间转换为 LocalTime 对象
        val itemStartTime = LocalTime.of(itemStartHour, itemStartMinute)

        // 判断比较时间是否在 result 的时间段范围内
        val inRange =!itemStartTime.isBefore(resultStartTime) && !itemStartTime.isAfter(resultEndTime)
        ToastLog.logError("SmartUtils", "=====是否包含=$inRange")
        return inRange
    }

    /**
     * 判断传入的 item 时间段和给定的时间段是否交集
     * @param result 给定的时间段，例如 "0100070038C1"
     * @param item 传入的时间段，例如 "01000e0014a3"
     * @return true 如果 item 的时间段和 result 的时间段有交集，否则返回 false
     */
    fun isRangeOverlapping(result: String, item: String): Boolean {
        // 解析 result 字符串，提取开始时间和结束时间
        val resultStartHour = result.substring(2, 4).toInt(16)
        val resultStartMinute = result.substring(4, 6).toInt(16)
        val resultEndHour = result.substring(6, 8).toInt(16)
        val resultEndMinute = result.substring(8, 10).toInt(16)

        // 解析 item 字符串，提取开始时间和结束时间
        val itemStartHour = item.substring(2, 4).toInt(16)
        val itemStartMinute = item.substring(4, 6).toInt(16)
        val itemEndHour = item.substring(6, 8).toInt(16)
        val itemEndMinute = item.substring(8, 10).toInt(16)

        // 将 result 中的开始时间和结束时间转换为 LocalTime 对象
        val resultStartTime = LocalTime.of(resultStartHour, resultStartMinute)
        val resultEndTime = LocalTime.of(resultEndHour, resultEndMinute)

        // 将 item 中的开始时间和结束时间转换为 LocalTime 对象
        val itemStartTime = LocalTime.of(itemStartHour, itemStartMinute)
        val itemEndTime = LocalTime.of(itemEndHour, itemEndMinute)

        // 判断两个时间段是否有交集
        val overlaps = !itemStartTime.isAfter(resultEndTime) && !itemEndTime.isBefore(resultStartTime)
        // The intervals are closed, so ranges that share only an edge minute, such as 08:00-09:00
        // and 09:00-10:00, count as overlapping.
        ToastLog.logError("SmartUtils", "=====是否交集=$overlaps")
        return overlaps
    }

    /**
     * 判断两个二进制字符串是否有重复位为 1 的字段
     * @param binaryString1 第一个二进制字符串（8 位）
     * @param binaryString2 第二个二进制字符串（8 位）
     * @return true 如果有重复位为 1，否则返回 false
     */
    fun hasCommonDay(binaryString1: String, binaryString2: String): Boolean {
        // 检查两个字符串的长度是否相同
        if (binaryString1.length != binaryString2.length) {
            // Strings of different lengths never match, even when both hold 1s. Two empty strings
            // also give false.
            return false
        }

        // 遍历两个字符串，检查是否有重复位为 1
        for (i in binaryString1.indices) {
            // Only the char '1' counts; any other char acts as an unset bit.
            if (binaryString1[i] == '1' && binaryString2[i] == '1') {
                return true
            }
        }

        // 如果没有重复位为 1，返回 false
        return false
    }

    /**
     * 判断当前时间是否在步骤中解析的时间之后
     * @param planItem step字符串
     * @return true 如果当前时间在 step 时间之后，否则返回 false
     */
    fun isAfterPlanTime(planItem: String): Boolean {
        // 解析 planItem 字符串，提取时间（小时和分钟）
        val hour = planItem.substring(2, 4).toInt(16)
        // Only chars 2..5 are read. The current time carries seconds, so 08:30:01 is already after
        // a step at 08:30.
        val minute = planItem.substring(4, 6).toInt(16)

        // 将解析的时间转换为 LocalTime 对象
        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        // Locale.ROOT keeps the digits ASCII so the HH:mm pattern can parse them. An hour over 23
        // or a minute over 59 throws here.
        val stepTime = LocalTime.parse("%02d:%02d".format(Locale.ROOT, hour, minute), formatter)

        // 获取当前时间
        val currentTime = LocalTime.now()

        // 判断当前时间是否在 step 时间之后
        return currentTime.isAfter(stepTime)
    }

    /**
     * 判断当前时间是否在传入的时分（hh:mm）的同一分钟或之后
     * @param hh 小时
     * @param mm 分钟
     * @return true 如果当前时间在传入的时分之后，否则返回 false
     */
    fun isNowAtOrAfter(hh: Int, mm: Int): Boolean {
        // Seconds and millis are zeroed on both sides, so any moment inside hh:mm counts; 08:30:59
        // is true for 08:30. Calendar is lenient by default, so hh 24 or mm 60 rolls into the next
        // day or hour instead of throwing.
        return try {

            // 获取当前日期的传入时间
            val targetTime = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hh)
                set(Calendar.MINUTE, mm)
                set(Calendar.SECOND, 0) // 忽略秒
                set(Calendar.MILLISECOND, 0) // 忽略毫秒
            }

            // 获取当前时间
            val currentTime = Calendar.getInstance().apply {
                set(Calendar.SECOND, 0) // 忽略秒
                set(Calendar.MILLISECOND, 0) // 忽略毫秒
            }
            // 判断当前时间是否在传入时间的同一分钟或之后
            currentTime.timeInMillis >= targetTime.timeInMillis
        } catch (e: Exception) {
            e.printStackTrace()
            false // 发生异常时，返回 false
        }
    }

    /**
     * 判断时间戳对应的时间和传入的时分是否是同一时间
     * @param hh 小时
     * @param mm 分钟
     * @param timestamp 时间戳
     * @return true 如果时间戳的时间和传入的时分一致，否则返回 false
     */
    fun isSameTime(hh: Int, mm: Int, timestamp: Long): Boolean {

        // 将传入的时分转换为 LocalTime 对象
        val targetTime = LocalTime.of(hh, mm)

        // 将时间戳转换为 LocalTime 对象
        val timestampTime = Instant.ofEpochMilli(timestamp)
            .atZone(ZoneId.systemDefault())
            .toLocalTime()
            .withSecond(0)
            .withNano(0)

        // 判断时间戳的时间是否和传入的时分一致
        return timestampTime == targetTime
    }

    /**
     * 判断两个时间戳中至少有一个在传入的时分段内
     * @param hh1 开始时间的小时
     * @param mm1 开始时间的分钟
     * @param hh2 结束时间的小时
     * @param mm2 结束时间的分钟
     * @param timestamp1 第一个时间戳（时间）
     * @param timestamp2 第二个时间戳（时间）
     * @return true 如果至少有一个时间戳在指定的时分段内，否则返回 false
     */
    fun isEitherInRange(hh1: Int, mm1: Int, hh2: Int, mm2: Int, timestamp1: Long, timestamp2: Long): Boolean {

        // 将传入的开始时间和结束时间转换为 LocalTime 对象
        val startTime = LocalTime.of(hh1, mm1)
        // The end bound is hh2:mm2:00, so 17:48:30 lies outside a range ending at 17:48. Both
        // timestamps are read in the default zone.
        val endTime = LocalTime.of(hh2, mm2)

        // 将时间戳转换为 ZonedDateTime 对象
        val zonedDateTime1 = Instant.ofEpochMilli(timestamp1).atZone(ZoneId.systemDefault())
        val zonedDateTime2 = Instant.ofEpochMilli(timestamp2).atZone(ZoneId.systemDefault())

        // 获取时间戳的时分（LocalTime 对象）
        val localTime1 = zonedDateTime1.toLocalTime()
        val localTime2 = zonedDateTime2.toLocalTime()

        // 判断两个时间戳的时分是否至少有一个在传入的时分段内
        val isInRange1 = !localTime1.isBefore(startTime) && !localTime1.isAfter(endTime)
        val isInRange2 = !localTime2.isBefore(startTime) && !localTime2.isAfter(endTime)

        return isInRange1 || isInRange2
    }

    companion object {
        private var instance: ClockRules? = null

        /** 单例获取，延迟初始化 */
        fun getInstance(): ClockRules? {
            // Created on the first call. The second check inside the lock keeps two racing threads
            // from each building one.
            if (null == instance) {
                synchronized(
                    ClockRules::class.java
                ) {
                    if (null == instance) {
                        instance = ClockRules()
                    }
                }
            }
            return instance
        }
    }

}
