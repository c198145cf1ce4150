package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.text.TextRange

/**
 * Text ranges to mark in one editor.
 *
 * @property conflicts ranges flagged as conflicts.
 * @property searchMatches every find match's range in this buffer (the active one included).
 * @property activeMatch the match the find bar currently points at, or null.
 * @property selection the resting selection, or null when nothing is selected.
 */
data class NoteMarks(
    val conflicts: List<TextRange>,
    val searchMatches: List<TextRange>,
    val activeMatch: TextRange?,
    val selection: TextRange?,
)
