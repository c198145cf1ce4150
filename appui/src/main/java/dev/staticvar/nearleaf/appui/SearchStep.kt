package dev.staticvar.nearleaf.appui

import androidx.compose.ui.text.TextRange

/**
 * One step of a find session: [match] is the range of the last step (null until the first one), and
 * [presses] counts the steps taken.
 */
data class SearchStep(
    val match: TextRange? = null,
    val presses: Int = 0,
) {
  /** Steps on to [match], counting one more press. */
  fun next(match: TextRange): SearchStep = SearchStep(match, presses + 1)
}
