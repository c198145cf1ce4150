package dev.staticvar.nearleaf.appui

/** A date on the calendar, as the user's clock reads it: [month] runs 1 to 12, [day] from 1. */
data class CalendarDay(val year: Int, val month: Int, val day: Int)
