package dev.staticvar.nearleaf.designsystem.component

/** Motion recipe for a [NearleafWipe]: when it starts and how fast it sweeps, in ms. */
class NearleafWipe private constructor(
    internal val delayMs: Float,
    internal val staggerMs: Float,
    internal val durationMs: Float,
) {
    companion object {
        val Sentence = NearleafWipe(delayMs = 120f, staggerMs = 180f, durationMs = 560f)

        /**
         * A staggerMs of zero adds no per-item offset, so the whole title sweeps together.
         */
        val Title = NearleafWipe(delayMs = 180f, staggerMs = 0f, durationMs = 420f)
    }
}
