package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.sticker_colors_caption
import dev.staticvar.nearleaf.appui.resources.sticker_colors_title
import dev.staticvar.nearleaf.appui.resources.sticker_look_caption
import dev.staticvar.nearleaf.appui.resources.sticker_look_title
import dev.staticvar.nearleaf.appui.resources.sticker_on
import dev.staticvar.nearleaf.appui.resources.sticker_paper_caption
import dev.staticvar.nearleaf.appui.resources.sticker_paper_title
import dev.staticvar.nearleaf.appui.resources.sticker_sync_caption
import dev.staticvar.nearleaf.appui.resources.sticker_sync_title
import dev.staticvar.nearleaf.designsystem.Nearleaf
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource

/**
 * The third argument is each card's tilt in degrees and the fourth its phase offset; phases a
 * quarter apart keep neighbouring cards from bobbing in step.
 */
private val stickers =
    listOf(
        StickerLook(Res.string.sticker_sync_title, Res.string.sticker_sync_caption, -2f, 0f) { c -> syncArt(c) },
        StickerLook(Res.string.sticker_paper_title, Res.string.sticker_paper_caption, 1.5f, 0.25f) { c -> paperArt(c) },
        StickerLook(Res.string.sticker_colors_title, Res.string.sticker_colors_caption, 1f, 0.5f) { c -> colorsArt(c) },
        StickerLook(Res.string.sticker_look_title, Res.string.sticker_look_caption, -1.5f, 0.75f) { c -> lookArt(c) },
    )

// Maximum width of the sticker grid; `wrapContentWidth` centres it when the
// parent is wider.
private val stickersWidth = 760.dp

/**
 * Draws a bold heading and sweeps a lime highlight under each phrase in marked, matching only the
 * first occurrence of each phrase in text.
 */
@Composable
fun ProHeadline(
    text: String,
    marked: List<String>,
) {
    // The highlight sweeps in once; with reduced motion it is drawn finished.
    val still = Nearleaf.still
    // The start value is read only on first composition; later changes to still are handled by the
    // effect below.
    val progress = remember { Animatable(if (still) 1f else 0f) }
    LaunchedEffect(still) {
        if (still) {
            progress.snapTo(1f)
        } else {
            // A short pause before the sweep starts.
            progress.animateTo(1f, tween(650, delayMillis = 250))
        }
    }
    // The text layout is kept so the highlight can be drawn behind the exact
    // glyphs of each marked phrase.
    val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Dimmed lime on dark backgrounds, full lime on light ones.
    val mark =
        if (Nearleaf.colors.background.luminance() <
            0.5f
        ) {
            Lime.copy(alpha = 0.35f)
        } else {
            Lime
        }

    BasicText(
        text = text,
        modifier =
            Modifier
                .fillMaxWidth()
                .semantics { heading() }
                .drawBehind {
                    // Before the first layout pass there are no glyph positions, so nothing is
                    // drawn.
                    val result = layout.value ?: return@drawBehind
                    val reveal = progress.value
                    for (phrase in marked) {
                        // indexOf("") returns 0, so empty phrases need the explicit skip; a
                        // missing phrase gives -1 and is skipped too.
                        val start = text.indexOf(phrase)
                        if (phrase.isEmpty() || start < 0) continue
                        // A phrase broken across lines gets one mark per line,
                        // each covering only the glyphs on that line.
                        val end = start + phrase.length
                        // end is exclusive, so end - 1 is the phrase's last character.
                        for (line in result.getLineForOffset(start)..result.getLineForOffset(end - 1)) {
                            val first = result.getBoundingBox(maxOf(start, result.getLineStart(line)))
                            // visibleEnd excludes trailing whitespace, so a mark never runs over
                            // the space left at a line break.
                            val last = result.getBoundingBox(minOf(end, result.getLineEnd(line, visibleEnd = true)) - 1)
                            // Covers the lower half of the line, so the mark
                            // crosses the letters.
                            val top = first.top + (first.bottom - first.top) * 0.5f
                            // 3dp of bleed each side (left shifted 3dp, width grown 6dp); width is
                            // scaled by reveal, so the mark grows left to right.
                            drawRoundRect(
                                color = mark,
                                topLeft = Offset(first.left - 3.dp.toPx(), top),
                                size =
                                    Size(
                                        width = (last.right - first.left + 6.dp.toPx()) * reveal,
                                        height = first.bottom - top - 2.dp.toPx(),
                                    ),
                                cornerRadius = CornerRadius(4.dp.toPx()),
                            )
                        }
                    }
                },
        style =
            TextStyle(
                color = Nearleaf.colors.text,
                fontSize = 35.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Nearleaf.fonts.display,
                lineHeight = 41.sp,
            ),
        onTextLayout = { layout.value = it },
    )
}

/**
 * A two-column grid of stickers that bob gently; when unlocked each one gets a check stamp.
 */
