package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Empty content. The Boolean-returning function it receives is never called.
 */
internal val drawingBoardEmpty: @Composable BoxScope.(() -> Boolean) -> Unit =
    {
    }
