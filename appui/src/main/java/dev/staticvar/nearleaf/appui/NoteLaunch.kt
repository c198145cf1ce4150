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

/** What a launch does once the note is up: only open it, or open it for writing. */
internal enum class LaunchStep { Open, Write }

/** Which end of the note a launch scrolls to. */
internal enum class NoteEnd { Start, End }
