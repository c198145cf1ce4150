package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.text.TextRange
import dev.staticvar.nearleaf.text.diff
import dev.staticvar.nearleaf.text.mapOffset
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val SAVE_DEBOUNCE = 1.toDuration(DurationUnit.SECONDS)

/**
 * Replaces the field's text only if it still reads [expected], in one edit that carries the selection
 * through the change. Returns false, doing nothing, when the text differs.
 */
internal fun TextFieldState.replaceIfUnchanged(expected: String, replacement: String): Boolean {
    // Text typed since expected was read is never overwritten.
    if (text.toString() != expected) return false
    // No difference needs no edit but still counts as replaced.
    val change = expected.diff(replacement) ?: return true
    // The selection is read against the old text, so it is mapped into the replacement before the
    // edit.
    val start = expected.mapOffset(replacement, selection.start)
    val end = expected.mapOffset(replacement, selection.end)
    // One edit changes the text and the selection together.
    edit {
        replace(change.start, change.start + change.removed, change.inserted)
        selection = TextRange(start, end)
    }
    return true
}
