package dev.staticvar.nearleaf.text

/**
 * A conflict plus an id so edits to equal spans stay separate keys.
 */
data class Conflict(
  val id: Long,
  val span: TextSpan,
)
