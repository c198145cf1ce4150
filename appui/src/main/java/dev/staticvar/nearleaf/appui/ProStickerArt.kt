/*
 * Paints four small sticker illustrations as DrawScope extensions (sync, paper, colors and look),
 * each sized from the current draw area so it scales to any canvas. Most shapes are placed by
 * fractions of width and height, and colours come from the StickerColors argument, except the
 * colorsArt swatches, which come from NearleafPalette. syncArt and lookArt share two private
 * helpers: drawDevice paints an outlined screen, and drawTextLines paints two placeholder text
 * strokes over it. Within each function, later draw calls paint over earlier ones, so the order of
 * calls sets the layering.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafPalette
import kotlin.math.PI
import kotlin.math.sin

val Lime = Color(0xFFD9F06B)
val Ink = Color(0xFF202E29)

fun DrawScope.syncArt(colors: StickerColors) {
    val w = size.width
    val h = size.height
    val stroke = Stroke(width = 2.2.dp.toPx(), cap = StrokeCap.Round)

    val orbit = Path().apply {
        moveTo(w * 0.24f, h * 0.26f)
        // The control point sits above the top edge, but the curve does not reach it: at its
        // midpoint y is 0.25·0.26h + 0.5·(−0.12h) + 0.25·0.18h ≈ 0.05h, so the dashed arc stays
        // inside the canvas.
        quadraticTo(w * 0.50f, h * -0.12f, w * 0.80f, h * 0.18f)
    }
    drawPath(
        path = orbit,
        color = colors.syncArc,
        style = Stroke(
            width = 1.6.dp.toPx(),
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 6f)),
        ),
    )

    // The arc is drawn before the devices, so the devices paint over its ends.
    drawDevice(Offset(w * 0.02f, h * 0.32f), Size(w * 0.44f, h * 0.42f), stroke, colors.syncScreen, colors.ink)
    // This line sits just below the first device, whose bottom edge is at 0.74h, and reads as its
    // base.
    drawLine(
        colors.ink,
        Offset(0f, h * 0.8f),
        Offset(w * 0.5f, h * 0.8f),
        strokeWidth = 2.6.dp.toPx(),
        cap = StrokeCap.Round,
    )
    drawTextLines(Offset(w * 0.08f, h * 0.44f), w * 0.26f, colors.syncLines)

    drawDevice(Offset(w * 0.50f, h * 0.46f), Size(w * 0.13f, h * 0.44f), stroke, colors.syncScreen, colors.ink)
    drawDevice(Offset(w * 0.68f, h * 0.24f), Size(w * 0.28f, h * 0.58f), stroke, colors.syncScreen, colors.ink)
    drawTextLines(Offset(w * 0.73f, h * 0.36f), w * 0.16f, colors.syncLines)
}

fun DrawScope.paperArt(colors: StickerColors) {
    val gap = 8.dp.toPx()
    // Two tiles share the width with one gap between them; for example, a width of 100px and an
    // 8px gap give tiles 46px wide, with the second starting at x = 54.
    val tileW = (size.width - gap) / 2f
    val tileSize = Size(tileW, size.height)
    val radius = CornerRadius(8.dp.toPx())
    val offsets = listOf(Offset(0f, 0f), Offset(tileW + gap, 0f))

    offsets.forEach { topLeft ->
        drawRoundRect(
            color = colors.paperTile,
            topLeft = topLeft,
            size = tileSize,
            cornerRadius = radius,
        )
        drawRoundRect(
            color = colors.paperEdge,
            topLeft = topLeft,
            size = tileSize,
            cornerRadius = radius,
            style = Stroke(width = 1.dp.toPx()),
        )
    }

    // Ruled lines on the left tile
    val spacing = 9.dp.toPx()
    var y = spacing
    // Lines begin one spacing below the top and stop before the tile's bottom, and they span only
    // the first tile's width.
    while (y < tileSize.height) {
        drawLine(colors.paperLine, Offset(0f, y), Offset(tileW, y), NearleafGeometry.stroke.toPx())
        y += spacing
    }

    // Dot grid on the right tile
    val dot = 10.dp.toPx()
    y = dot / 2f
    while (y < tileSize.height) {
        var x = offsets[1].x + dot / 2f
        // Dots start half a step inside the second tile and stop at the full canvas width, so they
        // never fall on the left tile.
        while (x < size.width) {
            drawCircle(colors.paperDot, radius = NearleafGeometry.paperDot.toPx(), center = Offset(x, y))
            x += dot
        }
        y += dot
    }
}

fun DrawScope.colorsArt(colors: StickerColors) {
    val swatches = listOf(
        NearleafPalette.Sky,
        NearleafPalette.Lilac,
        NearleafPalette.Blush,
        NearleafPalette.Apricot,
        NearleafPalette.Pebble,
    )

    val radius = size.height * 0.27f
    // This spacing places the first centre at radius and the last at width − radius; with five
    // swatches there are four gaps.
    val spacing = (size.width - radius * 2f) / (swatches.lastIndex.toFloat())

    swatches.forEachIndexed { index, color ->
        // Middle swatches are lifted along a sine arc
        val progress = index / (swatches.lastIndex.toFloat())
        // For indices 0 to 4, progress runs 0, 0.25, 0.5, 0.75 and 1, so sin gives 0, 0.71, 1,
        // 0.71 and 0, and the middle swatch rises the full 0.16h.
        val offset = sin(progress * PI).toFloat() * size.height * 0.16f
        val center = Offset(radius + spacing * index, size.height * 0.58f - offset)
        // A circle 3dp larger is drawn first, so the swatch on top leaves a ring of it visible as
        // a border.
        drawCircle(colors.ring, radius + 3.dp.toPx(), center)
        drawCircle(color.swatch, radius, center)
    }
}

fun DrawScope.lookArt(colors: StickerColors) {
    val w = size.width
    val h = size.height
    val stroke = Stroke(width = 2.2.dp.toPx(), cap = StrokeCap.Round)

    drawDevice(Offset(w * 0.02f, h * 0.04f), Size(w * 0.22f, h * 0.92f), stroke, colors.lookScreen, colors.ink)
    // A 4×2 grid of dots fills the narrow device, with columns at 0.09w and 0.17w and rows 0.18h
    // apart.
    repeat(4) { row ->
        repeat(2) { column ->
            drawCircle(
                colors.lookLines,
                radius = 1.8.dp.toPx(),
                center = Offset(w * (0.09f + column * 0.08f), h * (0.24f + row * 0.18f)),
            )
        }
    }

    drawDevice(Offset(w * 0.36f, h * 0.24f), Size(w * 0.52f, h * 0.50f), stroke, colors.lookScreen, colors.ink)
    drawLine(
        colors.ink,
        Offset(w * 0.30f, h * 0.82f),
        Offset(w * 0.96f, h * 0.82f),
        strokeWidth = 2.6.dp.toPx(),
        cap = StrokeCap.Round,
    )
    drawTextLines(Offset(w * 0.44f, h * 0.38f), w * 0.30f, colors.lookLines)
}

private fun DrawScope.drawDevice(
    topLeft: Offset,
    size: Size,
    stroke: Stroke,
    fill: Color,
    ink: Color,
) {
    val radius = CornerRadius(4.dp.toPx())
    // The fill goes first so the outline stays visible on top of it.
    drawRoundRect(fill, topLeft, size, radius)
    drawRoundRect(ink, topLeft, size, radius, style = stroke)
}

private fun DrawScope.drawTextLines(origin: Offset, width: Float, color: Color) {
    val lineGap = 7.dp.toPx()
    repeat(2) { i ->
        val end = origin.x + width * (1f - i * 0.30f)
        val y = origin.y + lineGap * i
        drawLine(color, Offset(origin.x, y), Offset(end, y), 2.5.dp.toPx(), StrokeCap.Round)
    }
}
