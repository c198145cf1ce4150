package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.NearleafPaper
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// The moving parts of the paper: how much of the dot texture shows, and whether the sheet shows at all.
internal class PaperMotion(paper: NearleafPaper) {
    val dots = Animatable(if (paper == NearleafPaper.Dots) 1f else 0f)
    val shown = Animatable(if (paper == NearleafPaper.Plain) 0f else 1f)

    suspend fun go(paper: NearleafPaper, still: Boolean) = coroutineScope {
        val target = if (paper == NearleafPaper.Plain) 0f else 1f
        val texture = when (paper) {
            // Plain leaves the texture as it is, so the sheet fades out without its dots changing.
            NearleafPaper.Plain -> dots.value
            NearleafPaper.Lines -> 0f
            NearleafPaper.Dots -> 1f
        }

        // When the sheet is not on screen, skip straight to where we should be.
        if (still || shown.value == 0f) dots.snapTo(texture)
        if (still) shown.snapTo(target)

        val ease = tween<Float>(320, easing = NearleafEasing.easeInOut)
        // After a snap both values already sit at their targets; coroutineScope returns only once
        // both animations end.
        launch { shown.animateTo(target, ease) }
        launch { dots.animateTo(texture, ease) }
    }
}

/** One [PaperMotion] kept across recompositions, moved to each new [paper]; [still] skips the motion. */
@Composable
internal fun rememberPaperMotion(paper: NearleafPaper, still: Boolean): PaperMotion {
    val motion = remember { PaperMotion(paper) }
    LaunchedEffect(paper, still) { motion.go(paper, still) }
    return motion
}
