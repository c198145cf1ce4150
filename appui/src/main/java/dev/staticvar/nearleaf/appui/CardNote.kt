/*
 * Card note variants: renewal on a day, ending on a day, sync off.
 */
package dev.staticvar.nearleaf.appui

sealed interface CardNote {
    data class Renews(val day: CalendarDay) : CardNote

    data class Ends(val day: CalendarDay) : CardNote

    /** Sync is off. */
    data object SyncOff : CardNote
}
