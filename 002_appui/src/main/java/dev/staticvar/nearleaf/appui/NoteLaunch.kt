package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The launch that plays when a note opens: its current step, and how it ends.
 */
class NoteLaunch {

    /**
     * Null means no launch step is playing. Only this class sets it.
     */
    internal var step by mutableStateOf<LaunchStep?>(null)
        private set

    internal var end by mutableStateOf(NoteEnd.Start)
        private set

    /** Clears the current launch step. */
    internal fun done() {
        step = null
    }
}
