package com.ixroto.base.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object TimeStampUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"
    /**
     * DateTimeFormatter is immutable, so one shared instance serves every call. Parsing needs
     * two-digit fields, so "2024-1-5 …" fails.
     */
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(PATTERN)

    /**
     * 将格式为 "yyyy-MM-dd HH:mm:ss" 的日期时间转换为时间戳（使用 UTC 时区）。
     *
     * @param dateTimeStr 待转换的 "yyyy-MM-dd HH:mm:ss" 风格的日期时间字符串。
     * @return 给定日期时间的时间戳（Unix 时间）。
     */
    fun dateTimeToTimestamp(dateTimeStr: String): Long {
        // 解析给定的字符串为 LocalDateTime 对象
        return try {
            // The string is read as UTC wall time. Bad input returns 0, which cannot be told apart
            // from the epoch itself.
            val dateTime = LocalDateTime.parse(dateTimeStr, formatter)

            // 将 LocalDateTime 对象转换为时间戳(UTC时区)
            dateTime.toEpochSecond(ZoneOffset.UTC)
        }catch (e: Exception){
            0
        }
    }

    /**
     * 将格式为 "yyyy-MM-dd HH:mm:ss" 的日期时间转换为时间戳。
     *
     * @param dateTimeStr 待转换的 "yyyy-MM-dd HH:mm:ss" 风格的日期时间字符串。
     * @param zoneId 时区
     * @return 给定日期时间的时间戳（Unix 时间）。
     */
    fun dateTimeToTimestamp(dateTimeStr: String, zoneId: ZoneId): Long {

        // 解析给定的字符串为 LocalDateTime 对象
        val dateTime = LocalDateTime.parse(dateTimeStr, formatter)

        // 将 LocalDateTime 对象转换为时间戳
        return dateTime.atZone(zoneId).toEpochSecond()
    }

    /**
     * 将时间戳转换为格式为 "yyyy-MM-dd HH:mm:ss" 的日期时间。
     *
     * @param timestamp 待转换的时间戳（Unix 时间）。
     * @return 表示给定时间戳的 "yyyy-MM-dd HH:mm:ss" 风格的日期时间字符串。
     */
    fun timestampToDateTime(timestamp: Long): String {
        // The timestamp is in seconds, not milliseconds, and is shown as UTC wall time.
        val dateTime = LocalDateTime.ofEpochSecond(timestamp, 0, ZoneOffset.UTC)
        return dateTime.format(formatter)
    }

    /**
     * 将时间戳转换为格式为 "yyyy-MM-dd HH:mm:ss" 的日期时间。
     *
     * @param timestamp 待转换的时间戳（Unix 时间）。
     * @param zoneId 时区
     * @return 表示给定时间戳的 "yyyy-MM-dd HH:mm:ss" 风格的日期时间字符串。
     */
    fun timestampToDateTime(timestamp: Long,zoneId: ZoneId): String {
        // The same instant is shown in zoneId's local time. For example, 0 in a UTC+8 zone gives
        // 08:00:00 on the epoch day.
        val dateTime = Instant.ofEpochSecond(timestamp).atZone(zoneId)
        return dateTime.format(formatter)
    }

}
