package dev.staticvar.nearleaf.text

/**
 * Each conflict span is an offset range into text.
 */
data class MergeResult(
  val text: String,
  val conflicts: List<TextSpan>,
)
