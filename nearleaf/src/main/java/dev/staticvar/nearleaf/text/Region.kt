package dev.staticvar.nearleaf.text

import kotlin.math.max

// Group local and remote edits whose base spans touch or overlap.
internal class Region(
  val start: Int,
) {
  /**
   * Starts empty; take only ever grows end.
   */
  var end = start
    private set
  val local = mutableListOf<Edit>()
  val remote = mutableListOf<Edit>()

  // Add edits while they overlap or touch the region; returns the next unconsumed index.
  fun take(
    edits: List<Edit>,
    from: Int,
    group: MutableList<Edit>,
  ): Int {
    var index = from
    while (index < edits.size) {
      val edit = edits[index]
      val overlaps = edit.start < end && start < edit.end
      // Two non-empty spans sharing just a boundary stay apart: region [2,5) skips edit [5,7) but
      // takes an insertion at 5.
      val touches =
        (edit.start == edit.end || start == end) && edit.start <= end && start <= edit.end
      if (!(overlaps || touches)) break
      group.add(edits[index]) // Grow the region to cover the edit.
      end = max(end, edits[index++].end)
    }
    return index
  }
}
