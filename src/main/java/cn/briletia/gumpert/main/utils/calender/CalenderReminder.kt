package cn.briletia.gumpert.main.utils.calender

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Puts a web page's reminder into the phone's calendar (needs the calendar permissions). The times
 * are epoch milliseconds; the alarm rings at remindTime, before the start.
 */
object CalenderReminder {

    /** Returns false when the phone has no calendar to write to. */
    fun add(context: Context, event: CalenderEvent): Boolean {
        val resolver = context.contentResolver
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, event.title)
            put(CalendarContract.Events.DESCRIPTION, if (event.url.isEmpty()) event.desc else "${event.desc}\n${event.url}")
            put(CalendarContract.Events.DTSTART, event.startTime)
            put(CalendarContract.Events.DTEND, maxOf(event.endTime, event.startTime))
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
            put(CalendarContract.Reminders.MINUTES, maxOf(0L, (event.startTime - event.remindTime) / 60_000))
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
        return true
    }
}
