/*
 * Renders a note as an editable text field that paints ruled paper behind the text, overlays
 * conflict, search and selection marks on top of it, and zooms around the left inset. The text
 * layout and the field's placement are stored in a shared LayoutRef, which the draw passes, the
 * reveal effects and the tap handler read after layout has run. Two reveal effects scroll the
 * active search match, or the cursor, into view. A short, still tap is hit-tested against the
 * conflict ranges and reported with the index of the hit range and its rect in window coordinates.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.Nearleaf

@Composable
fun NearleafNoteEditor(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    searchMatches: List<TextRange> = emptyList(),
    activeMatch: TextRange? = null,
    activeMatchReveals: Int = 0,
    conflicts: List<TextRange> = emptyList(),
    onConflictTap: (Int, Rect) -> Unit = { _, _ -> },
    sidePadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    noteScroll: ScrollState? = null,
) {
    val accent = Nearleaf.colors.accent
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val windowInfo = LocalWindowInfo.current

    val scrollState = rememberScrollState()
    val textLayout = remember { LayoutRef() }
    val density = LocalDensity.current

    // Bottom inset in pixels, passed to covers together with the scroll offset when deciding
    // whether the cursor needs revealing.
    val cover = with(density) { bottomPadding.toPx() }

    // Read at tap time, so the gesture handler needn't restart when these change.
    val latestTap = rememberUpdatedState(ConflictTaps(conflicts, onConflictTap))

    val colors = Nearleaf.colors
    val note = Nearleaf.note
    val style = Nearleaf.fonts.note(note.size).merge(TextStyle(color = colors.text))
    val size = note.size
    val still = Nearleaf.still
    val scroll = remember(noteScroll, scrollState) { NoteView(noteScroll, scrollState) }
    val zoom = rememberZoom(size, still, scroll) { textLayout.layoutResult?.invoke() }
    val selectionColors = remember(accent) {
        // The selection background is transparent because the marks pass paints the selection
        // itself, and only while focused; the handles alone take the accent.
        TextSelectionColors(handleColor = accent, backgroundColor = Color.Transparent)
    }

    CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
        val paper = note.paper
        val lineHeight = Nearleaf.fonts.note(note.size).lineHeight
        val motion = rememberPaperMotion(paper, still)
        val decorator = object : TextFieldDecorator {
            @Composable
            override fun Decoration(text: @Composable () -> Unit) {
                TextInset(sidePadding, bottomPadding, text)
            }
        }

        // Modifier order sets the paint order: the first drawBehind paints the paper before its
        // content, so the marks land above the paper and the text above both.
        BasicTextField(
            state = state,
            textStyle = style,
            cursorBrush = SolidColor(accent),
            interactionSource = interactionSource,
            onTextLayout = { textLayout.layoutResult = it },
            scrollState = scrollState,
            decorator = decorator,
            modifier = modifier
                .defaultMinSize(minHeight = Nearleaf.geometry.controlHeight)
                .zoom(zoom, sidePadding)
                .onPlaced { textLayout.coordinates = it }
                .reveal(textLayout, scrollState, sidePadding, activeMatch, activeMatchReveals) { result ->
                    activeMatch?.let { range ->
                        highlightBoxes(result, range).takeIf(List<Rect>::isNotEmpty)?.let {
                            // Joins the match's per-line boxes into one rect, taking top from the
                            // first box and bottom from the last; for boxes (40,0,200,20) and
                            // (0,20,60,40) this gives (0,0,200,40).
                            Rect(it.minOf(Rect::left), it.first().top, it.maxOf(Rect::right), it.last().bottom)
                        }
                    }
                }
                .reveal(textLayout, scrollState, sidePadding, bottomPadding) { result ->
                    result.getCursorRect(state.selection.end).takeIf {
                        // Only the cursor at the selection end is considered, and only while
                        // focused and when covers accepts its rect for the current scroll and
                        // bottom inset.
                        focused && textLayout.covers(it, scrollState.value, cover)
                    }
                }
                .pointerInput(sidePadding) {
                    awaitEachGesture {
                        // The Initial pass with requireUnconsumed false sees the touch before the
                        // text field handles it, and nothing here consumes it, so the field still
                        // places the cursor.
                        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                        // A cancelled gesture gives null, so no tap is reported.
                        waitForUpOrCancellation(pass = PointerEventPass.Initial)?.let { up ->
                            if (
                                up.uptimeMillis - down.uptimeMillis < viewConfiguration.longPressTimeoutMillis &&
                                (up.position - down.position).getDistance() <= viewConfiguration.touchSlop
                            ) {
                                // Maps field coordinates to text layout coordinates: with a 16px
                                // side, a scroll of 100 and a tap at (50,30), the point becomes
                                // (34,130).
                                val inset = Offset(sidePadding.toPx(), -scrollState.value.toFloat())
                                tapConflict(textLayout, up.position - inset, inset, latestTap.value)
                            }
                        }
                    }
                }.drawBehind {
                    val result = textLayout.layoutResult?.invoke()
                    val shown = motion.shown.value
                    // Nothing is painted before the first layout, or while the paper motion has it
                    // fully hidden.
                    if (result == null || shown == 0f) return@drawBehind
                    // Only the rows between the visible top and bottom are painted.
                    val top = zoom.top
                    val bottom = top + zoom.view.height(this.size.height) / zoom.scale
                    val pivot = sidePadding.toPx()
                    // Undoes a zoom pivoted at the side inset: with pivot 16, width 400 and scale
                    // 2, the visible span runs from 8 to 208.
                    val left = pivot - pivot / zoom.scale
                    val right = pivot + (this.size.width - pivot) / zoom.scale
                    // Shifts the rows by the view's scroll so that the clip bounds, given in
                    // content coordinates, line up with the scrolled text.
                    translate(top = -zoom.view.scrolled.toFloat()) {
                        clipRect(left, top, right, bottom) {
                            val paper = textLayout.paper(result, lineHeight.toPx())
                            val grid = PaperGrid(paper.lineHeight, pivot, left, right)
                            drawPaper(
                                paper.rows(top, bottom),
                                grid,
                                motion.dots.value,
                                shown,
                                colors,
                            )
                        }
                    }
                }.drawBehind {
                    val result = textLayout.layoutResult?.invoke() ?: return@drawBehind
                    // The selection is marked only while both the field and its window have focus.
                    val selection = state.selection.takeIf { focused && windowInfo.isWindowFocused }
                    // Gathers the boxes for every kind of mark in a single call, so conflicts,
                    // search hits, the active match and the selection share one draw.
                    val marks = textLayout.marks(
                        result,
                        NoteMarks(conflicts, searchMatches, activeMatch, selection),
                    )
                    val top = zoom.top
                    val bottom = top + zoom.view.height(this.size.height) / zoom.scale
                    clipRect {
                        // The marks are in text layout coordinates, so they are moved past the
                        // side inset and up by the field's scroll.
                        translate(left = sidePadding.toPx(), top = -scrollState.value.toFloat()) {
                            drawMarks(marks, top, bottom, colors)
                        }
                    }
                },
        )
    }
}

@Composable
private fun TextInset(side: Dp, bottom: Dp, text: @Composable () -> Unit) {
    // propagateMinConstraints passes the field's minimum size down to the inner text, so the
    // padded text area still fills the control height.
    Box(Modifier.padding(start = side, end = side, bottom = bottom), propagateMinConstraints = true) {
        text()
    }
}

// Scrolls the rect found in the current text layout into view whenever the keys change.
@Composable
private fun Modifier.reveal(
    layout: LayoutRef,
    scroll: ScrollState,
    side: Dp,
    vararg keys: Any?,
    find: (TextLayoutResult) -> Rect?,
): Modifier {
    val requester = remember { BringIntoViewRequester() }
    val density = LocalDensity.current
    // Reruns only when the keys change: the match reveal runs again when activeMatch or
    // activeMatchReveals changes, so bumping the counter re-reveals the same match, while the
    // cursor reveal runs again only when bottomPadding changes.
    LaunchedEffect(*keys) {
        // Does nothing before the first layout or when find returns null.
        val box = layout.layoutResult?.invoke()?.let(find) ?: return@LaunchedEffect
        with(density) {
            // Converts the rect from text layout coordinates to field coordinates, the same shift
            // the marks pass uses.
            requester.bringIntoView(box.translate(side.toPx(), -scroll.value.toFloat()))
        }
    }
    return bringIntoViewRequester(requester)
}

/**
 * The point is in text layout coordinates, and shift is the offset that maps a box back into the
 * field's own coordinates.
 */
private fun tapConflict(layout: LayoutRef, point: Offset, shift: Offset, taps: ConflictTaps) {
    val result = layout.layoutResult?.invoke() ?: return
    val coordinates = layout.coordinates ?: return
    // The first conflict in list order that has a box containing the point wins, and the reported
    // index is its position in that list.
    val hit = taps.conflicts.withIndex().firstNotNullOfOrNull { (index, match) ->
        highlightBoxes(result, match).firstOrNull { it.contains(point) }?.let { index to it }
    } ?: return
    val local = hit.second.translate(shift)
    // Converts only the top-left corner to window coordinates and keeps the box size.
    taps.onTap(hit.first, Rect(coordinates.localToWindow(local.topLeft), local.size))
}
