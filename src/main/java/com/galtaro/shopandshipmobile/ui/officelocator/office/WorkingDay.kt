/*
 * Maps three-letter day codes to Calendar day constants; findByCode does an exact, case-sensitive
 * match on dayName and throws for any other code, such as "mon" or "MONDAY".
 */
package com.galtaro.shopandshipmobile.ui.officelocator.office

import java.util.Calendar

enum class WorkingDay(val dayOfWeek: Int, val dayName: String) {
    MONDAY(Calendar.MONDAY, "MON"),
    TUESDAY(Calendar.TUESDAY, "TUE"),
    WEDNESDAY(Calendar.WEDNESDAY, "WED"),
    THURSDAY(Calendar.THURSDAY, "THU"),
    FRIDAY(Calendar.FRIDAY, "FRI"),
    SATURDAY(Calendar.SATURDAY, "SAT"),
    SUNDAY(Calendar.SUNDAY, "SUN");

    companion object {
        fun findByCode(dayCode: String): WorkingDay =
            values().filterTo(ArrayList()) { it.dayName == dayCode }.firstOrNull() ?: throw RuntimeException("Incorrect date code.")
    }
}
