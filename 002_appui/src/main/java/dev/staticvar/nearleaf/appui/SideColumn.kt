package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.KeyEvent

/** Side-column slots: the controls shown there and a key handler that by default consumes nothing. */
internal class SideColumn {
    /**
     * Held in Compose state so replacing the controls recomposes readers; keys is a plain field.
     */
    var controls: (@Composable () -> Unit)? by mutableStateOf(null)
    var keys: (KeyEvent) -> Boolean = { false }
}

/** The screen edge the side column is docked to. */
enum class SideColumnEdge { Start, End }
