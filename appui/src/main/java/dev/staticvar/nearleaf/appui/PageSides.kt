package dev.staticvar.nearleaf.appui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.drawing_hint_click
import dev.staticvar.nearleaf.appui.resources.drawing_hint_click_more
import dev.staticvar.nearleaf.appui.resources.drawing_hint_finger
import dev.staticvar.nearleaf.appui.resources.drawing_hint_finger_more
import dev.staticvar.nearleaf.appui.resources.drawing_hint_pen
import dev.staticvar.nearleaf.appui.resources.drawing_hint_pen_more
import dev.staticvar.nearleaf.appui.resources.settings_draw_with_finger
import dev.staticvar.nearleaf.appui.resources.settings_draw_with_finger_description
import dev.staticvar.nearleaf.appui.resources.settings_drawing_board
import dev.staticvar.nearleaf.appui.resources.settings_drawing_board_description
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafSwitchRow

import org.jetbrains.compose.resources.stringResource

/**
 * The note and drawing sides of a page, together with either the bottom row or the side controls.
 * The height of the docked controls is measured and handed to the note as the covered height.
 */
@Composable
fun PageSides(
    drawing: DrawingPage?,
    front: Boolean,
    hidden: Boolean,
    start: RowStart,
    modifier: Modifier = Modifier,
    note: @Composable (visible: Boolean, dockHeight: Int) -> Unit,
) {
    var dockHeight by remember { mutableIntStateOf(0) }
    // The tool outlives recreation and is shared by the docked controls and the board.
    var tool by rememberSaveable { mutableStateOf(DrawingTool.Pen) }
    val side = LocalSideColumn.current
    val search = start.search
    // With a side column, the docked height only counts while the search is open.
    val dock = when {
        // Without a side column the bottom row is always docked, so its measured height always
        // counts. It stays 0 until the first measure.
        side == null -> dockHeight
        search?.motion?.open == true -> dockHeight
        else -> 0
    }
    Box(modifier) {
        SlidingSides(drawing, front, tool, dock) { visible -> note(visible, dock) }
        when (side) {
            null -> {
                BottomRow(
                    drawing, hidden, start, tool, { tool = it },
                    Modifier.align(Alignment.BottomCenter).onSizeChanged { dockHeight = it.height },
                )
            }
            else -> {
                SideControls(side) { ColumnControls(drawing, hidden, start, tool) { tool = it } }
                if (search != null) {
                    FootSearch(
                        search, hidden,
                        Modifier.align(Alignment.BottomCenter).onSizeChanged { dockHeight = it.height },
                    )
                }
            }
        }
    }
}

/**
 * Both sides of the slide in one box. The drawing is composed while it is at all visible, and the
 * note side keeps composing behind it.
 */
@Composable
private fun SlidingSides(
    drawing: DrawingPage?,
    front: Boolean,
    tool: DrawingTool,
    dock: Int,
    note: @Composable (visible: Boolean) -> Unit,
) {
    val shown = drawing?.shown ?: false
    val still = reducesMotion()
    val motion = if (still) tween<Float>(200) else tween<Float>(300, easing = EaseInOut)
    // The slide is created once from the first shown value. Later changes arrive only through
    // settle and follow.
    val slide = remember { PageSlide(shown) }
    // Settles the slide whenever the drawing is shown or hidden.
    LaunchedEffect(shown) { slide.settle(shown, motion) }

    // The side is only added or dropped as the slide crosses zero. Once it settles back at 0,
    // DrawingSide leaves composition and its dispose step runs.
    val drawingShows by remember { derivedStateOf { slide.value > 0f } }
    // Slides run the other way in right-to-left layouts.
    val forward = if (LocalLayoutDirection.current == LayoutDirection.Ltr) 1f else -1f
    val accepting = shown && front
    // A back gesture drives the slide and hides the drawing.
    DrawingBackHandler(accepting) { progress ->
        slide.follow(progress, { drawing?.hide() }, motion)
    }
    // Leaving the front drops any pending tools focus.
    LaunchedEffect(front) {
        if (!front) drawing?.endToolsFocus()
    }

    Box(Modifier.fillMaxSize().clipToBounds()) {
        val blockInput = if (shown) Modifier.blockInput() else Modifier
        Box(
            Modifier.fillMaxSize().side({ slide.value }, still, forward, isDrawing = false).then(blockInput),
        ) { note(front && !shown) }
        if (drawing != null && drawingShows) {
            Box(Modifier.fillMaxSize().side({ slide.value }, still, forward, isDrawing = true)) {
                DrawingSide(drawing, tool, dock)
            }
        }
    }
}

/**
 * One side of the push: the notes slide out past the edge while the drawing enters from the other
 * one, or the two fade into each other when motion is reduced.
 */
private fun Modifier.side(
    slide: () -> Float,
    still: Boolean,
    forward: Float,
    isDrawing: Boolean,
) = graphicsLayer {
    // Example for a width of 1000, left to right, at slide 0.25: the notes move to -250 and the
    // drawing to 750. With reduced motion, the notes fade to 0.75 and the drawing to 0.25 instead.
    if (still) alpha = if (isDrawing) slide() else 1f - slide()
    else translationX =
        forward * size.width * if (isDrawing) 1f - slide() else -slide()
}

