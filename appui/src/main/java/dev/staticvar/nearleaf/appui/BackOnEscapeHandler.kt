package dev.staticvar.nearleaf.appui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/** While [enabled], an Esc key-down calls [onBack] and is consumed. */
internal class BackOnEscapeHandler(
    private val enabled: Boolean,
    private val onBack: () -> Unit,
) : (KeyEvent) -> Boolean {
    /**
     * Because of the short-circuit, onBack runs only after every check passes; key-ups and other
     * keys return false and stay unconsumed.
     */
    override fun invoke(event: KeyEvent): Boolean =
        enabled && event.key == Key.Escape && event.type == KeyEventType.KeyDown &&
            run { onBack(); true }
}

/** Goes back with [onBack] on Esc while [enabled]. */
internal fun Modifier.backOnEscape(enabled: Boolean, onBack: () -> Unit): Modifier =
    onPreviewKeyEvent(BackOnEscapeHandler(enabled, onBack))
