package dev.staticvar.nearleaf.preferences

/** The drawing preferences. */
data class DrawingChoices(
    val shown: Boolean = false,
    val penSeen: Boolean = false,
    val drawWithFinger: Boolean = false,
    val visited: Boolean = false,
    val board: Boolean = true,
)
