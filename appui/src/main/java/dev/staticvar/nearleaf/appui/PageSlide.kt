package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * The page slide's whole state: the drawing's place on screen.
 *
 * [place] runs from 0 to 1 and stands at 1 while the drawing is shown. [settle] animates it to
 * either end; [follow] drives it frame by frame from a gesture's progress.
 */
internal class PageSlide(drawingShown: Boolean) {
  internal val place = Animatable(if (drawingShown) 1f else 0f)

  /**
   * The interaction that currently owns the slide. Only the newest owner may move [place], so an
   * older one that wakes up late leaves it alone.
   */
  internal var hold: Any? = null

  /** The slide's current place. */
  val value: Float get() = place.value

  /** Shows or hides the drawing with [motion]. */
  suspend fun settle(drawingShown: Boolean, motion: AnimationSpec<Float>) {
    // Settling ends any swipe that was riding the slide.
    hold = null
    place.animateTo(if (drawingShown) 1f else 0f, motion)
  }

  /**
   * Moves the slide as the gesture's [progress] runs from 0 to 1: the place shrinks from where it
   * stood when the gesture began by `1 - progress`.
   *
   * If the gesture finishes while it still owns the slide, [back] is called. If it is cancelled
   * while it still owns the slide, the slide settles back to shown with [motion] before the
   * cancellation is rethrown.
   */
  suspend fun follow(progress: Flow<Float>, back: () -> Unit, motion: AnimationSpec<Float>) {
    // A fresh object per call, compared by identity, so a later follow or settle replaces this
    // owner and this call stops moving the slide.
    val mine = Any()
    hold = mine
    try {
      // Halts any running settle so from is a resting value. Example: from 0.8 at fraction 0.5
      // gives 0.4; fraction 1 always gives 0.
      place.stop()
      val from = place.value
      progress.collect { fraction ->
        if (hold == mine) place.snapTo(from * (1f - fraction))
      }
    } catch (cancelled: CancellationException) {
      // The settle must run to its end even though this coroutine is being cancelled.
      if (hold == mine) withContext(NonCancellable) { settle(true, motion) }
      // Rethrown so cancellation still reaches the caller after the slide is restored.
      throw cancelled
    }
    // Reached only when the flow completes normally; skipped if a newer gesture or settle took the
    // slide.
    if (hold == mine) back()
  }
}
