package dev.staticvar.nearleaf.text

import kotlin.math.min

/**
 * One replacement in pre-edit coordinates. [removed] is UTF-16 code units.
 */
public class TextChange(
  public val start: Int,
  public val removed: Int,
  public val inserted: String,
) {
  init {
    // No upper bound is checked here; applyTo throws from replaceRange when end exceeds the text
    // length.
    require(start >= 0 && removed >= 0) { "Invalid change at $start removing $removed" }
  }

  public val end: Int get() = start + removed

  /** Returns [text] with this change applied. */
  public fun applyTo(text: CharSequence): String = text.replaceRange(start, end, inserted).toString()

  public override fun equals(other: Any?): Boolean =
    other is TextChange &&
      start == other.start &&
      removed == other.removed &&
      inserted == other.inserted

  /**
   * Combines the same three fields that equals compares.
   */
  public override fun hashCode(): Int = (start * 31 + removed) * 31 + inserted.hashCode()

  public override fun toString(): String = "TextChange(start=$start, removed=$removed, inserted=$inserted)"
}

public fun diff(
  old: CharSequence,
  new: CharSequence,
): TextChange? {
  if (old.contentEquals(new)) return null
  var prefix = 0
  while (prefix < old.length && prefix < new.length && old[prefix] == new[prefix]) prefix++

  // Keep surrogate pairs whole because callers work in UTF-16 offsets.
  if (prefix > 0 && old[prefix - 1].isHighSurrogate()) prefix--
  var suffix = 0
  // Caps the suffix so it never reuses prefix characters: old "aa", new "aaa" gives prefix 2,
  // suffix 0, inserting "a" at 2.
  val maxSuffix = min(old.length, new.length) - prefix
  while (suffix < maxSuffix && old[old.length - 1 - suffix] == new[new.length - 1 - suffix]) {
    suffix++
  }
  // Keep surrogate pairs whole at the suffix edge as well.
  if (suffix > 0 && old[old.length - suffix].isLowSurrogate()) suffix--
  return TextChange(
    start = prefix,
    removed = old.length - suffix - prefix,
    inserted = new.subSequence(prefix, new.length - suffix).toString(),
  )
}

/**
 * Prefer [cursor] when it explains a single insertion or forward deletion; otherwise
 * fall back to the deterministic prefix/suffix [diff].
 */
public fun diff(
  old: CharSequence,
  new: CharSequence,
  cursor: Int,
): TextChange? {
  val fallback = diff(old, new) ?: return null
  val cursorChange =
    if (cursor in 0..new.length) {
      // Assumes an insertion ends at cursor; for the same texts with cursor 1 this gives "a"
      // inserted at 0.
      val start = cursor - fallback.inserted.length
      when {
        fallback.removed == 0 && start >= 0 ->
          TextChange(start, 0, new.subSequence(start, cursor).toString())
        fallback.inserted.isEmpty() -> TextChange(cursor, fallback.removed, "")
        else -> null
      }
    } else {
      null
    }

  // Used only if it starts before the fallback, splits no surrogate pair and still reproduces new.
  if (
    cursorChange != null &&
    cursorChange.start < fallback.start &&
    (cursorChange.start == 0 || !old[cursorChange.start - 1].isHighSurrogate()) &&
    (cursorChange.end == 0 || !old[cursorChange.end - 1].isHighSurrogate()) &&
    cursorChange.applyTo(old) == new.toString()
  ) {
    return cursorChange
  }
  return fallback
}
