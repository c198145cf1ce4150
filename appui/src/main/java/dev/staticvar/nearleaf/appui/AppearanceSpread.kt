package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.appearance_note_description
import dev.staticvar.nearleaf.appui.resources.appearance_spread_description
import dev.staticvar.nearleaf.appui.resources.drawing_note
import dev.staticvar.nearleaf.appui.resources.note_drawing
import dev.staticvar.nearleaf.appui.resources.note_placeholder
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.NearleafPaperSpread
import org.jetbrains.compose.resources.stringResource
import kotlin.math.max
import kotlin.math.min

/**
 * Fixed band, so the spread below takes all remaining height through its weight.
 */
private val LABELS_HEIGHT = NearleafGeometry.space24

/**
 * The currently open note on the wide window: left page the note text, right page (when
 * a drawing is attached) the ink, centred on the centre of its bounds.
 */
@Composable
fun AppearanceSpread(
    client: NearleafClient,
    modifier: Modifier = Modifier,
) {
    val drawing = client.drawing

    // Runs again for each new drawing; a null drawing does nothing.
    LaunchedEffect(drawing) { drawing?.preview() }
    // Keyed on drawing: when it changes, onDispose releases the previous drawing's hold before the
    // new one is held.
    DisposableEffect(drawing) {
        drawing?.holds?.hold()
        onDispose { drawing?.holds?.release() }
    }

    val controller = drawing?.controller
    val shapes = remember { InkShapes() }
    val drawn = controller?.drawn
    // Recomputed only when `drawn` changes; a missing controller or drawing gives an empty list.
    val bins = remember(drawn) { drawn?.bins?.let { shapes.of(it) } ?: emptyList() }
    // Lets the derived state, keyed only on controller, read the latest bins without being rebuilt
    // when `drawn` changes.
    val inkAll by rememberUpdatedState(bins)
    val ink = remember(controller) {
        derivedStateOf { controller?.ink(inkAll, shapes)?.toList() }
    }.value ?: emptyList()

    // Centre the ink over the page: keep the union bounds' centre at the spread centre;
    // the spread then shows the ink at full size, never zooming out to fit everything.
    val inkCenter = remember(ink) {
        // `reduce` throws on an empty list, so no ink yields null and the drawing lambda then
        // draws nothing.
        if (ink.isEmpty()) {
          null
        } else {
          ink.map { it.bounds }.reduce { a, b ->
            Rect(min(a.left, b.left), min(a.top, b.top), max(a.right, b.right), max(a.bottom, b.bottom))
          }.center
        }
    }

    // An empty note shows the placeholder text and flags it as such.
    val text = client.controller.editor.text.toString()
    val shown = client.appearance.shown
    // The description names the drawing page only when a drawing exists.
    val description =
        stringResource(
            if (drawing != null) Res.string.appearance_spread_description else Res.string.appearance_note_description,
            shown.style.label,
            shown.color.label,
            shown.textSize.label,
        )
    val color = Nearleaf.colors.text
    NearleafPaperSpread(
        text = text.ifEmpty { stringResource(Res.string.note_placeholder) },
        modifier = modifier.clearAndSetSemantics { contentDescription = description },
        placeholder = text.isEmpty(),
        drawing = drawing?.let { { half ->
          val scope = this
          inkCenter?.let { center ->
            // Keep ink at its normal visual size, treat the spread canvas as the viewport
            // and pan so the ink centre lands in its middle.
            val density = scope.density
            // Viewport in ink units: half is in pixels, so dividing by density gives its size at
            // 1:1, and its top-left sits half that size before the ink centre. Example: half
            // 800×600 px at density 2 gives a 400×300 rect starting at center − (200, 150).
            val viewportTopLeft = center - Offset(half.width, half.height) / (2f * density)
            val rect = Rect(viewportTopLeft, half / density)
            val context = scope.drawContext
            val savedSize = context.size
            // Saved in `try` and restored in `finally`, so a throw from drawInk cannot leave these
            // transforms or a changed size on the shared canvas.
            context.canvas.save()
            try {
                // Order matters: move to the middle of the half, scale by density, then shift by
                // the ink centre in unscaled ink units, so the point `center` lands exactly
                // mid-half.
                context.transform.translate(half.width / 2f, half.height / 2f)
                context.transform.scale(density, density, Offset.Zero)
                context.transform.translate(-center.x, -center.y)
                // The stroke factor is the inverse of the density scale applied just above.
                scope.drawInk(shapesIn(ink, rect), rect, 1f / density, color)
            } finally {
                context.canvas.restore()
                // Puts back the size read before drawing.
                context.size = savedSize
            }
          }
        } },
    )
}

/**
 * The wide layout's reading pane: the page labels above the open note's spread, filling
 * the pane. Fades through its own [shows] flag with [FadeWith].
 */
@Composable
fun WideSpread(
    client: NearleafClient,
    shows: Transition<Boolean>,
    modifier: Modifier = Modifier,
) {
    FadeWith(
        shows = shows,
        modifier = modifier.fillMaxSize(),
        fadeMs = 220,
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(Nearleaf.colors.background)
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom))
                .padding(top = NearleafGeometry.space16, bottom = NearleafGeometry.space16),
            // The labels sit in a fixed LABELS_HEIGHT band above the spread.
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Shows the second label only when a drawing exists, matching the spread's right page.
            SpreadLabels(drawing = client.drawing != null)
            AppearanceSpread(client, Modifier
                .weight(1f)
                .fillMaxWidth(),
            )
        }
    }
}

@Composable
fun SpreadLabels(
    drawing: Boolean,
    modifier: Modifier = Modifier,
) {
    // Fixed LABELS_HEIGHT band with one label per page.
    Row(
        modifier.fillMaxWidth().height(LABELS_HEIGHT),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        SpreadLabel(
            NearleafIcons.Note,
            stringResource(Res.string.drawing_note),
            Modifier.weight(1f),
        )
        // Each label has weight 1f, so one label spans the row and two split it in half.
        if (drawing) {
            SpreadLabel(
                NearleafIcons.Drawing,
                stringResource(Res.string.note_drawing),
                Modifier.weight(1f),
            )
        }
    }
}

/**
 * One wide-reader page label, filling its (weighted) page so the two halves are symmetric.
 * Centres the icon + text ON the page.
 */
@Composable
private fun SpreadLabel(
    icon: ImageVector,
    label: String,
    modifier: Modifier,
) {
    val color = Nearleaf.colors.muted
    Row(
        // The labels are decorative page labels, not separate accessible controls; clear
        // them so accessibility services do not read them.
        modifier.clearAndSetSemantics {},
        horizontalArrangement = Arrangement.spacedBy(NearleafGeometry.space4, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No description here, since the row's semantics are cleared anyway.
        Image(
            icon,
            null,
            Modifier.size(NearleafGeometry.space16),
            colorFilter = ColorFilter.tint(color),
        )
        BasicText(label, style = Nearleaf.fonts.label.copy(color = color, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold))
    }
}
