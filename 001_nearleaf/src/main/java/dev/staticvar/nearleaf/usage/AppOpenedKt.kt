@file:JvmName("AppOpenedKt")

package dev.staticvar.nearleaf.usage

/**
 * Used with matches(), so the whole string must fit.
 */
internal val utcDay = Regex("""\d{4}-\d{2}-\d{2}""")

/**
 * ASCII letters and digits only.
 */
internal fun Char.isVersionChar() = this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9' || this in ".+-"
