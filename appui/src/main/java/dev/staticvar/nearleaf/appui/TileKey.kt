package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

// One tile of the ink raster at depth [split].
// (column,row) at that depth starts at (-2048 + column*side, -2048 + row*side).
internal data class TileKey(val split: Int, val column: Int, val row: Int) {
  val side: Float
    get() = sideOf(split)

  /**
   * With side 512, key (column 1, row 2) covers a 512 square at left -1536, top -1024.
   */
  val area: Rect
    get() =
      Rect(
        offset = Offset(-HALF_BOARD + column * side, -HALF_BOARD + row * side),
        size = Size(side, side),
      )
}
