package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.preferences.NoteStyle

/**
 * How one note is drawn: its paper style, whether it's dark, its tilt, and whether it's large.
 */
internal class NoteLook(
    val paper: NoteStyle,
    val dark: Boolean,
    val tilt: Float,
    val large: Boolean,
)
