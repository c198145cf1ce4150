package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Draws nothing inside the caller's BoxScope and serves as a shared empty slot.
 */
internal val preferencesTransitionEmpty: @Composable BoxScope.() -> Unit =
    {
    }
