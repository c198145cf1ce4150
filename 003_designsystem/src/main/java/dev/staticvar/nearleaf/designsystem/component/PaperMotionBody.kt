package dev.staticvar.nearleaf.designsystem.component

import dev.staticvar.nearleaf.designsystem.NearleafPaper
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [PaperMotion.go] for the given paper from within a coroutine scope.
 */
internal class PaperMotionBody(
    private val motion: PaperMotion,
    private val paper: NearleafPaper,
    private val still: Boolean,
) {
    /**
     * Uses the still flag fixed at construction, so a changed flag needs a new body.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        motion.go(paper, still)
    }
}
