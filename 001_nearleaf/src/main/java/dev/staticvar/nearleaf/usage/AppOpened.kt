package dev.staticvar.nearleaf.usage

import kotlinx.serialization.Serializable

/**
 * Usage event recorded when the app is opened.
 */
@Serializable
public data class AppOpened(
    private val platform: AppPlatform,
    private val version: String,
    /** 
    * UTC day (`YYYY-MM-DD`).
    */
    private val day: String,
    private val newMonth: Boolean,
) {
    init {
        // Each failing check throws IllegalArgumentException.
        require(version.length in 1..32 && version.all { it.isVersionChar() })
        // Checks the shape only; month and day values are not range-checked.
        require(day.matches(utcDay))
    }
}
