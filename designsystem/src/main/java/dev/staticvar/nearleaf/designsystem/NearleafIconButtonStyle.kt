@file:Suppress("INAPPLICABLE_JVM_NAME")

package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.JvmName

/**
 * The chrome icon buttons, chosen by the button rather than derived from it:
 *
 *  - [Chosen]: the chosen wash and ink, with the chosen lift.
 *  - [Quiet]: no wash, the glyph in the text colour.
 *  - [Soft]: a subtle wash with the glyph in the accent.
 *  - [Dim]: no wash, the glyph muted.
 */
sealed interface NearleafIconButtonStyle {
    @get:JvmName("getBackground")
    val background: Color
        @Composable get

    @get:JvmName("getForeground")
    val foreground: Color
        @Composable get

    /**
     * Of the four styles here, only Chosen overrides this zero default.
     */
    @get:JvmName("getLift")
    val lift: Dp
        @Composable get() = 0.dp

    /**
     * The glyph recedes in [NearleafColors.muted], with no wash behind it.
     */
    data object Dim : NearleafIconButtonStyle {
        /**
         * Color(0) is the zero ARGB int, fully transparent, so nothing is drawn behind the glyph.
         */
        @get:JvmName("getBackground")
        override val background: Color @Composable get() = Color(0)
        @get:JvmName("getForeground")
        override val foreground: Color @Composable get() = Nearleaf.colors.muted
    }

    /**
     * The glyph in [NearleafColors.text]; the resting background is transparent.
     */
    data object Quiet : NearleafIconButtonStyle {
        @get:JvmName("getBackground")
        override val background: Color @Composable get() = Color(0)
        @get:JvmName("getForeground")
        override val foreground: Color @Composable get() = Nearleaf.colors.text
    }

    /**
     * A [NearleafColors.subtle] wash with the glyph in [NearleafColors.accent].
     */
    data object Soft : NearleafIconButtonStyle {
        @get:JvmName("getBackground")
        override val background: Color @Composable get() = Nearleaf.colors.subtle
        @get:JvmName("getForeground")
        override val foreground: Color @Composable get() = Nearleaf.colors.accent
    }

    /**
     * A resting button at full weight: the chosen ground and ink, with the chosen lift.
     */
    data object Chosen : NearleafIconButtonStyle {
        /**
         * Ground, ink and lift all come from the chosen set, so they stay consistent when the
         * colours change.
         */
        @get:JvmName("getBackground")
        override val background: Color @Composable get() = Nearleaf.colors.chosenGround
        @get:JvmName("getForeground")
        override val foreground: Color @Composable get() = Nearleaf.colors.chosenInk
        @get:JvmName("getLift")
        override val lift: Dp @Composable get() = Nearleaf.colors.chosenLift
    }
}
