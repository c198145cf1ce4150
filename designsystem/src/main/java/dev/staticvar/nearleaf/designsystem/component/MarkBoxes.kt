package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange

/** The [NoteMarks] turned into highlight boxes on [layout]. */
class MarkBoxes(val layout: TextLayoutResult, val marks: NoteMarks) {
  /**
   * All conflict boxes go into one flat list, so a box no longer shows which range it came from.
   */
  val conflicts: List<Rect> = marks.conflicts.flatMap { highlightBoxes(layout, it) }

  /**
   * Each match keeps its own list, so indices line up with marks.searchMatches.
   */
  val searchMatches: List<List<Rect>> = marks.searchMatches.map { highlightBoxes(layout, it) }

  // A selection that is exactly the active match gets no boxes of its own.
  val selection: List<Rect> = marks.selection.takeUnless { it == marks.activeMatch }?.let { highlightBoxes(layout, it) } ?: emptyList()
}
