/*
 * Keeps the side column's slots in one shared holder: SideControls and SideKeys fill them from
 * callers, and SideColumnControls renders the controls at the chosen edge and sends preview key
 * events to the handler. Each registration is undone on disposal, so a departed caller leaves no
 * controls and a handler that consumes nothing.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsEndWidth
import androidx.compose.foundation.layout.windowInsetsStartWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.Nearleaf

/** Side-column slots: the controls shown there and a key handler that by default consumes nothing. */
internal class SideColumn {
    /**
     * Held as snapshot state so the rendering box recomposes when controls are registered or
     * cleared; keys is a plain field read only when a key event arrives.
     */
    var controls: (@Composable () -> Unit)? by mutableStateOf(null)
    var keys: (KeyEvent) -> Boolean = { false }
}

/** The screen edge the side column is docked to. */
enum class SideColumnEdge { Start, End }

internal val LocalSideColumn = compositionLocalOf<SideColumn?> { null }

@Composable
internal fun SideKeys(side: SideColumn, keys: (KeyEvent) -> Boolean) {
    // Runs after every successful composition, so the handler is always the latest lambda passed
    // in.
    SideEffect { side.keys = keys }
    DisposableEffect(side) { onDispose { side.keys = { false } } }
}

@Composable
internal fun SideControls(side: SideColumn, controls: @Composable () -> Unit) {
    // Lets the lambda registered once below call the newest controls without registering again on
    // each recomposition.
    val latest by rememberUpdatedState(controls)
    DisposableEffect(side) {
        // Registered once per column; always renders the most recent controls.
        side.controls = { latest() }
        onDispose { side.controls = null }
    }
}

/**
 * Hidden only when the row sits in the column and is not active; inColumn true with active false
 * gives true, any other pair gives false.
 */
internal fun rowHidden(inColumn: Boolean, active: Boolean): Boolean =
    inColumn && !active

@Composable
internal fun BoxScope.SideColumnControls(side: SideColumn, edge: SideColumnEdge) {
    val isStart = edge == SideColumnEdge.Start
    // The width matches the safe-drawing inset on the docked side, and the controls sit at its
    // bottom.
    Box(
        Modifier
            .align(if (isStart) androidx.compose.ui.Alignment.BottomStart else androidx.compose.ui.Alignment.BottomEnd)
            .fillMaxHeight()
            .then(
                if (isStart) Modifier.windowInsetsStartWidth(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.Start)
                ) else Modifier.windowInsetsEndWidth(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.End)
                )
            )
            .padding(bottom = if (keyboardShows()) Nearleaf.geometry.space8 else ColumnBottom)
            .onPreviewKeyEvent { side.keys(it) },
        contentAlignment = androidx.compose.ui.Alignment.BottomCenter,
    ) {
        side.controls?.invoke()
    }
}

/**
 * Bottom padding used while the keyboard is hidden.
 */
internal val ColumnBottom = 26.dp
