/*
 * Reads theme values from composition locals at the call site, so each composable getter returns
 * what the nearest enclosing provider set.
 */
package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Ambient access to the design system's theme values.
 */
public object Nearleaf {
    public val colors: NearleafColors
        @Composable @ReadOnlyComposable get() = LocalColors.current
    public val note: NearleafNote
        @Composable @ReadOnlyComposable get() = LocalNote.current
    public val fonts: NearleafFonts
        /**
         * When no fonts are provided, builds a remembered set at the call site instead.
         */
        @Composable get() = LocalFonts.current ?: rememberNearleafFonts()
    public val geometry: NearleafGeometry
        get() = NearleafGeometry
    public val still: Boolean
        @Composable @ReadOnlyComposable get() = LocalStill.current
}
