/*
 * Defines four fixed button color schemes as a sealed set of singleton objects, each giving a
 * container, content and border color. Every getter is composable, so each color is read from
 * Nearleaf.colors at the call site. Transparent stands in wherever a style draws no fill or no
 * border. The file-level suppression lets the @get:JvmName annotations stay on these interface and
 * override getters.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The four button styles: `Primary`, `Quiet`, `Outline` and `Danger`. Every style resolves its
 * colors against [Nearleaf.colors].
 */
sealed interface NearleafButtonStyle {
    @get:JvmName("getContainer")
    val container: Color
        @Composable get
    @get:JvmName("getContent")
    val content: Color
        @Composable get
    @get:JvmName("getBorder")
    val border: Color
        @Composable get

    data object Primary : NearleafButtonStyle {
        @get:JvmName("getContainer")
        override val container: Color @Composable get() = Nearleaf.colors.fill
        @get:JvmName("getContent")
        override val content: Color @Composable get() = Nearleaf.colors.onFill
        @get:JvmName("getBorder")
        override val border: Color @Composable get() = Color.Transparent
    }

    /**
     * Quiet has no fill and no border, so only its accent-colored content shows against the parent
     * surface.
     */
    data object Quiet : NearleafButtonStyle {
        @get:JvmName("getContainer")
        override val container: Color @Composable get() = Color.Transparent
        @get:JvmName("getContent")
        override val content: Color @Composable get() = Nearleaf.colors.accent
        @get:JvmName("getBorder")
        override val border: Color @Composable get() = Color.Transparent
    }

    data object Outline : NearleafButtonStyle {
        @get:JvmName("getContainer")
        override val container: Color @Composable get() = Color.Transparent
        @get:JvmName("getContent")
        override val content: Color @Composable get() = Nearleaf.colors.text
        @get:JvmName("getBorder")
        override val border: Color @Composable get() = Nearleaf.colors.border
    }

    /**
     * Danger uses the background color for its content, so the label takes the page color over the
     * error fill.
     */
    data object Danger : NearleafButtonStyle {
        @get:JvmName("getContainer")
        override val container: Color @Composable get() = Nearleaf.colors.error
        @get:JvmName("getContent")
        override val content: Color @Composable get() = Nearleaf.colors.background
        @get:JvmName("getBorder")
        override val border: Color @Composable get() = Color.Transparent
    }
}
