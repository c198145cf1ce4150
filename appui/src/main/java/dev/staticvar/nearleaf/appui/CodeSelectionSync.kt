package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.placeCursorAtEnd
import androidx.compose.runtime.snapshotFlow

/**
 * Keeps the code cursor at the field's end: whenever the selection collapses somewhere before the
 * end of the text, the cursor is moved back to the end.
 */
internal suspend fun TextFieldState.syncCursorToEnd() {
    // Only a collapsed cursor is moved back; a range selection is left alone.
    snapshotFlow { selection }.collect { next ->
        if (next.collapsed && next.end != text.length) {
            // After this edit the cursor sits at the end, so the next emission fails the check and
            // nothing loops.
            edit { placeCursorAtEnd() }
        }
    }
}
