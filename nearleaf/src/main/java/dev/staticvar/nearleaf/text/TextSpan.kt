/*
 * Immutable half-open range with value equality, which the merger uses to mark conflict text; init
 * rejects negative starts and reversed bounds but allows empty spans.
 */
package dev.staticvar.nearleaf.text

/**
 * Half-open interval in merged-document coordinates. UTF-16 offsets.
 */
public class TextSpan(
  public val start: Int,
  public val end: Int,
) {
  init {
    require(start >= 0 && start <= end) { "Invalid span $start..$end" }
  }

  public override fun equals(other: Any?): Boolean = other is TextSpan && start == other.start && end == other.end

  public override fun hashCode(): Int = start * 31 + end

  public override fun toString(): String = "TextSpan(start=$start, end=$end)"
}
