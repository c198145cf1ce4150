package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isPrimaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafPaper
import dev.staticvar.nearleaf.ink.StrokeId
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

// How far one unit of wheel scroll pans the board.
private val SCROLL_STEP = 10.dp

// How far around the eraser's line strokes are caught, shrunk with the zoom so it stays the same on screen.
private val DrawingView.eraserReach: Float
    get() = 10f / zoom

// The positions of the paper's rows (multiples of [row] from the sheet's edge) between [from] and [to], limited to
// the sheet, which spans -2048 to 2048.
private fun lines(from: Float, to: Float, row: Float): List<Float> {
    // Row k sits at -2048 + k*row. With row 32 and a view from -100 to 100, first = ceil(1948/32)
    // = 61 and last = floor(2148/32) = 67, giving -96 to 96. When the view lies wholly off the
    // sheet, first exceeds last and the list is empty.
    val first = ceil((max(from, -HALF_BOARD) + HALF_BOARD) / row).toInt()
    val last = floor((min(to, HALF_BOARD) + HALF_BOARD) / row).toInt()
    return (first..last).map { -HALF_BOARD + it * row }
}

// The drawing board: the sheet a page's strokes live on, as seen through its pan and zoom.
// 'hint' is laid over the board and is told whether a line is being drawn.
@Composable
public fun DrawingBoard(
    controller: DrawingController,
    view: DrawingView,
    tool: DrawingTool,
    fingerDraws: Boolean,
    onPenStroke: () -> Unit,
    modifier: Modifier = Modifier,
    touchActive: Boolean = true,
    onClose: (() -> Unit)? = null,
    hint: @Composable BoxScope.(() -> Boolean) -> Unit = {},
) {
    val density = LocalDensity.current.density
    val shapes = remember { InkShapes() }

    // Nothing is shown until the controller has strokes to give.
    val drawn = controller.drawn ?: return

    val strokes = remember(drawn) { shapes.of(drawn.bins) }

    val erasing = remember { Erasing() }
    // These read the latest values inside callbacks and derived state that are remembered only per
    // view or controller, so those aren't rebuilt when the values change.
    val saved by rememberUpdatedState(strokes)

    // The strokes to paint, without those the eraser currently covers.
    val shown by remember(controller) {
        derivedStateOf {
            val touched = erasing.touched
            controller.ink(saved, shapes).filter { it.stroke.id !in touched }.toList()
        }
    }

    val scope = rememberCoroutineScope()
    val tiles = remember { InkTiles(scope) }

    val erases by rememberUpdatedState(tool == DrawingTool.Eraser)
    val draws by rememberUpdatedState(fingerDraws)
    val penSeen by rememberUpdatedState(onPenStroke)

    val gestures = remember(view, controller) {
        DrawingGestures(
            view,
            { draws },
            { penSeen() },
            { line ->
                // A finished eraser line removes what it covered; any other line becomes new strokes.
                val reach = view.eraserReach
                val erased = if (!erasing.follows(line)) {
                    null
                } else {
                    erasing.follow(line, true, shown, reach)
                    // touched is read after following the finished line and before following ends
                    // with no line, so erase gets everything the whole line covered.
                    val touched = erasing.touched
                    erasing.follow(null, false, shown, reach)
                    touched
                }

                if (erased != null) {
                    controller.erase(erased)
                } else {
                    // Each new stroke gets a random id.
                    val drawnStrokes = line.strokes { StrokeId(Random.nextLong()) }
                    tiles.drawnHere(drawnStrokes)
                    controller.draw(drawnStrokes)
                }
            },
        )
    }
    KeepLineWhenHistoryEnds(controller, gestures)

    val look = BoardLook(Nearleaf.colors, Nearleaf.note.paper, Nearleaf.note.size.lineHeight.toFloat())
    // A function, so the semantics read the count when asked, not at composition.
    val strokeCount = { shown.size }

    Box(
        modifier = modifier
            .boardSemantics(controller, strokeCount, onClose)
            .clipToBounds()
            .onSizeChanged { size ->
                view.resize(size.toSize(), density)
            }
            .then(
                if (touchActive) {
                    Modifier.drawingInput(gestures, view) {
                        erasing.follow(gestures.line, erases, shown, view.eraserReach)
                    }
                } else {
                    Modifier
                },
            ),
    ) {
        Spacer(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer()
                .drawBehind {
                    // The desk: whatever the sheet isn't.
                    drawRect(look.desk)

                    val board = view.board
                    drawRect(look.sheet, board.topLeft, board.size)

                    clipRect(board.left, board.top, board.right, board.bottom) {
                        // The paper's pattern fades in as the zoom goes from 0.3 to 0.5.
                        val fade = ((view.zoom - 0.3f) / (0.5f - 0.3f)).coerceIn(0f, 1f)
                        // At zoom 0.4, fade is 0.5 and the pattern is drawn at half its alpha. At
                        // 0.3 or below nothing is drawn.
                        if (look.paper != NearleafPaper.Plain && fade != 0f) {
                            val pattern = look.pattern.copy(alpha = look.pattern.alpha * fade)
                            val visible = view.shown
                            val rows = lines(visible.top, visible.bottom, look.row)
                            if (look.paper == NearleafPaper.Lines) {
                                // Lines span only the part of the sheet that is on screen.
                                val area = view.board.intersect(Rect(Offset.Zero, size))
                                val lineSize = Size(area.right - area.left, NearleafGeometry.stroke.toPx())
                                for (y in rows) {
                                    val left = area.left
                                    // Only the row's y is mapped. The x of 0 is unused.
                                    val top = view.toScreen(Offset(0f, y)).y
                                    drawRect(pattern, Offset(left, top), lineSize)
                                }
                            } else {
                                val dot = NearleafGeometry.paperDot.toPx()
                                val columns = lines(visible.left, visible.right, look.row)
                                for (y in rows) {
                                    for (x in columns) {
                                        drawCircle(pattern, dot, view.toScreen(Offset(x, y)))
                                    }
                                }
                            }
                        }
                    }

                    // Board coordinates: the view's center in the middle, scaled by the view, clipped to the sheet.
                    withTransform({
                        // Screen point = (board point - center) * scale + half the size. With
                        // center (100, 0), scale 2 and width 800, board x 100 lands at screen x
                        // 400.
                        translate(size.width / 2f, size.height / 2f)
                        scale(view.scale, view.scale, Offset.Zero)
                        translate(-view.center.x, -view.center.y)
                        clipRect(-HALF_BOARD, -HALF_BOARD, HALF_BOARD, HALF_BOARD)
                    }) {
                        // Zoomed far out, the strokes are painted from tiles instead of one by one.
                        if (view.zoom < 0.5f) {
                            with(tiles) { draw(view, shown, look.ink) }
                        } else {
                            tiles.stop(shown)
                            // 1f / view.scale is one screen pixel in board units. At scale 2 that
                            // is 0.5.
                            drawInk(shapesIn(shown, view.shown), view.shown, 1f / view.scale, look.ink)
                        }
                    }
                },
        )
        Spacer(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer()
                .drawBehind {
                    // The line being drawn, unless it is erasing.
                    gestures.line?.takeUnless(erasing::follows)?.let { live ->
                        withTransform({
                            translate(size.width / 2f, size.height / 2f)
                            scale(view.scale, view.scale, Offset.Zero)
                            translate(-view.center.x, -view.center.y)
                            clipRect(-HALF_BOARD, -HALF_BOARD, HALF_BOARD, HALF_BOARD)
                        }) {
                            drawInk(listOf(live.shape()), view.shown, 1f / view.scale, look.ink)
                        }
                    }
                },
        )
        // The hint gets a function, so it can read the line's state when it needs it.
        hint { gestures.line?.takeUnless(erasing::follows) != null }
    }
}

