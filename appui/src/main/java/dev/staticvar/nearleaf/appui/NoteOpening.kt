package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

/**
 * Performs the pending launch step of [controller]: clears focus, scrolls to the
 * requested end of the note and, for a writing launch, marks the launch done.
 */
@Composable
fun TakeLaunch(
    controller: NoteController,
    writable: Boolean,
    scroll: ScrollState,
) {
    val focusManager = LocalFocusManager.current
    val launch = controller.launch
    val step = launch.step
    val restored = controller.restored

    // Changing writable or restored restarts the effect, so a pending Write step runs once both
    // are true. A restart also cancels a running Open scroll.
    LaunchedEffect(step, writable, restored) {
        when (step) {
            null -> return@LaunchedEffect

            LaunchStep.Open -> {
                // Opening only clears focus and scrolls to the requested end.
                focusManager.clearFocus()
                // Open never calls done(), so the step stays pending. With End, show() collects
                // until a key change cancels the effect.
                scroll.show(launch.end)
                return@LaunchedEffect
            }

            // Waits until the note is writable and restored, then gives the
            // layout one frame before scrolling.
            LaunchStep.Write -> {
                if (!writable || !restored) return@LaunchedEffect
                withFrameNanos {}
            }
        }
        focusManager.clearFocus()
        // The end offset is read only now, after the frame wait.
        scroll.scrollTo(if (launch.end == NoteEnd.End) scroll.maxValue else 0)
        launch.done()
    }
}

/**
 * Remembers whether the editor is focused and clears focus when the lifecycle
 * stops while typing.
 */
@Composable
fun Modifier.stopsTypingWhenAway(): Modifier {
    val focusManager = LocalFocusManager.current
    var typing by remember { mutableStateOf(false) }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        // On a computer, focus is kept across stops.
        if (typing && !onComputer) focusManager.clearFocus()
    }
    return onFocusChanged { typing = it.hasFocus }
}

/**
 * Carries typing across a drawing: when a drawing opens it notes whether the
 * user was typing, and once the drawing closes it returns focus to the note and
 * shows the keyboard again. The return is deferred by a frame.
 */
@Composable
fun Modifier.resumesTyping(
    controller: NoteController,
    writable: Boolean,
    searching: Boolean,
    drawing: DrawingPage?,
): Modifier {
    val drawingShown = drawing?.shown ?: false
    val focus = remember { FocusRequester() }
    var typing by remember { mutableStateOf(false) }
    var resume by remember { mutableStateOf(false) }

    // Read after the frame wait, so the latest values are used.
    val canWrite by rememberUpdatedState(writable)
    val searchOpen by rememberUpdatedState(searching)
    val keyboardUp = keyboardIsUp()
    val keyboard = LocalSoftwareKeyboardController.current
    // Captured during composition, so it holds the focus state from before the drawing took focus.
    val wasTyping = typing

    LaunchedEffect(drawingShown) {
        if (drawingShown) {
            // On a computer typing always resumes after the drawing.
            resume = wasTyping && keyboardUp() || onComputer
            return@LaunchedEffect
        }
        if (!resume) return@LaunchedEffect
        // Cleared before the wait, so a cancelled wait does not retry on the next close.
        resume = false
        // Waits a frame so the note is in the tree before it takes focus.
        withFrameNanos {}
        // A pending launch step wins over resuming. The keyboard is shown only when the focus
        // request succeeds.
        if (canWrite && !searchOpen && controller.launch.step == null && focus.requestFocus()) {
            keyboard?.show()
        }
    }
    return onFocusChanged { typing = it.hasFocus }.focusRequester(focus)
}

private suspend fun ScrollState.show(end: NoteEnd) {
    when (end) {
        NoteEnd.Start -> scrollTo(0)
        NoteEnd.End ->
            // Tracks late growth, so the scroll follows the end as it moves.
            snapshotFlow { maxValue }.collect { scrollTo(it) }
    }
}
