package dev.staticvar.nearleaf.appui

import androidx.compose.ui.focus.FocusRequester

/**
 * Hands the focus to the note when [take] is set, unless a search is open while the drawing isn't shown.
 */
internal fun requestNoteFocus(take: Boolean, drawingShown: Boolean, searching: Boolean, focus: FocusRequester) {
    // An open search blocks the request unless the drawing is shown.
    if (take && (drawingShown || !searching)) focus.requestFocus()
}
