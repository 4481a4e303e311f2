package com.Alvoza.alvoza.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A server time shown as a date (dd/MM/yyyy) or a time of day (hh:mm a); no time gives "".
 */
object DateHelper {
    fun getDate(date: Date?): String = format("dd/MM/yyyy", date)

    fun getTime(date: Date?): String = format("hh:mm a", date)

    private fun format(pattern: String, date: Date?) =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
