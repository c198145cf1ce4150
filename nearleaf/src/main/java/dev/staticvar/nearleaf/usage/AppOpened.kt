/*
 * Defines a serializable app-open event whose constructor rejects malformed versions and days,
 * using the shared regex and character check below.
 */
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
        // Accepts 1 to 32 ASCII letters, digits, '.', '+' or '-'; an empty version throws
        // IllegalArgumentException.
        require(version.length in 1..32 && version.all { it.isVersionChar() })
        // The whole string must match, but only its shape is checked, so "9999-99-99" passes.
        require(day.matches(utcDay))
    }
}

internal val utcDay = Regex("""\d{4}-\d{2}-\d{2}""")

internal fun Char.isVersionChar() = this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9' || this in ".+-"
