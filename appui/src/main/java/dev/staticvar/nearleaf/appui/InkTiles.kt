package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.asSkiaBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log2
import kotlin.ranges.IntRange

/**
 * Draws ink from cached tiles that are rendered in the background.
 */
internal class InkTiles(
  private val scope: CoroutineScope,
  private val work: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(2),
) {
  private val tiles = HashMap<TileKey, Tile>()
  private val drawing = HashMap<TileKey, Job>()

  private val added = HashMap<TileKey, List<ShapedStroke>>()
  private val here = HashSet<StrokeId>()
  private var kept: List<ShapedStroke>? = null

  private val arrivedAt = mutableIntStateOf(0)

  private val arrived: Int
    get() = arrivedAt.intValue

  private val paint by lazy {
    Paint().apply {
      isAntiAlias = false
      filterQuality = FilterQuality.Medium
    }
  }

  /**
   * The strokes that are split up into tiles.
   */
  private var sorted: List<ShapedStroke>? = null

  /**
   * The strokes in each tile, by row and column; null where a tile has no ink.
   */
  private var contents = arrayOfNulls<MutableList<ShapedStroke>>(0)

  /**
   * Each side of the square is split into 1 shl [split] tiles.
   */
  private var split = 0

  /**
   * The last split at which every shown tile was cached; tiles are drawn at this split.
   */
  private var whole: Int? = null

  /**
   * Draws the cached tiles for the given [view] of [ink], plus the strokes of [ink] drawn here
   * that a tile doesn't hold yet.
   */
  fun DrawScope.draw(view: DrawingView, ink: List<ShapedStroke>, color: Color) {
    // ensure the tiles are redrawn again when they are made
    arrived
    val split = splitFor(view.scale)
    // Compared by identity, so a new list regroups even with the same strokes, while changing the
    // same list in place does not.
    if (ink !== sorted || split != this@InkTiles.split) {
      val grouped = arrayOfNulls<MutableList<ShapedStroke>>((1 shl split) * (1 shl split))
      // Bounds are padded by a 512th of sideOf(split), so a stroke ending just past a tile edge is
      // also listed in the neighbouring tile.
      val pad = sideOf(split) / 512f
      for (drawn in ink) {
        val area = drawn.bounds.inflate(pad)
        val columns = span(area.left, area.right, split)
        val rows = span(area.top, area.bottom, split)
        for (row in rows) {
          for (column in columns) {
            // Row-major index; with split 2 there are 4 columns, so row 1, column 3 is cell 7.
            val cell = row * (1 shl split) + column
            (grouped[cell] ?: mutableListOf<ShapedStroke>().also { grouped[cell] = it }).add(drawn)
          }
        }
      }
      keepHere(ink) // strokes no longer in the ink are dropped from here
      sorted = ink
      contents = grouped
      this@InkTiles.split = split
      // Cached additions were computed from the old grouping.
      added.clear()
    }
    for (key in keysIn(view.shown, split)) {
      val lines = linesIn(key)
      if (lines == null) { // This tile has no ink, no need to draw it
        drawing.remove(key)?.cancel()
        tiles[key] = NO_INK
        continue
      }
      val tile = tiles[key]
      // A count mismatch means strokes were added or removed since the tile was cached.
      if (tile == null || addedTo(key).isNotEmpty() || tile.ids.size != lines.size) {
        // At most one job per tile; a running job is left to finish.
        if (drawing[key]?.isActive != true) {
          // Taken before launching, so the background render never reads contents replaced later.
          val shown = lines.map { it.stroke }
          drawing[key] = scope.launch {
            val image = withContext(work) { drawTile(key, shown) }
            tiles[key] = Tile(image, shown.mapTo(HashSet()) { it.id })
            added.remove(key)
            drawing.remove(key)
            // Bumping this state invalidates draw, which reads it at the top.
            arrivedAt.value += 1
          }
        }
      }
    }
    // once every shown tile at this split is cached, tiles are drawn at this split
    if (keysIn(view.shown, split).all { tiles.containsKey(it) }) whole = split
    // Until every shown tile at the new split is cached, the last complete split is drawn, so
    // zooming leaves no gaps.
    val framed = whole ?: split
    val shown = view.shown
    // Past 64 cached images, tiles outside the view are dropped; tiles without an image don't
    // count.
    val tooManyTiles = tiles.values.count { it.image != null } > 64
    tiles.keys.removeAll { key ->
      val stale = key.split != split && key.split != framed ||
          tooManyTiles && !key.area.overlaps(shown)
      if (stale) added.remove(key)
      stale
    }
    drawing.entries.removeAll { (key, job) ->
      if (key.split != split) {
        job.cancel()
        true
      } else {
        false
      }
    }

    paint.colorFilter = ColorFilter.tint(color)
    for (key in keysIn(view.shown, framed)) {
      val placed = key.area
      tiles[key]?.image?.let {
        drawContext.canvas.drawImageRect(
          image = it,
          dstOffset = IntOffset(placed.left.toInt(), placed.top.toInt()),
          dstSize = IntSize(key.side.toInt(), key.side.toInt()),
          paint = paint,
        )
      }
      // strokes drawn here that this tile doesn't hold yet go on top of it
      val filling =
        (if (key.split == split) addedTo(key) else {
          val drawn = tiles[key]?.ids ?: emptySet()
          // A tile from an older split covers several current cells; their strokes missing from
          // its ids are drawn on top.
          keysIn(key.area, split).flatMap { linesIn(it) ?: emptyList() }.filterNot { it.stroke.id in drawn }
        }).filter { here.contains(it.stroke.id) }.distinct()
      if (filling.isNotEmpty()) {
        val width = key.side / 512f
        val overflow = placed.intersect(view.shown)
        // Clipped so the extra strokes don't spill past this tile.
        clipRect(placed.left, placed.top, placed.right, placed.bottom) {
          drawInk(shapesIn(filling, overflow.inflate(width / 2f)), overflow, width, color)
        }
      }
    }
  }

  /**
   * Records strokes drawn here; only these are drawn on top of tiles that don't hold them yet.
   */
  fun drawnHere(strokes: List<Stroke>) {
    for (stroke in strokes) {
      here.add(stroke.id)
    }
  }

  /**
   * Cancels all tile drawing in progress.
   */
  fun stop(ink: List<ShapedStroke>) {
    drawing.values.forEach(Job::cancel)
    drawing.clear()
    keepHere(ink)
  }

  /**
   * Drops the ids from [here] that are no longer in [ink].
   */
  private fun keepHere(ink: List<ShapedStroke>) {
    // The same list instance was already filtered.
    if (ink === kept) return
    kept = ink
    if (here.isEmpty()) return
    val shown = HashSet<StrokeId>()
    for (stroke in ink) if (stroke.stroke.id in here) shown.add(stroke.stroke.id)
    here.retainAll(shown)
  }

  /**
   * No need to redraw the whole square if something was added after this was cached, the new
   * lines can just be drawn on top.
   */
  private fun addedTo(key: TileKey): List<ShapedStroke> =
    added.getOrPut(key) {
      val drawn = tiles[key]?.ids ?: emptySet()
      linesIn(key)?.filterNot { it.stroke.id in drawn } ?: emptyList()
    }

  /**
   * Null for keys at another split, so addedTo gives them an empty list.
   */
  private fun linesIn(key: TileKey) = if (key.split != split) null else contents[key.row * (1 shl split) + key.column]
}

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
    fun index(edge: Float) = floor((edge + HALF_BOARD) / side).toInt().coerceIn(0, last)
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
                    strokes.map { inkShape(StrokePoints(it)) },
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
internal fun sideOf(split: Int): Float = 4096f / (1 shl split)
