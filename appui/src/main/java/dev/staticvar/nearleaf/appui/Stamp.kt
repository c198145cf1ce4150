/*
 * Draws two small envelope decorations in Compose: a tilted stamp and a wavy postmark. Each builds
 * its paths once inside drawWithCache and scales them by a unit u, which is the drawn width
 * divided by the design width. It then fills or strokes those paths in onDrawBehind. The stamp
 * cuts a path of perforation circles out of its rectangle before filling it, then layers a Lime
 * tile and a leaf on top.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp

/**
 * The envelope stamp: a white paper rectangle with small circles cut out
 * along its edges as perforations, carrying a leaf on a lime tile. Slightly
 * tilted, with a soft shadow.
 */
@Composable
fun EnvelopeStamp(modifier: Modifier) {
    Box(
        modifier = modifier
            .size(44.dp, 52.dp)
            .graphicsLayer { rotationZ = 8f }
            .shadow(3.dp, RectangleShape, ambientColor = StampShadow, spotColor = StampShadow)
            .drawWithCache {
                // u maps the 44-unit design width onto pixels; at 88 px wide, u is 2, so holes sit
                // 12 px apart with a 4.8 px radius.
                val u = size.width / 44f
                val step = 6f * u
                val hole = 2.4f * u
                val margin = 4f * u
                val perf = Path().apply {
                    // Hole centres lie on the edge itself, so only half of each circle bites into
                    // the paper; x runs 4, 10 … 40 (7 holes), y runs 4 … 46 (8 holes).
                    var x = margin
                    while (x < size.width) {
                        perforatedHole(this, hole, x, 0f); perforatedHole(this, hole, x, size.height); x += step
                    }
                    var y = margin
                    while (y < size.height) {
                        perforatedHole(this, hole, 0f, y); perforatedHole(this, hole, size.width, y); y += step
                    }
                }
                val stamp = Path().apply {
                    // Difference leaves the rectangle minus the hole interiors, giving scalloped
                    // edges when filled white.
                    op(Path().apply { addRect(Rect(Offset.Zero, size)) }, perf, PathOperation.Difference)
                }
                val leaf = Path().apply {
                    // Leaf coordinates are unscaled design units; the scale transform below
                    // applies 0.75u, and the relative curve ends at (7, 27) before closing back to
                    // (5, 27).
                    moveTo(5f, 27f); cubicTo(5f, 14f, 13f, 5f, 28f, 4f)
                    relativeCubicTo(0f, 15f, -9f, 23f, -21f, 23f); close()
                }
                onDrawBehind {
                    drawPath(stamp, Color.White)
                    // The tile is inset 5u from each side: 5 + 34 + 5 = 44 and 5 + 42 + 5 = 52.
                    drawRoundRect(Lime, Offset(5f * u, 5f * u), Size(34f * u, 42f * u), CornerRadius(2f * u))
                    translate(left = 10f * u, top = 14f * u) {
                        // The scale also multiplies the line's 2-unit stroke, giving 1.5u pixels.
                        withTransform({ scale(0.75f * u, 0.75f * u, Offset.Zero) }) {
                            drawPath(leaf, StampGreen)
                            drawLine(Lime, Offset(6f, 26f), Offset(20f, 12f), 2f, StrokeCap.Round)
                        }
                    }
                }
            },
    )
}

/** Adds one circular perforation hole of the given radius centred at (x, y). */
private fun perforatedHole(holes: Path, hole: Float, x: Float, y: Float) {
    // This Rect constructor takes a centre and radius, so each hole is 2·hole wide.
    holes.addOval(Rect(Offset(x, y), hole))
}

/** The blue wavy postmark lines, slightly tilted. */
@Composable
fun Postmark(modifier: Modifier) {
    Box(
        modifier = modifier
            .size(58.dp, 26.dp)
            .graphicsLayer { rotationZ = -1f }
            .drawWithCache {
                val u = size.width / 58f
                val postmark = Path().apply {
                    for (y in floatArrayOf(5f, 13f, 21f)) {
                        moveTo(2f * u, y * u)
                        for (k in 0 until 4) {
                            // Four 13-unit segments span x = 2 to 54; each control point sits
                            // mid-segment, alternately 5 units above and below, so every line
                            // waves up, down, up, down.
                            val x = 2f + k * 13f
                            quadraticTo((x + 6.5f) * u, (if (k % 2 == 0) y - 5f else y + 5f) * u, (x + 13f) * u, y * u)
                        }
                    }
                }
                // The stroke width is in dp, so unlike the geometry it does not follow u.
                onDrawBehind { drawPath(postmark, PostmarkBlue, style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)) }
            },
    )
}

private val PostmarkBlue = Color(0xFF7FA3C6)
private val StampGreen = Color(0xFF2D6655)
private val StampShadow = Color(0x2E000000)
