package dev.staticvar.nearleaf.text

/**
 * One difference from the base, given as the ranges `start..end` and `from..to`.
 */
internal data class Edit(
  val start: Int,
  val end: Int,
  val from: Int,
  val to: Int,
) {
  /** True when `from..to` is empty. */
  val deletesOnly: Boolean
    get() = from == to
}
