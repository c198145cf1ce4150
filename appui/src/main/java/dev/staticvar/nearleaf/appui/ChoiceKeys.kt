package dev.staticvar.nearleaf.appui

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Remembers whether the last key event seen was the release of one of [CHOICE_KEYS].
 */
internal class ChoiceKeys {
    private var releasing = false

    /** Records the event without consuming it. */
    infix fun coming(event: KeyEvent): Boolean {
        // Any other event clears the flag, so only an immediately preceding release counts.
        releasing = event.type == KeyEventType.KeyUp && event.key in CHOICE_KEYS
        return false
    }

    /** Forgets any pending release without consuming the event. */
    fun passed(): Boolean {
        releasing = false
        return false
    }

    /** Whether a choice key was just released, clearing the flag on the way. */
    fun chose(): Boolean = releasing.also { releasing = false }
}
