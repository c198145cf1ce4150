package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

/** State of the clear-all prompt; [at] defaults to [Rect.Zero]. */
class ClearAllPrompt {
    /**
     * Snapshot state, so composables reading these recompose when they change.
     */
    var asking by mutableStateOf(false)
    var offline by mutableStateOf(false)
    var at by mutableStateOf(Rect.Zero)
}
