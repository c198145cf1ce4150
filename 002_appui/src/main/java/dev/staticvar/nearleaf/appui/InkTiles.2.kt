package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.asSkiaBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import dev.staticvar.nearleaf.ink.Stroke

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log2
import kotlin.ranges.IntRange

// A tile with no bitmap and no strokes.
private val NO_INK = Tile(null, emptySet())

/**
 * The range of tile indices that [from]..[to] covers along one axis at this
 * split, clamped to the grid.
 */
private fun span(from: Float, to: Float, split: Int): IntRange {
    // Index of the final tile per axis; at split 2 there are 4 tiles, so 3.
    val last = (1 shl split) - 1
    // At split 2 a tile spans 4096 / 4 = 1024 page units.
    val side = 4096f / (1 shl split)
    // Page coordinates are centred on zero, so shift by half the page first.
    fun index(edge: Float) = floor((edge + 2048f) / side).toInt().coerceIn(0, last)
    // With split 2, an edge at -2048 maps to 0 and one at 2047 maps to floor(4095 / 1024) = 3. A
    // reversed pair gives an empty range.
    return index(from)..index(to)
}

/** Renders one tile's strokes into an immutable 512x512 bitmap. */
private fun drawTile(key: TileKey, strokes: List<Stroke>): ImageBitmap {
    // Alpha8 keeps only coverage, so the black ink colour is not stored.
    val bitmap = ImageBitmap(512, 512, ImageBitmapConfig.Alpha8)
    // Maps the tile's square of the page onto the bitmap's pixels.
    val pixels = 512f / key.side
    val scope = CanvasDrawScope()
    scope.draw(
        density = Density(1f),
        layoutDirection = LayoutDirection.Ltr,
        canvas = Canvas(bitmap),
        size = Size(512f, 512f),
    ) {
        scale(pixels, pixels, pivot = Offset.Zero) {
            // The translate sits inside the scale and uses page units, so the tile's top-left
            // corner lands on pixel 0.
            translate(-key.area.left, -key.area.top) {
                drawInk(
                    strokes.map { StrokePoints(it).inkShape() },
                    key.area,
                    1f / pixels,
                    Color.Black,
                )
            }
        }
    }
    // Marked immutable only after all drawing into it is done.
    bitmap.asSkiaBitmap().setImmutable()
    return bitmap
}

/** How often the page is split in half per axis so tiles stay sharp at [scale], at most 4. */
private fun splitFor(scale: Float): Int {
    // At scale 1 the ratio is 8, so the split is 3. At scale 3 the ratio is 24, log2 is about
    // 4.58, ceil gives 5, and the cap gives 4.
    val ratio = 4096f * scale / 512f
    if (ratio <= 1f) return 0
    return ceil(log2(ratio)).toInt().coerceAtMost(4)
}

/** The keys of every tile at this split that [area] touches, row by row. */
private fun keysIn(area: Rect, split: Int): List<TileKey> {
    val columns = span(area.left, area.right, split)
    // Tiles come out row-major: every column of a row before the next row.
    return span(area.top, area.bottom, split).flatMap { row ->
        columns.map { column -> TileKey(split, column, row) }
    }
}

/** The page length one tile covers at this split. */
private fun sideOf(split: Int): Float = 4096f / (1 shl split)
