/*
 * Checks the design system's resources and two animation helpers without a window. It checks that
 * every generated string resolves and fills its placeholders, and that the bundled fonts and a
 * drawable decode. It also checks that PaperMotion and ColorTween jump straight to their target
 * when told to move still. FrameClock stands in for a window's frame clock.
 */
package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.unit.Density
import dev.staticvar.nearleaf.designsystem.component.PaperMotion
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.back_link_description
import dev.staticvar.nearleaf.designsystem.resources.contour
import dev.staticvar.nearleaf.designsystem.resources.nunito_sans
import dev.staticvar.nearleaf.designsystem.resources.quicksand
import dev.staticvar.nearleaf.designsystem.resources.sync_indicator_description
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getFontResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import org.jetbrains.skia.Data
import org.jetbrains.skia.FontMgr
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class DesignResourcesTest {
    /** Every accessor of the generated string file, found through its getters. */
    private val strings: List<StringResource> =
        Class.forName("dev.staticvar.nearleaf.designsystem.resources.String0_commonMainKt").methods
            .filter { it.returnType == StringResource::class.java }
            .map { it.invoke(null, Res.string) as StringResource }

    @Test
    fun everyStringReadsBackFromItsSlice() = runBlocking {
        // The count of accessors found by reflection on the generated file; adding or removing a
        // string changes it.
        assertEquals(24, strings.size)
        for (string in strings) {
            // The resource key is the failure message, so a blank string names itself.
            assertTrue(getString(string).isNotBlank(), string.key)
        }
        // Arguments land in the texts' placeholders.
        assertEquals("Back to Settings", getString(Res.string.back_link_description, "Settings"))
        // Two arguments fill two placeholders, in order.
        assertEquals("Synced. Up to date.", getString(Res.string.sync_indicator_description, "Synced", "Up to date."))
    }

    @Test
    fun fontsAndDrawableLoad() = runBlocking {
        val environment = getSystemResourceEnvironment()
        for (font in listOf(Res.font.quicksand, Res.font.nunito_sans)) {
            val bytes = getFontResourceBytes(environment, font)
            // A null typeface from Skia means the bytes are not a readable font.
            assertNotNull(FontMgr.default.makeFromData(Data.makeFromBytes(bytes)), font.toString())
        }
        // Decoded at density 1.
        val contour = getDrawableResourceBytes(environment, Res.drawable.contour).decodeToImageVector(Density(1f))
        // The decoded vector's viewport is 24 units wide.
        assertEquals(24f, contour.viewportWidth)
    }

    /**
     * Passing FrameClock as the coroutine context gives frame-driven animations a clock to await.
     */
    @Test
    fun stillPaperMotionJumpsAndPlainKeepsTheTexture() = runBlocking(FrameClock) {
        val motion = PaperMotion(NearleafPaper.Dots)
        motion.go(NearleafPaper.Plain, still = true)
        // The sheet hides, its dots stay as they were.
        assertEquals(0f, motion.shown.value)
        assertEquals(1f, motion.dots.value)
        // From the hidden sheet, a still move to Lines shows the sheet fully and takes the dots to
        // 0 at once.
        motion.go(NearleafPaper.Lines, still = true)
        assertEquals(1f, motion.shown.value)
        assertEquals(0f, motion.dots.value)
    }

    @Test
    fun stillColorTweenLandsOnTheTargetItself() = runBlocking {
        val tween = ColorTween(NearleafPalette.Leaf.colors(dark = false))
        val target = NearleafPalette.Sky.colors(dark = true)
        tween.go(target, still = true)
        // assertSame checks identity, not equality: the tween holds the target object itself.
        assertSame(target, tween.shown)
    }
}

/** Runs each frame at once, so animations settle without a window. */
private object FrameClock : MonotonicFrameClock {
    /**
     * Calls onFrame immediately with the current time, so each awaited frame returns without
     * waiting.
     */
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
}
