package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

// The viewport the paper and caret scroll inside, spanning an optional outer column as
// well as the inner column. With `outer` null, the view is exactly the inner one.
class NoteView(private val outer: ScrollState?, private val inner: ScrollState) {
    // combined scroll offset of both columns
    val top: Float get() = (outer?.value ?: 0) + inner.value.toFloat()

    // the furthest `top` can reach
    val maxTop: Float get() = (outer?.maxValue ?: 0) + inner.maxValue.toFloat()

    // how far the inner column itself is scrolled
    val scrolled: Int get() = inner.value

    // the outer viewport's height when there is one, else the given height
    fun height(field: Float): Float = outer?.viewportSize?.toFloat() ?: field

    /**
     * Scrolling moves the outer column when there is one, so the inner column is scrolled directly
     * only when the view is the inner one alone.
     */
    suspend fun scrollBy(pixels: Float) {
        (outer ?: inner).scrollBy(pixels)
    }
}
