package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.text.TextLayoutResult

/**
 * Holds a tile's [TextLayoutResult] getter and coordinates, and caches the [Paper] and [MarkBoxes]
 * built from a layout.
 */
internal class LayoutRef {
  var layoutResult: (() -> TextLayoutResult?)? = null
  var coordinates: LayoutCoordinates? = null

  /**
   * True when [box], moved up by [scrolled], reaches into the last [cover] pixels of the visible
   * window bounds (or past them) while its top is still above their bottom.
   */
  fun covers(box: Rect, scrolled: Int, cover: Float): Boolean {
    // Returns false until coordinates are set.
    val coords = coordinates ?: return false
    val visible = coords.boundsInWindow()
    val top = coords.localToWindow(Offset(0f, box.top - scrolled)).y
    // For example, top 900, height 40, visible bottom 1000, cover 80: 940 > 920 and 900 < 1000, so
    // true.
    return top + (box.bottom - box.top) > visible.bottom - cover && top < visible.bottom
  }

  private var paper: Paper? = null

  /** Cached per layout and line height. */
  fun paper(text: TextLayoutResult, lineHeight: Float): Paper {
    val held = paper
    // The layout is matched by identity, so an equal but new layout result still rebuilds.
    if (held != null && held.layout === text && held.lineHeight == lineHeight) return held
    return Paper(text, lineHeight).also { paper = it }
  }

  private var marks: MarkBoxes? = null

  /** Cached per layout and marks. */
  fun marks(text: TextLayoutResult, marks: NoteMarks): MarkBoxes {
    val held = this.marks
    // The layout is matched by identity and the marks by equality.
    if (held != null && held.layout === text && held.marks == marks) return held
    return MarkBoxes(text, marks).also { this.marks = it }
  }
}
