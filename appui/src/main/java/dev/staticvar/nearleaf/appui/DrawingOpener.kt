package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dev.staticvar.nearleaf.storage.DAMAGED_CODES
import dev.staticvar.nearleaf.storage.InkStore
import dev.staticvar.nearleaf.storage.causes
import dev.staticvar.nearleaf.sync.engine.InkDrawing
import java.sql.SQLException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Owns opening the drawing. The store opens on [work]; a failure is
 * classified from the error's [causes] as damaged or unavailable. Only a
 * damaged file is set aside, and only when the user starts a new board.
 */
public class DrawingOpener(
  private val openStore: () -> InkStore,
  private val scope: CoroutineScope,
  private val work: CoroutineDispatcher,
  private val held: () -> Boolean,
  private val opened: (InkDrawing) -> Unit,
) {

  public var failure: OpenFailure? by mutableStateOf(null)
    private set

  /**
   * Written on the work dispatcher and read by close(), which can run on another thread.
   */
  @Volatile
  private var store: InkStore? = null

  /**
   * A failed job also counts as cancelled, so open() starts a fresh attempt after a failure.
   */
  private var opening: Deferred<InkDrawing>? = null

  /**
   * Returns the opening in progress, or starts a new one when there is
   * none or it was cancelled.
   */
  public fun open(): Deferred<InkDrawing> = opening?.takeIf { !it.isCancelled }
    ?: start(aside = false)

  /** A damaged file is set aside only by the user starting over. */
  public fun startNewBoard() {
    // Does nothing unless the last opening failed as damaged.
    if (failure == OpenFailure.Damaged) start(aside = true)
  }

  public suspend fun join() {
    opening?.join()
  }

  /** Closes the store, if one was opened. */
  public fun close() {
    store?.close()
  }

  /**
   * A new board first waits for the opening it supersedes; if that one
   * succeeded, its drawing is returned instead.
   */
  private fun start(aside: Boolean): Deferred<InkDrawing> {
    // Captured before opening is replaced, so the new board can wait on the attempt it supersedes.
    val before = opening
    return scope.async(work) {
      if (aside) {
        before?.join()
        // Only a successful earlier opening reaches await, since a failed one reports isCancelled.
        before?.takeIf { !it.isCancelled }?.let { return@async it.await() }
      }
      try {
        if (aside && failure == OpenFailure.Damaged) setAside()
        // The store is kept before opening the drawing so the catch below can close it.
        InkDrawing.open(openStore().also { store = it }, loaded = held())
      } catch (e: CancellationException) {
        // Rethrown first so cancellation never records a failure.
        throw e
      } catch (error: Exception) {
        store?.close()
        store = null
        val damaged = error.causes.any {
          // Only the low byte of the error code is compared, so codes differing in higher bits
          // match the same entry.
          it is SQLException && (it.errorCode and 0xFF) in DAMAGED_CODES
        }
        failure = if (damaged) OpenFailure.Damaged else OpenFailure.Unavailable
        throw error
      }.also {
        failure = null
        opened(it)
      }
    }.also { opening = it }
  }

  /** Errors other than cancellation are ignored. */
  private suspend fun setAside() {
    try {
      openStore().setAside()
    } catch (e: CancellationException) {
      throw e
    } catch (_: Exception) {}
  }
}

/** Why the drawing did not open: its file is damaged, or the store could not be reached. */
public enum class OpenFailure { Damaged, Unavailable }