@Composable
fun ProStickers(unlocked: Boolean = false) {
    // One shared phase so the four stickers bob at offset times rather than
    // each running its own clock.
    val still = Nearleaf.still
    // 0 to 2 over 10s is two full bob cycles of 5s each, after which the cards rest. Snapping to 2
    // gives the same resting pose as the animation's end, since the sine has period 1.
    val phase = remember { Animatable(0f) }
    LaunchedEffect(still) {
        if (still) {
            phase.snapTo(2f)
        } else {
            phase.animateTo(2f, tween(10_000, easing = LinearEasing))
        }
    }
    // Passed as State so it is read inside graphicsLayer, where a change redraws the layer instead
    // of recomposing each sticker.
    val jiggle = phase.asState()
    // Sticker palette follows how dark the background is.
    val colors = if (Nearleaf.colors.background.luminance() < 0.5f) DarkStickers else LightStickers

    // Two stickers per row; `IntrinsicSize.Min` keeps the cells of a row the
    // same height.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentWidth()
                .widthIn(max = stickersWidth),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // zip stops at the shorter list, so a palette with fewer cards shows fewer stickers; an
        // odd count leaves a last row of one.
        stickers
            .zip(colors.cards)
            .chunked(2)
            .forEachIndexed { rowIndex, row ->
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEachIndexed { indexInRow, (look, card) ->
                        Sticker(
                            look,
                            card,
                            colors,
                            jiggle,
                            badge = {
                                if (unlocked) {
                                    // Position in the grid staggers the stamps.
                                    val index = rowIndex * 2 + indexInRow
                                    // Stamps land at 450, 590, 730 and 870 ms for the four cards.
                                    Stamp(still, colors.shadow, delayMillis = index * 140)
                                }
                            },
                        )
                    }
                }
            }
    }
}

/**
 * The lime check badge pressed onto each sticker once Pro is unlocked,
 * springing in after [delayMillis].
 */
@Composable
private fun BoxScope.Stamp(
    still: Boolean,
    shadow: Color,
    delayMillis: Int,
) {
    val press = remember { Animatable(if (still) 1f else 0f) }
    val descriptor = stringResource(Res.string.sticker_on)
    LaunchedEffect(still) {
        if (still) {
            // No spring: the mark is simply shown in place.
            press.snapTo(1f)
        } else {
            // If still flips during this wait, the effect restarts and the pending spring is
            // cancelled.
            delay(450L + delayMillis)
            // A 0.55 damping ratio overshoots past 1, so the badge briefly shrinks below life size
            // and over-rotates before settling.
            press.animateTo(1f, spring(dampingRatio = 0.55f, stiffness = 400f))
        }
    }
    Box(
        // Rides the top-right corner, pushed outside the card's bounds.
        modifier =
            Modifier
                .align(Alignment.TopEnd)
                .offset(x = stampOutX, y = -stampOutY)
                .graphicsLayer {
                    val value = press.value
                    // Falls onto the card from larger than life-size.
                    val scale = 1.9f - 0.9f * value
                    scaleX = scale
                    scaleY = scale
                    // Clamped because the spring overshoots past 1.
                    alpha = value.coerceIn(0f, 1f)
                    // 18deg of travel, coming to rest at the badge's own tilt.
                    rotationZ = -12f - (1f - value) * 18f
                    shadowElevation = 4.dp.toPx()
                    // Shapes the shadow to the round badge.
                    shape = CircleShape
                    ambientShadowColor = shadow
                    spotShadowColor = shadow
                }.size(30.dp)
                .background(Color.White, CircleShape)
                .padding(2.5.dp)
                .background(Lime, CircleShape)
                .drawBehind {
                    // Check mark, scaled to the badge size.
                    val stroke = size.minDimension / 24f
                    val c = center
                    val path =
                        Path().apply {
                            moveTo(c.x - 5.5f * stroke, c.y + 0.5f * stroke)
                            lineTo(c.x - 1.5f * stroke, c.y + 4.5f * stroke)
                            lineTo(c.x + 6f * stroke, c.y - 4f * stroke)
                        }
                    drawPath(
                        path,
                        Ink,
                        style = Stroke(width = 3.2f * stroke, cap = StrokeCap.Round, join = StrokeJoin.Round),
                    )
                }.semantics { contentDescription = descriptor },
    )
}

/**
 * One card: art band at the top, title and caption at the bottom, with an optional badge layered
 * over the corner.
 */
@Composable
private fun RowScope.Sticker(
    look: StickerLook,
    card: StickerCard,
    colors: StickerColors,
    jiggle: State<Float>,
    badge: @Composable BoxScope.() -> Unit,
) {
    Box(
        // Each sticker takes an equal share of the row and its full height.
        modifier =
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .graphicsLayer {
                    // Adding the phase shifts each card along the shared sine; translation swings
                    // within ±3dp.
                    val t = jiggle.value + look.phase
                    rotationZ = look.tilt
                    translationY = sin(t * 2f * PI).toFloat() * 3.dp.toPx()
                    // Lifted off the page like a paper sticker.
                    shadowElevation = 8.dp.toPx()
                    // The shadow follows the rounded card instead of a rectangle.
                    shape = stickerShape
                    ambientShadowColor = colors.shadow
                    spotShadowColor = colors.shadow
                }.background(card.fill, stickerShape)
                .border(1.dp, card.edge, stickerShape)
                .padding(16.dp)
                // A floor, never a fixed height, so larger text grows the
                // card instead of being clipped.
                .heightIn(min = 136.dp)
                // One focusable per sticker.
                .semantics(mergeDescendants = true) {},
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Art band on top, copy pushed to the bottom of the card.
            Canvas(Modifier.fillMaxWidth().height(76.dp)) { look.art(this, colors) }
            // Takes the leftover height, which only exists because the Column fills the card's
            // height.
            Spacer(Modifier.weight(1f))
            BasicText(
                text = stringResource(look.title),
                style = Nearleaf.fonts.title.copy(color = colors.title),
            )
            BasicText(
                text = stringResource(look.caption),
                style =
                    Nearleaf.fonts.caption.copy(
                        color = colors.caption,
                        fontSize = 12.sp,
                    ),
            )
        }

        // Placed after the Column so the badge draws on top of the card content.
        badge()
    }
}

private val stickerShape = RoundedCornerShape(22.dp)
/**
 * The badge is aligned inside the 16dp padding, so 23dp right puts it 7dp past the card's edge.
 */
private val stampOutX = 23.dp
/**
 * Applied upward: 25dp minus the 16dp padding puts it 9dp above the card's top.
 */
private val stampOutY = 25.dp
