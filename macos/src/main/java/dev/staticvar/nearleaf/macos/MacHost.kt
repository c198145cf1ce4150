/*
 * Keeps the popup window's visibility, size and position as Compose state, and routes menu-bar
 * clicks, focus loss, key presses and the system quit through it. A menu-bar click toggles the
 * popup. Showing places it with popupBounds at the click point and bumps showRequest. Hiding sends
 * the client to the background first. Quitting closes the client once, then runs exit. start must
 * run to hook the system quit, and close releases the native menu item.
 */
package dev.staticvar.nearleaf.macos

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState

import dev.staticvar.nearleaf.appui.NearleafClient
import dev.staticvar.nearleaf.appui.close

import java.awt.Desktop
import java.awt.Dimension
import java.awt.Window

import javax.swing.SwingUtilities

internal class MacHost(
    val client: NearleafClient,
    initiallyVisible: Boolean,
    private val exit: () -> Unit,
    private val sizes: PopupSizeStore = PopupSizeStore(),
) : AutoCloseable {
    var visible by mutableStateOf(initiallyVisible)
        private set
    var quitting by mutableStateOf(false)
        private set
    /**
     * Grows by one on every show, so each show yields a distinct value for observers to react to.
     */
    var showRequest by mutableStateOf(0L)
        private set
    var window: Window? = null
    val state = WindowState(
        size = sizes.read().let { DpSize(it.width.dp, it.height.dp) },
    )
    /**
     * Focus loss hides only while not quitting and while the popup window lacks focus; a null
     * window counts as unfocused.
     */
    val menu = MacMenuBar(
        onClick = ::toggle,
        onFocusLost = {
            if (!quitting && window?.isFocused != true) hide()
        },
    )

    private fun toggle(x: Int, y: Int) {
        if (visible) {
            hide()
            return
        }
        // The stored dp size is truncated to whole units for popupBounds, e.g. 400.6 × 300.2
        // becomes 400 × 300. The returned bounds replace both size and position.
        val size = state.size
        val bounds = popupBounds(
            x,
            y,
            Dimension(size.width.value.toInt(), size.height.value.toInt()),
        )
        state.size = DpSize(bounds.width.dp, bounds.height.dp)
        state.position = WindowPosition(bounds.x.dp, bounds.y.dp)
        showRequest += 1
        visible = true
    }

    fun start() {
        // The system quit is cancelled and rerun through quit() on the event thread, so the client
        // is closed before exit.
        // Not every platform has a system quit (Linux has none); Cmd+Q and Quit in Settings still quit.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.APP_QUIT_HANDLER)) return
        Desktop.getDesktop().setQuitHandler { _, response ->
            response.cancelQuit()
            SwingUtilities.invokeLater(::quit)
        }
    }

    fun quit() {
        // Guards against a second quit, e.g. Cmd+Q followed by the system quit, so the client is
        // closed and exit runs only once.
        if (quitting) return
        quitting = true
        client.close()
        exit()
    }

    fun hide() {
        client.background()
        visible = false
    }

    fun lostFocus() = menu.lostFocus()

    fun saveSize(size: Dimension) = sizes.save(size)

    /**
     * Acts only on key-down. Cmd+Q quits and Escape hides, and both report the event as consumed;
     * any other key or key-up returns false so it passes on.
     */
    fun handleKey(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            if (event.isMetaPressed && event.key == Key.Q) {
                quit()
                return true
            }
            if (event.key == Key.Escape) {
                hide()
                return true
            }
        }
        return false
    }

    override fun close() = menu.close()
}
