package dev.staticvar.nearleaf.text

import kotlin.random.Random

/**
 * A conflict plus an id so edits to equal spans stay separate keys.
 */
data class Conflict(
  val id: Long,
  val span: TextSpan,
)

/** Pin the conflicts this merge just created, giving each a fresh id. */
fun MergeResult.newConflicts(): List<Conflict> =
  conflicts.filter { it.start < it.end }.map { Conflict(Random.Default.nextLong(), it) }

/** Followed conflicts keep their identity after an edit. */
fun followConflicts(
  old: String,
  new: String,
  change: TextChange,
  conflicts: List<Conflict>,
): List<Conflict> {
  // Lazy, so the word map is built only when some conflict overlaps the change.
  val moved by lazy { moveConflicts(old, new, conflicts).associateBy(Conflict::id) }
  return conflicts.mapNotNull { conflict ->
    val span = conflict.span
    val slid: TextSpan? =
      when {
        // The change lies wholly before the span, so both ends shift by inserted minus removed.
        // For example, removing 3 and inserting 5 moves 10..14 to 12..16.
        change.end <= span.start -> {
          val delta = change.inserted.length - change.removed
          TextSpan(span.start + delta, span.end + delta)
        }
        // A change at or after the span end leaves its offsets as they were.
        change.start >= span.end -> span
        else -> null
      }
    if (slid != null) return@mapNotNull conflict.copy(span = slid)
    // The change overlaps the span. The conflict survives only if the change replaced the whole
    // span with non-empty text and the mapped span reads the same as before.
    moved[conflict.id]?.takeIf {
      change.removed > 0 &&
        change.inserted.isNotEmpty() &&
        change.start <= conflict.span.start &&
        change.end >= conflict.span.end &&
        new.textOf(it.span) == old.textOf(conflict.span)
    }
  }
}

private fun String.textOf(span: TextSpan): String = substring(span.start, span.end)

/** Re-anchor conflicts to the new text; drop the fully-resolved ones. */
fun moveConflicts(old: String, new: String, conflicts: List<Conflict>): List<Conflict> {
  // Nothing to carry, or a keystroke that left the bytes as they were.
  if (conflicts.isEmpty() || old == new) return conflicts
  val map = WordMap(old, new)
  return conflicts
    .mapNotNull { conflict ->
      val start = map.offset(conflict.span.start, true)
      val end = map.offset(conflict.span.end)
      // The span is dropped when it maps to an empty range or the map does not keep it.
      if (start >= end || !map.keeps(conflict.span)) null
      else conflict.copy(span = TextSpan(start, end))
    }
}

/** Merge overlapping conflicts into one card, so two views never edit the same bytes. */
fun joinConflicts(conflicts: List<Conflict>): List<Conflict> {
  val joined = mutableListOf<Conflict>()
  // Sorting by start means only the last joined card can overlap the next one. Spans that only
  // touch stay separate, and a fused card keeps the earlier id.
  for (next in conflicts.sortedBy { it.span.start }) {
    val last = joined.lastOrNull()
    when {
      // Overlap by a byte: two cards would edit the same text, so fuse them.
      last != null && next.span.start < last.span.end ->
        joined[joined.lastIndex] =
          last.copy(
            span = TextSpan(last.span.start, maxOf(last.span.end, next.span.end)),
          )
      else -> joined += next
    }
  }
  return joined
}
