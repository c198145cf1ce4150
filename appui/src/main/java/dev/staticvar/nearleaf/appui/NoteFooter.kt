package dev.staticvar.nearleaf.appui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics
import dev.staticvar.nearleaf.designsystem.Nearleaf

/**
 * The editor's bottom bar: fades out while [hidden] is true and fades back in when it turns false.
 *
 * The [button] is centred in a full-width box padded by the safe-drawing insets at the bottom and
 * the sides. While fading out it also takes no input (see [FadeWith]).
 */
@Composable
fun NoteFooter(hidden: Boolean, modifier: Modifier, button: @Composable () -> Unit) {
    FadeOutWhile(gone = hidden, modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal)
                ),
            contentAlignment = Alignment.Center,
        ) { button() }
    }
}

/** [FadeWith], driven by a plain flag: the content fades out while [gone] is true. */
@Composable
fun FadeOutWhile(gone: Boolean, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The transition starts at its first target, so content composed with gone true starts hidden
    // and never fades in on first show.
    FadeWith(shows = updateTransition(!gone, label = "fade"), modifier = modifier, content = content)
}

/**
 * Fades [content] in and out as [shows] targets true or false.
 *
 * The fade takes [fadeMs] milliseconds, or none at all when [Nearleaf.still] is set. While the
 * transition targets hidden, the content's input is blocked, so content that is still fading out
 * can't be used.
 */
@Composable
fun FadeWith(
    shows: Transition<Boolean>,
    modifier: Modifier = Modifier,
    fadeMs: Int = 280,
    content: @Composable () -> Unit,
) {
    // A 0 ms tween still runs through AnimatedVisibility, so the content still leaves the
    // composition after hiding.
    val fade = tween<Float>(durationMillis = if (Nearleaf.still) 0 else fadeMs)
    shows.AnimatedVisibility(
        visible = { it },
        modifier = modifier,
        enter = fadeIn(animationSpec = fade),
        exit = fadeOut(animationSpec = fade),
    ) {
        // The check uses the target state, not whether the content is still on screen. Once the
        // fade-out starts, input is blocked even while the content is visible, and it is usable
        // again as soon as the fade-in starts. Only the modifier changes, so content() keeps its
        // state.
        Box(
            modifier = if (shows.targetState) Modifier else Modifier.blockInput(),
            contentAlignment = Alignment.TopStart,
        ) { content() }
    }
}

/**
 * Take the content out of input without touching its state.
 *
 * - [clearAndSetSemantics] empties the node's semantics and adds nothing back.
 * - `onEnter { cancelFocusChange() }` stops focus from entering the content.
 * - `focusGroup` groups the content for focus traversal.
 * - The `pointerInput` consumes every pointer event in the initial pass, before the content sees it.
 */
fun Modifier.blockInput(): Modifier = this
    .clearAndSetSemantics {}
    .focusProperties { onEnter = { cancelFocusChange() } }
    .focusGroup()
    .pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                // The Initial pass reaches this node before its children, so every change is
                // already consumed when the content sees it. The loop ends only when this modifier
                // is removed.
                awaitPointerEvent(pass = PointerEventPass.Initial).changes.forEach { it.consume() }
            }
        }
    }
