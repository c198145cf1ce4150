package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

/**
 * The note screen's key handling: while [active], key events go to the search shortcuts, whose close
 * action clears [searching].
 */
internal class NoteKeyHandler(
    private val active: Boolean,
    private val openSearch: () -> Unit,
    private val searching: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    /**
     * When inactive this returns false without calling handleSearchKeys, leaving the event
     * unconsumed.
     */
    override fun invoke(event: KeyEvent): Boolean = active &&
        handleSearchKeys(event, searching.value, openSearch) {
            searching.value = false
        }
}
