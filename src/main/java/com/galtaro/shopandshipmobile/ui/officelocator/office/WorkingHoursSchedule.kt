/*
 * Builds a weekday-to-hours table for one office and exposes it keyed by localized weekday names.
 * The constructor first marks every day with the uppercased closed label, in the country's week
 * order. It then overwrites the listed working days with the shared hours and finally applies the
 * exception entries, so exceptions win over regular hours. The schedule property reads the table
 * in that order.
 */
package com.galtaro.shopandshipmobile.ui.officelocator.office

import android.content.Context
import com.galtaro.shopandshipmobile.App
import net.galtaro.ags.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Per-day opening hours for one office, ordered from the first day of the week used in the
 * office's country; days not listed stay closed.
 */
class WorkingHoursSchedule(
        private val context: Context,
        latitude: Double,
        countryCode: String,
        workingDays: Array<String>,
        workingHours: Array<String>,
        workingExceptionDays: Array<String>
) {

    /**
     * The closed-label fill fixes the key order; later puts only replace values, so the order
     * stays the week order.
     */
    private val hoursByDay = LinkedHashMap<WorkingDay, String>()

    init {

        // The time zone is used only to build the calendar that decides the week's first day.
        val timeZone = App.getAppComponent().getCountryDataSource().findTimeZone(latitude, countryCode)

        // The week starts on the first day used by the office's country
        val weekDays: List<WorkingDay> =
                if (GregorianCalendar(timeZone, Locale("", countryCode)).firstDayOfWeek == Calendar.SUNDAY) {
                    listOf(
                            WorkingDay.SUNDAY,
                            WorkingDay.MONDAY,
                            WorkingDay.TUESDAY,
                            WorkingDay.WEDNESDAY,
                            WorkingDay.THURSDAY,
                            WorkingDay.FRIDAY,
                            WorkingDay.SATURDAY
                    )
                } else {
                    listOf(
                            WorkingDay.MONDAY,
                            WorkingDay.TUESDAY,
                            WorkingDay.WEDNESDAY,
                            WorkingDay.THURSDAY,
                            WorkingDay.FRIDAY,
                            WorkingDay.SATURDAY,
                            WorkingDay.SUNDAY
                    )
                }

        // Every day starts out closed
        for (day in weekDays) {
            hoursByDay[day] = context.getString(R.string.working_hours_closed).toUpperCase()
        }

        // Each WorkingDay whose dayName appears in workingDays gets the same workingHours; names
        // matching no WorkingDay are ignored.
        val workingDaySet = workingDays.toHashSet()
        WorkingDay.values()
                .filter { workingDaySet.contains(it.dayName) }
                .forEach { putHours(it, workingHours) }

        // Exception entries have the form "<day>=<from>-<to>"
        workingExceptionDays.forEach {

            // For example "<day>=09:00-13:00" yields the day part and "09:00-13:00", which is then
            // split into from and to; an entry with nothing after "=" is skipped.
            val days = it.split("=").dropLastWhile(String::isEmpty).toTypedArray()

            if (days.size > 1) {

                val workingHours = days[1].split("-").dropLastWhile(String::isEmpty).toTypedArray()
                // Any exception from the day lookup or from putHours is swallowed, so that day
                // keeps its earlier value.
                try {
                    putHours(WorkingDay.findByCode(days[0]), workingHours)
                } catch (ex: Exception) { }
            }
        }
    }

    private fun putHours(day: WorkingDay, hours: Array<String>) {
        // Two or more parts become "from - to", e.g. ["09:00","17:00"] gives "09:00 - 17:00"; a
        // single part is stored as given.
        if (hours.size > 1) {
            hoursByDay[day] = String.format("%s - %s", hours[0], hours[1])
        } else {
            hoursByDay[day] = hours[0]
        }
    }

    val schedule: Map<String, String>
        get() {

            val calendar = Calendar.getInstance()

            val map = LinkedHashMap<String, String>()
            for (day in hoursByDay.keys) {
                // Only the weekday field changes, so formatting the calendar's time yields that
                // day's full name.
                calendar.set(Calendar.DAY_OF_WEEK, day.dayOfWeek)
                map[DAY_FORMAT.format(calendar.time)] = hoursByDay[day]
                        ?: context.getString(R.string.working_hours_closed).toUpperCase()
            }

            return map
        }

    companion object {

        private val DAY_FORMAT = SimpleDateFormat("EEEE", Locale.getDefault())
    }
}
