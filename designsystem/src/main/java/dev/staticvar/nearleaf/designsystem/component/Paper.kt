package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.text.TextLayoutResult

// The laid-out body and its line spacing, measured as the smallest gap between adjacent
// baselines, falling back to the line height when there is a single line.
class Paper(val layout: TextLayoutResult, val lineHeight: Float) {
    val last = layout.lineCount - 1
    /**
     * Taking the smallest gap ignores wider paragraph gaps, and with one line the range is empty
     * so lineHeight is used.
     */
    val step = (1..last).minOfOrNull { layout.getLineBaseline(it) - layout.getLineBaseline(it - 1) }
        ?: lineHeight

    fun rows(top: Float, bottom: Float) = PaperRows(this, top, bottom)
}