private fun Modifier.drawingInput(
    gestures: DrawingGestures,
    view: DrawingView,
    followed: () -> Unit,
): Modifier = pointerInput(gestures) {
    val pressure = PenPressure()
    // Whether the mouse's primary button is held, as last reported.
    var mouseDown = false
    try {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()

                if (event.type == PointerEventType.Scroll) {
                    view.scroll(event, SCROLL_STEP.toPx())
                } else if (event.takenBack()) {
                    mouseDown = false
                    gestures.cancel()
                } else {
                    val pointers = event.changes.map { change ->
                        change.toInk(event, pressure, mouseDown).also {
                            if (it.kind == PointerKind.Mouse) {
                                // Mouse state is carried between events because previousPressed
                                // can't tell which button was held.
                                mouseDown = it.down
                            }
                        }
                    }

                    // The whole event is timed by its first change.
                    gestures.event(pointers, event.changes.first().uptimeMillis)
                }

                // Runs after every event, scrolls included, so the eraser's coverage keeps up with
                // pan and zoom.
                followed()

                // Consume everything so nothing beneath the board also handles it.
                event.changes.forEach { it.consume() }
            }
        }
    } finally {
        // Runs when the pointer loop is cancelled, whether the gestures key changes or the board
        // stops being active.
        gestures.finish()
    }
}

// The wheel pans the board; with Command or Ctrl held it zooms around the cursor.
private fun DrawingView.scroll(event: PointerEvent, step: Float) {
    val change = event.changes.first()
    // One unit of scroll down zooms by exp(-0.1), about 0.905, and one unit up by about 1.105. The
    // cursor's position is passed as both points.
    if (!event.keyboardModifiers.isMetaPressed && !event.keyboardModifiers.isCtrlPressed) {
        // Panning moves the content against the scroll delta, which is scaled by SCROLL_STEP in
        // pixels.
        move(change.position, change.position - change.scrollDelta * step, 1f)
        return
    }
    // Negative exponent so scrolling down (positive y) zooms out.
    move(change.position, change.position, exp(-change.scrollDelta.y * 0.1f))
}

// Whether a pointer was released after something else had already consumed its change.
private fun PointerEvent.takenBack(): Boolean =
    changes.any { it.isConsumed && it.previousPressed && !it.pressed }

private fun PointerInputChange.toInk(event: PointerEvent, pressure: PenPressure, mouseDown: Boolean): InkPointer {
    val kind = when (type) {
        // A stylus's eraser end is still a pen.
        PointerType.Stylus, PointerType.Eraser -> PointerKind.Pen
        PointerType.Mouse -> PointerKind.Mouse
        else -> PointerKind.Finger
    }

    val mouse = kind == PointerKind.Mouse
    // A mouse reports pressed for any button, so only the primary button counts as down. The
    // previous state comes from mouseDown, not previousPressed, for the same reason.
    val down = pressed && (!mouse || event.buttons.isPrimaryPressed)
    val wasDown = if (mouse) mouseDown else previousPressed

    val press = when {
        down && wasDown -> Press.Held
        down -> Press.Down
        wasDown -> Press.Up
        else -> Press.Away
    }

    return InkPointer(
        id.value,
        kind,
        press,
        previousPosition,
        historical.map { it.position } + position,
        if (kind == PointerKind.Pen) pressure.read(event, this) else null,
    )
}
