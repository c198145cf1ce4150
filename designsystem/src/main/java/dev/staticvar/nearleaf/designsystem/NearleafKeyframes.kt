package dev.staticvar.nearleaf.designsystem

import androidx.compose.animation.core.Easing

/**
 * A keyframed float value: values pinned to offsets, with an optional easing applied
 * within each segment between keyframes. Progress before the first offset yields the first
 * value; progress past the last offset yields the last value.
 */
class NearleafKeyframes(
    private val offsets: FloatArray,
    private val values: FloatArray,
    private val eachStep: Easing? = null,
) {
    fun at(progress: Float): Float {
        val next = offsets.indexOfFirst { it >= progress }
        // -1 means progress is past every offset, so the last value holds; 0 means at or before
        // the first offset.
        if (next <= 0) return if (next == 0) values.first() else values.last()
        val prev = offsets[next - 1]
        // Offsets must ascend. Offsets 0, 0.5, 1 at progress 0.75 give local 0.5.
        val local = (progress - prev) / (offsets[next] - prev)
        val eased = eachStep?.transform(local) ?: local
        return values[next - 1] + (values[next] - values[next - 1]) * eased
    }
}
