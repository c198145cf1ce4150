package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.TextLayoutResult

import dev.staticvar.nearleaf.designsystem.NearleafNoteSize

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

// The viewport, the size changing within it, and the anchor taking the content back into frame.
class NoteZoom(
    private val size: NearleafNoteSize,
    private val from: Float,
    private val anchor: ZoomAnchor?,
    val view: NoteView,
    private val text: () -> TextLayoutResult?,
) {
    /**
     * At a starting ratio of 1 the scale is already final, so progress starts complete.
     */
    val progress = Animatable(if (from == 1f) 1f else 0f)
    private var settled by mutableStateOf(anchor == null)

    // Scale from the starting ratio towards 1 as the progress runs.
    val scale: Float get() = from + (1f - from) * progress.value

    // Until settled, the anchor's position in the current layout; otherwise the view's own top.
    val top: Float
        get() = (if (settled) null else anchor?.top(text(), view.maxTop)) ?: view.top

    // Starts a zoom to a new size, anchored at the line now at the top of the view.
    fun next(next: NearleafNoteSize, still: Boolean): NoteZoom {
        // For example, going from 16 to 20 gives 1.25.
        val ratio = next.fontSize.toFloat() / size.fontSize
        val laid = text()
        val anchor =
            laid?.let {
                val top = this.top
                val line = it.getLineForVerticalPosition(top)
                // Keeps the top line's start and the distance into it, scaled, so 8 pixels becomes
                // 10 at 1.25.
                ZoomAnchor(it, it.getLineStart(line), (top - it.getLineTop(line)) * ratio)
            }
        // Dividing by the ratio starts the new zoom at the size now on screen.
        return NoteZoom(next, from = if (still) 1f else scale / ratio, anchor, view, text)
    }

    // Waits for the anchor to resolve against the new layout, scrolls it into place, then marks
    // the zoom settled.
    suspend fun settle() {
        val anchor = anchor ?: return
        val last = snapshotFlow { anchor.top(text(), view.maxTop) }.filterNotNull().first()
        view.scrollBy(last - view.top)
        // This is set only after scrolling, so top keeps following the anchor until the view has
        // caught up.
        settled = true
    }
}
