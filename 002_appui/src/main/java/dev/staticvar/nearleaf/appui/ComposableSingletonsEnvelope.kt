package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable

/**
 * Renders nothing and serves as a shared no-op for a content slot.
 */
internal val envelopeEmpty: @Composable () -> Unit =
    {
    }
