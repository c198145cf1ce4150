package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import kotlinx.coroutines.flow.drop

/**
 * Requests [focus] for this node whenever it moves into or out of a side column, unless focus
 * already rests inside it. With [take] false the request is skipped.
 */
@Composable
fun Modifier.focusAfterControlsMove(focus: FocusRequester, take: Boolean = true): Modifier {
    val held = remember { mutableStateOf(false) }
    val current = rememberUpdatedState(take)
    // Updated state lets the one long-lived effect read the latest column and take values without
    // restarting.
    val column = rememberUpdatedState(LocalSideColumn.current != null)
    LaunchedEffect(Unit) {
        snapshotFlow { column.value }
            .drop(1) // the column this mounted into is its first
            .collect {
                // wait one frame before requesting focus
                withFrameNanos {}
                if (current.value && !held.value) focus.requestFocus()
            }
    }
    // hasFocus is also true when a child holds focus, so held counts focus anywhere inside this
    // node.
    return focusRequester(focus).onFocusChanged { held.value = it.hasFocus }
}

/**
 * While [covered], moves focus held within this node over to [pages]. Only a node that holds
 * focus moves anything.
 */
@Composable
fun Modifier.focusToPagesWhile(covered: Boolean, pages: FocusRequester): Modifier {
    val held = remember { mutableStateOf(false) }
    val focus = LocalFocusManager.current
    // Keyed on held as well as covered, so focus that lands here while already covered is still
    // moved to pages.
    LaunchedEffect(covered, held.value) {
        if (covered && held.value) {
            focus.clearFocus()
            pages.requestFocus()
        }
    }
    return onFocusChanged { held.value = it.hasFocus }
}
