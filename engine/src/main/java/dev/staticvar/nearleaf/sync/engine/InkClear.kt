package dev.staticvar.nearleaf.sync.engine

import kotlinx.coroutines.CompletableDeferred

/**
 * A request to clear the shared ink history, handed to the owner that runs it.
 *
 * The requester awaits [ran]; the owner [claim]s the request and then [end]s it with the outcome.
 */
public class InkClear {
    private val taken = CompletableDeferred<Boolean>()
    private val saved = CompletableDeferred<Boolean>()

    /** True once the owner took the clear and reported it saved; false when it was withdrawn before
     *  being taken, or the owner reported it unsaved. */
    public suspend fun ran(): Boolean = taken.await() && saved.await()

    /** Withdraws the request unless the owner already took it. */
    public fun withdraw() {
        // A deferred completes only once, so after claim has taken the request this call changes
        // nothing.
        taken.complete(false)
    }

    /** The owner's side: takes the clear, or seeing false knows it was already withdrawn. */
    internal fun claim(): Boolean = taken.complete(true)

    /** The owner reports the outcome; observers awaiting [ran] resume. */
    internal fun end(saved: Boolean) {
        // Completing taken here lets ran() return false rather than hang when the owner ends a
        // request it never claimed.
        withdraw()
        this.saved.complete(saved)
    }
}
