/*
 * Makes Cmd or Ctrl plus comma open the settings. settingsOnComma installs the handler as a
 * preview key listener, so it sees keys before the focused child does; the handler calls
 * onSettings and consumes the event only while enabled and the chord matches.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/** While [enabled], a Cmd/Ctrl+, key-down calls [onSettings] and is consumed. */
internal class SettingsOnCommaHandler(
    private val enabled: Boolean,
    private val onSettings: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Either modifier counts. The key-up of the chord is not a hit, so one press opens the
        // settings once.
        val hit = event.key == Key.Comma && (event.isMetaPressed || event.isCtrlPressed) &&
            event.type == KeyEventType.KeyDown
        if (enabled && hit) onSettings()
        // Returning false lets the event go on to focused children.
        return enabled && hit
    }
}

/** Opens the settings with [onSettings] on Cmd/Ctrl+, while [enabled]. */
internal fun Modifier.settingsOnComma(enabled: Boolean, onSettings: () -> Unit): Modifier =
    onPreviewKeyEvent(SettingsOnCommaHandler(enabled, onSettings))
