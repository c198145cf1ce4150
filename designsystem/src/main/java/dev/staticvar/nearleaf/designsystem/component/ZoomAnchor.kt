package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.text.TextLayoutResult
import kotlin.math.round

// Holds a text offset at the same distance below its line's top across a relayout.
class ZoomAnchor(private val old: TextLayoutResult, private val offset: Int, private val below: Float) {
    // The new top for the anchored line, or null while the layout is still the old one.
    fun top(text: TextLayoutResult?, maxTop: Float): Float? {
        // Identity check, so a new layout that compares equal still counts as relaid out.
        if (text != null && text !== old) {
            // Rounded to a whole value, then kept within 0 to maxTop.
            return round(text.getLineTop(text.getLineForOffset(offset)) + below).coerceIn(0f, maxTop)
        }
        return null
    }
}
