/*
 * Shows the placeholder for a window whose drawing has not opened: a background-coloured box, a
 * centred message when an open failure is recorded, and, for a damaged drawing only, a button that
 * leads to a confirmation sheet. A remembered flag links the two composables. The button sets the
 * flag, and both choices in the sheet clear it. Choosing to start also calls
 * drawing.startNewBoard().
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.drawing_damaged
import dev.staticvar.nearleaf.appui.resources.drawing_new_board
import dev.staticvar.nearleaf.appui.resources.drawing_new_board_here
import dev.staticvar.nearleaf.appui.resources.drawing_new_board_keep
import dev.staticvar.nearleaf.appui.resources.drawing_new_board_synced
import dev.staticvar.nearleaf.appui.resources.drawing_new_board_title
import dev.staticvar.nearleaf.appui.resources.drawing_open_failed
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafButton
import dev.staticvar.nearleaf.designsystem.NearleafButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.component.NearleafBottomSheet
import org.jetbrains.compose.resources.stringResource

/**
 * What stands in a window until its drawing opens: the paper background, and when
 * opening failed, a line saying what happened. A damaged drawing also offers a new
 * board, placed above the [covered] pixels at the bottom.
 */
@Composable
internal fun UnopenedDrawing(drawing: DrawingPage, covered: Int) {
    // Read once per composition. When it is null, only the empty background is drawn.
    val failure = drawing.openFailure
    // Held by remember, so it lasts across recompositions only while this composable stays in the
    // composition.
    var asking by remember { mutableStateOf(false) }
    Box(
        Modifier.fillMaxSize().background(Nearleaf.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Any non-null failure shows a message. Damaged gets its own text, and every other failure
        // kind gets the generic open-failed text.
        if (failure != null) {
            BasicText(
                stringResource(
                    if (failure == OpenFailure.Damaged) Res.string.drawing_damaged
                    else Res.string.drawing_open_failed,
                ),
                Modifier.align(Alignment.Center)
                    .padding(horizontal = NearleafGeometry.space24),
                style = Nearleaf.fonts.note(Nearleaf.note.size).copy(
                    color = Nearleaf.colors.muted,
                    textAlign = TextAlign.Center,
                ),
            )
        }
        // Only a damaged drawing offers a new board. Other failures show just the message.
        if (failure == OpenFailure.Damaged) {
            // covered is in pixels and is turned into dp with the current density. For example, 84
            // px at density 2.0 gives 42 dp.
            val bottom = with(LocalDensity.current) { covered.toDp() }
            // The order of the modifiers matters. The button is first lifted by covered, and that
            // same amount is marked as consumed. The safe-drawing bottom inset then adds only what
            // exceeds it. With 42 dp covered and a 24 dp inset, it adds nothing; with 10 dp
            // covered, it adds 14 dp. The 16 dp spacing comes last.
            NearleafButton(
                text = stringResource(Res.string.drawing_new_board),
                onClick = { asking = true },
                modifier = Modifier.align(Alignment.BottomCenter)
                    .padding(bottom = bottom)
                    .consumeWindowInsets(PaddingValues(bottom = bottom))
                    .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom))
                    .padding(NearleafGeometry.space16),
            )
        }
    }
    // Damaged is checked again, so the sheet is hidden if the failure changes while the flag is
    // still set.
    if (asking && failure == OpenFailure.Damaged) {
        // collectAsState starts at null, so the sheet says the board is local until sessions emits
        // a non-null value. The flag is cleared before startNewBoard runs.
        NewBoardSheet(
            synced = drawing.sessions.collectAsState(null).value != null,
            onStart = { asking = false; drawing.startNewBoard() },
            onKeep = { asking = false },
        )
    }
}

/** Asks before starting a new board; the message depends on whether the drawing is synced. */
@Composable
private fun NewBoardSheet(synced: Boolean, onStart: () -> Unit, onKeep: () -> Unit) {
    // Dismissing the sheet acts the same as choosing to keep the drawing.
    NearleafBottomSheet(
        title = stringResource(Res.string.drawing_new_board_title),
        onDismiss = onKeep,
    ) {
        // The wording follows the synced flag worked out by the caller.
        BasicText(
            stringResource(
                if (synced) Res.string.drawing_new_board_synced else Res.string.drawing_new_board_here
            ),
            style = Nearleaf.fonts.caption.copy(color = Nearleaf.colors.muted),
        )
        NearleafButton(
            text = stringResource(Res.string.drawing_new_board),
            onClick = onStart,
            modifier = Modifier.fillMaxWidth(),
        )
        // The Quiet style makes keeping the drawing the lesser-weighted choice below the start
        // button.
        NearleafButton(
            text = stringResource(Res.string.drawing_new_board_keep),
            onClick = onKeep,
            modifier = Modifier.fillMaxWidth(),
            style = NearleafButtonStyle.Quiet,
        )
    }
}
