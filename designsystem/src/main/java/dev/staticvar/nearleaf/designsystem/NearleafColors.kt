package dev.staticvar.nearleaf.designsystem

import androidx.compose.ui.graphics.Color

/**
 * The NEARLEAF color roles. Every surface reads from [Nearleaf.colors].
 *
 * Roles are semantic, not hex names, so a surface asks for `accent`. [fill] is the steady fill
 * (primary buttons).
 */
data class NearleafColors(
    val background: Color,
    val surface: Color,
    val text: Color,
    val muted: Color,
    val accent: Color,
    val onAccent: Color,
    val fill: Color,
    val onFill: Color,
    val subtle: Color,
    val border: Color,
    val warning: Color,
    val error: Color,
    // Wash and rule drawn around text a merge pulled in.
    val mergeHighlight: Color,
    val mergeUnderline: Color,
    // Source-order mark drawn in the left gutter.
    val marker: Color,
)