@Composable
private fun DrawingSide(
    drawing: DrawingPage,
    tool: DrawingTool,
    dock: Int,
) {
    // Holds the drawing for as long as its side is composed.
    DisposableEffect(drawing) {
        // Keyed on the drawing, so a different page runs this again and marks the previous one
        // disposed.
        drawing.holds.hold()
        onDispose { drawing.disposed = true }
    }
    val controller = drawing.controller
    // A missing controller and a controller with nothing drawn both show the unopened state.
    if (controller?.drawn == null) {
        // Nothing loaded to draw on yet.
        UnopenedDrawing(drawing, dock)
    } else {
        DrawingBoard(
            controller, drawing.view, tool, drawing.fingerDraws,
            onPenStroke = remember(drawing) { { drawing.penSeen = true } },
            modifier = Modifier.fillMaxSize(),
            touchActive = drawing.shown, onClose = remember(drawing) { drawing::hide },
        ) { drawingLine ->
            EmptyBoardHint(
                controller, drawing.fingerDraws, drawingLine,
                Modifier.align(HINT_PLACE).padding(horizontal = HINT_INSET),
            )
        }
    }
}

// Slightly above the board's center.
private val HINT_PLACE = BiasAlignment(0f, -0.1f)

private val HINT_INSET = 40.dp

/**
 * What to try, shown for as long as the board is empty, nothing is being drawn and nothing is
 * waiting. The wording depends on whether this is a computer and on whether a finger draws.
 */
@Composable
private fun EmptyBoardHint(
    controller: DrawingController,
    fingerDraws: Boolean,
    drawingLine: () -> Boolean,
    modifier: Modifier,
) {
    // The derived state below is made once per controller, so it reads the line check through this
    // holder to see the newest lambda.
    val latestDrawingLine by rememberUpdatedState(drawingLine)
    val empty by remember(controller) {
        derivedStateOf {
            !latestDrawingLine() && controller.waiting.isEmpty() &&
                (controller.clearing || controller.drawn?.bins.orEmpty().all { it.strokes.isEmpty() })
        }
    }
    val (headline, detail) = when {
        // On a computer the click wording wins over the finger setting.
        onComputer -> Res.string.drawing_hint_click to Res.string.drawing_hint_click_more
        fingerDraws -> Res.string.drawing_hint_finger to Res.string.drawing_hint_finger_more
        else -> Res.string.drawing_hint_pen to Res.string.drawing_hint_pen_more
    }
    AnimatedVisibility(
        visible = empty,
        modifier = modifier,
        enter = fadeIn(tween(200)),
        exit = fadeOut(tween(200)),
    ) {
        val style = Nearleaf.fonts.note(Nearleaf.note.size)
            .copy(color = Nearleaf.colors.muted, textAlign = TextAlign.Center)
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            BasicText(stringResource(headline), style = style)
            BasicText(stringResource(detail), style = style)
        }
    }
}

// Settings rows for the drawing side.
@Composable
fun DrawingBoardRow(drawing: DrawingPage) {
    val subtitle = stringResource(Res.string.settings_drawing_board_description)
    NearleafSwitchRow(
        stringResource(Res.string.settings_drawing_board), drawing.board,
        { drawing.board = it }, description = subtitle,
    )
}

@Composable
fun DrawWithFingerRow(drawing: DrawingPage) {
    // Without the finger switch on offer, this row emits nothing.
    if (!drawing.offersFingerSwitch) return
    val subtitle = stringResource(Res.string.settings_draw_with_finger_description)
    NearleafSwitchRow(
        stringResource(Res.string.settings_draw_with_finger), drawing.drawWithFinger,
        { drawing.drawWithFinger = it }, description = subtitle,
    )
}

/** Wraps a text action so that it first hides the drawing, if there is one. */
fun DrawingPage?.noteFirst(action: () -> Unit): () -> Unit {
    return {
        // With a null receiver, only the action runs. Otherwise the drawing is hidden before the
        // action.
        this?.hide()
        action()
    }
}

/** While a drawing is up its shortcuts address the board, not the text behind it; a null drawing passes through. */
fun Modifier.sideKeys(drawing: DrawingPage?): Modifier {
    if (drawing == null) return this
    // Preview events reach this node before its children, so these keys are taken before a focused
    // text field sees them.
    return onPreviewKeyEvent(SideKeysHandler(drawing))
}

/** Runs one drawing shortcut; returns whether the event was handled. */
internal fun DrawingPage.command(event: KeyEvent): Boolean {
    // Undo only applies to a shown drawing, and not with Shift held.
    val controller = controller?.takeUnless { !shown || event.isShiftPressed }
    when (event.key) {
        // One and Two are always consumed, whether or not the drawing is shown and whatever
        // modifiers are held.
        Key.One -> hide()
        Key.Two -> show(byKeys = true)
        // When the controller was dropped above, or the undo gives a null result, the key goes
        // unhandled and passes on to the text.
        Key.Z -> controller?.undo() ?: return false
        else -> return false
    }
    return true
}
