package dev.staticvar.nearleaf.appui

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.type

/** Cmd/Ctrl key-downs on a side page, handed to the drawing's command dispatch. */
internal class SideKeysHandler(private val drawing: DrawingPage) : (KeyEvent) -> Boolean {
    /**
     * Key-ups and keys without Cmd/Ctrl return false without reaching command; otherwise command's
     * result decides consumption.
     */
    override fun invoke(event: KeyEvent): Boolean =
        event.type == KeyEventType.KeyDown && (event.isMetaPressed || event.isCtrlPressed) && drawing.command(event)
}
