/*
 * Date helpers on SimpleDateFormat for the feed pattern, plus threeten formatters. Today and
 * tomorrow both come from one private day-offset routine, and formatDate parses with one pattern
 * and formats with another in the default locale. The JvmName annotations keep the property
 * getters from clashing with the static getters that Java calls.
 */
package com.velrotor.reader.base.utils

import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date strings of the feeds ("yyyy-MM-dd") and their display forms in the device's locale.
 */
object DateHelper {

    private const val FEED_PATTERN = "yyyy-MM-dd"

    /** Today as "yyyy-MM-dd" (the Java getter is [getTodaysDate]). */
    @get:JvmName("todaysDateValue")
    val todaysDate: String
        get() = dayFromToday(0)

    /** Tomorrow as "yyyy-MM-dd" (the Java getter is [getTomorrowsDate]). */
    @get:JvmName("tomorrowsDateValue")
    val tomorrowsDate: String
        get() = dayFromToday(1)

    @JvmStatic
    fun getTodaysDate(): String = todaysDate

    @JvmStatic
    fun getTomorrowsDate(): String = tomorrowsDate

    /**
     * Reformats [date] from [fromPattern] to [toPattern]. A date that does not match [fromPattern]
     * is returned unchanged; null gives "".
     */
    @JvmStatic
    fun formatDate(date: String?, fromPattern: String, toPattern: String): String {
        if (date == null) return ""
        return try {
            val parsed = SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date) ?: return date
            // Formatting uses the default locale, so month and day names follow the device
            // language.
            SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }

    /**
     * Reformats a "yyyy-MM-dd" date to [pattern].
     */
    @JvmStatic
    fun convertYYYYMMDD2Format(date: String?, pattern: String): String =
        formatDate(date, FEED_PATTERN, pattern)

    /**
     * A formatter for [pattern] in the device's locale and time zone, so it also formats Instants.
     */
    @JvmStatic
    fun formatter(pattern: String): DateTimeFormatter =
        DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).withZone(ZoneId.systemDefault())

    private fun dayFromToday(days: Int): String {
        val calendar = Calendar.getInstance()
        // Calendar rolls over month and year ends, so an offset of 1 on the last day of a year
        // gives the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, days)
        // Locale.US keeps the digits in the feed form, whatever the device language is.
        return SimpleDateFormat(FEED_PATTERN, Locale.US).format(calendar.time)
    }
}
