/*
 * Runs the app as a menu-bar popup. main starts crash reporting and builds the client, then the
 * Compose application keeps a single MacHost that owns the window state, visibility and quitting
 * flag. MacPopup draws an undecorated transparent window from that state. PopupContent hands the
 * AWT window to the host, reports focus loss to it, and raises the window on each new show
 * request. popupBounds places the popup under a point.
 */
package dev.staticvar.nearleaf.macos

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowScope
import androidx.compose.ui.window.application
import dev.staticvar.nearleaf.appui.NearleafApp
import dev.staticvar.nearleaf.appui.createMacClient
import dev.staticvar.nearleaf.appui.startCrashReports
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

fun main(args: Array<String>) {
    // Run as a menu-bar utility without a Dock icon.
    System.setProperty("apple.awt.UIElement", "true")
    startCrashReports()
    // The jpackage launcher sets this property, so update checks are wired in only for packaged
    // builds.
    val packaged = System.getProperty("jpackage.app-path") != null
    val client = createMacClient(
        startAtLogin = MacStartAtLogin(),
        appUpdates = if (packaged) MacUpdates() else null,
    )
    application {
        // remember keeps one host across recompositions, and passing "--show" makes it visible at
        // launch.
        val host = remember { MacHost(client, initiallyVisible = args.contains("--show"), exit = ::exitApplication) }
        DisposableEffect(host) {
            host.start()
            onDispose(host::close)
        }
        MacPopup(host)
    }
}

@Composable
private fun MacPopup(host: MacHost) {
    Window(
        onCloseRequest = host::hide,
        state = host.state,
        visible = host.visible,
        title = "Nearleaf",
        undecorated = true,
        transparent = true,
        resizable = false,
        focusable = true,
        alwaysOnTop = false,
        onPreviewKeyEvent = { host.quitting },
        onKeyEvent = host::handleKey,
    ) {
        PopupContent(host)
    }
}

@Composable
private fun WindowScope.PopupContent(host: MacHost) {
    val window = window
    DisposableEffect(window) {
        host.window = window
        window.isAlwaysOnTop = true
        val focusWatch = object : WindowAdapter() {
            override fun windowLostFocus(event: WindowEvent) {
                host.lostFocus()
            }
        }
        window.addWindowFocusListener(focusWatch)
        onDispose {
            host.window = null
            window.removeWindowFocusListener(focusWatch)
        }
    }
    // Keyed on showRequest, so each new request reruns this even when the window is already
    // visible.
    LaunchedEffect(host.showRequest) {
        if (host.visible) {
            host.client.foreground()
            host.menu.activate()
            window.toFront()
            // Focus goes to the content, not the frame: a frame taking focus makes Compose drop its own.
            (window.mostRecentFocusOwner ?: window).requestFocus()
        }
    }
    Box(
        Modifier.fillMaxSize().clip(RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        NearleafApp(client = host.client, onQuit = host::quit)
        PopupEdges(window, host::saveSize)
    }
}

// Places the popup centered under (x, y) on the screen containing that point,
// shrunk and shifted so it stays inside the usable area.
internal fun popupBounds(x: Int, y: Int, size: Dimension): Rectangle {
    val devices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
    // Falls back to the first screen when the point lies on none.
    val device = devices.firstOrNull { it.defaultConfiguration.bounds.contains(x, y) } ?: devices.first()
    val area = usableArea(device.defaultConfiguration)
    val width = size.width.coerceAtMost(area.width)
    // Eight pixels are held back for the gap between the point and the popup's top edge.
    val height = size.height.coerceAtMost(area.height - 8)
    // With an area at x 0 and width 1440 and a popup width of 400, x = 1000 gives a left edge of
    // 800, while x = 1400 gives 1200, which is clamped to 1040.
    return Rectangle(
        (x - width / 2).coerceIn(area.x, area.x + area.width - width),
        (y + 8).coerceIn(area.y, area.y + area.height - height),
        width,
        height,
    )
}
