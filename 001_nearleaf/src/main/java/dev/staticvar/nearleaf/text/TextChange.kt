package dev.staticvar.nearleaf.text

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
