package dev.staticvar.nearleaf.appui

import androidx.compose.ui.text.TextRange

/**
 * The in-note search state: its matches, the active match, and its reveal count.
 */
internal class NoteSearch private constructor(
    val matches: List<TextRange>,
    val active: TextRange?,
    val reveals: Int,
    private val open: Boolean,
)
